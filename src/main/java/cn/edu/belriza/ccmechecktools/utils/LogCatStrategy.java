/*
 * Sends each line that the Logger library formats straight to Android logcat, with its priority
 * and tag unchanged.
 */
package cn.edu.belriza.ccmechecktools.utils;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

/**
 * Writes Logger's lines to logcat.
 */
public class LogCatStrategy implements LogStrategy {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
