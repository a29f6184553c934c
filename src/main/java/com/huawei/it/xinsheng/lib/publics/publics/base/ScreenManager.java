/*
 * Reads sizes and density from the context's display metrics and configuration. setPaddingLR
 * combines isPad, the orientation and both screen sides to centre content on wide screens.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

/**
 * Screen size, density and orientation helpers.
 */
public class ScreenManager {

    /**
     * Smallest screen width in dp, at or above which a device counts as a pad.
     */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Current width of the screen in pixels (follows the orientation).
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of the screen in its portrait position, i.e. the shorter side.
     */
    public static int getScreenWidth(Context context) {
        // In landscape the height is the shorter side, so a 1920 x 1200 screen gives 1200 either
        // way.
        return Math.min(getWidth(context), getHeight(context));
    }

    public static boolean isPad(Context context) {
        // A null context counts as not a pad.
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
    }

    /**
     * True when the activity shares the screen with another window.
     */
    public static boolean isInMagicWindow(Context context) {
        // A context that is not an activity is always reported as not sharing the screen.
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    public static void setOrientation(Activity activity, int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Pads a pad's content left and right so lines do not run across the whole landscape screen.
     */
    public static void setPaddingLR(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        Context context = viewGroup.getContext();
        int padding = 0;
        if (isPad(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // On a landscape pad of 1920 x 1200 pixels the padding is (1920 - 1200) / 2 = 360 on
            // each side, which leaves a column 1200 wide.
            padding = (getWidth(context) - getScreenWidth(context)) / 2;
        }
        // Always written, so in portrait or on a phone both sides are reset to 0, while top and
        // bottom keep their values.
        viewGroup.setPadding(padding, viewGroup.getPaddingTop(), padding, viewGroup.getPaddingBottom());
    }
}
