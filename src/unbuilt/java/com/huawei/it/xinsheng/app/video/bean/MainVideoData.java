/*
 * Pairs a category id and name with two video items, both null until assigned.
 */
package com.huawei.it.xinsheng.app.video.bean;

import z.td.component.bean.base.BaseBean;

public class MainVideoData extends BaseBean {
	public String cateId;
	public String cateName;
	public MainVideoItemData itemData1;
	public MainVideoItemData itemData2;

}
