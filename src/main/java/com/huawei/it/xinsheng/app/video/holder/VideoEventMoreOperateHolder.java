/*
 * Backs the "more" panel of a video page, offering download, report and close actions for the
 * video set through setData. Clicks route through onClick. Download calls VideoUtil.downVideo with
 * the host activity, report opens InformActivity with the video's id and title and then closes the
 * panel, and close asks the registered IMoreViewListener to dismiss the panel.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.it.xinsheng.app.video.InformActivity;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.util.VideoUtil;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;

/**
 * 描述：通过播放控制全局逻辑处理：更多操作
 * <p>
 */
public class VideoEventMoreOperateHolder extends BaseHolder<IVideoDetailable> implements View.OnClickListener {

    /**
     * Host activity, held separately from the context because the download call takes an Activity.
     */
    private final Activity mActivity;
    private View rootView;
    private View rl_video_event_down;
    private View rl_video_event_report;
    private View iv_video_event_close;

    public VideoEventMoreOperateHolder(Activity activity, Context mContext) {
        super(mContext);
        this.mActivity = activity;
    }

    @Override
    protected void refreshView() {
        IVideoDetailable videoDetailable = getData();
    }

    @Override
    protected View initView() {
        rootView = inflateByLayoutId(R.layout.holder_video_moreventoperation);
        rl_video_event_down = rootView.findViewById(R.id.rl_video_event_down);
        rl_video_event_report = rootView.findViewById(R.id.rl_video_event_report);
        iv_video_event_close = rootView.findViewById(R.id.iv_video_event_close);
        return rootView;
    }

    @Override
    protected void initListener() {
        super.initListener();
        rl_video_event_down.setOnClickListener(this);
        rl_video_event_report.setOnClickListener(this);
        iv_video_event_close.setOnClickListener(this);
        // The root gets the same listener. A root click closes the panel only when the root's id
        // is slf_contain; otherwise onClick does nothing.
        rootView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.rl_video_event_down) {
            VideoUtil.downVideo(mActivity, getData());
        } else if (id == R.id.rl_video_event_report) {
            onClickReport();
        } else if (id == R.id.iv_video_event_close || id == R.id.slf_contain) {
            if (moreViewListener != null)
                moreViewListener.onMoreViewClose();
        }
    }

    //举报
    private void onClickReport() {
        Intent intent = new Intent(mContext, InformActivity.class);
        // Needs data already set through setData. The video id and title are passed as the
        // "infoId" and "title" extras.
        intent.putExtra("infoId", getData().zgetVideoInfoId());
        intent.putExtra("title", getData().zgetVideoTitle());
        mContext.startActivity(intent);
        if (moreViewListener != null)
            moreViewListener.onMoreViewClose();
    }


    /**
     * Optional. Each close path checks it for null, so with no listener set the panel simply stays
     * open.
     */
    private IMoreViewListener moreViewListener;

    public void setMoreViewListener(IMoreViewListener moreViewListener) {
        this.moreViewListener = moreViewListener;
    }

    /**
     * Callback for dismissing the panel. It is called after a close click and after the report
     * page is launched.
     */
    public interface IMoreViewListener {
        void onMoreViewClose();
    }


}
