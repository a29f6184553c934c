/*
 * Presents a local video file through the video detail, player-info and bottom-operation
 * interfaces. The constructor keeps the path and takes the title from its file name. The same path
 * is returned as both play URL and download URL. Description, preview image, vote URL and info id
 * return null, and the praise count returns -1. Download, share, visit and vote are reported as
 * off. Every setter is a no-op, so nothing changes after construction.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoBottomOpStatusable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;

import java.io.File;

/**
 * 视频库视频详情
 * 
 */
public class VideoLocalDetailBean implements IVideoDetailable, IVideoPlayerInfoable, IVideoBottomOpStatusable
{
	/**
	 * Kept unchanged for both zgetPlayUrl and zgetDownloadUrl.
	 */
	private String fileUri;
	private String title;
	
	public VideoLocalDetailBean(String fileUri)
	{
		super();
		this.fileUri = fileUri;
		// new File throws NullPointerException on a null path; it does not touch the disk, so a
		// missing file still yields a title.
		File file = new File(fileUri);
		// The last path segment, e.g. "/sdcard/Movies/a.mp4" gives "a.mp4".
		title = file.getName();
	}
	
	@Override
	public String zgetVideoDesc()
	{
		return null;
	}

	@Override
	public String zgetVideoPreImg()
	{
		return null;
	}

	@Override
	public boolean zsetVideoTitle(Context context, TextView tv)
	{
		// The context is ignored; tv must be non-null.
		tv.setText(title);
		return true;
	}

	@Override
	public String zgetVideoTitle()
	{
		return title;
	}

	@Override
	public String zgetVideoSecondDesc()
	{
		return null;
	}

	@Override
	public int zgetPraiseNum()
	{
		return -1;
	}

	@Override
	public boolean hasVideoVote()
	{
		return false;
	}

	@Override
	public String zgetVideoVoteUrl()
	{
		return null;
	}

	@Override
	public boolean isPraise()
	{
		return false;
	}

	@Override
	public boolean isCollection()
	{
		return false;
	}

	@Override
	public boolean canDownLoadVideo()
	{
		return false;
	}

	@Override
	public String zgetDownloadUrl()
	{
		// Returns the path even though canDownLoadVideo is false.
		return fileUri;
	}

	@Override
	public boolean canShareVideo()
	{
		return false;
	}

	@Override
	public boolean canVisitThisVideo()
	{
		return false;
	}

	@Override
	public boolean isOnlyAudio()
	{
		return false;
	}

	@Override
	public String zgetVideoInfoId()
	{
		return null;
	}

	@Override
	public String zgetPlayUrl()
	{
		return fileUri;
	}
	
	@Override
	public void zsetBookMarkTime(long bookMarkTime)
	{
	}

	@Override
	public int zgetVideoSourceType()
	{
		return 0;
	}

	@Override
	public boolean isAutoPlay()
	{
		return true;
	}

	@Override
	public boolean canOperate()
	{
		return true;
	}

	@Override
	public void zsetPraiseNum(int praiseNum) {
	}

	@Override
	public void setIsPrasie(boolean isPrasie) {
	}

	@Override
	public void setIsCollection(boolean isCollection) {
	}

	@Override
	public long zgetBookMarkTime() {
		return 0L;
	}

	@Override
	public int zgetVideoType() {
		return 3333;
	}

	@Override
	public boolean canTouchProgress() {
		return true;
	}

	/**
	 * A local file plays in the landscape the activity sets for it, and back does not leave full
	 * screen for it, so there is no screen toggle.
	 */
	@Override
	public boolean isShowToggleScreen() {
		return false;
	}

}
