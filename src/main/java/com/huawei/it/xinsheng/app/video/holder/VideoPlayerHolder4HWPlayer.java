/*
 * Hosts a live-player view and its controller. `initView` inflates the layout, takes the player
 * widget and builds a controller around it. `refreshView` asks that controller to create a player
 * for the bound info and the stored activity. `initListener` registers a listener that shows an
 * overlay view when preparation starts and hides it 533 ms after the player is prepared.
 * `getIVideoPlayerOperate` gives callers the controller, which is null until `initView` has run.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.controller.XsVideoPlayerController4HWPlayer;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IMediaPlayer;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.works.welive.WeLiveView;

import z.td.component.holder.base.BaseHolder;

public class VideoPlayerHolder4HWPlayer extends BaseHolder<IVideoPlayerInfoable> implements IMediaPlayer {
    private View view_arc;
    private IVideoPlayerOperate mVideoPlayerController;
    private Activity mActivity;
    
    @Override
    public IVideoPlayerOperate getIVideoPlayerOperate() {
        return mVideoPlayerController;
    }
    
    
    public VideoPlayerHolder4HWPlayer(Context context) {
        super(context, true);
        // If the context is not an `Activity`, `mActivity` stays null and is passed as null to
        // `createVideoPlayer`.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }
    
    public VideoPlayerHolder4HWPlayer(Activity mActivity, Context context) {
        super(context, true);
        this.mActivity = mActivity;
    }
    
    @Override
    protected void refreshView() {
        IVideoPlayerInfoable data = getData();
        // Depends on the controller built in `initView`; before that, `mVideoPlayerController` is
        // null.
        mVideoPlayerController.createVideoPlayer(mActivity, data);
    }
    
    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_video_videoplayer_hwplayer);
        WeLiveView uvv_player = (WeLiveView) view.findViewById(R.id.uvv_player);
        view_arc = view.findViewById(R.id.view_arc);
        mVideoPlayerController = new XsVideoPlayerController4HWPlayer(uvv_player);
        return view;
    }
    
    @Override
    protected void initListener() {
        super.initListener();
        mVideoPlayerController.addVideoPlayerView(new ISimpleVideoPlayerView() {
            @Override
            public void onStartPrepare() {
                super.onStartPrepare();
                view_arc.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onPrepared() {
                super.onPrepared();
                // The overlay stays visible for 533 ms after preparation; the hide is posted on
                // the overlay view itself.
                view_arc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_arc.setVisibility(View.INVISIBLE);
                    }
                }, 533);
            }
        });
    }
    
}
