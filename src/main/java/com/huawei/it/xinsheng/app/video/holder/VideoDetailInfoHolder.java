/*
 * Shows a video's title, description and secondary line, and lets the user expand or collapse the
 * description with an animated height change. On the first refresh the description is made visible
 * so it gets laid out; 150 ms later its height is read and it is hidden again. That measured
 * height is the target of the expand animation. Clicking the toggle icon runs toggleShowHideDesc,
 * which animates the layout height between 0 and the measured height and swaps the icon.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.ContextManager;
import z.td.component.utils.LogUtil;

/**
 * 描述：播放器详情视图
 * <p>
 */
public class VideoDetailInfoHolder extends BaseHolder<IVideoDetailable> implements View.OnClickListener {

    private TextView tv_video_detail_title;
    private ImageView iv_video_detail_show;
    private TextView tv_video_detail_views;
    private TextView tv_video_detail_desc;

    /**
     * True while the description is expanded. It flips each time an animation starts.
     */
    private boolean isShowDesc = false;
    /**
     * -100 marks the description height as not yet measured. refreshView replaces it once.
     */
    private int height = -100;
    /**
     * Created on the first toggle and reused afterwards, with its range reset on each toggle.
     */
    private ValueAnimator heightObjAni;

    public VideoDetailInfoHolder(Context mContext) {
        super(mContext);
    }

    @Override
    protected void refreshView() {
        IVideoDetailable videoDetailable = getData();
        videoDetailable.zsetVideoTitle(mContext, tv_video_detail_title);//设置title，有特有的显示效果

        tv_video_detail_desc.setText(videoDetailable.zgetVideoDesc());
        // When empty, the secondary line is hidden with GONE so it takes no space.
        if (!TextUtils.isEmpty(videoDetailable.zgetVideoSecondDesc())) {
            tv_video_detail_views.setVisibility(View.VISIBLE);
            tv_video_detail_views.setText(videoDetailable.zgetVideoSecondDesc());
        } else {
            tv_video_detail_views.setVisibility(View.GONE);
        }

        if (height == -100) {//第一是计算tv_video_detail_desc的高，设置GONE 也不不用测量
            tv_video_detail_desc.setVisibility(View.VISIBLE);
            // 延迟150毫秒执行
            ContextManager.doSomeDelayedTime(new Runnable() {
                @Override
                public void run() {
                    // A GONE view is not laid out, so the height must be read while the view is
                    // visible and only then hidden.
                    height = tv_video_detail_desc.getHeight();
                    tv_video_detail_desc.setVisibility(View.GONE);
                }
            }, 150);

        }
    }

    @Override
    protected View initView() {
        View rootView = inflateByLayoutId(R.layout.holder_video_detailinfo);
        tv_video_detail_title = (TextView) rootView.findViewById(R.id.tv_video_detail_title);
        iv_video_detail_show = (ImageView) rootView.findViewById(R.id.iv_video_detail_show);
        tv_video_detail_views = (TextView) rootView.findViewById(R.id.tv_video_detail_views);
        tv_video_detail_desc = (TextView) rootView.findViewById(R.id.tv_video_detail_desc);
        tv_video_detail_title.setTextColor(mContext.getResources().getColor(2131492882));
        return rootView;
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_video_detail_show.setOnClickListener(this);
    }

    // 隐藏和显示
    private void toggleShowHideDesc() {
        // On first use the view is made visible with height 0, so the first expansion grows from
        // nothing.
        if (heightObjAni == null) {
            tv_video_detail_desc.setVisibility(View.VISIBLE);
            tv_video_detail_desc.getLayoutParams().height = 0;
            heightObjAni = ValueAnimator.ofInt(0, height);
            heightObjAni.setDuration(350).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 更新View的高度属性
                    Integer value = (Integer) animation.getAnimatedValue();
                    // Writing the height into the layout params and setting them again requests a
                    // new layout on each frame.
                    tv_video_detail_desc.getLayoutParams().height = value;
                    tv_video_detail_desc.setLayoutParams(tv_video_detail_desc.getLayoutParams());
                    LogUtil.$_sys("--- height:" + value);
                }
            });
        }

        // Clicks during a running animation are ignored, which keeps isShowDesc in step with the
        // animation.
        if (!heightObjAni.isRunning()) {
            // If expanded, the description animates from the measured height down to 0; if
            // collapsed, it animates from 0 up to that height.
            if (isShowDesc) {
                iv_video_detail_show.setImageResource(com.huawei.it.xinsheng.app.video.R.mipmap.icon_video_desc_close);
                heightObjAni.setIntValues(height, 0);
            } else {
                heightObjAni.setIntValues(0, height);
                iv_video_detail_show.setImageResource(com.huawei.it.xinsheng.app.video.R.mipmap.icon_video_desc_show);
            }
            heightObjAni.setDuration(350).start();
            isShowDesc = !isShowDesc;
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (view.getId() == R.id.iv_video_detail_show) {
            toggleShowHideDesc();
        }
    }
}
