/*
 * String-only holder for one video item; isOpen defaults to "-1", the other fields to null.
 */
package com.huawei.it.xinsheng.app.video.bean;

import z.td.component.bean.base.BaseBean;

public class MainVideoItemData extends BaseBean {
	public String infoId;
	public String title;
	public String smallImgId;
	public String watchNum;
	public String cmtNum;
	public String isOpen = "-1";
	
	
}
