/*
 * Implements only onPlayerStateChanged, as an empty method; the interface's other callbacks keep
 * their default bodies.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.util;

import com.google.android.exoplayer2.Player;

/**
 * A Player.EventListener that does nothing; subclasses override the callbacks they need.
 */
public class SimpleEventListener implements Player.EventListener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }
}
