/*
 * Sets up the app process when it starts. It starts MMKV storage, copies the user token into the
 * shared request header settings through HttpUtils, and stores the global Context. It then starts
 * ARouter, with its log and debug modes only in debug builds, and adds a Logger disk adapter that
 * writes only when AppConfig.DEBUG is true. Other code reads the companion's application and
 * TokenUser statically.
 */
package cn.edu.belriza.ccmechecktools.base

import android.annotation.SuppressLint
import android.content.Context
import android.support.multidex.MultiDexApplication
import cn.edu.belriza.baselibrary.config.AppConfig
import cn.edu.belriza.ccmechecktools.http.HttpUtils
import cn.edu.belriza.ccmechecktools.utils.LogCatStrategy
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.mmkv.MMKV

class MyApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        //初始工程router化以及网络请求时增加的头
        initHttpHead()
        // application is lateinit, so any read before this assignment throws
        // UninitializedPropertyAccessException.
        application = this
        if (AppConfig.DEBUG){
            // Log and debug modes are switched on before ARouter.init so that they apply to it.
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(AppConfig.DEBUG)
                .logStrategy(LogCatStrategy())
                .methodCount(1)
                .tag("edupku")
                .build()
        Logger.addLogAdapter(object : DiskLogAdapter(formatStrategy) {
            // Returns AppConfig.DEBUG for every priority and tag, so release builds write nothing
            // to disk.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return AppConfig.DEBUG
            }
        })
    }

    /**
     * 网络请求头，设置临时token
     */
    private fun initHttpHead(){
        HttpUtils.initHttpHead()
    }

    companion object {
        /**
         * 全局Context
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var application: Context

        /**
         * 用户Token
         */
        @JvmField
        var TokenUser: String = ""
    }

}
