/*
 * Runs a live video screen: it builds the player with its control overlays, a danmu layer, a
 * waiting panel and a three-page info pager (chat, detail, ask), then loads one live broadcast
 * through two chained requests. switchPlayVideo resets state and calls doSwitchPlayVideo, which
 * asks for the network type and passes it to the wait-info request; that response decides between
 * an error, empty or waiting state and starting playback through doPlayVideo and
 * switchPlayVideoStream. The shared flags isVideoPlaying, isRefreshChatData and hasTipNetControl
 * decide which steps repeat on a replay and whether the mobile-data prompt appears. Two receivers,
 * registered in onCreate and unregistered in onDestroy, react to comment, pause, stop and ask
 * events and to connectivity changes. initViewListener and initViewData use holders created in
 * initContentView, so they depend on it having run first.
 */
package com.huawei.it.xinsheng.app.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.bean.VideoChatConfigBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveCommentBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveDoCommentResultBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveWaitBean;
import com.huawei.it.xinsheng.app.video.controller.ReconnectionWorkPlayerView;
import com.huawei.it.xinsheng.app.video.controller.XsVideoAskController;
import com.huawei.it.xinsheng.app.video.controller.XsVideoChatDataController;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatController;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatData;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoPlayerable;
import com.huawei.it.xinsheng.app.video.fragment.VideoCommentDialog;
import com.huawei.it.xinsheng.app.video.holder.LiveVideoAskListHolder;
import com.huawei.it.xinsheng.app.video.holder.LiveVideoPlayerBottomOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoChatRoomHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoCommentHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoDanmuHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoEventMoreOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoEventOperationHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoInfosPListViewHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoInfosViewPagerHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayWait7AdvHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerHolder4HWPlayer;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerTopOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoTestHolder;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoAutoPlayListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoCommentSubmitListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoCommenter;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.huawei.it.xinsheng.app.video.util.VideoUtil;
import com.huawei.it.xinsheng.app.video.view.LineQualitySwitchView;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.IFragmentBackable;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.publics.config.ModeInfo;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;
import com.huawei.it.xinsheng.lib.publics.publics.request.AppRequest;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsPage;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.app.video.bean.VideoVodDetailBean;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IMediaPlayer;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerNeedInitAble;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.PopupWindowUtil;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.SimplePopupWindow;
import com.huawei.it.xinsheng.lib.publics.widget.scale.ScaleFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import z.td.component.base.BaseActivity;
import z.td.component.constant.Broadcast;
import z.td.component.holder.base.BaseHolder;
import z.td.component.holder.base.ZShowView;
import z.td.component.manager.ContextManager;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.StringUtil;
import z.td.component.view.CustomPagerSlidingTabScrip;

/**
 * Implements many listener interfaces so the holders, the comment dialog and the popup all call
 * back into this one fragment; the listeners are set in initContentView and initViewListener.
 */
public class XsLiveVideoPlayerFragment extends AppBaseFragment implements VideoPlayerTopOperateHolder.IVideoPlayerListener, IVideoCommenter, IVideoCommentSubmitListener, AdapterView.OnItemClickListener, IFragmentBackable, IVideoPlayerable, VideoPlayWait7AdvHolder.OnClickRreshListener, VideoEventMoreOperateHolder.IMoreViewListener, VideoEventOperationHolder.IVideoOperationListener{
	private Activity              activity;
	private Context hookContext;
	private View rootView;
	private String channelId;
	private String liveId;
	/**
	 * -3333 marks that no video type has been set yet; rePlayVideo refuses to run while it still
	 * holds this value.
	 */
	private int mVideoType = -3333;

	/**
	 * Holds the same object as mVideoPlayerHolder, cast to IMediaPlayer in initContentView; both
	 * names reach one player.
	 */
	private IMediaPlayer mVideoPlayer;
	private BaseHolder<IVideoPlayerInfoable> mVideoPlayerHolder;
	private VideoPlayerOperateHolder mVideoPlayerOperateHolder;
	private VideoEventOperationHolder topVideoEventOperationHolder;
	private VideoPlayerTopOperateHolder videoPlayerTopOperateHolder;
	private LiveVideoPlayerBottomOperateHolder liveVideoPlayerBottomOperateHolder;
	private VideoPlayWait7AdvHolder videoPlayWait7AdvHolder;
	private VideoCommentDialog  videoCommentDialog;
	private ZShowView zShowView;
	private VideoCommentHolder videoCommentHolder;
	private VideoInfosViewPagerHolder videoInfosViewPagerHolder;
	private VideoInfosPListViewHolder pListViewChannel;
	private VideoInfosPListViewHolder pListViewDetail;
	private VideoChatRoomHolder videoChatRoomHolder;
	private LiveVideoAskListHolder liveVideoAskListHolder;
	private VideoDanmuHolder videoDanmuHolder;

	/**
	 * Backing lists for the channel and detail list holders; onItemClick indexes them by click
	 * position, so they must stay the same lists passed to setData.
	 */
	private List<ListHolder.IListHolderable> targetDataChannel = new ArrayList<>();
	private List<ListHolder.IListHolderable> targetDataDetail = new ArrayList<>();

	/**
	 * Set true once auto-play has set the path and called prepare; while true, refreshNoVideo and
	 * doPlayVideo do nothing, and each switch or replay resets it to false.
	 */
	private boolean isVideoPlaying = false;
	/**
	 * Becomes true once the user has gone through the mobile-data prompt, in either doPlayVideo or
	 * NetworkReceiver; after that neither path shows the prompt again for this fragment.
	 */
	private boolean hasTipNetControl  = false;
	private ViewGroup container;

	private SimplePopupWindow moreOperatePopupWindow;

	private IVideoChatController iVideoChatController;
	private XsVideoAskController xsVideoAskController;

	/**
	 * True after switchPlayVideo and false after rePlayVideo or test; it decides whether the
	 * loading state is shown and whether the chat and ask controllers are rebuilt when playback
	 * starts.
	 */
	private boolean isRefreshChatData = true;

	private TextView lan_switch;

	/**
	 * The two arguments are read back in initViewData, which uses VIDEO_TYPE_LIVE and an empty id
	 * when they are missing.
	 */
	public static XsLiveVideoPlayerFragment newInstance(int videoType, String zdata) {
		Bundle args = new Bundle();
		XsLiveVideoPlayerFragment fragment = new XsLiveVideoPlayerFragment();
		args.putInt("videoType",videoType);
		args.putString("zdata",zdata);
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * Generated once per fragment instance and passed to every ReconnectionWorkPlayerView, so it
	 * stays the same across switches and replays within this fragment.
	 */
	private String r_trace_id = UUID.randomUUID().toString();
	/**
	 * Replaced on each play; the previous worker is stopped first in doPlayVideo and again in
	 * onActivityDestroy.
	 */
	private ReconnectionWorkPlayerView reconnectionWorkPlayerView;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These local actions are handled by GlobalReceiver; the registration is undone in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_reciever_opencomment");
		filter.addAction("action_reciever_opentruenamcomment");
		filter.addAction("action_reciever_livepause");
		filter.addAction("action_reciever_livestop");
		filter.addAction("action_reciever_addask");
		Broadcast.registerReceiver(globalReceiver, filter);

		// Connectivity changes go to NetworkReceiver, which skips the first delivery because a
		// sticky CONNECTIVITY_ACTION intent arrives at registration.
		IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(networkReceiver, netFilter);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment's root view is kept so pad padding can be changed on screen toggles and its
		// background set in initDayOrNight.
		container = (ViewGroup) view;
	}

	protected boolean isPaddingLR() { //Pad上左右留边距
		return ScreenManager.isPad(mContext);
	}

	/**
	 * Builds every holder and attaches them: player, danmu, control overlay and waiting panel all
	 * go into fl_player, the comment entry goes into its own frame, and the info pager, wrapped in
	 * a ZShowView, goes into fl_video_infos.
	 */
	protected View initContentView(Bundle savedInstanceState) {
		activity = getActivity();
		hookContext = VideoUtil.getIfNeedV24HookContext(activity);
		rootView = inflate(R.layout.activity_live_videoplayer);
		// Above Android M (API 23) the holders also get the activity; older versions get only
		// hookContext.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			mVideoPlayerHolder = new VideoPlayerHolder4HWPlayer(activity, hookContext);
		} else {
			mVideoPlayerHolder = new VideoPlayerHolder4HWPlayer(hookContext);
		}
		mVideoPlayer = (IMediaPlayer) mVideoPlayerHolder;

		ScaleFrameLayout fl_player = (ScaleFrameLayout) rootView.findViewById(R.id.fl_video_player);

		videoDanmuHolder = new VideoDanmuHolder(hookContext);
		videoDanmuHolder.addSelf2View(fl_player);
		videoDanmuHolder.regeditVideoPlayerView(mVideoPlayer.getIVideoPlayerOperate());

		// On small screen, pads get their side padding back; on full screen the padding is cleared
		// and the scale layout is switched to full screen 133 ms later rather than at once.
		mVideoPlayer.getIVideoPlayerOperate().addVideoPlayerView(new ISimpleVideoPlayerView() {
			@Override
			public void onSmallScreen() {
				super.onSmallScreen();
				if (ScreenManager.isPad(mContext)) {
					ScreenManager.setPaddingLR(container);
				}
				fl_player.setFullScreen(false);
			}

			@Override
			public void onFullScreen() {
				super.onFullScreen();
				ContextManager.doSomeDelayedTime(new Runnable() {
					@Override
					public void run() {
						if (ScreenManager.isPad(mContext)) {
							container.setPadding(0, 0, 0, 0);  //全屏
						}
						fl_player.setFullScreen(true);
					}
				}, 133);
			}
		});

		// Views are added to fl_player in this order: danmu, player, control overlay, then waiting
		// panel.
		mVideoPlayerHolder.addSelf2View(fl_player);


		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			mVideoPlayerOperateHolder = new VideoPlayerOperateHolder(activity, hookContext, mVideoPlayer.getIVideoPlayerOperate());
		} else {
			mVideoPlayerOperateHolder = new VideoPlayerOperateHolder(hookContext, mVideoPlayer.getIVideoPlayerOperate());
		}

		// create() runs after the operate holder has been built around the same player operate
		// object.
		mVideoPlayer.getIVideoPlayerOperate().create();

		videoCommentDialog = new VideoCommentDialog();
		videoCommentDialog.setLive(true);


		topVideoEventOperationHolder = new VideoEventOperationHolder(activity, hookContext, mVideoPlayer.getIVideoPlayerOperate(), 2, true);
		videoPlayerTopOperateHolder = new VideoPlayerTopOperateHolder(hookContext);
		videoPlayerTopOperateHolder.attachOtherView(topVideoEventOperationHolder);
		// The top and bottom control holders are attached under the keys "top" and "bottom"; the
		// top one also carries the event operation holder.
		mVideoPlayerOperateHolder.attachHolder("top", videoPlayerTopOperateHolder);


		liveVideoPlayerBottomOperateHolder = new LiveVideoPlayerBottomOperateHolder(hookContext, mVideoPlayer.getIVideoPlayerOperate(), mVideoPlayerOperateHolder, activity);
		mVideoPlayerOperateHolder.attachHolder("bottom", liveVideoPlayerBottomOperateHolder);

		liveVideoPlayerBottomOperateHolder.getRootView();
		liveVideoPlayerBottomOperateHolder.getInnerVideoCommentHolder().setiVideoCommenter(this);
		// The danmu holder listens to the bottom controls of the live player.
		liveVideoPlayerBottomOperateHolder.setVideoPlayerLiveBottomOperateListener(videoDanmuHolder);

		mVideoPlayerOperateHolder.addSelf2View(fl_player);

		videoPlayWait7AdvHolder = new VideoPlayWait7AdvHolder(hookContext);
		videoPlayWait7AdvHolder.addSelf2View(fl_player);

		FrameLayout fl_contain_commententrance = (FrameLayout) rootView.findViewById(R.id.fl_contain_commententrance);
		videoCommentHolder = new VideoCommentHolder(hookContext);
		videoCommentHolder.setiVideoCommenter(this);
		videoCommentHolder.addSelf2View(fl_contain_commententrance);

		FrameLayout fl_video_infos = (FrameLayout) rootView.findViewById(R.id.fl_video_infos);

		videoInfosViewPagerHolder = new VideoInfosViewPagerHolder(hookContext);
		// The ZShowView shows loading, empty and error states over the pager; its retry repeats a
		// full switchPlayVideo with the current type and id.
		zShowView = new ZShowView(hookContext, videoInfosViewPagerHolder.getRootView()) {
			@Override
			public void onErrorRetry() {
				super.onErrorRetry();
				switchPlayVideo(mVideoType, liveId);
			}
		};
		// A limit of 2 keeps all three pages alive while any one of them is shown.
		videoInfosViewPagerHolder.getViewPager().setOffscreenPageLimit(2);
		liveVideoAskListHolder = new LiveVideoAskListHolder(hookContext);
		liveVideoAskListHolder.getRootView();

		videoChatRoomHolder = new VideoChatRoomHolder(hookContext);
		videoChatRoomHolder.getRootView();
		videoChatRoomHolder.regeditVideoPlayerView(mVideoPlayer.getIVideoPlayerOperate());


		// Above Android M the list holders get the application context in place of hookContext.
		pListViewDetail = new VideoInfosPListViewHolder(this, activity,  Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? ContextManager.getAppContext() : hookContext, true);
		pListViewDetail.setPullModeDisabled();
		pListViewDetail.getAbsListView().setSelector(2047344885);
		pListViewDetail.setIsZShow(false);

		pListViewChannel = new VideoInfosPListViewHolder(this, activity, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? ContextManager.getAppContext() : hookContext, true);
		pListViewChannel.setPullModeDisabled();
		pListViewChannel.getAbsListView().setSelector(ModeInfo.isDay() ? 2046952561 : 2046952613);
		pListViewChannel.setIsZShow(false);

		// Fixes the page order: 0 chat, 1 detail, 2 ask. onPageSelected depends on index 2 and
		// switchPlayVideo and onVideoCommentSubmit depend on index 0; pListViewChannel is not
		// placed in the pager.
		videoInfosViewPagerHolder.setData(ResourceUtil.getString(R.string.str_video_infostitle_chat), videoChatRoomHolder, ResourceUtil.getString(R.string.str_video_infostitle_detail), pListViewDetail, ResourceUtil.getString(R.string.str_video_infostitle_ask), liveVideoAskListHolder);

		videoInfosViewPagerHolder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 2) {  //提问页
					liveVideoAskListHolder.show();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		zShowView.addSelf2View(fl_video_infos);

		lan_switch = videoInfosViewPagerHolder.getLanSwitch();
		return rootView;
	}

	@Override
	protected void initViewData() {
		// Applies the current orientation first, so a screen that is already landscape enters full
		// screen before the live data loads.
		doConfigChange(getResources().getConfiguration());
		switchPlayVideo((Integer) getArgumentValues("videoType", ActivitySkipUtils.VIDEO_TYPE_LIVE), (String) getArgumentValues("zdata", ""));
	}

	@Override
	public void switchPlayVideo(int videoType, String zdata) {  //set play live who and type
		this.mVideoType = videoType;
		this.liveId = zdata;
		this.isVideoPlaying = false;
		this.isRefreshChatData = true;
		mVideoPlayer.getIVideoPlayerOperate().release();
		videoInfosViewPagerHolder.getViewPager().setCurrentItem(0);
		videoDanmuHolder.reInit();
		videoChatRoomHolder.reInit();
		liveVideoAskListHolder.reInit();
		refreshNoVideo();
		doSwitchPlayVideo();
	}

	@Override
	public void rePlayVideo() {
		if (TextUtils.isEmpty(liveId) || mVideoType == -3333) {
			return;
		}
		this.isVideoPlaying = false;
		this.isRefreshChatData = false;
		mVideoPlayer.getIVideoPlayerOperate().release();
		doSwitchPlayVideo();
	}

	/**
	 * Returns at once once the hosting BaseActivity has run onDestroy. Only infos that implement
	 * IVideoPlayerNeedInitAble are initialized; any other type is ignored.
	 */
	@Override
	public void switchPlayVideoStream(final IVideoPlayerInfoable iVideoPlayerInfoable, boolean onlyAudio, final boolean isAutoPlay) {
		if (activity instanceof BaseActivity && ((BaseActivity) activity).isPerformOnDestroy()) { //页面已销毁时不再播放
			return;
		}
		if(iVideoPlayerInfoable instanceof IVideoPlayerNeedInitAble){
			((IVideoPlayerNeedInitAble)iVideoPlayerInfoable).doInit(mContext, onlyAudio,  new IVideoPlayerNeedInitAble.CallBack(){
				@Override
				public void onInitError(@NotNull String msg) {
					((VideoLiveWaitBean)videoPlayWait7AdvHolder.getData()).data.liveErrorMsg = msg;
					videoPlayWait7AdvHolder.performRefresh();
				}

				@Override
				public void onInitSuccess() {
					// Both the control overlay and the player receive the info. With auto-play the
					// path is set, prepare is called and isVideoPlaying becomes true; otherwise
					// only the controls are shown so the user can start playback.
					mVideoPlayerOperateHolder.setData(iVideoPlayerInfoable);
					mVideoPlayerHolder.setData(iVideoPlayerInfoable);

					if (isAutoPlay) {
						mVideoPlayer.getIVideoPlayerOperate().setPath();
						mVideoPlayer.getIVideoPlayerOperate().prepare();
						isVideoPlaying = true;
					} else {
						mVideoPlayerOperateHolder.showOperateView();
					}
				}
			});
		}
	}

	private void doSwitchPlayVideo() {

		if (mVideoType == ActivitySkipUtils.VIDEO_TYPE_LIVE_LIST) {
			mVideoType = ActivitySkipUtils.VIDEO_TYPE_LIVE;
			liveId = "";
		} else if (mVideoType == ActivitySkipUtils.VIDEO_TYPE_LIVE) {

		}

		doVideoLiveProcessSetup1();
	}

	private void doVideoLiveProcessSetup1() {
		// First step: ask for the network type. On error an empty string is passed on, so loading
		// still goes on, and onRequestPre shows the loading state.
		AppRequest.reqAppNetTypeByHuawei(hookContext, new ZBaseCallImpl<String>() {
			@Override
			public void onResponseClass(@NonNull String netTypeStr) {
				super.onResponseClass(netTypeStr);
				doVideoLiveProcessSetup2(netTypeStr);
			}

			@Override
			public void onErrorResponse(int code, @NonNull String msg) {
				super.onErrorResponse(code, msg);
				doVideoLiveProcessSetup2("");
			}

			@Override
			public void onRequestPre() {
				super.onRequestPre();
				setViewStateInit();
			}
		});
	}


	/**
	 * Second step: the network type goes both to the top event holder and to the wait-info
	 * request, whose callback drives the rest of the load.
	 */
	private void doVideoLiveProcessSetup2(final String netTypeStr) {
		topVideoEventOperationHolder.setLiveId(liveId, netTypeStr);
		videoPlayWait7AdvHolder.refreshWaitInfo(liveId, netTypeStr, new ZBaseCallImpl<VideoLiveWaitBean>() {
			private long startTime;
			@Override
			public void onRequestPre() {
				super.onRequestPre();
				startTime = System.currentTimeMillis();
			}

			@Override
			public void onRequestAfter() {
				super.onRequestAfter();
			}

			@Override
			public void onResponseClass(@NonNull final VideoLiveWaitBean videoLiveWaitBean) {
				super.onResponseClass(videoLiveWaitBean);
				// Line quality data is built before the isAdded check, so it is ready even when
				// the result is then dropped.
				videoLiveWaitBean.data.initLineQuality();
				if (!isAdded()) { //直播经过2次请求，可能第二次的时候已经不在直播页了
					return;
				}

				final VideoLiveWaitBean.Result liveData = videoLiveWaitBean.data;

				// The current id is kept unless the response carries a non-empty one; channelId is
				// always replaced.
				if (!TextUtils.isEmpty(liveData.id)) {
					liveId = liveData.id;
				}
				channelId = liveData.channelId;

				// Without visit rights the user sees a toast and the hosting activity is closed;
				// nothing else is loaded.
				if (!liveData.canVisitThisVideo() && isAdded()) {  //当前登录人权限
					ToastEngine.$(R.string.str_video_visitpower);

					if (getActivity() != null) {
						getActivity().finish();
					}
					return;
				}

				// With no stream URL the pager shows the empty message and the waiting view stays,
				// so nothing is played.
				if (liveData.weLinkStreamUrl == null || liveData.weLinkStreamUrl.isEmpty()) {
					zShowView.setEmptyDesString(ResourceUtil.getString(R.string.str_video_list_live_noavailable));
					zShowView.setStateEmpty();
					refreshNoVideo();
					return;
				}

				refreshVideoLiveView(liveData);

				// The link key text is shown only when present; its click handler is set in
				// refreshVideoLiveView.
				if (!TextUtils.isEmpty(liveData.appLinkKey)) {
					lan_switch.setVisibility(View.VISIBLE);
					lan_switch.setText(liveData.appLinkKey);
				}else{
					lan_switch.setVisibility(View.INVISIBLE);
				}

				pListViewDetail.notifyDataSetChanged();
				videoCommentDialog.setCommentLimit(liveData.commentSize, liveData.commentTime);

				videoCommentDialog.setRealComment(liveData.isRealComment());

				// A started live sets comment visibility and goes on to play; one not yet started
				// marks the chat room as not started and hides the ask list.
				if (liveData.isLiveStart()) {  //直播是否已开始
					onCanPlay(liveData.isOpenComment());
					doPlayVideo(liveData);
				} else {
					videoChatRoomHolder.setChatRoomLiveNoStart();
					liveVideoAskListHolder.hide();
				}

			}

			// On a failed wait request the chat and ask pages go to their idle state and the
			// ZShowView shows the message with the pager content hidden, so the retry button is
			// the way back.
			@Override
			public void onErrorResponse(int code, @NonNull String msg) {
				super.onErrorResponse(code, msg);

				videoChatRoomHolder.setChatRoomLiveNoStart();
				liveVideoAskListHolder.hide();

				refreshNoVideo();

				zShowView.setStateError(msg);
				zShowView.getContentView().setVisibility(View.INVISIBLE);
			}

			// Shows the pager content and fills the top, full-screen top and bottom control
			// holders and the detail list from the live data.
			private void refreshVideoLiveView(final VideoLiveWaitBean.Result liveData) {
				zShowView.setStateSuccess();
				zShowView.getContentView().setVisibility(View.VISIBLE);

				// The default quality is picked first; its name is shown on the top holder only
				// when there is at least one quality, so an empty list never reaches get().
				liveData.setDefaultQuality();
				if(liveData.zgetQualityCount() > 0){
					IVideoUseQualityable.QualityBean<VideoLiveWaitBean.Result.WeLinkStreamUrl.WLStreamWapper> quality = (IVideoUseQualityable.QualityBean) liveData.zgetQualityList().get(liveData.zgetQualityIndex());
					topVideoEventOperationHolder.setQuality(quality.name);
				}

				topVideoEventOperationHolder.setData(liveData);
				videoPlayerTopOperateHolder.setData(liveData); //全屏状态头部
				liveVideoPlayerBottomOperateHolder.setData(liveData);

				// The detail list is rebuilt from scratch: one type 0 header holding the live
				// data, then one type 5 row per vote URL. For example, two vote URLs give a list
				// of three rows.
				targetDataDetail.clear();
				targetDataDetail.add(ListHolder.createIListHoderable(0, liveData));
				if (liveData.hasVideoVote()) {
					for (String url : liveData.zgetVideoVoteUrlList()) {
						targetDataDetail.add(ListHolder.createIListHoderable(5, url));
					}
				}

				pListViewDetail.setData(targetDataDetail);

				// The channel list is cleared and set empty on every load.
				targetDataChannel.clear();

				pListViewChannel.setData(targetDataChannel);

				// A new listener is set on each load, so the click always opens the appLink of the
				// latest live data and then closes the current page.
				lan_switch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!XsViewUtil.isFastDoubleClick()) { //双击判断，防过快、重复点击
							XsPage.Companion.skip(mContext, StringUtil.decodeURL(liveData.appLink));
							mContext.finish();
						}
					}
				});


			}


			// Does nothing when a stream is already playing; otherwise builds the play step and
			// runs it either at once or after the mobile-data prompt.
			private void doPlayVideo(final VideoLiveWaitBean.Result liveData) {
				if (!isVideoPlaying) {  //是否需要提示用户非wifi播放

					final IVideoAutoPlayListener iVideoAutoPlayListener = new IVideoAutoPlayListener() {
						@Override
						public void play(boolean isAutoPlay) {
							// Chat and ask wiring is redone only after a full switch; on a replay
							// the existing controller and holders keep running.
							if (isRefreshChatData) {
								iVideoChatController = new XsVideoChatDataController(activity, liveData.channelId, liveId);  //添加视频弹幕和聊天室
								videoDanmuHolder.setXsVideoChatDataController(iVideoChatController);
								videoChatRoomHolder.setChanId(channelId);
								liveVideoAskListHolder.setVideoId(liveId);
								videoChatRoomHolder.setXsVideoChatDataController(iVideoChatController);

								liveVideoAskListHolder.show(); //显示提问列表

								// An ask controller for the same id is reused; a controller for
								// another id has its loop stopped before it is replaced.
								if (xsVideoAskController == null || !xsVideoAskController.equalsX(liveId)) {
									if (xsVideoAskController != null) {
										xsVideoAskController.stopLoop();
									}
									xsVideoAskController = new XsVideoAskController(mContext, liveId, mVideoPlayerHolder.getRootView());
								}
							}

							// Each play stops the previous reconnection worker before starting a
							// new one for this live data.
							if(reconnectionWorkPlayerView != null){
								reconnectionWorkPlayerView.stop();
							}
							reconnectionWorkPlayerView = new ReconnectionWorkPlayerView(activity, r_trace_id, mVideoPlayer.getIVideoPlayerOperate(), XsLiveVideoPlayerFragment.this, liveData);
							reconnectionWorkPlayerView.work();

							switchPlayVideoStream(liveData, liveData.isOnlyAudio(), isAutoPlay);

							VideoTestHolder.test(rootView, activity, hookContext, XsLiveVideoPlayerFragment.this, liveData, netTypeStr);
						}
					};

					// The prompt shows only when it has not been passed yet and the device is
					// connected but not on Wi-Fi; the wrapped listener sets hasTipNetControl after
					// play. On Wi-Fi, with no connection, or after the prompt, play(true) runs at
					// once and the flag is left unchanged.
					if (!hasTipNetControl) {
						if (!NetUtils.isWifi(mContext) && NetUtils.isNetworkConnected(mContext)) {
							IVideoAutoPlayListener tipShownListener = new IVideoAutoPlayListener() {
								@Override
								public void play(boolean isAutoPlay) {
									iVideoAutoPlayListener.play(isAutoPlay);
									hasTipNetControl = true;
								}
							};

							VideoUtil.doPlayByNetworkControl(activity, tipShownListener);
						} else {
							iVideoAutoPlayListener.play(true);
						}
					} else {
						iVideoAutoPlayListener.play(true);
					}
				}
			}

		});
	}

	@Override
	protected void initViewListener() {
		videoPlayerTopOperateHolder.setiVideoPlayerListener(this);
		topVideoEventOperationHolder.setVideoOperationListener(this);
		videoPlayWait7AdvHolder.setOnClickRreshListener(this);
		videoCommentDialog.setiVideoCommentSumbitListener(this);
		pListViewDetail.setOnItemClickListener(this);
		pListViewChannel.setOnItemClickListener(this);
		liveVideoPlayerBottomOperateHolder.regeditVideoBottomOperateListener(mVideoPlayerOperateHolder);
	}

	@Override
	protected void initDayOrNight(boolean isDay, boolean isBroadcast) {
		// container is set in onViewCreated, so it can still be null here.
		if (container != null) {
			container.setBackgroundColor(ResourceUtil.getColor(2047344916));
		}


		//viewPagerTabs
		rootView.setBackgroundResource(1191575562);
		CustomPagerSlidingTabScrip customPagerSlidingTabScrip = videoInfosViewPagerHolder.getViewTabs();
		View root = videoInfosViewPagerHolder.getTabRoot();
		root.setBackgroundResource(1191575562);
		customPagerSlidingTabScrip.setBackgroundResource(1191575562);
		customPagerSlidingTabScrip.setTextColor(Color.parseColor("#7e7b76"));
		customPagerSlidingTabScrip.setUnderlineColor(Color.parseColor("#dcdcdc"));
		customPagerSlidingTabScrip.setIndicatorColor(Color.parseColor("#ff8000"));
		customPagerSlidingTabScrip.setTabTextColorSelect(Color.parseColor("#333333"));

		lan_switch.setTextColor(Color.parseColor("#6b6b6b"));

	}

	/**
	 * Only full switches blank the content and show loading; a replay keeps the current page on
	 * screen.
	 */
	private void setViewStateInit() {
		if (isRefreshChatData) {
			lan_switch.setVisibility(View.INVISIBLE);
			zShowView.setStateLoading(true);
			zShowView.getContentView().setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Skipped while playing, when the player has no operate object, or in full screen; otherwise
	 * it hides the comment entry and shows the waiting image.
	 */
	private void refreshNoVideo() {  //加载完视频和暂未开播收公用
		if (isVideoPlaying || mVideoPlayer.getIVideoPlayerOperate() == null || mVideoPlayer.getIVideoPlayerOperate().isFullScreen()) {
			return;
		}
		videoCommentHolder.getRootView().setVisibility(View.GONE);

		videoPlayWait7AdvHolder.refreshNoLiveView(R.drawable.icon_video_livewaiting);

	}


	/**
	 * Comment entries are shown only when comments are open and the user is not a visitor; the
	 * chat room is closed only when comments are off. For example, open comments for a visitor
	 * hide both entries but keep the chat room open.
	 */
	private void onCanPlay(boolean isOpenComment) {
		int visibility = isOpenComment && !UserInfo.isVisitor() ? View.VISIBLE : View.GONE;
		videoCommentHolder.getRootView().setVisibility(visibility);
		liveVideoPlayerBottomOperateHolder.getInnerVideoCommentHolder().getRootView().setVisibility(visibility);
		videoChatRoomHolder.toggleCloseChatRoom(!isOpenComment, ResourceUtil.getString(R.string.str_video_comment_close));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {  //全屏等屏幕方向变化处理
		super.onConfigurationChanged(newConfig);
		// Orientation is applied only when the activity follows the sensor; a fixed orientation
		// leaves the screen mode unchanged.
		if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
			doConfigChange(newConfig);
		}
	}

	/**
	 * Pads never change screen mode here; on phones portrait goes to small screen and landscape to
	 * full screen.
	 */
	private void doConfigChange(Configuration newConfig) {
		if (!ScreenManager.isPad(mContext)) {
			if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
				mVideoPlayer.getIVideoPlayerOperate().smallScreen();
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mVideoPlayer.getIVideoPlayerOperate().fullScreen();
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListHolder.IListHolderable iListHolderable;
		if (parent.equals(pListViewDetail.getAbsListView())) {
			iListHolderable = targetDataDetail.get(position);
		} else if (parent.equals(pListViewChannel.getAbsListView())) {
			iListHolderable = targetDataChannel.get(position);
		} else{
			return;
		}
			switch (iListHolderable.getHolderType()) {
				case 6:
					IVideoItemable videoItemable = (IVideoItemable) iListHolderable.getHolderData();
					// A type 6 row switches to that video, but only when a live id is set and
					// differs from the row's id.
					if(!TextUtils.isEmpty(liveId) && !liveId.equals(videoItemable.zgetVideoInfoId())){ //点击切换视频
						switchPlayVideo(videoItemable.zgetVideoType(), videoItemable.zgetVideoInfoId());
					}
					break;
				case 8:
					if (iListHolderable instanceof VideoVodDetailBean) {
						ActivitySkipUtils.friendSpaceSkip(hookContext, ((VideoVodDetailBean) iListHolderable).nickId);
					}
			}
	}

	@Override
	public void onClickWait7AdvRefresh() {
		// The refresh in the waiting panel repeats a full switch with the current type and id.
		switchPlayVideo(mVideoType, liveId);
	}

	@Override
	public void onTriggerComment(String targetUser, String quote) {
		videoCommentDialog.show(activity, "");

	}

	@Override
	public void onVideoCommentSubmit(final Nick nick, final EditText editText, final String content) {
		// Comments are sent only for the two live types; any other type returns without a request.
		if (this.mVideoType != ActivitySkipUtils.VIDEO_TYPE_LIVE && this.mVideoType != ActivitySkipUtils.VIDEO_TYPE_LIVE_LIST) {
			return;
		}

		// The real name is used only when the nick asks for it and has one; otherwise the mask
		// name is sent.
		final String trueName = nick.isTrueName() && !TextUtils.isEmpty(nick.getTrueName()) ? nick.getTrueName() : nick.getMaskName();

		XsVideoRequest.reqVideoLiveSubmitComment(hookContext, channelId, nick.getMaskId(), trueName, nick.getFaceUrl(), content, new ZBaseCallImpl<VideoLiveDoCommentResultBean>() {
			@Override
			public void onResponseClass(@NonNull VideoLiveDoCommentResultBean videoLiveDoCommentBean) {
				super.onResponseClass(videoLiveDoCommentBean);
				// After a successful post the message is echoed to the chat controller and the
				// input is cleared; with no controller yet, the method returns before either step.
				if (iVideoChatController == null) {
					return;
				}
				List<IVideoChatData> iVideoChatDataList = new ArrayList<>();
				VideoLiveCommentBean videoLiveCommentBean = new VideoLiveCommentBean(videoLiveDoCommentBean.chatId, nick.getMaskId(), trueName, content, System.currentTimeMillis());
				iVideoChatDataList.add(videoLiveCommentBean);
				iVideoChatController.sendMessage(iVideoChatDataList);

				editText.setText("");
			}

			@Override
			public void onErrorResponse(int code, @NonNull String msg) {
				super.onErrorResponse(code, msg);
				ToastEngine.$(msg);
			}

			@Override
			public void onRequestPre() {
				super.onRequestPre();
				startLoading(1191444490);
			}

			@Override
			public void onRequestAfter() {
				super.onRequestAfter();
				// Outside full screen the pager returns to the chat page; loading ends and the
				// dialog closes.
				if (!liveVideoPlayerBottomOperateHolder.isFull) {
					videoInfosViewPagerHolder.getViewPager().setCurrentItem(0);
				}
				endLoading();
				if (videoCommentDialog != null) {
					videoCommentDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onActivityDestroy() {
		// Released before being destroyed; the reconnection worker and the ask loop stop too.
		this.mVideoPlayer.getIVideoPlayerOperate().release();
		this.mVideoPlayer.getIVideoPlayerOperate().destroy();
		if(reconnectionWorkPlayerView != null){
			reconnectionWorkPlayerView.stop();
		}
		if (xsVideoAskController != null) {
			xsVideoAskController.stopLoop();
		}
	}

	@Override
	public boolean onVideoTopOperaterClickBack() {  //全屏状态，头部返回触发
		// The back arrow in full screen goes through the activity's back handling, which reaches
		// onBackPressed below.
		getActivity().onBackPressed();
		return true;
	}

	@Override
	public void onPause() {  //首页，播放页等切换或切后台
		super.onPause();
		// Playback pauses when the fragment pauses and starts again in onResume.
		mVideoPlayer.getIVideoPlayerOperate().pausePlay();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are unregistered here, and the shared chat config
		// list is released.
		topVideoEventOperationHolder.onRecycle();
		VideoChatConfigBean.releaseChatConfigList();
		Broadcast.unregisterReceiver(globalReceiver);
		mContext.unregisterReceiver(networkReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		mVideoPlayer.getIVideoPlayerOperate().startPlay();
	}


	/**
	 * Returns true when the fragment consumes back: always in lock mode, and in full screen after
	 * switching to small screen and resizing the bottom popup. In small screen it returns false so
	 * the activity handles back.
	 */
	private boolean doOnBackPressed() {
		boolean isConsume = true; //是否由Fragment消费，锁屏模式下始终消费
		if (!mVideoPlayerOperateHolder.isVideoLockMode()) { //布局内切换处理
			if (this.mVideoPlayer.getIVideoPlayerOperate().isFullScreen()) {
				mVideoPlayer.getIVideoPlayerOperate().toggleScreen();
				liveVideoPlayerBottomOperateHolder.setPopSize();
			} else {
				isConsume = false;
			}
		}
		return isConsume;
	}

	@Override
	public boolean onBackPressed() {
		return doOnBackPressed();
	}

	@Override
	public void onClickMore(View moreView, IVideoDetailable videoDetailBean) {
		if (moreOperatePopupWindow == null) {
			moreOperatePopupWindow = PopupWindowUtil.createSimplePopupWindow(activity);
			VideoEventMoreOperateHolder videoEventMoreOperateHolder = new VideoEventMoreOperateHolder(activity, hookContext);
			videoEventMoreOperateHolder.setMoreViewListener(this);
			moreOperatePopupWindow.zsetContentView(videoEventMoreOperateHolder.getRootView()).zsetWidth(-1).zsetHeight(-1).zsetBackgroundDrawableTRANSPARENT();

			videoEventMoreOperateHolder.setData(videoDetailBean);
		}
		// The operate controls are hidden before the popup is shown, and nothing is shown if the
		// popup cannot be shown now.
		if (PopupWindowUtil.checkSafeShowPopupWindow(hookContext, moreOperatePopupWindow)) {
			mVideoPlayerOperateHolder.hideOperateViewPublic();
			moreOperatePopupWindow.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, 0, 0);
		}
	}

	@Override
	public void onClickQuality(final IVideoUseQualityable videoQuality) {  //全屏高清流畅
		mVideoPlayerOperateHolder.setOnPlayVideoListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoPlayerOperateHolder.hideWaveGraph();  // 隐藏音频波形图
				if (videoQuality instanceof IVideoPlayerInfoable) {
					videoQuality.setOnlyAudio(false);
					((IVideoPlayerInfoable) videoQuality).zsetBookMarkTime(mVideoPlayer.getIVideoPlayerOperate().getCurrentPosition()); // 设置切换码流时间
					switchPlayVideoStream((IVideoPlayerInfoable) videoQuality, videoQuality.isOnlyAudio(), true);

					int curQualityIndex = videoQuality.zgetQualityIndex();
					String qualityName = ((IVideoUseQualityable.QualityBean) videoQuality.zgetQualityList().get(curQualityIndex)).name;
					topVideoEventOperationHolder.setQuality(qualityName);
				}
			}
		});
		mVideoPlayerOperateHolder.setOnLineQualitySelectListener(videoQuality, true, new LineQualitySwitchView.OnLineQualitySwitchListener() {
			@Override
			public void onLineQualitySelect(int which, String name, boolean onlyAudio) {
				if (videoQuality instanceof IVideoPlayerInfoable) {
					((IVideoPlayerInfoable) videoQuality).zsetBookMarkTime(mVideoPlayer.getIVideoPlayerOperate().getCurrentPosition());
					switchPlayVideoStream((IVideoPlayerInfoable) videoQuality, videoQuality.isOnlyAudio(), true);

					// In audio-only mode the top label uses a fixed resource string in place of
					// the quality name.
					topVideoEventOperationHolder.setQuality(onlyAudio ? ResourceUtil.getString(2047149206) : name);

					if (onlyAudio) {
						mVideoPlayerOperateHolder.showWaveGraph();
					} else {
						mVideoPlayerOperateHolder.hideWaveGraph();
					}
				}
			}
		});

	}

	@Override
	public void onMoreViewClose() {
		PopupWindowUtil.safeDimssPopupWindow(activity, moreOperatePopupWindow);
	}

	/**
	 * After skipping the first, sticky delivery, a change to connected mobile data pauses playback
	 * and shows the prompt, unless the user has already gone through it; accepting sets the flag
	 * and starts playback again.
	 */
	private class NetworkReceiver extends BroadcastReceiver{
		private boolean hasIgnoreFirst = false;
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction() == null){
				return;
			}

			if(!hasIgnoreFirst){
				hasIgnoreFirst = true;
				return;
			}

			if(!hasTipNetControl) {
				if (!NetUtils.isWifi(mContext) && NetUtils.isNetworkConnected(mContext)) {
					mVideoPlayer.getIVideoPlayerOperate().pausePlay();
					IVideoAutoPlayListener iVideoAutoPlayListener = new IVideoAutoPlayListener() {
						@Override
						public void play(boolean isAutoPlay) {
							hasTipNetControl = true;
							mVideoPlayer.getIVideoPlayerOperate().startPlay();
						}
					};

					VideoUtil.doPlayByNetworkControl(activity, iVideoAutoPlayListener);
				}
			}
		}
	}


	private BroadcastReceiver networkReceiver = new NetworkReceiver();
	/**
	 * Handles the local actions registered in onCreate. Pause and stop act only when the new value
	 * differs from the one stored in the waiting panel's data, so a repeated broadcast does
	 * nothing.
	 */
	private class GlobalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction() == null){
				return;
			}
			switch (intent.getAction()) {
				case "action_reciever_opencomment":
					// With no extra, comments are treated as open.
					onCanPlay(intent.getBooleanExtra("isOpenComment", true));
					break;
				case "action_reciever_opentruenamcomment": //是否实名评论
					boolean isRealComment = intent.getBooleanExtra("isRealComment", false);
					videoCommentDialog.setRealComment(isRealComment);
					break;
				case "action_reciever_livepause":
					// The new pause value is stored and the panel redrawn; a paused live releases
					// the player and a resumed one replays through rePlayVideo.
					VideoLiveWaitBean.Result pauseData = ((VideoLiveWaitBean)videoPlayWait7AdvHolder.getData()).data;
					String pause = intent.getStringExtra("pause");
					if (!TextUtils.equals(pauseData.pause, pause)) {
						pauseData.pause = pause;
						videoPlayWait7AdvHolder.performRefresh();
						if (pauseData.isLivePause()) {
							mVideoPlayer.getIVideoPlayerOperate().release();
						} else {
							rePlayVideo();
						}
					}
					break;
				case "action_reciever_livestop":
					// Same rule as pause: a stopped live releases the player, any other new value
					// replays.
					VideoLiveWaitBean.Result stopData = ((VideoLiveWaitBean)videoPlayWait7AdvHolder.getData()).data;
					String stop = intent.getStringExtra("stop");
					if(!android.text.TextUtils.equals(stopData.stop, stop)){
						stopData.stop = stop;
						videoPlayWait7AdvHolder.performRefresh();
						if(stopData.isLiveStop()){
							mVideoPlayer.getIVideoPlayerOperate().release();
						}else{
							rePlayVideo();
						}
					}
					break;
				case "action_reciever_addask":
					// The ask is dropped when no ask controller exists, which is the case until
					// playback has started after a full switch.
					VideoLiveCommentBean.LiveStatusBean.Ask ask = (VideoLiveCommentBean.LiveStatusBean.Ask) intent.getSerializableExtra("ask");
					if (xsVideoAskController != null) {
						xsVideoAskController.add(ask);
					}
					break;
			}

		}
	}

	private BroadcastReceiver globalReceiver = new GlobalReceiver();

	// 测试用：不刷新聊天数据，直接按指定网络类型重新拉取直播信息
	public void test(final String netType){
		this.isVideoPlaying = false;
		this.isRefreshChatData = false;
		mVideoPlayer.getIVideoPlayerOperate().release();
		doVideoLiveProcessSetup2(netType);
	}
}
