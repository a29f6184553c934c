package com.huawei.it.xinsheng.app.video.controller.interfaces;

import java.util.List;

/**
 * 回复数据返回接口
 */
public interface IVideoChatCall {

    /**
     * 返回聊天数据列表
     *
     * @param dataList 新一次追加的数据
     */
    void appendChatData(long standardTime, List<IVideoChatData> dataList);

    /**
     * 连接服务器中
     */
    void connectServering();

    /**
     * 连接服务器成功
     */
    void connectServerSuccess();

    /**
     * 连接服务器异常
     */
    void connectServerError();

}
