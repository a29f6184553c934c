package com.huawei.it.xinsheng.app.video.controller.interfaces;

import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;

/**
 * Playback control: replay, switch by video type and id, or switch stream.
 */
public interface IVideoPlayerable {

    void rePlayVideo();

    void switchPlayVideo(int videoType, String id);

    void switchPlayVideoStream(IVideoPlayerInfoable data, boolean onlyAudio, boolean isAutoPlay);
}
