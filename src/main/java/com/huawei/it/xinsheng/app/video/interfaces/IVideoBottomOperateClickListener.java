package com.huawei.it.xinsheng.app.video.interfaces;

/**
 * 视频底部操作点击监听
 */
public interface IVideoBottomOperateClickListener {

	/**
	 * 执行动作。type: see OPT_TYPE. value optional
	 * @param type
	 * @param value
	 */
	public void onOperateClick(String type, boolean value);

	/**
	 * 操作类型
	 */
	public static interface OPT_TYPE {

		/**
		 * 切换昵称为开启。 value: false
		 */
		public static final String TOGGLE_NICK_OPEN = "toggleNick_OPEN";

		/**
		 * 切换昵称为关闭。 value: false
		 */
		public static final String TOGGLE_NICK_CLOSE = "toggleNick_CLOSE";

		/**
		 * 是否显示弹幕列表。 value: true显示弹幕，false隐藏弹幕
		 */
		public static final String TOGGLE_BARRAGE = "toggleBarrage";

		/**
		 * 弹幕开关被设置。 value: true显示弹幕，false隐藏弹幕
		 */
		public static final String SET_BARRAGE = "setBarrage";

		/**
		 * 切换全屏提交评论。 value: false or true.
		 */
		public static final String TOGGLE_SCREEN = "toggleScreen";
	}

}
