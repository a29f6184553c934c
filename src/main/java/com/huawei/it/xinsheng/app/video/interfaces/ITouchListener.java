package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 拖拽滑动
 */

public interface ITouchListener {

	/**
	 * 触摸行为是上下移动，而非左右
	 * @param action 触摸动作：MotionEvent.ACTION_DOWN、ACTION_MOVE或ACTION_UP
	 * @param downY 按下时的y坐标
	 * @param nowY 当前y坐标
	 * @param offY 此次上下移动距离
	 */
	public void onScrollY(int action, float downY, float nowY, float offY);

	/**
	 * 触摸行为是左右移动，而非上下
	 * @param action 触摸动作：MotionEvent.ACTION_DOWN、ACTION_MOVE或ACTION_UP
	 * @param downX 按下时的x坐标
	 * @param nowX 当前x坐标
	 * @param offX 此次左右移动距离
	 */
	public void onScrollX(int action, float downX, float nowX, float offX);

}
