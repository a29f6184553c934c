/*
 * Data bean carrying one public chatId string on top of BaseBean.
 */
package com.huawei.it.xinsheng.app.video.bean;

import z.td.component.bean.base.BaseBean;

public class VideoLiveDoCommentResultBean extends BaseBean {

    public String chatId;

}
