/*
 * Holds one page of video items with current and total page numbers; result starts empty, not
 * null.
 */
package com.huawei.it.xinsheng.app.video.bean;

import java.util.ArrayList;

import z.td.component.bean.base.BaseBean;

public class VideoListResultJsonObject extends BaseBean {

	public int currentPage;
	public int totalPage;
	public ArrayList<VideoItemObj2> result ;

	public VideoListResultJsonObject() {
		result = new ArrayList<VideoItemObj2>(0);
	}
}
