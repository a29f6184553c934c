/*
 * Handed to IVideoPlayerOperate.createVideoPlayer; its URL and bookmark are what setPath gives the
 * player.
 */
package com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean;

/**
 * A source the player can play: its URL, where to start and how.
 */
public interface IVideoPlayerInfoable {

    String zgetPlayUrl();

    /** Position in milliseconds to start from. */
    long zgetBookMarkTime();

    /**
     * Lets the player store where playback reached, in the same milliseconds.
     */
    void zsetBookMarkTime(long bookMarkTime);

    /** 1 for live, anything else for on-demand. */
    int zgetVideoSourceType();

    boolean isAutoPlay();

    /** Whether the user may use the player controls on it. */
    boolean canOperate();

    boolean isOnlyAudio();
}
