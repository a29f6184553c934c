/*
 * Hosts a video screen made of a player view with top and bottom control overlays, a waiting
 * placeholder, a comment entry and a pull-to-refresh list. The list shows either video details and
 * comments, or a list of playable URLs. switchPlayVideo is the entry point: it records mVideoType
 * and mZData, releases the player, and dispatches by type to local playback, a JSON URL list, or a
 * detail request. That request's response fills the holders and the list rows. Every playback
 * start goes through switchPlayVideoStream, which binds data to the control and player holders and
 * then either prepares the stream or only shows controls. On connected non-WiFi networks a prompt
 * from VideoUtil.doPlayByNetworkControl gates playback until answered once, tracked in
 * hasTipNetControl, which the connectivity receiver also reads. Lifecycle callbacks pause, resume,
 * release and destroy the player, and orientation changes switch full screen on phones only.
 */
package com.huawei.it.xinsheng.app.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.bean.VideoUrlListBean;
import com.huawei.it.xinsheng.app.video.bean.VideoVodCommentBean;
import com.huawei.it.xinsheng.app.video.bean.VideoVodInfoBean;
import com.huawei.it.xinsheng.app.video.bean.VideoVodSpecialInfoBean;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoCommentable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoListItemable;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoPlayerable;
import com.huawei.it.xinsheng.app.video.fragment.VideoCommentDialog;
import com.huawei.it.xinsheng.app.video.holder.VideoCommentHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoEventMoreOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoEventOperationHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoInfosPListViewHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayWait7AdvHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerBottomOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerHolder4HWPlayer;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerTopOperateHolder;
import com.huawei.it.xinsheng.app.video.holder.VideoSpecialInfoHolder;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoAutoPlayListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoCommentSubmitListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoCommenter;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.huawei.it.xinsheng.app.video.util.VideoUtil;
import com.huawei.it.xinsheng.app.video.view.LineQualitySwitchView;
import com.huawei.it.xinsheng.lib.publics.bbs.bl.VideoAuthority;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.IFragmentBackable;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.publics.history.HistoryType;
import com.huawei.it.xinsheng.lib.publics.publics.manager.datahandle.ServerStatusBean;
import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.player.DefalutBookMarkHelper;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.app.video.bean.VideoVodDetailBean;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IMediaPlayer;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean.PersonalResult;
import com.huawei.it.xinsheng.app.video.bean.VideoLocalDetailBean;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListCommentItemHolder;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListMulItemHolder;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.PopupWindowUtil;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.SimplePopupWindow;
import com.huawei.it.xinsheng.lib.publics.widget.scale.ScaleFrameLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import z.td.component.base.BaseActivity;
import z.td.component.holder.PullListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.ContextManager;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.callback.impl.ZPageCallImpl;
import z.td.component.utils.JsonUtil;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.TimeFormat;
import z.td.component.utils.TimeUtils;

/**
 * The fragment implements the listener interfaces of its own holders, dialog and list, so every
 * callback from them lands on one of the methods below.
 */
public class XsVideoPlayerFragment extends AppBaseFragment implements VideoPlayerTopOperateHolder.IVideoPlayerListener, IVideoCommenter,
        IVideoCommentSubmitListener, VideoEventOperationHolder.IVideoOperationListener, AdapterView.OnItemClickListener, IFragmentBackable,
        IVideoPlayerable, VideoEventMoreOperateHolder.IMoreViewListener, ListMulItemHolder.IListMulItemListener, VideoPlayWait7AdvHolder.OnClickRreshListener, View.OnClickListener {

    /**
     * The fragment's root view, captured in onViewCreated; its padding is cleared in full screen
     * on pads and restored in small screen.
     */
    private ViewGroup container;
    private View rootView;
    private Activity activity;
    /**
     * Context returned by VideoUtil.getIfNeedV24HookContext; most holders, requests and skips in
     * this class are built with it rather than the activity.
     */
    private Context hookContext;
    /**
     * Rows backing the pull list; onItemClick indexes it directly by position, so it must be the
     * same list last passed to pullListViewHolder.setData.
     */
    private List<ListHolder.IListHolderable> targetData = new ArrayList<>();
    private PullListViewHolder<ListHolder.IListHolderable> pullListViewHolder;
    private TextView tv_top;

    private VideoPlayerTopOperateHolder videoPlayerTopOperateHolder;
    private VideoEventOperationHolder topVideoEventOperationHolder;
    private VideoPlayerBottomOperateHolder videoPlayerBottomOperateHolder;
    private VideoSpecialInfoHolder videoSpecialInfoHolder;
    /**
     * The same object is also held as mVideoPlayer, cast to IMediaPlayer, and every player command
     * goes through mVideoPlayer.getIVideoPlayerOperate().
     */
    private BaseHolder<IVideoPlayerInfoable> mVideoPlayerHolder;
    private VideoPlayerOperateHolder mVideoPlayerOperateHolder;
    private SimplePopupWindow moreOperatePopupWindow;
    private VideoEventMoreOperateHolder videoEventMoreOperateHolder;
    private VideoCommentHolder mVideoCommentHolder;
    private VideoCommentDialog videoCommentDialog;
    /**
     * Copied from the detail response and sent as a string with each submitted comment.
     */
    private int commentType;
    private VideoPlayWait7AdvHolder videoPlayWait7AdvHolder;
    private IMediaPlayer mVideoPlayer;

    /**
     * Kept in URL-list mode so the play callback can mark which entry is selected.
     */
    private List<VideoUrlListBean> videoUrlListBeanList;

    /**
     * Arguments are stored under "videoType" and "zdata"; initViewData reads them back with
     * defaults VIDEO_TYPE_VOD and an empty string.
     */
    public static XsVideoPlayerFragment newInstance(int videoType, String zdata) {
        final Bundle args = new Bundle();
        final XsVideoPlayerFragment fragment = new XsVideoPlayerFragment();
        args.putInt("videoType", videoType);
        args.putString("zdata", zdata);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 需要添加的网络过滤器
        final IntentFilter netFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on mContext here and unregistered in onDestroy, so the pair spans the
        // fragment's whole life; the receiver skips its first delivery.
        mContext.registerReceiver(networkReceiver, netFilter);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The created view is assumed to be a ViewGroup, since its padding is changed later by the
        // full-screen callbacks.
        this.container = (ViewGroup) view;
        container.setBackgroundColor(ResourceUtil.getColor(2047344916));
    }

    /**
     * True only on pads, the same test the full-screen callbacks use to decide whether to touch
     * padding.
     */
    protected boolean isPaddingLR() {
        return ScreenManager.isPad(mContext);
    }

    /**
     * Builds the player holder first because every other holder here is given
     * mVideoPlayer.getIVideoPlayerOperate() in its constructor.
     */
    protected View initContentView(final Bundle bundle) {
        activity = getActivity();
        hookContext = VideoUtil.getIfNeedV24HookContext(activity);
        rootView = inflate(R.layout.activity_videoplayer);

        tv_top = rootView.findViewById(R.id.tv_top);
        tv_top.setBackgroundResource(2046952414);

        // 视频 v
        if (Build.VERSION.SDK_INT > 23) {
            mVideoPlayerHolder = new VideoPlayerHolder4HWPlayer(activity, hookContext);
        } else {
            mVideoPlayerHolder = new VideoPlayerHolder4HWPlayer(hookContext);
        }
        mVideoPlayer = (IMediaPlayer) mVideoPlayerHolder;

        // top op
        topVideoEventOperationHolder = new VideoEventOperationHolder(activity, hookContext, mVideoPlayer.getIVideoPlayerOperate(), 2, false);

        // vspecial
        videoSpecialInfoHolder = new VideoSpecialInfoHolder(hookContext, this, mVideoPlayer.getIVideoPlayerOperate());
        // Kept hidden until a detail response carries a non-empty series list.
        videoSpecialInfoHolder.getRootView().setVisibility(View.GONE);
        ViewGroup flVideoSpecialContent = rootView.findViewById(R.id.fl_video_special_content);
        videoSpecialInfoHolder.bindContentViewGroup(flVideoSpecialContent);

        // player holder
        final ScaleFrameLayout fl_player = rootView.findViewById(R.id.fl_video_player);
        // Full screen is applied after a 133 ms delay, then clears padding on pads and expands
        // fl_player; small screen restores padding at once and shrinks it.
        mVideoPlayer.getIVideoPlayerOperate().addVideoPlayerView(new ISimpleVideoPlayerView() {
            @Override
            public void onFullScreen() {
                super.onFullScreen();
                // 1.设置界面padding lr
                // 2.设置播放器view高度
                ContextManager.doSomeDelayedTime(new Runnable() {
                    @Override
                    public void run() {
                        if (ScreenManager.isPad(XsVideoPlayerFragment.this.mContext)) {
                            XsVideoPlayerFragment.this.container.setPadding(0, 0, 0, 0);
                        }
                        fl_player.setFullScreen(true);
                    }
                }, 133);
            }

            @Override
            public void onSmallScreen() {
                super.onSmallScreen();
                // 1.设置界面padding lr
                // 2.设置播放器view高度
                if (ScreenManager.isPad(XsVideoPlayerFragment.this.mContext)) {
                    ScreenManager.setPaddingLR(XsVideoPlayerFragment.this.container);
                }
                fl_player.setFullScreen(false);
            }

            @Override
            public void onPlayProgress(int currentTime, int totalTime) {
                super.onPlayProgress(currentTime, totalTime);
                // save 截至点
                if (currentTime != 0) {
                    // The bookmark is keyed by String.valueOf(mZData), which yields the text
                    // "null" if no data was set.
                    DefalutBookMarkHelper.Companion.zsetBookMarkTime(String.valueOf(mZData), currentTime);
                }
            }
        });
        // Children are added to fl_player in order player, controls, waiting view, so in the
        // FrameLayout each later one draws above the earlier ones.
        mVideoPlayerHolder.addSelf2View(fl_player);
        // V操作
        if (Build.VERSION.SDK_INT > 23) {
            mVideoPlayerOperateHolder = new VideoPlayerOperateHolder(activity, hookContext, mVideoPlayer.getIVideoPlayerOperate());
        } else {
            mVideoPlayerOperateHolder = new VideoPlayerOperateHolder(hookContext, mVideoPlayer.getIVideoPlayerOperate());
        }
        // create() is called only after the control holder exists, since that holder was built
        // around the same operate object.
        mVideoPlayer.getIVideoPlayerOperate().create();
        videoPlayerTopOperateHolder = new VideoPlayerTopOperateHolder(hookContext);
        videoPlayerTopOperateHolder.attachOtherView(topVideoEventOperationHolder);
        // The control overlay looks its parts up by the keys "top" and "bottom".
        mVideoPlayerOperateHolder.attachHolder("top", videoPlayerTopOperateHolder);
        videoPlayerBottomOperateHolder = new VideoPlayerBottomOperateHolder(hookContext, mVideoPlayer.getIVideoPlayerOperate(), mVideoPlayerOperateHolder);
        mVideoPlayerOperateHolder.attachHolder("bottom", videoPlayerBottomOperateHolder);
        mVideoPlayerOperateHolder.addSelf2View(fl_player);
        // adv
        videoPlayWait7AdvHolder = new VideoPlayWait7AdvHolder(hookContext);
        videoPlayWait7AdvHolder.addSelf2View(fl_player);

        // v评论holder
        videoCommentDialog = new VideoCommentDialog();
        // Submitting in the dialog calls back into onVideoCommentSubmit.
        videoCommentDialog.setiVideoCommentSumbitListener(this);
        FrameLayout fl_contain_commententrance = rootView.findViewById(R.id.fl_contain_commententrance);
        mVideoCommentHolder = new VideoCommentHolder(hookContext);
        mVideoCommentHolder.setiVideoCommenter(this);
        mVideoCommentHolder.addSelf2View(fl_contain_commententrance);

        // v + 评论
        final FrameLayout fl_video_infos = rootView.findViewById(R.id.fl_video_infos);
        // The list holder gets the application context on SDK levels above 23 and the hook context
        // otherwise.
        pullListViewHolder = new VideoInfosPListViewHolder(this, activity, Build.VERSION.SDK_INT > 23 ? ContextManager.getAppContext() : hookContext, false);
        pullListViewHolder.addSelf2View(fl_video_infos);

        // video info
        FrameLayout flVideoSpecialHolder = rootView.findViewById(R.id.fl_video_special_holder);
        // The series holder's root sits in fl_video_special_holder, while its content was bound to
        // fl_video_special_content earlier.
        flVideoSpecialHolder.addView(videoSpecialInfoHolder.getRootView());
        return rootView;
    }

    @Override
    protected void initViewData() {
        // The current orientation is applied before playback starts, so a phone already in
        // landscape opens in full screen.
        doConfigChange(getResources().getConfiguration());

        switchPlayVideo((Integer) getArgumentValues("videoType", ActivitySkipUtils.VIDEO_TYPE_VOD), (String) getArgumentValues("zdata", ""));
    }

    /**
     * 播放视频资源入口
     */
    @Override
    public void switchPlayVideo(int videoType, @NonNull String zdata) {
        this.mVideoType = videoType;
        this.mZData = zdata;
        
        isVideoPlaying = false;
        // 释放视频播放资源
        mVideoPlayer.getIVideoPlayerOperate().release();
        // Runs after isVideoPlaying was cleared, so the waiting view appears unless the player is
        // in full screen.
        onCannotPlay();
        doSwitchPlayVideo();
    }

    public void rePlayVideo() {
        // Returns when nothing has been loaded yet: mZData is empty or mVideoType still holds its
        // initial -3333. Unlike switchPlayVideo it keeps type and data and does not show the
        // waiting view.
        if (TextUtils.isEmpty(mZData) || mVideoType == -3333) {
            return;
        }
        isVideoPlaying = false;
        mVideoPlayer.getIVideoPlayerOperate().release();
        doSwitchPlayVideo();
    }

    /**
     * 播放视频切换
     */
    public void switchPlayVideoStream(@NonNull IVideoPlayerInfoable data, boolean onlyAudio, boolean isAutoPlay) {
        // Delayed paths, such as the 500 ms local start or a network response, may arrive while
        // the host BaseActivity is being destroyed; they are dropped here.
        if (activity instanceof BaseActivity) {
            if (((BaseActivity) activity).isPerformOnDestroy()) {
                return;
            }
        }

        // The control holder receives the data before the player holder does.
        mVideoPlayerOperateHolder.setData(data);
        mVideoPlayerHolder.setData(data);
        // With auto play the path is set and the stream prepared; without it only the controls are
        // shown, so the user starts playback.
        if (isAutoPlay) {
            mVideoPlayer.getIVideoPlayerOperate().setPath();
            mVideoPlayer.getIVideoPlayerOperate().prepare();
        } else {
            mVideoPlayerOperateHolder.showOperateView();
        }
    }

    /**
     * Dispatches on mVideoType. For 3333, mZData feeds a VideoLocalDetailBean. For 3332, it is
     * parsed as a JSON array of VideoUrlListBean. Any other type requests the detail data. Also
     * re-run when the comment order is switched.
     */
    private void doSwitchPlayVideo() {
        if (mVideoType == 3333) {
            final VideoLocalDetailBean videoVodDetailBean = new VideoLocalDetailBean(mZData);
            videoPlayerTopOperateHolder.setData(videoVodDetailBean);

            videoPlayerBottomOperateHolder.setData(videoVodDetailBean);

            onCanPlay();
            // Local playback has no comments, so the entry shown by onCanPlay is hidden again.
            mVideoCommentHolder.getRootView().setVisibility(View.GONE);
            ContextManager.doSomeDelayedTime(new Runnable() {
                @Override
                public void run() {
                    switchPlayVideoStream(videoVodDetailBean, false, true);
                }
            }, 500);
        } else if (mVideoType == 3332) {
            List<VideoUrlListBean> videoUrlListBeanList = JsonUtil.parseArray(mZData, VideoUrlListBean.class);
            // A null or empty parse result does nothing, leaving the waiting view in place.
            if (videoUrlListBeanList != null && !videoUrlListBeanList.isEmpty()) {
                doVideoUrlList(videoUrlListBeanList);
            }
        } else {
            doVideoVodProcess();
        }
    }

    /**
     * Requires a non-empty list, which its caller checks. Replaces all rows with one type 6 row
     * per bean and plays the first entry.
     */
    private void doVideoUrlList(List<VideoUrlListBean> videoUrlListBeanList) {
        targetData.clear();
        this.videoUrlListBeanList = videoUrlListBeanList;

        for (VideoUrlListBean videoUrlListBean : videoUrlListBeanList) {
            targetData.add(ListHolder.createIListHoderable(6, videoUrlListBean));
        }
        pullListViewHolder.setStateSuccess();
        pullListViewHolder.setData(targetData);

        doPlayVideoUrlList(videoUrlListBeanList.get(0));
    }

    /**
     * The play callback marks every bean whose URL equals the chosen one ignoring case, copies the
     * auto-play flag to all beans, refreshes the list and starts the stream.
     */
    private void doPlayVideoUrlList(final VideoUrlListBean videoUrlListBean) {
        final IVideoAutoPlayListener iVideoAutoPlayListener = new IVideoAutoPlayListener() {
            @Override
            public void play(boolean isAutoPlay) {
                for (VideoUrlListBean b : videoUrlListBeanList) {
                    b.isSelectItem = videoUrlListBean.url.equalsIgnoreCase(b.url);
                    b.setAutoPlay(isAutoPlay);
                }
                pullListViewHolder.notifyDataSetChanged();

                videoUrlListBean.setAutoPlay(isAutoPlay);
                switchPlayVideoStream(videoUrlListBean, false, isAutoPlay);
            }
        };
        // Until the prompt has been answered once, a connected non-WiFi network asks the user
        // first; answering sets hasTipNetControl. On WiFi, when offline, or after an answer,
        // playback starts with auto play true.
        if (!hasTipNetControl) {
            if (!NetUtils.isWifi(mContext) && NetUtils.isNetworkConnected(mContext)) {
                VideoUtil.doPlayByNetworkControl(activity, new IVideoAutoPlayListener() {
                    @Override
                    public void play(boolean isAutoPlay) {
                        iVideoAutoPlayListener.play(isAutoPlay);
                        hasTipNetControl = true;
                    }
                });
            } else {
                iVideoAutoPlayListener.play(true);
            }
        } else {
            iVideoAutoPlayListener.play(true);
        }


    }

    /**
     * Comment order sent with the detail request: 1 and 2 are toggled by the comment header
     * button, and the value also picks that button's icon.
     */
    private int reqOrdeyType = 1;

    private void doVideoVodProcess() {
        // The paging callback is tied to pullListViewHolder, so list refresh and load-more arrive
        // back in onResponse here.
        XsVideoRequest.reqVideoDetailInfo(hookContext, mZData, reqOrdeyType, new ZPageCallImpl<VideoVodInfoBean>(hookContext, null, pullListViewHolder, 2) {

            @Override
            public void onResponse(final VideoVodInfoBean response, int startPage, int page, int limit) {
                super.onResponse(response, startPage, page, limit);
                refreshVideoVodView(response);
            }

            @Override
            public void onErrorResponse(int code, @NonNull String msg) {
                super.onErrorResponse(code, msg);
                // A failed request falls back to the waiting view, which onCannotPlay skips while
                // playing or in full screen.
                onCannotPlay();
            }

            @Override
            protected int curDataSize(VideoVodInfoBean response, int startPage, int page, int limit) {
                // Size reported to the paging callback: 1 when there are no comments or commenting
                // is off, otherwise the comment count. With 0 comments it is 1; with 15 comments
                // and commenting on it is 15.
                return (response.commentData.isEmpty() || !response.detailData.canPostComment()) ? 1 : response.commentData.size();
            }

            private void refreshVideoVodView(final VideoVodInfoBean response) {
                // When the video may not be visited and the fragment is attached, a toast is shown
                // and the host activity finished.
                if (!response.detailData.canVisitThisVideo() && XsVideoPlayerFragment.this.isAdded()) {
                    ToastEngine.$(2047148938);
                    XsVideoPlayerFragment.this.getActivity().finish();
                    return;
                }

                onCanPlay();

                // Only the first response after switchPlayVideo or rePlayVideo starts playback;
                // later pages and reorder requests carry the same detail and leave the running
                // stream alone.
                if (!isVideoPlaying) {
                    IVideoAutoPlayListener iVideoAutoPlayListener = new IVideoAutoPlayListener() {
                        @Override
                        public void play(boolean isAutoPlay) {
                            isVideoPlaying = true;
                            response.detailData.setAutoPlay(isAutoPlay);
                            // setDefinition is applied before the stream is bound, so the player
                            // gets the chosen quality.
                            response.detailData.setDefinition();
                            switchPlayVideoStream(response.detailData, false, isAutoPlay);
                        }
                    };

                    if (!hasTipNetControl) {
                        if (!NetUtils.isWifi(XsVideoPlayerFragment.this.mContext)
                                && NetUtils.isNetworkConnected(XsVideoPlayerFragment.this.mContext)) {
                            VideoUtil.doPlayByNetworkControl(activity, new IVideoAutoPlayListener() {
                                @Override
                                public void play(boolean isAutoPlay) {
                                    iVideoAutoPlayListener.play(isAutoPlay);
                                    hasTipNetControl = true;
                                }
                            });
                        } else {
                            iVideoAutoPlayListener.play(true);
                        }
                    } else {
                        iVideoAutoPlayListener.play(true);
                    }

                    // Browsing history is recorded even while the network prompt is still waiting
                    // for an answer.
                    insertVideoHistory(response);
                }

                commentType = response.detailData.commentType;
                final boolean canPostComment = response.detailData.canPostComment();
                videoCommentDialog.setRealComment(response.detailData.isRealComment());
                // Overrides the visibility set by onCanPlay: the comment entry stays in the layout
                // but is invisible when commenting is not allowed.
                mVideoCommentHolder.getRootView().setVisibility(canPostComment ? View.VISIBLE : View.INVISIBLE);
                topVideoEventOperationHolder.setData(response.detailData);
                videoPlayerTopOperateHolder.setData(response.detailData);
                videoPlayerBottomOperateHolder.setData(response.detailData);
                // The current quality is looked up by zgetQualityIndex in zgetQualityList and its
                // name shown on the top operation bar.
                IVideoUseQualityable.QualityBean quality = (IVideoUseQualityable.QualityBean) response.detailData.zgetQualityList().get(response.detailData.zgetQualityIndex());
                topVideoEventOperationHolder.setQuality(quality.name);

                // The series panel is shown only when specailData exists and specailList has
                // entries; the entry whose id equals mZData is marked selected.
                if (response.specailData != null && !response.specailList.isEmpty()) {
                    response.specailData.currenVideoId = mZData;
                    response.specailData.specailList = response.specailList;
                    for (VideoVodSpecialInfoBean videoVodSpecialInfoBean : response.specailData.specailList) {
                        videoVodSpecialInfoBean.isSelectItem = mZData.equals(videoVodSpecialInfoBean.zgetVideoInfoId());
                    }
                    videoSpecialInfoHolder.setData(response.specailData);
                    videoSpecialInfoHolder.getRootView().setVisibility(View.VISIBLE);
                } else {
                    videoSpecialInfoHolder.getRootView().setVisibility(View.GONE);
                }

                // pre & next targetId
                final String preVideoId = response.specailData != null
                        ? IVideoListItemable.IVideoListUtil.preVideoId(response.specailData.zgetVideoListz(), mZData) : null;
                final String nextVideoId = response.specailData != null
                        ? IVideoListItemable.IVideoListUtil.nextVideoId(response.specailData.zgetVideoListz(), mZData) : null;
                mVideoPlayerOperateHolder.handlePreNextVideo(!TextUtils.isEmpty(preVideoId), !TextUtils.isEmpty(nextVideoId), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(final View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        switchPlayVideo(ActivitySkipUtils.VIDEO_TYPE_VOD, preVideoId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(final View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        switchPlayVideo(ActivitySkipUtils.VIDEO_TYPE_VOD, nextVideoId);
                    }
                });

                // The first page rebuilds the header rows in order: type 1 detail, type 8 author,
                // type 2 detail, and a type 3 comment header only when commenting is on and
                // comments exist. With 3 comments the list holds 4 header rows plus 3 comment
                // rows, 7 in all.
                if (isFirstPage()) {
                    targetData.clear();

                    targetData.add(ListHolder.createIListHoderable(1, response.detailData));
                    final ListCommentItemHolder.ISimpleListCommentBean authorData = new ListCommentItemHolder.ISimpleListCommentBean();
                    authorData.faceUrl = response.detailData.imgUrl;
                    authorData.smallAvatarBoxUrl = response.detailData.smallAvatarBoxUrl;
                    authorData.authorName = response.detailData.nickName;
                    // The upload time is formatted from issueDate using the yyyy_MM_dd_HH_mm_ss
                    // pattern.
                    authorData.time = ResourceUtil.getString(R.string.str_video_uploaded_at, TimeUtils.getVideoTime(response.detailData.issueDate, TimeFormat.yyyy_MM_dd_HH_mm_ss));
                    authorData.isShowLine = false;
                    targetData.add(ListHolder.createIListHoderable(8, authorData));
                    // v信息
                    targetData.add(ListHolder.createIListHoderable(2, response.detailData));
                    // 评论
                    if (canPostComment && !response.commentData.isEmpty()) {
                        targetData.add(ListHolder.createIListHoderable(3, new ListMulItemHolder.SimpleListMulItemBean(ResourceUtil.getColor(2047344919),
                                ResourceUtil.getColor(2047344705),
                                ResourceUtil.getString(R.string.str_video_list_comment_title, "" + response.commentCount),
                                reqOrdeyType == 2 ? 2046951937 : 2046951954)));
                    }
                }
                // 评论
                if (canPostComment) {
                    for (VideoVodCommentBean videoVodCommentBean : response.commentData) {
                        targetData.add(ListHolder.createIListHoderable(7, videoVodCommentBean));
                    }
                }

                // The same list object is handed over on every page, now holding all rows loaded
                // so far.
                pullListViewHolder.setData(targetData);
            }
        });
    }

    /**
     * 事件事件监听
     */
    @Override
    protected void initViewListener() {
        // Listeners are set here, after initContentView has created every holder they are set on.
        videoPlayerTopOperateHolder.setiVideoPlayerListener(this);
        topVideoEventOperationHolder.setVideoOperationListener(this);
        videoPlayWait7AdvHolder.setOnClickRreshListener(this);
        pullListViewHolder.setOnItemClickListener(this);
        tv_top.setOnClickListener(this);
    }

    @Override
    protected void initDayOrNight(final boolean isDay, final boolean isBroadcast) {
        // The same backgrounds are applied whatever isDay and isBroadcast are.
        rootView.setBackgroundResource(1191575562);
        if (container != null) {
            container.setBackgroundColor(ResourceUtil.getColor(2047344916));
        }
    }

    /**
     * True once a play callback has run for the current detail response; cleared by
     * switchPlayVideo and rePlayVideo.
     */
    private boolean isVideoPlaying;
    /**
     * 无法播放,显示预约播出背景
     */
    private void onCannotPlay() {
        // Nothing happens while a video is playing, when there is no operate object, or in full
        // screen; otherwise the comment entry is hidden and the waiting drawable shown.
        if (isVideoPlaying || mVideoPlayer.getIVideoPlayerOperate() == null || mVideoPlayer.getIVideoPlayerOperate().isFullScreen()) {
        } else {
            mVideoCommentHolder.getRootView().setVisibility(View.INVISIBLE);
            videoPlayWait7AdvHolder.getRootView().setVisibility(View.VISIBLE);
            videoPlayWait7AdvHolder.refreshNoLiveView(R.drawable.icon_video_vodwaiting);
        }
    }

    /**
     * Reverses onCannotPlay; callers may then hide the comment entry again, as the local and
     * detail paths do.
     */
    private void onCanPlay() {
        videoPlayWait7AdvHolder.getRootView().setVisibility(View.GONE);
        mVideoCommentHolder.getRootView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doConfigChange(newConfig);
    }

    /**
     * phone横竖屏旋转
     */
    private void doConfigChange(@NonNull Configuration newConfig) {
        // Pads keep their screen mode on rotation; on phones portrait means small screen and
        // landscape means full screen, and other orientations change nothing.
        if (!ScreenManager.isPad(mContext)) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖 小屏
                mVideoPlayer.getIVideoPlayerOperate().smallScreen();
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横 全屏
                mVideoPlayer.getIVideoPlayerOperate().fullScreen();
            }
        }
    }

    /**
     * item事件统一处理
     */
    @Override
    @SuppressWarnings("unchecked")
    @SensorsDataInstrumented
    public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, final long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, itemView, position);
        // position indexes targetData directly, so the list must not carry rows that are absent
        // from it.
        final ListHolder.IListHolderable iListHolderable = targetData.get(position);
        switch (iListHolderable.getHolderType()) {
            // A comment row opens the comment dialog through onTriggerComment.
            case 7:
                onTriggerComment(((IVideoCommentable) iListHolderable.getHolderData()).zgetCommentTargetName(), ((IVideoCommentable) iListHolderable.getHolderData()).zgetCommentContent());
                break;
            case 8:
                // The author row holds only what it shows; the detail row before it holds the video.
                if (targetData.get(position - 1).getHolderData() instanceof VideoVodDetailBean) {
                    ActivitySkipUtils.friendSpaceSkip(hookContext, ((VideoVodDetailBean) targetData.get(position - 1).getHolderData()).nickId);
                }
                break;
            // URL rows only switch playback in URL-list mode, mVideoType 3332.
            case 6:
                if (mVideoType == 3332) {
                    VideoUrlListBean videoUrlListBean = (VideoUrlListBean) iListHolderable.getHolderData();
                    doPlayVideoUrlList(videoUrlListBean);
                }
                break;
            default:
                break;
        }
    }

    public void onListMulItemOperaterViewClick(ListMulItemHolder listMulItemHolder, ListMulItemHolder.IListMulItemable data, ImageView iv_mulitem_operate) {
        // Toggles between orders 1 and 2, sets the matching icon, empties the list and shows
        // loading. It then reloads through doSwitchPlayVideo; isVideoPlaying is not reset, so the
        // running video continues.
        if (reqOrdeyType == 1) {
            // order by hot
            reqOrdeyType = 2;
            iv_mulitem_operate.setImageResource(2046951937);
        } else if (reqOrdeyType == 2) {
            // order by new
            reqOrdeyType = 1;
            iv_mulitem_operate.setImageResource(2046951954);
        }
        targetData.clear();
        // 开始刷新
        pullListViewHolder.notifyDataSetChanged();
        pullListViewHolder.setStateLoading();

        doSwitchPlayVideo();
    }

    @Override
    public void onClickWait7AdvRefresh() {
        // The refresh goes through the list holder, which in detail mode re-runs the paging
        // callback set up in doVideoVodProcess.
        pullListViewHolder.setRefresh(true);
    }

    @Override
    public void onTriggerComment(String targetUser, String quote) {
        // Without the publish-comment permission only a toast is shown.
        if (!VideoAuthority.PUBLISH_COMMENT.isAllowable()) {
            ToastEngine.$(2047149292);
        } else {
            // 显示dialog
            videoCommentDialog.show(activity, "");
        }
    }

    /**
     * v回复
     */
    @Override
    public void onVideoCommentSubmit(final Nick nick, final EditText editText, String content) {
        // Only the VOD type submits comments. The true name is used when the nick is set to it and
        // it is not empty; otherwise the mask name is sent.
        if (mVideoType == ActivitySkipUtils.VIDEO_TYPE_VOD) {
            // 1.网络请求数据
            final String name = nick.isTrueName() && !TextUtils.isEmpty(nick.getTrueName()) ? nick.getTrueName() : nick.getMaskName();
            XsVideoRequest.reqVideoVodSubmitComment(hookContext, mZData, String.valueOf(commentType), nick.getMaskId(), name, nick.getFaceUrl(), content, new ZBaseCallImpl<ServerStatusBean>() {
                @Override
                public void onResponseClass(@NonNull ServerStatusBean response) {
                    super.onResponseClass(response);
                    // On success the list refreshes after 233 ms and the input is cleared; on
                    // error the server message is shown as a toast.
                    ContextManager.doSomeDelayedTime(new Runnable() {
                        @Override
                        public void run() {
                            pullListViewHolder.setRefresh(true);
                        }
                    }, 233);

                    editText.setText("");
                }

                @Override
                public void onErrorResponse(int code, @NonNull String msg) {
                    super.onErrorResponse(code, msg);
                    ToastEngine.$(msg);
                }

                @Override
                public void onRequestAfter() {
                    super.onRequestAfter();
                    XsVideoPlayerFragment.this.endLoading();

                    if (videoCommentDialog != null) {
                        videoCommentDialog.dismiss();
                    }
                }

                @Override
                public void onRequestPre() {
                    super.onRequestPre();

                    XsVideoPlayerFragment.this.startLoading();
                }
            });
        }
    }

    @Override
    public void onClickMore(View moreView, IVideoDetailable videoDetailBean) {
        // The popup and its holder are built once and reused. Their data is bound on every
        // opening, so it is the current video's.
        if (moreOperatePopupWindow == null) {
            moreOperatePopupWindow = PopupWindowUtil.createSimplePopupWindow(activity);
            videoEventMoreOperateHolder = new VideoEventMoreOperateHolder(activity, hookContext);
            videoEventMoreOperateHolder.setMoreViewListener(XsVideoPlayerFragment.this);

            moreOperatePopupWindow.zsetContentView(videoEventMoreOperateHolder.getRootView())
                    .zsetWidth(ViewGroup.LayoutParams.MATCH_PARENT).zsetHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .zsetBackgroundDrawableTRANSPARENT();
        }
        videoEventMoreOperateHolder.setData(videoDetailBean);

        // The player controls are hidden before the full-screen popup is shown, and only when the
        // popup check passes.
        if (PopupWindowUtil.checkSafeShowPopupWindow(hookContext, moreOperatePopupWindow)) {
            mVideoPlayerOperateHolder.hideOperateViewPublic();
            moreOperatePopupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, 0, 0);
        }
    }

    @Override
    public void onMoreViewClose() {
        // Also called from onDestroy and the back handler; the dismissal goes through
        // PopupWindowUtil.safeDimssPopupWindow.
        PopupWindowUtil.safeDimssPopupWindow(activity, moreOperatePopupWindow);
    }

    @Override
    public void onClickQuality(final IVideoUseQualityable iVideoDetailable) {
        // After a quality is chosen, the current position is stored as the item's bookmark before
        // the stream restarts with auto play, so playback resumes where it was. Items that are not
        // IVideoPlayerInfoable are ignored.
        mVideoPlayerOperateHolder.setOnLineQualitySelectListener(iVideoDetailable, false, new LineQualitySwitchView.OnLineQualitySwitchListener() {
            @Override
            public void onLineQualitySelect(int qualityIndex, String qualityName, boolean onlyAudio) {
                if (iVideoDetailable instanceof IVideoPlayerInfoable) {
                    ((IVideoPlayerInfoable) iVideoDetailable).zsetBookMarkTime(mVideoPlayer.getIVideoPlayerOperate().getCurrentPosition());
                    switchPlayVideoStream((IVideoPlayerInfoable) iVideoDetailable, false, true);

                    topVideoEventOperationHolder.setQuality(qualityName);
                }
            }
        });
    }


    @Override
    public boolean onVideoTopOperaterClickBack() {
        // Passes the top-bar back button to the activity's back handling and reports the click as
        // handled.
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return doOnBackPressed();
    }

    @Override
    public void onActivityDestroy() {
        // The stream is released before the player is destroyed.
        mVideoPlayer.getIVideoPlayerOperate().release();
        mVideoPlayer.getIVideoPlayerOperate().destroy();
    }

    /**
     * 是否进行了处理,true:自己处理,false:不处理
     */
    private boolean doOnBackPressed() {
        // Checked in order: lock mode swallows back, an open popup is closed, full screen returns
        // to small screen except for type 3333. Otherwise false lets the host handle it.
        if (mVideoPlayerOperateHolder.isVideoLockMode()) {
            return true;
        }

        if (moreOperatePopupWindow != null && moreOperatePopupWindow.isShowing()) {
            onMoreViewClose();
            return true;
        }

        if (mVideoType != 3333 && mVideoPlayer.getIVideoPlayerOperate().isFullScreen()) {
            mVideoPlayer.getIVideoPlayerOperate().toggleScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the top bar, closes the popup if open, and unregisters the receiver registered
        // in onCreate.
        topVideoEventOperationHolder.onRecycle();
        onMoreViewClose();
        mContext.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses with the fragment and restarts in onResume.
        mVideoPlayer.getIVideoPlayerOperate().pausePlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.getIVideoPlayerOperate().startPlay();
    }

    private void insertVideoHistory(VideoVodInfoBean response) {
        // History is written only for VOD videos with a non-empty title.
        if (mVideoType == ActivitySkipUtils.VIDEO_TYPE_VOD && !TextUtils.isEmpty(response.detailData.title)) {
            HistoryType.VIDEO.setBrowser(updateDbObj(response));
        }
    }

    @NonNull
    private PersonalResult updateDbObj(@NonNull VideoVodInfoBean response) {
        // Builds the history record keyed by mZData; its URL field receives smallImgId and its
        // time field longTime.
        PersonalResult pResult = new PersonalResult();
        pResult.setVideoId(mZData);
        pResult.setMaskName(response.detailData.author);
        pResult.setTitle(response.detailData.title);
        pResult.settTime(response.detailData.longTime);
        pResult.setUrl(response.detailData.smallImgId);
        pResult.setViewCount(response.detailData.watchNum);
        return pResult;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_top:
                // Tapping the top bar scrolls the list back to its first row.
                pullListViewHolder.setSelection(0);
                break;
            default:
                break;
        }
    }

    /**
     * Set to true once the user answers the network prompt, and never set back to false here. All
     * three prompt sites and the receiver check it, so the prompt appears at most once per answer.
     */
    private boolean hasTipNetControl = false;
    /**
     * -3333 means no video has been loaded yet; rePlayVideo checks for it.
     */
    private int mVideoType = -3333;
    private String mZData;
    private BroadcastReceiver networkReceiver = new NetworkReceiver();

    /**
     * Skips its first delivery. Afterwards, on a connected non-WiFi network and before any prompt
     * answer, it pauses playback and prompts; answering sets hasTipNetControl and resumes.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        private boolean hasIgnoreFirst = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (!hasIgnoreFirst) {
                    hasIgnoreFirst = true;
                    return;
                }

                // 非wifi的移动网络下暂停播放并提醒
                if (!hasTipNetControl && !NetUtils.isWifi(mContext) && NetUtils.isNetworkConnected(mContext)) {
                    mVideoPlayer.getIVideoPlayerOperate().pausePlay();
                    VideoUtil.doPlayByNetworkControl(activity, new IVideoAutoPlayListener() {
                        @Override
                        public void play(boolean isAutoPlay) {
                            hasTipNetControl = true;
                            mVideoPlayer.getIVideoPlayerOperate().startPlay();
                        }
                    });
                }
            }
        }
    }
}
