/*
 * Integer codes for the four device orientations; the preview fragment maps them to activity
 * orientations.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.constant;

public class ScreenOrientation {
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;
    public static final int REVERSE_PORTRAIT = 2;
    public static final int REVERSE_LANDSCAPE = 3;
}
