package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 拖拽滑动
 */

public interface ITouchListener {

	/**
	 * 触摸行为是上下移动，而非左右
	 * @param curPosition 当前adapter所在position
	 * @param beginX 此次touch x坐标
	 * @param beginY 此次touch y坐标
	 * @param endY 此次上下移动距离
	 */
	public void onScrollY(int curPosition, float beginX, float beginY, float endY);

	/**
	 * 触摸行为是左右移动，而非上下
	 * @param curPosition 当前adapter所在position
	 * @param beginX 此次touch x坐标
	 * @param beginY 此次touch y坐标
	 * @param endX 此次左右移动距离
	 */
	public void onScrollX(int curPosition, float beginX, float beginY, float endX);

}
