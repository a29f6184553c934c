/*
 * Shows a single vote image; a click passes the bound String to XsPage.Companion.skip along with
 * the context. refreshView is empty because nothing on screen depends on the data.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;

public class VideoVoteHolder extends BaseHolder<String> implements View.OnClickListener {
    public VideoVoteHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {

    }

    private ImageView iv_video_vote;

    @Override
    protected View initView() {
        View rootView = inflateByLayoutId(R.layout.holder_video_vote);
        iv_video_vote = (ImageView) rootView.findViewById(R.id.iv_video_vote);
        return rootView;
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_video_vote.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The bound string is read at click time, so data set after the view is built takes effect
        // without a refresh.
        XsPage.Companion.skip(mContext, getData());
    }
}
