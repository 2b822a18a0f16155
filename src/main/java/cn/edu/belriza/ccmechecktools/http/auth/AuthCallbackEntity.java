/*
 * Holds the auth/callback reply as parsed, with a success flag, an error code and message, and a
 * user payload of type T, exposed through getters only.
 */
package cn.edu.belriza.ccmechecktools.http.auth;

/**
 * The reply of auth/callback, which has no BaseEntity envelope.
 */
public class AuthCallbackEntity<T> {
    private boolean success;
    private int errCode;
    private String errMsg;
    private T userInfo;

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getUserInfo() {
        return userInfo;
    }
}
