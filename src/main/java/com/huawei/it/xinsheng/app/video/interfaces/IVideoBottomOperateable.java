package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 视频底部菜单
 */
public interface IVideoBottomOperateable {

	/**
	 * 注册 IVideoBottomOperateClickListener
	 * @param videoOpt2Listener
	 */
	public void regeditVideoBottomOperateListener(IVideoBottomOperateClickListener videoOpt2Listener);

	/**
	 * 注销 IVideoBottomOperateClickListener
	 * @param videoOpt2Listener
	 */
	public void unRegeditVideoBottomOperateListener(IVideoBottomOperateClickListener videoOpt2Listener);

}
