package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 屏幕锁屏
 */
public interface IToggleLockListener {

	/**
	 * 点击屏幕锁屏后，采取的动作。
	 * @param isLocked 是否锁屏
	 */
	public void onToggleLock(boolean isLocked);

}
