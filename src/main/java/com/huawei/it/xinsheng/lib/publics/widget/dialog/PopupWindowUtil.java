/*
 * Creates popup windows and checks the state of the given context before showing or dismissing
 * them.
 */
package com.huawei.it.xinsheng.lib.publics.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

/**
 * PopupWindow helpers that respect the state of the owning activity.
 */
public class PopupWindowUtil {

    /**
     * Turns on outside touches and focus, so the popup receives key input and taps outside it.
     */
    public static SimplePopupWindow createSimplePopupWindow(Activity activity) {
        SimplePopupWindow window = new SimplePopupWindow(activity);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        return window;
    }

    /**
     * @return true when the window may be shown now: it exists, is not shown yet and its
     * activity is alive
     */
    public static boolean checkSafeShowPopupWindow(Context context, PopupWindow window) {
        return window != null && !window.isShowing() && isAlive(context);
    }

    public static void safeDimssPopupWindow(Context context, PopupWindow window) {
        if (window != null && window.isShowing() && isAlive(context)) {
            window.dismiss();
        }
    }

    private static boolean isAlive(Context context) {
        // A context that is not an Activity always counts as alive. An Activity counts as alive
        // only while it is neither finishing nor destroyed.
        return !(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
