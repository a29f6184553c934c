/*
 * Holds a live video's start and end times and portal id as strings; the nested wrapper exposes
 * one such bean under result.
 */
package com.huawei.it.xinsheng.app.video.bean;

import z.td.component.bean.base.BaseBean;

/**
 * 视频直播信息接口返回bean
 *
 */
public class VideoLiveCardInfoBean extends BaseBean {
    public String startTime; // 开播时间

    public String endTime; // 结束时间

    public String portalId; // 门户id

    public static class VideoLiveCardInfoWapperBean extends BaseBean {
        /**
         * Created eagerly, so result is non-null even if never assigned.
         */
        public VideoLiveCardInfoBean result = new VideoLiveCardInfoBean();
    }
}
