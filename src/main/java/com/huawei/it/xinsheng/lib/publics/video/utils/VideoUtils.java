package com.huawei.it.xinsheng.lib.publics.video.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers around the video services.
 */
public final class VideoUtils {

    private static final String DOWNLOAD_SERVICE = "com.huawei.it.xinsheng.lib.publics.video.download.DownloadService";

    private VideoUtils() {
    }

    public static void stopDownloadService(Context context) {
        context.stopService(new Intent().setClassName(context, DOWNLOAD_SERVICE));
    }
}
