/*
 * Holds process-wide static settings: fixed debug flags, plus watermark and scale-filter values
 * that HorizonSDK.init fills from resources, so those read null or 0 until init runs.
 */
package com.garmevel.horizonSDK;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class HorizonSDKInt
{
    // Debug
    public static final boolean DEBUG = false;
    public static final boolean INFO = false;
    public static final boolean VERBOSE = false;
    public static final boolean TRACE = false;
    public static boolean SHOW_DROPPED_FRAMES = false;

    // Watermark
    public static Drawable  WATERMARK_DRAWABLE;
    public static Bitmap    WATERMARK_BTMP;
    public static float     WATERMARK_SCALE;
    public static float     WATERMARK_OPACITY;

    // Scale Filter
    public static float     SCALE_FILTER_FREQUENCY;
}
