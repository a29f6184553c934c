/*
 * Turns a translucent activity opaque through Activity.setTranslucent, which runs only on Android
 * R and later; on older versions the activity is left unchanged.
 */
package com.huawei.it.xinsheng.lib.widget.slidingfinishlayout;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers for the swipe-to-finish screens.
 */
public class Utils {

    /**
     * Makes a translucent activity opaque again, so the screen behind it stops being drawn.
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(false);
        }
    }
}
