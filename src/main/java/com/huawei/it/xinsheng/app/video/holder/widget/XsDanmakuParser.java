/*
 * Supplies a danmaku parser whose parse step returns a new, empty collection, so parsing produces
 * no danmaku items.
 */
package com.huawei.it.xinsheng.app.video.holder.widget;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕解析
 */

public class XsDanmakuParser extends BaseDanmakuParser {

	@Override
	protected Danmakus parse() {
		return new Danmakus();
	}
	
}
