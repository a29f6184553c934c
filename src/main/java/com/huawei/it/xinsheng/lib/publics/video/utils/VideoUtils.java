/*
 * Stops the DownloadService through the given context; when the service is not running the call
 * does nothing.
 */
package com.huawei.it.xinsheng.lib.publics.video.utils;

import android.content.Context;
import android.content.Intent;

import com.huawei.it.xinsheng.lib.publics.video.download.DownloadService;

/**
 * Helpers around the video services.
 */
public final class VideoUtils {

    private VideoUtils() {
    }

    public static void stopDownloadService(Context context) {
        context.stopService(new Intent(context, DownloadService.class));
    }
}
