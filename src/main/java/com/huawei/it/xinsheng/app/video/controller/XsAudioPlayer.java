/*
 * Builds the player through the parent class, then points it at the item's play URL, starting from
 * the bookmark time. An empty URL leaves the path unset, and the long bookmark is cast to int, so
 * values above Integer.MAX_VALUE wrap.
 */
package com.huawei.it.xinsheng.app.video.controller;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.works.welive.WeLiveView;

public class XsAudioPlayer extends XsVideoPlayerController4HWPlayer {

	public XsAudioPlayer(WeLiveView vpv_player) {
		super(vpv_player);
	}

	@Override
	public synchronized void createVideoPlayer(Context context, IVideoPlayerInfoable data) {
		super.createVideoPlayer(context, data);
		String videoUrl = data.zgetPlayUrl();
		long bookmarkTime = data.zgetBookMarkTime();
		if (!TextUtils.isEmpty(videoUrl)) {
			uVideoView.setPath(videoUrl, (int) bookmarkTime);
		}
	}

}
