package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 视频底部菜单
 */
public interface IVideoBottomOperateable {

	/**
	 * 注册 IVideoBottomOperateClickListener
	 * @param iVideoBottomOperateClickListener
	 */
	public void regeditVideoBottomOperateListener(IVideoBottomOperateClickListener iVideoBottomOperateClickListener);

	/**
	 * 注销 IVideoBottomOperateClickListener
	 * @param iVideoBottomOperateClickListener
	 */
	public void unRegeditVideoBottomOperateListener(IVideoBottomOperateClickListener iVideoBottomOperateClickListener);

}
