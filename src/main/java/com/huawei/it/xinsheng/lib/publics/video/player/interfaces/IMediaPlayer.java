/*
 * Lets code reach a player's controls without knowing who holds the player.
 */
package com.huawei.it.xinsheng.lib.publics.video.player.interfaces;

/**
 * A holder that owns a player and hands out its controls.
 */
public interface IMediaPlayer {

    IVideoPlayerOperate getIVideoPlayerOperate();
}
