package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 视频评论内容提交监听
 */

public interface IVideoCommentSumbitListenerInner {
	/**
	 * 全屏时，提交评论内容
	 */
	public void onVideoCommentSumbitSumbit(String content);

	/**
	 * 全屏时，更换昵称
	 */
	public void onVideoCommentSumbitChangeNick();
}
