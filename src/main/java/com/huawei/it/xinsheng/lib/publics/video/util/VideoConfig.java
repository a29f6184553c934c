/*
 * Constants shared by the video screens: the upload size limit, the video folder and the cover
 * placeholder, a platform drawable. VIDEO_DIR sits under the same root as DownloadService's
 * download folder.
 */
package com.huawei.it.xinsheng.lib.publics.video.util;

import com.huawei.it.xinsheng.lib.publics.publics.config.FilePath;

import java.io.File;

/**
 * Limits and places of the video section.
 */
public final class VideoConfig {

    /** Largest file that may be uploaded, in bytes (500 MB). */
    public static final Long MAX_SIZE_UPLOAD_VIDEO = 500L * 1024 * 1024;

    /** Folder of recorded and downloaded videos. */
    public static final String VIDEO_DIR = FilePath.ROOT_PATH + File.separator + "video";

    /** Placeholder of a video cover. */
    public static final int DEFAULT_VIDEO_PIC = android.R.drawable.ic_menu_gallery;

    private VideoConfig() {
    }
}
