/*
 * A player's controls. The order is createVideoPlayer with a source, then setPath to hand over its
 * URL and bookmark and prepare, then startPlay. Every view added with addVideoPlayerView hears
 * each step.
 */
package com.huawei.it.xinsheng.lib.publics.video.player.interfaces;

import android.content.Context;

import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;

/**
 * Controls of one player. Registered IVideoPlayerViews hear what the player does.
 */
public interface IVideoPlayerOperate {

    /** Sets up the player for a new source; setPath then hands its URL to the player. */
    void createVideoPlayer(Context context, IVideoPlayerInfoable data);

    void addVideoPlayerView(IVideoPlayerView iVideoPlayerView);

    /**
     * Removes a view added before, so it hears no further reports.
     */
    void unregeditVideoPlayerView(IVideoPlayerView iVideoPlayerView);

    boolean isPlayerWorking();

    /** Reports play progress to the views about once a second while playing. */
    void startPlayTimer();

    /**
     * Stops the progress reports that startPlayTimer began.
     */
    void cancelPlayTimer();

    boolean isPrepared();

    void prepare();

    /** Gives the player the source's URL and bookmark, then prepares it. */
    void setPath();

    void startPlay();

    void pausePlay();

    void togglePlay();

    void release();

    void create();

    void destroy();

    void fullScreen();

    void smallScreen();

    void toggleScreen();

    boolean isFullScreen();

    /**
     * @param playChangeState 1 reports a start to the views, 0 a pause, anything else nothing
     */
    void seekTo(int mesc, int playChangeState);

    int getDuration();

    int getCurrentPosition();

    float getFrameRate();

    long getBitRate();

    long getNetSpeed();
}
