/*
 * Sets the status bar colour and its icon tone on an Activity window.
 */
package com.huawei.it.xinsheng.lib.publics.publics.xsutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour.
 */
public class StatusBarUtil {

    /**
     * @param lightBar true draws dark icons, for a light colour
     */
    public static void setColor(Context context, int color, boolean lightBar) {
        // Only an Activity has a window here; other contexts change nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // The window must draw the system bar backgrounds for the status bar colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; other visibility flags already on the decor view
        // are kept.
        flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
