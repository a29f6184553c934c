/*
 * Shows the comment entry under a video: a tappable text view and a dotted divider line styled
 * with shared colors and drawables. A tap is first reported to analytics. When
 * GuestUtil.ifGuestGoToLogin returns false, the registered IVideoCommenter is triggered with two
 * empty strings. With no commenter set, a tap does nothing beyond the guest check.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoCommenter;
import com.huawei.it.xinsheng.lib.publics.publics.config.GuestUtil;
import com.huawei.it.xinsheng.lib.publics.publics.config.ModeInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BoxBaseHolder;
import z.td.component.utils.ResourceUtil;

public class VideoCommentHolder extends BoxBaseHolder implements View.OnClickListener {
    private TextView                       tv_video_comment;
    private IVideoCommenter                iVideoCommenter;
    /**
     * Set only through the second constructor; the first one leaves the divider visible.
     */
    private boolean                        hideLine;

    public VideoCommentHolder(Context context) {
        super(context);

    }

    public VideoCommentHolder(Context context, boolean hideLine) {
        super(context);
        this.hideLine = hideLine;
    }

    @Override
    protected View initView() {
        View rootView = inflateByLayoutId(R.layout.holder_video_comment_entrance);
        tv_video_comment = (TextView) rootView.findViewById(R.id.tv_video_comment);
        ModeInfo.isDay();
        View line = rootView.findViewById(R.id.v_video_comment_line);
        // INVISIBLE hides the line but keeps its layout space, so the bar's height is the same
        // either way.
        line.setVisibility(hideLine ? View.INVISIBLE : View.VISIBLE);
        line.setBackgroundResource(R.drawable.point_line);
        tv_video_comment.setBackgroundResource(R.drawable.sdk_video_strtrans_selector);
        tv_video_comment.setHintTextColor(ResourceUtil.getColor(R.color.sdk_secondary));
        tv_video_comment.setTextColor(ResourceUtil.getColor(R.color.sdk_secondary));
        return rootView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void initListener() {
        super.initListener();
        tv_video_comment.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_video_comment:
                // A true result from the guest check skips the comment trigger entirely.
                if(!GuestUtil.ifGuestGoToLogin(mContext)){doComment();}
                break;
        }
    }

    private void doComment() {
        if (iVideoCommenter != null) {
            // Both arguments are empty strings, so the comment is not tied to anything.
            iVideoCommenter.onTriggerComment("", "");
        }
    }

    /**
     * Can be set or replaced at any time before a tap; passing null turns the tap into a no-op.
     */
    public void setiVideoCommenter(IVideoCommenter iVideoCommenter) {
        this.iVideoCommenter = iVideoCommenter;
    }
}
