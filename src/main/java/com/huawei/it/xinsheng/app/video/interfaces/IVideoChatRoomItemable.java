/*
 * Chat-room message item contract, a BaseBeanAble that fills given TextViews with its nickname and
 * message, each setter reporting a boolean.
 */
package com.huawei.it.xinsheng.app.video.interfaces;

import android.content.Context;
import android.widget.TextView;

import z.td.component.bean.zinterface.base.BaseBeanAble;

/**
 * 直播间留言接口
 */
public interface IVideoChatRoomItemable extends BaseBeanAble {
    boolean zsetNickname(Context ctx, TextView tv);
    boolean zsetChatMessage(Context ctx, TextView tv);
}
