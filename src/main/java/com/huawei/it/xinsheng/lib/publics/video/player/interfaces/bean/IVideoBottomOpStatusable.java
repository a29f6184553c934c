/*
 * Read by the player's bottom bar to decide which controls it offers for a video.
 */
package com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean;

/**
 * What the player's bottom bar offers for a video.
 */
public interface IVideoBottomOpStatusable {

    /** Whether the user may seek with the progress bar. */
    boolean canTouchProgress();

    boolean isShowToggleScreen();
}
