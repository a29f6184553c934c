/*
 * Single-method callback to start playback, given a caller-supplied isAutoScroll flag.
 */
package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 视频自动播放接口
 */
public interface IVideoAutoPlayListener {
    void play(boolean isAutoScroll);
}
