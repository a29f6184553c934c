/*
 * Contract for registering and unregistering IToggleLockListener instances that observe
 * full-screen lock toggling.
 */
package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 全屏模式下，锁屏状态观察。
 * @see com.huawei.it.xinsheng.app.video.interfaces.IToggleLockListener
 */
public interface IVideoToggleLockable {

	public void regeditToggleLockListener(IToggleLockListener videoToggleLockListener);

	/**
	 * Counterpart to the registration method, taking the listener to remove.
	 */
	public void unRegeditToggleLockListener(IToggleLockListener videoToggleLockListener);

}
