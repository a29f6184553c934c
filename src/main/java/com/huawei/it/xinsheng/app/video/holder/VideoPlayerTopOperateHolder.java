/*
 * Builds the video player's top bar: a back button, a title filled in from the bound video detail,
 * and a container that other holders can place their views into. initView inflates the layout and
 * keeps the three views, initListener wires the back button, and refreshView writes the title and
 * shows or hides the container. A back click goes to the listener set through
 * setiVideoPlayerListener, if one is set.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;

public class VideoPlayerTopOperateHolder extends BaseHolder<IVideoDetailable> implements View.OnClickListener {

    private IVideoPlayerListener iVideoPlayerListener;

    public void setiVideoPlayerListener(IVideoPlayerListener iVideoPlayerListener) {
        this.iVideoPlayerListener = iVideoPlayerListener;
    }

    /**
     * Callback for the back button; onClick ignores the boolean it returns.
     */
    public interface IVideoPlayerListener {
        boolean onVideoTopOperaterClickBack();
    }


    public VideoPlayerTopOperateHolder(Context context) {
        super(context);
    }

    /**
     * getRootView is called before rl_contain is used, because rl_contain is only assigned inside
     * initView; the given holder then adds its own view into that container.
     */
    public void attachOtherView(BaseHolder<?> holder) {
        getRootView();
        holder.addSelf2View(rl_contain);

    }

    @Override
    protected void refreshView() {
        IVideoDetailable videoDetailable = getData();
        // getData must be non-null here; the data object writes the title into the TextView
        // itself.
        videoDetailable.zsetVideoTitle(mContext, tv_player_top_title);

        // video type 3333 hides the container
        rl_contain.setVisibility(videoDetailable.zgetVideoType() == 3333 ? View.GONE : View.VISIBLE);
    }


    private TextView tv_player_top_back,
            tv_player_top_title;
    private RelativeLayout rl_contain;

    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_video_videoplayer_topoperate);
        tv_player_top_back = view.findViewById(R.id.tv_player_top_back);
        tv_player_top_title = view.findViewById(R.id.tv_player_top_title);
        rl_contain = view.findViewById(R.id.rl_contain);
        return view;
    }


    @Override
    protected void initListener() {
        super.initListener();
        tv_player_top_back.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_player_top_back) {
            // With no listener set, back clicks are tracked but do nothing else.
            if (iVideoPlayerListener != null) {
                iVideoPlayerListener.onVideoTopOperaterClickBack();
            }
        }
    }

}
