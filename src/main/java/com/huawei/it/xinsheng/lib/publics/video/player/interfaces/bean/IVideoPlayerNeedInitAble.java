/*
 * doInit fetches the address and reports through CallBack: onInitSuccess when the source can be
 * played, onInitError with a message otherwise.
 */
package com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean;

import android.content.Context;

/**
 * A source whose play address must be fetched before it can be played.
 */
public interface IVideoPlayerNeedInitAble {

    void doInit(Context context, boolean isOnlyAudio, CallBack cb);

    interface CallBack {
        void onInitSuccess();

        void onInitError(String msg);
    }
}
