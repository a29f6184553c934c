package com.huawei.it.xinsheng.app.video.interfaces;

import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;

/**
 * 全屏时评论提交监听
 */

public interface IVideoCommentSumbitListener {

	/**
	 * 全屏时，提交评论内容
	 * @param nick
	 * @param content
	 */
	public void onVideoCommentSumbitSumbit(Nick nick, String content);

	/**
	 * 全屏时，更换昵称
	 */
	public void onVideoCommentSumbitChangeNick();

}
