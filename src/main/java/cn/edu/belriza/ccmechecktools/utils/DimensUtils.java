/*
 * Converts dip to whole pixels, rounded to nearest: 3 dip at density 2.75 gives 8.25 + 0.5, which
 * truncates to 8.
 */
package cn.edu.belriza.ccmechecktools.utils;

import android.content.Context;

public class DimensUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
