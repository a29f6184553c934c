/*
 * Shows the waiting panel of a live video: an image plus a description. Their content depends on
 * whether the stream is stopped, paused, has an error message or has no stream URL.
 * `refreshWaitInfo` requests wait info for an item id and network type and binds the response with
 * `setData`; `refreshView` then reads that result. Tapping the image or the text calls the
 * registered refresh listener. `refreshNoLiveView` swaps in a fixed image resource and does not
 * touch the bound data.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveWaitBean;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.protocol.publics.callback.IBaseCall;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImplWapper;
import z.td.component.utils.ResourceUtil;

public class VideoPlayWait7AdvHolder extends BaseHolder<VideoLiveWaitBean> implements View.OnClickListener {

    private TextView iv_video_wait7adv_desc;
    private ImageView iv_video_wait7adv_img;
    private OnClickRreshListener onClickRreshListener;

    public VideoPlayWait7AdvHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        VideoLiveWaitBean.Result data = getData().data;

        // Both views start `INVISIBLE` on each refresh, so any state that shows nothing still
        // keeps their layout space.
        iv_video_wait7adv_desc.setVisibility(View.INVISIBLE);
        iv_video_wait7adv_img.setVisibility(View.INVISIBLE);
        // Order decides the text. Stop is checked before pause, and both before the error or
        // missing-URL case, so a stopped stream that also carries an error message shows the stop
        // text.
        if (data.isLiveStop()) {
            iv_video_wait7adv_img.setVisibility(View.VISIBLE);
            ImageEngine.get().displayImage(mContext, iv_video_wait7adv_img, data.waitImage, 0, 0, 0);

            iv_video_wait7adv_desc.setVisibility(View.VISIBLE);
            iv_video_wait7adv_desc.setText(R.string.str_video_live_stop);
        } else if (data.isLivePause()) {
            iv_video_wait7adv_img.setVisibility(View.VISIBLE);
            ImageEngine.get().displayImage(mContext, iv_video_wait7adv_img, data.waitImage, 0, 0, 0);

            iv_video_wait7adv_desc.setVisibility(View.VISIBLE);
            iv_video_wait7adv_desc.setText(R.string.str_video_live_pause);
        } else if (!TextUtils.isEmpty(data.liveErrorMsg)
                || (data.weLinkStreamUrl == null || data.weLinkStreamUrl.isEmpty())) {

            // Reached when there is an error message, or when the stream URL is null or empty. The
            // message and a second resource string are joined with a newline; with no message
            // only the resource string shows.
            iv_video_wait7adv_img.setVisibility(View.VISIBLE);
            ImageEngine.get().displayImage(mContext, iv_video_wait7adv_img, data.waitImage, 0, 0, 0);

            iv_video_wait7adv_desc.setVisibility(View.VISIBLE);
            iv_video_wait7adv_desc.setText(TextUtils.isEmpty(data.liveErrorMsg) ? ResourceUtil.getString(2047148290)
                    : String.format("%s\n%s", data.liveErrorMsg, ResourceUtil.getString(2047148290)));
        } else {
            // With no error message and a non-empty stream URL, the description stays hidden. The
            // wait image shows only when `isShowWait` is true.
            if (data.isShowWait()) {
                iv_video_wait7adv_img.setVisibility(View.VISIBLE);
                ImageEngine.get().displayImage(mContext, iv_video_wait7adv_img, data.waitImage, 0, 0, 0);
            }
        }
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_video_wait7adv);
        iv_video_wait7adv_desc = (TextView) view.findViewById(R.id.iv_video_wait7adv_desc);
        iv_video_wait7adv_img = (ImageView) view.findViewById(R.id.iv_video_wait7adv_img);
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_video_wait7adv_desc.setOnClickListener(this);
        iv_video_wait7adv_img.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // Both views share this handler; without a registered listener a tap does nothing beyond
        // the analytics call.
        if (id == R.id.iv_video_wait7adv_img || id == R.id.iv_video_wait7adv_desc) {
            if (onClickRreshListener != null) {
                onClickRreshListener.onClickWait7AdvRefresh();
            }
        }
    }

    /**
     * Shows a local drawable instead of a loaded image and hides the description.
     */
    public void refreshNoLiveView(int resourceId) {
        iv_video_wait7adv_desc.setVisibility(View.INVISIBLE);
        iv_video_wait7adv_img.setVisibility(View.VISIBLE);
        iv_video_wait7adv_img.setImageResource(resourceId);
    }

    public void refreshWaitInfo(String infoId, String netTypeStr, IBaseCall<VideoLiveWaitBean> baseCall) {
        // If the caller passes no callback, a default one is created; otherwise the caller's
        // callback is wrapped. Either way, `onResponseClass` first runs the parent behaviour and
        // then binds the result to this holder.
        IBaseCall<VideoLiveWaitBean> baseBeanIBaseCall = baseCall == null ? new ZBaseCallImpl<VideoLiveWaitBean>() {
            @Override
            public void onResponseClass(@NonNull VideoLiveWaitBean result) {
                super.onResponseClass(result);
                VideoPlayWait7AdvHolder.this.setData(result);
            }
        } : new ZBaseCallImplWapper<VideoLiveWaitBean>(baseCall) {
            @Override
            public void onResponseClass(@NonNull VideoLiveWaitBean result) {
                super.onResponseClass(result);
                VideoPlayWait7AdvHolder.this.setData(result);
            }
        };


        // The holder's data changes only when a response reaches `onResponseClass`, not when the
        // request is sent.
        XsVideoRequest.reqVideoLiveWaitInfo(mContext, infoId, netTypeStr, baseBeanIBaseCall);
    }

    public void setOnClickRreshListener(OnClickRreshListener onClickRreshListener) {
        this.onClickRreshListener = onClickRreshListener;
    }

    /**
     * Called when the user taps the wait image or its description.
     */
    public interface OnClickRreshListener {
        void onClickWait7AdvRefresh();
    }
}
