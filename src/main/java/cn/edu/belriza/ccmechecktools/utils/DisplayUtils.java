package cn.edu.belriza.ccmechecktools.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * The height of the whole screen in pixels, system bars included.
     */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
