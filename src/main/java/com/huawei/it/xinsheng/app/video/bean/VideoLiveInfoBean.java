/*
 * Data bean grouping a detail bean with two lists; every field starts non-null, and the lists
 * start empty with zero initial capacity.
 */
package com.huawei.it.xinsheng.app.video.bean;

import java.util.ArrayList;
import java.util.List;

import z.td.component.bean.base.BaseBean;

public class VideoLiveInfoBean extends BaseBean{

    public VideoLiveDetailBean detailData = new VideoLiveDetailBean();
    public List<VideoLiveListInfoBean> relateData = new ArrayList<>(0);
    public List<VideoChatConfigBean> chatConfig = new ArrayList<>(0);//业务配置数据集合

}
