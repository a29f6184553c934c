/*
 * Groups one video-on-demand detail response: the detail, its comments, related special entries,
 * an optional special detail and the comment total.
 */
package com.huawei.it.xinsheng.app.video.bean;

import com.huawei.it.xinsheng.app.video.bean.VideoVodDetailBean;

import java.util.ArrayList;
import java.util.List;

import z.td.component.bean.base.BaseBean;

public class VideoVodInfoBean extends BaseBean {


    /**
     * The detail and both lists start non-null and empty; specailData has no default and stays
     * null until it is filled.
     */
    public VideoVodDetailBean detailData = new VideoVodDetailBean();
    public List<VideoVodCommentBean> commentData = new ArrayList<>(0);
    public List<VideoVodSpecialInfoBean> specailList = new ArrayList<>(0);
    public VideoVodSpecialDeatilBean specailData;

    public int commentCount;

}
