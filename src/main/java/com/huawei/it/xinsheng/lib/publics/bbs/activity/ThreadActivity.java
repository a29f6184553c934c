package com.huawei.it.xinsheng.lib.publics.bbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.publics.bbs.bl.BbsThreadType;
import com.huawei.it.xinsheng.lib.publics.video.service.UploadService;

/**
 * The post composer, for the one thread type there is (video): it gets a video, chosen on the
 * video picker or recorded on the short-video recorder, and hands the file to UploadService.
 */
public class ThreadActivity extends Activity {

    private static final String PICKER = "com.huawei.it.xinsheng.app.video.SelectVideoActivity";
    private static final String RECORDER = "com.huawei.it.xinsheng.app.video.smallvideo.HorizonVideoActivity";
    /** The recorder's result: the video and its cover (smallvideo/constant/Constants). */
    private static final String KEY_VIDEO_FILE_PATH = "key_video_file_path";
    private static final String KEY_CAPTURE_FILE_PATH = "key_video_capture_file_path";

    private static final String EXTRA_RECORD = "record";
    private static final String EXTRA_MASK_ID = "maskId";
    private static final String EXTRA_TITLE = "title";
    private static final int REQ_VIDEO = 1;

    /**
     * Posts a thread of the type: a video picked on the video picker, under maskId (null: the
     * current mask) with the title (null: the file's name).
     */
    public static void post(BbsThreadType type, Activity activity, String maskId, String title) {
        activity.startActivity(new Intent(activity, ThreadActivity.class)
                .putExtra(EXTRA_MASK_ID, maskId).putExtra(EXTRA_TITLE, title));
    }

    /** Posts a short video recorded on the short-video recorder. */
    public static void postVideo(Context context) {
        Intent intent = new Intent(context, ThreadActivity.class).putExtra(EXTRA_RECORD, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            boolean record = getIntent().getBooleanExtra(EXTRA_RECORD, false);
            startActivityForResult(new Intent().setClassName(this, record ? RECORDER : PICKER), REQ_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_VIDEO && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra(data.hasExtra(KEY_VIDEO_FILE_PATH) ? KEY_VIDEO_FILE_PATH
                    : UploadService.EXTRA_UPLOAD_VIDEO_URL);
            if (!TextUtils.isEmpty(path)) {
                startService(new Intent(this, UploadService.class).putExtra(UploadService.EXTRA_UPLOAD_VIDEO_URL, path)
                        .putExtra(UploadService.EXTRA_UPLOAD_PIC, data.getStringExtra(KEY_CAPTURE_FILE_PATH))
                        .putExtra(UploadService.EXTRA_UPLOAD_MASK_ID, getIntent().getStringExtra(EXTRA_MASK_ID))
                        .putExtra(UploadService.EXTRA_UPLOAD_TITLE, getIntent().getStringExtra(EXTRA_TITLE)));
            }
        }
        finish();
    }
}
