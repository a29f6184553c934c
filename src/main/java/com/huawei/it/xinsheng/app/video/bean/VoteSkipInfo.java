/*
 * A bean holding a link as two public strings, its type and url.
 */
package com.huawei.it.xinsheng.app.video.bean;

import z.td.component.bean.base.BaseBean;

/**
 * 投票的跳转链接
 */
public class VoteSkipInfo extends BaseBean {
    private static final long serialVersionUID = -6905929260781846130L;
    public String type;
    public String url;
}
