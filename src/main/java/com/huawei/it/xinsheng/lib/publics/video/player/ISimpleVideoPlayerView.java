/*
 * Adapter base for player listeners. A view extends it, overrides only the reports it cares about,
 * then registers with IVideoPlayerOperate.addVideoPlayerView.
 */
package com.huawei.it.xinsheng.lib.publics.video.player;

import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerView;
import com.huawei.works.welive.WeLive;

/**
 * An IVideoPlayerView that ignores every report: subclasses override the ones they need.
 */
public class ISimpleVideoPlayerView implements IVideoPlayerView {

    /** Log tag. */
    protected final String TGA = getClass().getSimpleName();

    /**
     * This and all the lifecycle, play and screen reports below have empty bodies.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStartPrepare() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onTogglePlay() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onPlayProgress(int currentPosition, int duration) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onFullScreen() {
    }

    @Override
    public void onSmallScreen() {
    }

    @Override
    public void onToggleScreen() {
    }

    /**
     * Returns false for every error, as onInfo below does for every info, so a subclass must
     * override them to answer anything else.
     */
    @Override
    public boolean onError(int what, String msg) {
        return false;
    }

    @Override
    public boolean onInfo(int what, String msg) {
        return false;
    }

    /**
     * Reports of the WeLive player are dropped here unless a subclass overrides this.
     */
    @Override
    public void onPlayerInfo(WeLive.Info info, int what, Object extra) {
    }
}
