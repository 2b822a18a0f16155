/*
 * Unwraps each BaseEntity response from an RxJava stream and routes it to subclass callbacks. A
 * success passes data and message to onHandleSuccess. Any other code except 8888 goes first to
 * onHandleError and then to the optional onHandlerError hook, which also gets the data. Stream
 * errors arrive as onHandleError with the code 9999.
 */
package cn.edu.belriza.ccmechecktools.http;

import cn.edu.belriza.baselibrary.config.AppConfig;
import cn.edu.belriza.ccmechecktools.utils.SPUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 全局统一结果处理
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    /**
     * 成功回调处理
     *
     * @param data
     */
    protected abstract void onHandleSuccess(T data, String msg);

    /**
     * 失败回调处理
     *
     * @param error
     */
    protected abstract void onHandleError(int resultCode, String error);

    /**
     * 额外返回错误
     *
     * @param resultCode
     * @param error
     */
    protected void onHandlerError(int resultCode, String error, T data) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseEntity<T> result) {
        Logger.d("全局网络信息" + new Gson().toJson(result));
        // isSuccess is checked first, so a response it accepts never reaches the 8888 check
        // whatever its code.
        if (result.isSuccess()) {
            T data = result.getData();//获取data字段
            onHandleSuccess(data, result.getMsg());
        } else if (result.getCode() == 8888) {//重新登录
            //初始化本地存储,清除用户所有数据
            SPUtils.getInstance().removeValue(new String[]{AppConfig.APP_TOKEN, AppConfig.APP_ID, AppConfig.USER_CODE, AppConfig.FIRST_USE_APP});

            // No subclass callback runs on this path, so the caller hears neither success nor
            // error for a re-login response.
            AppConfig.TEMP_TOKEN = "";
        } else {
            onHandleError(result.getCode(), result.getMsg());
            // The base version is empty, so only subclasses that need the data of a failed
            // response override it; it always runs after onHandleError.
            onHandlerError(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("onError:" + e.toString());

        // A transport or parsing failure has no response code, so the fixed 9999 is passed with
        // the throwable's message, which may be null.
        onHandleError(9999, e.getMessage());
    }

    @Override
    public void onComplete() {

    }

}
