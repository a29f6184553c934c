package com.huawei.it.xinsheng.app.video.interfaces;

import android.content.Context;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 视频弹幕接口
 */
public interface IVideoDanmaItemable {
    /**
     * The danmaku is built for the given view; curSystemTime is the time the chat batch carrying
     * it was stamped with.
     */
    BaseDanmaku createDanmaku(Context ctx, IDanmakuView danmakuView, long curSystemTime);
}
