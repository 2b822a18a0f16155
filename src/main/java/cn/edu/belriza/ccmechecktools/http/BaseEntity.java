package cn.edu.belriza.ccmechecktools.http;

/**
 * The envelope of every backend reply: code 0 is success, 8888 asks to log in again.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
