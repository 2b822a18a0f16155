/*
 * Routes AuthCallbackEntity responses from an RxJava stream to subclass callbacks. A success hands
 * the user info and errMsg to onHandleSuccess, a failure hands errCode and errMsg to
 * onHandleError, and a stream error becomes onHandleError with the code 9999.
 */
package cn.edu.belriza.ccmechecktools.http.auth;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class AuthCallbackObserver<T> implements Observer<AuthCallbackEntity<T>> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(AuthCallbackEntity<T> result) {
        Logger.d("全局网络信息" + new Gson().toJson(result));
        if (result.isSuccess()) {
            // On success the payload is the user info rather than a data field, and the message
            // passed is errMsg.
            onHandleSuccess(result.getUserInfo(), result.getErrMsg());
        } else {
            onHandleError(result.getErrCode(), result.getErrMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("onError:" + e.toString());

        // A thrown error has no errCode, so 9999 is passed with the throwable's message, which may
        // be null.
        onHandleError(9999, e.getMessage());
    }

    @Override
    public void onComplete() {

    }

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
     * Not called by this class; an empty hook that subclasses may override.
     */
    protected void onHandleError(String errorCode, String error) {

    }
}
