/*
 * Minimal video entry contract: an id string and an int type telling on-demand from live.
 */
package com.huawei.it.xinsheng.app.video.bean.interfaces;

import z.td.component.bean.zinterface.base.BaseBeanAble;

public interface IVideoItemable extends BaseBeanAble {
    /**
     * 视频Id
     * @return 返回视频ID
     */
    String zgetVideoInfoId();

    /**
     * 判断该视频是点播视频还是直播
     * @return 视频类型
     */
    int zgetVideoType();

}
