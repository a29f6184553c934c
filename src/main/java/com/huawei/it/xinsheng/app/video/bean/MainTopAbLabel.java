/*
 * Holds one top label's image link, id, title and live flag as strings.
 */
package com.huawei.it.xinsheng.app.video.bean;

import z.td.component.bean.base.BaseBean;

public class MainTopAbLabel extends BaseBean {
    public String littlePreImg;// 广告图片链接
	public String infoId;
	public String title;
	public String isLive;
}
