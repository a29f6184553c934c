package com.huawei.it.xinsheng.app.video.controller.interfaces;

/**
 * 视频业务逻辑接口
 */
public interface IVideoLogicController {
}
