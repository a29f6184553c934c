/*
 * Holds one question from a live video session as plain public fields, with masked author, audit
 * fields and long timestamps; it carries no logic of its own.
 */
package com.huawei.it.xinsheng.app.video.bean.interfaces;

import z.td.component.bean.base.BaseBean;

public class VideoLiveAskBean extends BaseBean {
	public boolean isSend;
	public String id;
	public String content;
	public int isAsk;
	public String maskId;// "maskId": "string",
	public String maskName;// "maskName": "string",
	public int createBy;
	public long createTime;
	public int lastUpdateBy;
	public long lastUpdateTime; // "lastUpdateTime": 0,
	public long topTime;// "topTime": 0, //提问者提问时间戳
	public int askCount;// "askCount": 0 //点赞数
	
}
