/*
 * Copies MyApplication.TokenUser into AppConfig.TEMP_TOKEN. MyApplication.onCreate calls it at
 * startup.
 */
package cn.edu.belriza.ccmechecktools.http

import cn.edu.belriza.baselibrary.config.AppConfig
import cn.edu.belriza.ccmechecktools.base.MyApplication

class HttpUtils{
    companion object{
        fun initHttpHead(){
            AppConfig.TEMP_TOKEN = MyApplication.TokenUser
        }
    }
}
