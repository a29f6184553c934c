/*
 * Renders one row of an upload list from an UploadTrackResult and keeps it current while the
 * upload runs. refreshView derives every widget's visibility and text from the numeric state,
 * parsing size and uploaded size from strings. While the row is attached to a window, a receiver
 * on the UPLOAD broadcast picks out events whose fileuid matches this row. Progress events for
 * state 0 only patch the progress widgets through updateProgress, while any other state triggers a
 * full refresh. The receiver is dropped on detach, so updates reach only rows that are on screen.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.bean.UploadTrackResult;
import com.huawei.it.xinsheng.lib.publics.publics.config.FontMode;
import com.huawei.it.xinsheng.lib.publics.publics.config.ParseUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsFileUtils;
import com.huawei.it.xinsheng.lib.publics.video.util.VideoConfig;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.utils.LogUtil;
import z.td.component.utils.ResourceUtil;

/**
 * Also listens for its own attach and detach so that the receiver's lifetime matches the row's
 * time in a window.
 */
public class UploadListItemHolder extends BaseHolder<UploadTrackResult> implements View.OnAttachStateChangeListener {


    private ImageView iv_thumbnail;
    private ImageView iv_uploadbg;
    private View fl_progress;
    private ProgressBar pb_progress;
    private TextView tv_progress;
    private ImageView iv_pause;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_size;
    private TextView tv_status;

    /**
     * Non-null only between onViewAttachedToWindow and onViewDetachedFromWindow.
     */
    private BroadcastReceiver broadcastReceiver;


    public UploadListItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {

        UploadTrackResult uploadTrackResult = getData();
        int state = uploadTrackResult.getState();
        // States 0, 2 and 3 count as still uploading and every other value counts as finished;
        // state 3 is still treated as unfinished here but gets a status line below.
        boolean uploadFinish = (state == 0 || state == 2 || state == 3) ? false : true;

        //总共多少
        double length = ParseUtils.parseDouble(uploadTrackResult.getSize(), 0);
        //当前进度多少
        double uploadedLength = ParseUtils.parseDouble(uploadTrackResult.getUploadsize(), 0);

        tv_title.setText(uploadTrackResult.getTitle());

        // A finished row shows status and creation time and hides the size text and the background
        // overlay, while an unfinished row does the opposite.
        if (uploadFinish) {
            tv_status.setVisibility(View.VISIBLE);
            String isCheck = uploadTrackResult.getIsCheck();
            tv_status.setText(getStatus(state, isCheck));
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(ResourceUtil.getString(R.string.video_upload_time, uploadTrackResult.getcTime()));
            tv_size.setVisibility(View.GONE);
            iv_uploadbg.setVisibility(View.GONE);
        } else {

            if (state == 3) {
                String isCheck = uploadTrackResult.getIsCheck();
                tv_status.setText(getStatus(state, isCheck));
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
            }


            tv_time.setVisibility(View.GONE);
            tv_size.setVisibility(View.VISIBLE);
            // Shows "uploaded/total", or just the total once the uploaded size has reached it.
            tv_size.setText(downloadProgressSize(length, uploadedLength));
            iv_uploadbg.setVisibility(View.VISIBLE);
        }

        // The progress frame appears only in state 0; states 2 and 3 show the pause icon instead.
        if (state == 0) {
            fl_progress.setVisibility(View.VISIBLE);
            if (length != 0) {
                // Percent is truncated, not rounded: 512 of 2048 gives 25, and 2047 of 2048 gives
                // 99.
                int percent = (int) (100 * uploadedLength / length);
                pb_progress.setProgress(percent);
                tv_progress.setText(percent + "%");
                LogUtil.$_sys("upload", "holder_progress: " + percent + " ,holder_contentLength: " + length);
            } else {
                // A total of zero would divide by zero, so the bar is shown full and the percent
                // text is left unchanged.
                pb_progress.setProgress(pb_progress.getMax());
            }
        } else {
            fl_progress.setVisibility(View.GONE);
        }

        if (state == 2 || state == 3) {
            iv_pause.setVisibility(View.VISIBLE);
        } else {
            iv_pause.setVisibility(View.GONE);
        }

        // The same default picture is used as placeholder, error image and fallback when the
        // thumbnail is missing or fails to load.
        ImageEngine.get().displayImage(mContext, iv_thumbnail, uploadTrackResult.getPic(),
                VideoConfig.DEFAULT_VIDEO_PIC, VideoConfig.DEFAULT_VIDEO_PIC, VideoConfig.DEFAULT_VIDEO_PIC);
    }


    /**
     * A light path used by the receiver for state 0 events: it redraws only the progress widgets
     * and the size text, so it never touches the title, status or thumbnail. It forces the frame
     * visible and the pause icon hidden because the row may have been drawn earlier in a paused
     * state.
     */
    private void updateProgress() {
        UploadTrackResult uploadTrackResult = getData();
        //总共多少
        double length = ParseUtils.parseDouble(uploadTrackResult.getSize(), 0);
        //当前进度多少
        double uploadedLength = ParseUtils.parseDouble(uploadTrackResult.getUploadsize(), 0);
        fl_progress.setVisibility(View.VISIBLE);
        iv_pause.setVisibility(View.GONE);
        if (length != 0) {
            int percent = (int) (100 * uploadedLength / length);
            tv_size.setVisibility(View.VISIBLE);
            tv_size.setText(downloadProgressSize(length, uploadedLength));
            pb_progress.setProgress(percent);
            tv_progress.setText(percent + "%");
            LogUtil.$_sys("upload", "holder_progress: " + percent + " ,holder_contentLength: " + length);
        } else {
            pb_progress.setProgress(pb_progress.getMax());
        }
    }


    @Override
    protected View initView() {

        View view = inflateByLayoutId(R.layout.holder_video_uploadlist_item);
        iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
        iv_uploadbg = view.findViewById(R.id.iv_uploadbg);
        fl_progress = view.findViewById(R.id.fl_progress);
        pb_progress = view.findViewById(R.id.pb_progress);
        tv_progress = view.findViewById(R.id.tv_progress);
        iv_pause = view.findViewById(R.id.iv_pause);

        tv_title = view.findViewById(R.id.tv_title);
        // Font size comes from the global font mode once at inflation, so a later font change
        // reaches only newly created rows.
        tv_title.setTextSize(FontMode.getFontMode().getListFontSize());
        tv_time = view.findViewById(R.id.tv_time);
        tv_size = view.findViewById(R.id.tv_size);
        tv_status = view.findViewById(R.id.tv_status);

        return view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // A fresh receiver is built on each attach, and it reads getData at event time, so it
        // follows whatever data the holder is bound to when the event arrives.
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String fileuid = intent.getStringExtra("fileuid");
                    UploadTrackResult uploadTrackResult = getData();
                    // Events for other uploads are ignored, and an event with no fileuid matches
                    // nothing.
                    if (!TextUtils.isEmpty(fileuid) && fileuid.equals(uploadTrackResult.getFileUid())) {
                        // A missing state extra reads as 0, so the event is handled as progress.
                        int state = intent.getIntExtra("state", 0);
                        if (state != uploadTrackResult.getState()) {
                            uploadTrackResult.setState(state);
                        }
                        if (state == 0) {
                            // If the event has no progress extra, the stored uploaded size is
                            // reused, which just repaints the current value.
                            long progress = intent.getLongExtra("progress", ParseUtils.parseLong(uploadTrackResult.getUploadsize()));

                            // Negative progress is dropped, leaving the stored size and the
                            // widgets as they were.
                            if (progress >= 0) {
                                uploadTrackResult.setUploadsize(progress + "");
                                updateProgress();
                                LogUtil.$_sys("upload", "holder_progress: " + progress + " ,holder_contentLength: " + uploadTrackResult.getSize() + " ,holder_state: " + uploadTrackResult.getState());
                            }
                        } else {
                            //非上传状态重新刷新
                            performRefresh();
                        }
                    }
                }
            }
        };
        Broadcast.UPLOAD.registerReceiver(this.broadcastReceiver);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (this.broadcastReceiver != null) {
            Broadcast.unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver = null;
        }
    }

    /**
     * Builds a fixed prefix followed by a suffix chosen by state, and for states 5 and 6 also by
     * the isCheck string. Example: state 5 with isCheck "1" gives prefix plus
     * video_upload_success, while any other isCheck gives prefix plus
     * video_upload_success_checking. States not listed, including 0 and 2, fall back to the
     * checking text.
     */
    private CharSequence getStatus(int state, String isCheck) {
        StringBuilder statusBuild = new StringBuilder(ResourceUtil.getString(R.string.video_search_upload_list_fragment_item_status));
        if (state == 4) {//转码失败
            statusBuild.append(ResourceUtil.getString(R.string.video_upload_success_transcoding_fialed));
        } else if (state == 5) {//已上传
            if ("1".equals(isCheck)) {
                statusBuild.append(ResourceUtil.getString(R.string.video_upload_success));
            } else {
                statusBuild.append(ResourceUtil.getString(R.string.video_upload_success_checking));
            }
        } else if (state == 6) {
            // For state 6, isCheck "0" and "1" pick their own texts, and "2", null or any other
            // value all use the same resource id.
            if ("0".equals(isCheck)) {
                statusBuild.append(ResourceUtil.getString(R.string.video_upload_no_audit));
            } else if ("1".equals(isCheck)) {
                statusBuild.append(ResourceUtil.getString(R.string.video_upload_success));
            } else if ("2".equals(isCheck)) {
                statusBuild.append(ResourceUtil.getString(2047148815));
            } else {
                statusBuild.append(ResourceUtil.getString(2047148815));
            }
        } else if (state == 1) {
            statusBuild.append(ResourceUtil.getString(R.string.video_upload_no_audit));
        } else if (state == 3) {//失败
            statusBuild.append(ResourceUtil.getString(R.string.video_upload_failed));
        } else {
            statusBuild.append(ResourceUtil.getString(R.string.video_upload_success_checking));
        }
        return statusBuild.toString();
    }

    /**
     * Takes the total and the uploaded amount in the units that the sizes are parsed in, and
     * builds the text from XsFileUtils' formatting. If the upload has reached or passed the total,
     * only the total is shown, which also covers a total of 0 with nothing uploaded.
     */
    private String downloadProgressSize(double length, double uploadedLength) {
        StringBuilder downloadSizeDesc = new StringBuilder();
        //当前多少
        double downlaodSize = uploadedLength;
        //总共多少
        double totalSize = length;

        if (totalSize <= downlaodSize) {
            downloadSizeDesc.append(XsFileUtils.fotmatFileSize(totalSize));
        } else {
            downloadSizeDesc.append(XsFileUtils.fotmatFileSize(downlaodSize));
            downloadSizeDesc.append("/").append(XsFileUtils.fotmatFileSize(totalSize));
        }
        return downloadSizeDesc.toString();
    }

}
