/*
 * Connects a SurfaceView to a video player controller. refreshView builds a new player from the
 * bound data, and the surface callbacks report when the display surface exists. setDisplayMaybe
 * attaches the surface only once both have happened, whichever comes first, using two flags. The
 * callbacks also resume or suspend a working player and paint the surface black while no player is
 * working.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.controller.XsVideoPlayerController;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IMediaPlayer;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;

import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.LogUtil;

/**
 * 功能：视频播放Holder
 */

public class VideoPlayerHolder extends BaseHolder<IVideoPlayerInfoable> implements IMediaPlayer, SurfaceHolder.Callback {
    private SurfaceView sfv_player_content;

    private IVideoPlayerOperate mVideoPlayerController;

    private Activity mActivity;

    private final String TGA="VideoPlayerHolder";
    /**
     * True once the current player has accepted the surface; reset for each new player.
     */
    private boolean isSetSurfaceView2Player = false;
    /**
     * Set on surfaceCreated so a later refreshView can attach the display at once.
     */
    private boolean isSurfaceViewCreated = false;


    public VideoPlayerHolder(Activity mActivity, Context mContext) {
        super(mContext);
        this.mActivity =mActivity;
        mVideoPlayerController = new XsVideoPlayerController();
    }


    public VideoPlayerHolder(Context mContext) {
        super(mContext);
        // mActivity stays null when the context is not an Activity.
        if (mContext instanceof Activity) {
            this.mActivity = (Activity) mContext;
        }
        mVideoPlayerController = new XsVideoPlayerController();
    }

    @Override
    protected void refreshView() {
        IVideoPlayerInfoable mData = getData();

        // Cleared before the new player is created so that player gets the surface attached too.
        isSetSurfaceView2Player = false;
        mVideoPlayerController.createVideoPlayer(mActivity, mData);
        setDisplayMaybe();
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.holder_video_videoplayer, null);
        sfv_player_content = view.findViewById(R.id.sfv_player_content);
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        sfv_player_content.getHolder().addCallback(this);
    }

    @Override
    public IVideoPlayerOperate getIVideoPlayerOperate() {
        return mVideoPlayerController;
    }

    private void setDisplayMaybe() {
        if (!isSetSurfaceView2Player && isSurfaceViewCreated) {
            // The flag is set only when setDisplay reports success, so a failed attach is retried
            // at the next surfaceCreated or refreshView.
            if (mVideoPlayerController.setDisplay(sfv_player_content)) {
                isSetSurfaceView2Player = true;
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.$_sys(TGA,"--- surfaceCreated ");
        // A player that was working when its surface went away is resumed once a new surface
        // exists.
        if (mVideoPlayerController.isPlayerWorking()) {
            mVideoPlayerController.resume(-1);
        }

        isSurfaceViewCreated = true;
        setDisplayMaybe();
    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.$_sys(TGA,"--- surfaceChanged "+format+" --- "+width+" --- "+height);
        // Passes every size change to the controller as a rect anchored at 0,0.
        mVideoPlayerController.setPlayerSurfaceSize(new Rect(0, 0, width, height));

        if (!mVideoPlayerController.isPlayerWorking()) {
            setSurfaceViewBg(holder);
        }
    }


    private void setSurfaceViewBg(SurfaceHolder holder) {
        try {
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null or throw when the surface is unusable; the catch keeps
            // such failures from leaving the callback.
            canvas.drawColor(Color.BLACK);
            holder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.$_sys(TGA,"--- surfaceDestroyed ");
        // Suspends only a working player; an idle one needs no change when its surface is
        // destroyed.
        if (mVideoPlayerController.isPlayerWorking()) {
            mVideoPlayerController.suspend();
        }
    }
}
