/*
 * Builds the backend URL that lists a mask's uploads, through UrlManager.videoUrl.
 */
package com.huawei.it.xinsheng.lib.publics.video.model;

import android.content.Context;

import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;

/**
 * URLs of the upload part of the video section.
 */
public final class VideoUrlSet {

    private VideoUrlSet() {
    }

    /** Videos uploaded under a mask. */
    public static String getUploadVideoListUrl(Context context, String maskId) {
        // Method doQueryMyUploadList, with the single pair maskId.
        return UrlManager.videoUrl("doQueryMyUploadList", "maskId", maskId);
    }
}
