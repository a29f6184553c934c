/*
 * Listener for one player: each method is one report from IVideoPlayerOperate, from creation
 * through preparing, playing, seeking and release to destruction, plus buffering, progress, size
 * and screen changes.
 */
package com.huawei.it.xinsheng.lib.publics.video.player.interfaces;

import com.huawei.works.welive.WeLive;

/**
 * What a player reports to the views registered with its IVideoPlayerOperate.
 */
public interface IVideoPlayerView {

    void onCreate();

    void onStartPrepare();

    void onPrepared();

    void onStart();

    void onPause();

    void onTogglePlay();

    void onCompletion();

    void onSeekComplete();

    void onRelease();

    void onDestroy();

    /**
     * Buffered share of the source, in percent.
     */
    void onBufferingUpdate(int percent);

    /** Times are in milliseconds. */
    void onPlayProgress(int currentPosition, int duration);

    void onVideoSizeChanged(int width, int height);

    void onFullScreen();

    void onSmallScreen();

    void onToggleScreen();

    boolean onError(int what, String msg);

    boolean onInfo(int what, String msg);

    void onPlayerInfo(WeLive.Info info, int what, Object extra);
}
