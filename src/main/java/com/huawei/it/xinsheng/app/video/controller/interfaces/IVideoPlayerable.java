package com.huawei.it.xinsheng.app.video.controller.interfaces;

import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;

/**
 * Playback control: replay, switch by position and id, or switch stream.
 */
public interface IVideoPlayerable {

    void rePlayVideo();

    void switchPlayVideo(int position, String id);

    void switchPlayVideoStream(IVideoPlayerInfoable videoExtendObj, boolean isNative, boolean foreForce);
}
