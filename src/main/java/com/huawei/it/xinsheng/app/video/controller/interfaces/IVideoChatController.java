package com.huawei.it.xinsheng.app.video.controller.interfaces;

import java.util.List;

/**
 * 聊天接口
 */
public interface IVideoChatController {

    /**
     * 注册回调
     *
     * @param call 观看直播的页面是需要重复直播聊天信息的
     */
    void regeditCall(IVideoChatCall call);

    /**
     * 解除注册
     */
    void unRegeditCall(IVideoChatCall call);

    /**
     * 发送聊天信息
     *
     * @param data 需要发送的消息
     */
    void sendMessage(List<IVideoChatData> data);

    /**
     * 开始聊天
     * 此种方法会开始链接服务器进行等待聊天信息的到来
     */
    void start();

    /**
     * 停止聊天使用
     */
    void stop();
}
