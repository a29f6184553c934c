/*
 * Shows the detail block of a live video: initView inflates the layout and caches the title,
 * live-time and description text views, and refreshView then fills them from the bound
 * IVideoDetailable. Data can only be shown once the views exist.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;

import z.td.component.holder.base.BaseHolder;

/**
 * 直播视频详情
 */
public class LiveVideoDetailInfoHolder extends BaseHolder<IVideoDetailable> {
    private TextView tvVideoDetailTitle;
    private TextView tvVideoDetailLiveTime;
    private TextView tvVideoDetailDesc;


    public LiveVideoDetailInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        IVideoDetailable iVideoDetailable = getData();

        // The title is not set here directly; the bean is given the context and the view and
        // writes the title itself.
        iVideoDetailable.zsetVideoTitle(mContext, tvVideoDetailTitle);
        tvVideoDetailDesc.setText(iVideoDetailable.zgetVideoDesc());
        // The bean's second description text is what fills the live-time view.
        tvVideoDetailLiveTime.setText(iVideoDetailable.zgetVideoSecondDesc());
    }

    @Override
    protected View initView() {
        View contentView = inflateByLayoutId(R.layout.holder_video_live_detailinfo);
        tvVideoDetailTitle = (TextView) contentView.findViewById(R.id.tv_video_detail_title);
        tvVideoDetailLiveTime = (TextView) contentView.findViewById(R.id.tv_video_detail_live_time);
        tvVideoDetailDesc = (TextView) contentView.findViewById(R.id.tv_video_detail_desc);

        View vLine1 = contentView.findViewById(R.id.flayout_live_one_isreply);
        vLine1.setBackgroundResource(2047344692);
        tvVideoDetailTitle.setTextColor(mContext.getResources().getColor(2131492882));

        return contentView;
    }
}
