package com.huawei.it.xinsheng.app.video.interfaces;

import android.content.Context;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 视频弹幕接口
 */
public interface IVideoDanmaItemable {
    /**
     * The danmaku is built for the given view; mainTargetId is a long here, while the request ids
     * elsewhere are Strings.
     */
    BaseDanmaku createDanmaku(Context ctx, IDanmakuView danmakuView, long mainTargetId);
}
