/*
 * Combines the chat-room item and danma item contracts into one chat data type and adds a UUID
 * accessor.
 */
package com.huawei.it.xinsheng.app.video.controller.interfaces;

import com.huawei.it.xinsheng.app.video.interfaces.IVideoChatRoomItemable;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoDanmaItemable;

public interface IVideoChatData extends IVideoChatRoomItemable, IVideoDanmaItemable {
    String getUUID();
}
