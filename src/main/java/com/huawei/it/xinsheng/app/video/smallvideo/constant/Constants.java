/*
 * String keys under which the preview screen puts the video file and the captured frame file into
 * its result intent.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.constant;

public final class Constants {
    public static final String KEY_VIDEO_FILE_PATH = "key_video_file_path";
    public static final String KEY_CAPTURE_FILE_PATH = "key_video_capture_file_path";
}
