/*
 * Single-method callback that receives comment content together with its comment type string.
 */
package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 视频评论接口
 */
public interface IVideoCommenter {
    void onTriggerComment(String content, String commentType);
}
