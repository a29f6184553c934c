/*
 * Previews a chosen local video before upload, showing its thumbnail and its size against the
 * upload limit, and lets the user play it, cancel or confirm. The path, title and size arrive as
 * intent extras read in onCreate before super.onCreate, ahead of anything the base class starts
 * from there. Confirm sets RESULT_OK only when the size is within
 * VideoConfig.MAX_SIZE_UPLOAD_VIDEO. Cancel and back finish without setting a result, so the
 * caller sees RESULT_CANCELED.
 */
package com.huawei.it.xinsheng.app.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;
import com.huawei.it.xinsheng.lib.publics.publics.manager.exception.ExceptionUtil;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.FileUtils;
import com.huawei.it.xinsheng.lib.publics.video.util.ImageManager2;
import com.huawei.it.xinsheng.lib.publics.video.util.UnitFormatUtils;
import com.huawei.it.xinsheng.lib.publics.video.util.VideoConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.LogUtil;

/**
 * 视频预览界面
 */

public class UploadVideoPreviewActivity extends AppBaseActivity implements View.OnClickListener {

    // 上传的视频路径，点击播放按钮通过该路径播放视频
    private String path = "";
    // 视频标题的显示
    private String title;
    //视频平的缩略图
    private ImageView thumbImage;
    //播放按钮
    private ImageButton imbtn_play_top;
    //取消按钮
    private Button btn_left;
    //确定选中按钮
    private Button btn_Right;

    // 添加视频文件的大小
    private Long fileSize = 0l;
    // 显示上传视频文件大小  tv_size
    private TextView tv_size;
    //显示允许上传的最大文件大小
    private TextView tv_max_size;

    /**
     * The raw size string from the intent; initViewData parses it into fileSize.
     */
    private String size;

    /**
     * Created in onCreate and used only by setThumbImage.
     */
    private ImageManager2 imageLoader;


    /**
     * Empty override, so this screen runs nothing for the base page-view step.
     */
    @Override
    protected void performPv() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Keys are used as they stand; the title is taken from the extra whose key mentions a
        // download URL.
        path = intent.getStringExtra("com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_VIDEO_URL");
        title = intent.getStringExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_URL");
        size = intent.getStringExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_SIZE");
        imageLoader = ImageManager2.from(this);
        // Called last so that path, title, size and imageLoader are already set by the time the
        // base class continues.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_upload_preview;
    }

    @Override
    protected void initContentView(Bundle view) {
        initView();
    }

    private void initView() {
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        imbtn_play_top = (ImageButton) findViewById(R.id.imbtn_play_top);

        btn_left = (Button) findViewById(R.id.btn_left);
        btn_Right = (Button) findViewById(R.id.btn_Right);

        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_max_size = (TextView) findViewById(R.id.tv_max_size);

    }


    @Override
    protected void initViewData() {
        setThumbImage();
        // 文件的大小
        try {
            // 解析传入的文件大小
            fileSize = Long.parseLong(size);
            // 设置视频的大小的单位MB
            // 文件格式大小
            tv_size.setText(UnitFormatUtils.readableFileSize(fileSize * 1.0));
            // 最大的文件大小
            tv_max_size.setText(getString(R.string.unit_video_size) + UnitFormatUtils.readableFileSize(VideoConfig.MAX_SIZE_UPLOAD_VIDEO * 1.0));
        } catch (NumberFormatException e) {
            // Reached when size is null or not a whole number. Both size labels are hidden and
            // fileSize stays 0, so the size check on confirm always passes.
            LogUtil.$_sys("---Exception---"+e.getMessage());
            tv_size.setVisibility(View.GONE);
            tv_max_size.setVisibility(View.GONE);
        }


    }

    private void setThumbImage() {
        // The thumbnail is resolved from the local path set in onCreate, with video_def_android as
        // the fallback drawable.
        imageLoader.displayVideoImage(thumbImage, path, 230, 135, R.drawable.video_def_android, 1);

    }

    @Override
    protected void initViewListener() {
        btn_left.setOnClickListener(this);
        btn_Right.setOnClickListener(this);
        imbtn_play_top.setOnClickListener(this);
    }

    @Override
    protected void initActionBarView(boolean isNightMode) {
        super.initActionBarView(isNightMode);
        // Uses the passed title when there is one, and the generic preview title otherwise.
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(title);
        } else {
            super.setTitle(getResources().getString(R.string.uploadvideo_preview_title));
        }
        // Passing this routes the back button into onClick, where R.id.btn_back is handled.
        super.listenBackBtn(this);
    }

    @Override
    protected void initDayOrNight(boolean isNightMode) {
        super.initDayOrNight(isNightMode);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_Right) {
            // The comparison is strictly greater, so a file exactly at the limit is accepted. With
            // a limit L, size L closes with RESULT_OK, while size L + 1 shows the toast and keeps
            // the page open.
            if (fileSize > VideoConfig.MAX_SIZE_UPLOAD_VIDEO) {
                ToastEngine.$(getResources().getString(R.string.uploadvideo_size_out));
                return;
            }
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.imbtn_play_top) {
            // Any exception from starting the viewer, such as no activity able to handle the
            // intent, goes to ExceptionUtil and is then shown as a toast.
            Intent fileIntent = FileUtils.openFile(path);
            try {
                startActivity(fileIntent);
            } catch (Exception e) {
                ExceptionUtil.handle(e);
                ToastEngine.$(R.string.msg_can_not_open_file);
            }
        }
    }


    @Override
    protected void gestureFinishActivity() {
        super.gestureFinishActivity();
    }

    @Override
    protected void normalFinishActivity() {
        super.normalFinishActivity();
    }


}
