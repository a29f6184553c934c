/*
 * Drives the action bar under a video player: collect, share, praise, more and quality buttons,
 * whose icons, captions and visibility depend on a display mode (0 inline with captions, 1 full
 * screen, 2 small window). The player switches the mode through a view that the constructor
 * registers. Collect and praise send server requests; on success the holder updates its data and
 * broadcasts the new state. Receivers registered by attached holders then redraw their buttons
 * from that broadcast. The quality button refetches live line data before handing the video to the
 * listener, and share opens a dialog with a built page link. For a live stream, hideIcon hides the
 * praise, collection, more and share containers after each mode change.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveWaitBean;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.datahandle.ServerStatusBean;
import com.huawei.it.xinsheng.lib.publics.publics.manager.share.bean.ShareData;
import com.huawei.it.xinsheng.lib.publics.publics.manager.share.dialog.ShareDialog;
import com.huawei.it.xinsheng.lib.publics.publics.manager.share.interfacez.ShareType;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.bean.Quality;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.it.xinsheng.stub.AppConfigs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.StringUtil;

/**
 * 底部操作区
 *
 */

public class VideoEventOperationHolder extends BaseHolder<IVideoDetailable> implements View.OnClickListener {


    /**
     * Static, so the text is shared by all instances: setQuality on one holder sets the label that
     * a holder created later shows when its initView runs.
     */
    private static String quality = "";
    /**
     * 显示模式：
     * 0：带文字的收藏、分享、点赞按钮；
     * 1：全屏，显示收藏、分享、点赞、更多和清晰度按钮，点赞数显示在点赞按钮上；
     * 2：小窗口，只显示更多和清晰度按钮；
     */
    private int mode;

    /**
     * Receives quality and more clicks; it stays null until setVideoOperationListener is called,
     * and both click paths skip the call while it is null.
     */
    private IVideoOperationListener videoOperationListener;

    /**
     * Only the quality click reads these two values, passing them to the live wait-info request;
     * until set, both are null.
     */
    public void setLiveId(String liveId, String netType) {
        this.liveId = liveId;
        this.netType = netType;
    }

    private String liveId, netType;


    /**
     * Implemented by the screen hosting this holder; the holder only forwards these clicks and
     * does no quality or menu work itself.
     */
    public interface IVideoOperationListener {

        void onClickQuality(IVideoUseQualityable video);

        void onClickMore(View v, IVideoDetailable video);
    }


    /**
     * The context must be an Activity, since it is cast and later used for the share dialog.
     * isLive stays false here, so hideIcon hides nothing for holders built this way.
     */
    public VideoEventOperationHolder(Context context, IVideoPlayerOperate videoPlayerOperate, int displayMode) {
        super(context);
        mActivity = (Activity) context;
        if (videoPlayerOperate != null) {
            videoPlayerOperate.addVideoPlayerView(new EventOperateVideoPlayerView());
        }
        setIconColorMode(displayMode);
    }

    private boolean isLive;
    private Activity mActivity;


    /**
     * isLive is assigned before setIconColorMode runs, so the hideIcon call at its end already
     * sees the live flag; reversing these lines would leave the live buttons visible until the
     * next mode change.
     */
    public VideoEventOperationHolder(Activity activity, Context context, IVideoPlayerOperate videoPlayerOperate, int displayMode, boolean isLive) {
        super(context);
        this.isLive = isLive;
        mActivity = activity;
        if (videoPlayerOperate != null) {
            videoPlayerOperate.addVideoPlayerView(new EventOperateVideoPlayerView());
        }
        setIconColorMode(displayMode);
    }

    /**
     * Registered with the player so the bar follows screen changes: small screen switches to mode
     * 2 and full screen to mode 1. Nothing here switches back to mode 0.
     */
    private class EventOperateVideoPlayerView extends ISimpleVideoPlayerView {

        @Override
        public void onSmallScreen() {
            super.onSmallScreen();
            setIconColorMode(2);
        }

        @Override
        public void onFullScreen() {
            super.onFullScreen();
            setIconColorMode(1);
        }
    }

    // 根据显示模式切换图标和按钮显示
    private void setIconColorMode(int displayMode) {
        // The views used below are assigned in initView; this call comes before any of them is
        // touched.
        getRootView();
        // mode is stored first because refreshCollectionView and refreshPriaseView, called at the
        // end, choose their icons from it.
        mode = displayMode;
        switch (displayMode) {
            case 0:
                tv_video_event_collection.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046951861), null, null, null);
                tv_video_event_share.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046951613), null, null, null);
                tv_video_event_praise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046951607), null, null, null);
                tv_video_event_more.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952042), null, null, null);
                rl_video_event_collection.setVisibility(View.VISIBLE);
                // Share is shown only when data is present and allows sharing; with no data yet it
                // stays hidden until refreshView runs.
                rl_video_event_share.setVisibility(getData() != null && getData().canShareVideo() ? View.VISIBLE : View.GONE);
                rl_video_event_praise.setVisibility(View.VISIBLE);
                rl_video_event_more.setVisibility(View.GONE);
                tv_video_event_praise_number.setVisibility(View.GONE);
                rl_video_event_quality.setVisibility(View.GONE);
                tv_video_event_collection_text.setVisibility(View.VISIBLE);
                tv_video_event_share_text.setVisibility(View.VISIBLE);
                tv_video_event_praise_text.setVisibility(View.VISIBLE);
                // In full screen the count is copied from the text of
                // tv_video_event_praise_number. It therefore shows whatever was last written there,
                // in any mode.
                changeDisplayMode(displayMode);
                break;
            case 1:
                tv_video_event_collection.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952018), null, null, null);
                tv_video_event_share.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952096), null, null, null);
                tv_video_event_praise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952075), null, null, null);
                tv_video_event_praise.setTextColor(ResourceUtil.getColor(1191575562));
                tv_video_event_more.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952047), null, null, null);
                rl_video_event_collection.setVisibility(View.VISIBLE);
                rl_video_event_share.setVisibility(getData() != null && getData().canShareVideo() ? View.VISIBLE : View.GONE);
                rl_video_event_praise.setVisibility(View.VISIBLE);
                rl_video_event_more.setVisibility(View.VISIBLE);
                tv_video_event_praise_number.setVisibility(View.GONE);
                rl_video_event_quality.setVisibility(View.VISIBLE);
                tv_video_event_collection_text.setVisibility(View.GONE);
                tv_video_event_share_text.setVisibility(View.GONE);
                tv_video_event_praise_text.setVisibility(View.GONE);
                changeDisplayMode(displayMode);
                break;
            // Small-window mode changes only visibility, leaving every drawable and the praise
            // text as the previous mode set them; the refresh helpers also have no case for mode
            // 2.
            case 2:
                rl_video_event_collection.setVisibility(View.GONE);
                rl_video_event_share.setVisibility(View.GONE);
                rl_video_event_praise.setVisibility(View.GONE);
                tv_video_event_praise_number.setVisibility(View.GONE);
                rl_video_event_more.setVisibility(View.VISIBLE);
                rl_video_event_quality.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Re-applies the praise and collection icons for the new mode, because the drawables set
        // above for modes 0 and 1 are the ones the helpers use for the unselected state.
        if (getData() != null) {
            refreshCollectionView(getData().isCollection());
            refreshPriaseView(getData().isPraise());
        }
        // Runs last so that, for a live holder, its hiding overrides the visibility each mode case
        // set.
        hideIcon();
    }

    // 全屏时在点赞按钮上显示点赞数，其他模式清空
    private void changeDisplayMode(int displayMode) {
        // The count is read back from the hidden number label, which refreshView and the receiver
        // fill; modes 0 and 2 clear the button text so only the icon shows.
        if (1 == displayMode) {
            tv_video_event_praise.setText(StringUtil.formatNumber2Kilo("" + tv_video_event_praise_number.getText()));
        } else {
            tv_video_event_praise.setText("");
        }
    }

    /**
     * Expects data to be set, since getData() is used here without a null check.
     */
    @Override
    protected void refreshView() {
        IVideoDetailable video = getData();

        // A count of -1 skips the count update entirely, leaving both the button text and the
        // number label as they were.
        if (video.zgetPraiseNum() != -1) {
            // In full screen the short form goes on the button and the raw count is stored in the
            // number label, which setIconColorMode keeps hidden; changeDisplayMode later reads it
            // back from there.
            if (1 == mode) {
                tv_video_event_praise.setText(StringUtil.formatNumber2Kilo("" + video.zgetPraiseNum()));
                tv_video_event_praise_number.setText(String.valueOf(video.zgetPraiseNum()));
            } else {
                // Outside full screen the label shows the raw count, but a zero count is made
                // INVISIBLE rather than GONE so it keeps its space. Example: 0 hides the label, 3
                // shows "3".
                tv_video_event_praise_number.setVisibility(video.zgetPraiseNum() == 0 ? View.INVISIBLE : View.VISIBLE);
                tv_video_event_praise_number.setText(String.valueOf(video.zgetPraiseNum()));
            }

        }
        refreshPriaseView(video.isPraise());
        refreshCollectionView(video.isCollection());

        // Mode 2 keeps share hidden, so the data's share flag is applied only in modes 0 and 1.
        if (2 != mode) {
            rl_video_event_share.setVisibility(video.canShareVideo() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The first group are clickable icons or counts; the _text views are captions that only mode 0
     * shows.
     */
    private TextView tv_video_event_collection, tv_video_event_share, tv_video_event_praise, tv_video_event_praise_number, tv_video_event_more, tv_video_event_quality;
    private TextView tv_video_event_collection_text, tv_video_event_share_text, tv_video_event_praise_text;
    /**
     * Containers whose visibility each mode and hideIcon set, so hiding one hides its icon and
     * caption together.
     */
    private View rl_video_event_collection, rl_video_event_share, rl_video_event_praise, rl_video_event_more, rl_video_event_quality;

    @Override
    protected View initView() {
        View v = inflateByLayoutId(R.layout.holder_video_eventoperation);
        tv_video_event_collection = (TextView) v.findViewById(R.id.tv_video_event_collection);
        tv_video_event_share = (TextView) v.findViewById(R.id.tv_video_event_share);
        tv_video_event_praise = (TextView) v.findViewById(R.id.tv_video_event_praise);
        tv_video_event_praise_number = (TextView) v.findViewById(R.id.tv_video_event_praise_number);
        tv_video_event_more = (TextView) v.findViewById(R.id.tv_video_event_more);
        tv_video_event_quality = (TextView) v.findViewById(R.id.tv_video_event_quality);
        // Picks up the last quality any holder stored through setQuality, or empty text before the
        // first call.
        tv_video_event_quality.setText(quality);
        tv_video_event_collection_text = (TextView) v.findViewById(R.id.tv_video_event_collection_text);
        tv_video_event_share_text = (TextView) v.findViewById(R.id.tv_video_event_share_text);
        tv_video_event_praise_text = (TextView) v.findViewById(R.id.tv_video_event_praise_text);
        rl_video_event_collection = v.findViewById(R.id.rl_video_event_collection);
        rl_video_event_share = v.findViewById(R.id.rl_video_event_share);
        rl_video_event_praise = v.findViewById(R.id.rl_video_event_praise);
        rl_video_event_more = v.findViewById(R.id.rl_video_event_more);
        rl_video_event_quality = v.findViewById(R.id.rl_video_event_quality);
        hideIcon();
        return v;
    }

    /**
     * Only the five icon views take clicks; the containers and captions do not, and onClick tells
     * the icons apart by view id.
     */
    @Override
    protected void initListener() {
        super.initListener();
        tv_video_event_collection.setOnClickListener(this);
        tv_video_event_share.setOnClickListener(this);
        tv_video_event_praise.setOnClickListener(this);
        tv_video_event_more.setOnClickListener(this);
        tv_video_event_quality.setOnClickListener(this);
    }

    /**
     * For live holders this only hides; setIconColorMode calls it again after its own visibility
     * changes so the hiding is not undone by a mode switch.
     */
    private void hideIcon() {
        if (isLive) {
            rl_video_event_praise.setVisibility(View.GONE);
            rl_video_event_collection.setVisibility(View.GONE);
            rl_video_event_more.setVisibility(View.GONE);
            rl_video_event_share.setVisibility(View.GONE);
        }
    }

    /**
     * Updates both the label and the shared static text; it needs the views, so it must run after
     * initView has assigned tv_video_event_quality.
     */
    public void setQuality(String q) {
        tv_video_event_quality.setText(q);
        quality = q;
    }

    /**
     * Kept so onViewDetachedFromWindow can unregister the same instance; it is null before the
     * first attach and after each detach.
     */
    private BroadcastReceiver receiver;

    /**
     * Registers a new receiver on each attach for the two actions this class itself broadcasts, so
     * an attached holder follows praise and collection changes made by any holder.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("VideoEventOperationHolder_praise");
        intentFilter.addAction("VideoEventOperationHolder_collection");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                switch (intent.getAction()) {
                    case "VideoEventOperationHolder_praise":
                        // Missing extras fall back to the current data's state, or to false and 0
                        // when there is no data.
                        boolean isPraise = intent.getBooleanExtra("isPraise", getData() != null && getData().isPraise());
                        int praiseNum = intent.getIntExtra("praiseNum", getData() != null ? getData().zgetPraiseNum() : 0);

                        // 维护点赞
                        IVideoDetailable video = getData();
                        if (video != null) {
                            video.setIsPrasie(isPraise);
                            // The broadcast count is the value before the change, so the receiver
                            // applies the step itself: praising a video at 10 stores 11,
                            // cancelling at 10 stores 9.
                            if (isPraise) {
                                video.zsetPraiseNum(praiseNum + 1);
                            } else {
                                video.zsetPraiseNum(praiseNum - 1);
                            }

                            // Same display rules as refreshView: full screen writes the short form
                            // on the button and the raw count to the hidden label; other modes
                            // show the label unless the count is 0.
                            if (video.zgetPraiseNum() != -1) {
                                if (1 == mode) {
                                    tv_video_event_praise.setText(StringUtil.formatNumber2Kilo("" + video.zgetPraiseNum()));
                                    tv_video_event_praise_number.setText(String.valueOf(video.zgetPraiseNum()));
                                } else {
                                    tv_video_event_praise_number.setVisibility(video.zgetPraiseNum() == 0 ? View.INVISIBLE : View.VISIBLE);
                                    tv_video_event_praise_number.setText(String.valueOf(video.zgetPraiseNum()));
                                }
                            }
                        }
                        // The icon uses the broadcast flag even without data, so the button still
                        // reflects the change.
                        refreshPriaseView(isPraise);
                        break;
                    case "VideoEventOperationHolder_collection":
                        // refreshCollectionView also writes the flag back into the data, so no
                        // separate update is needed here.
                        boolean isCollection = intent.getBooleanExtra("isCollection", getData() != null && getData().isCollection());
                        refreshCollectionView(isCollection);
                        break;
                }
            }
        };

        // Paired with the unregister in onViewDetachedFromWindow.
        Broadcast.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // The null check makes a second detach do nothing, and clearing the reference records that
        // no receiver is registered.
        if (receiver != null) {
            Broadcast.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Records the click for analytics before any branch runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        int id = view.getId();
        // Visitors are sent to login instead of changing state; this branch has no double-click
        // guard, unlike praise.
        if (id == R.id.tv_video_event_collection) {
            // 游客访问跳登录
            if (UserInfo.isVisitor()) {
                ActivitySkipUtils.customerLoginSkipVisitor(mContext);
                return;
            }
            toggleCollection();

        } else if (id == R.id.tv_video_event_share) {
            // Sharing needs no login and goes straight to the dialog.
            showShareDialog();

        } else if (id == R.id.tv_video_event_praise) {
            // 游客访问跳登录
            if (UserInfo.isVisitor()) {
                ActivitySkipUtils.customerLoginSkipVisitor(mContext);
                return;
            }
            // Checked after the visitor test, so a visitor's tap still reaches login; a repeat tap
            // that isFastDoubleClick reports as too quick is dropped before any request.
            if (XsViewUtil.isFastDoubleClick()) {
                return;
            }
            togglePraise();

        } else if (id == R.id.tv_video_event_quality) {
            // Refetches the live wait info for liveId and netType before the quality choice opens,
            // so the listener can get current lines.
            XsVideoRequest.reqVideoLiveWaitInfo(mContext, liveId, netType, new ZBaseCallImpl<VideoLiveWaitBean>() {
                @Override
                public void onResponseClass(@NonNull VideoLiveWaitBean response) {
                    super.onResponseClass(response);
                    // Only a live Result takes the fresh lines; on-demand data keeps its own
                    // qualities (the request has no live id then).
                    if (!(getData() instanceof VideoLiveWaitBean.Result)) {
                        return;
                    }
                    // Saves the selected line index and quality from the old Result, runs
                    // initLineQuality on the new data, swaps it in, then restores both values so
                    // the user's choice carries over to the refreshed lines.
                    IVideoUseQualityable result = (VideoLiveWaitBean.Result) getData();
                    int currentIndex = result.zgetLineIndex();
                    Quality quality = result.getQuality();
                    response.data.initLineQuality();
                    setData(response.data);
                    response.data.zsetLineIndex(currentIndex);
                    response.data.setQuality(quality);
                }

                @Override
                public void onErrorResponse(int msgCode, @NonNull String msg) {
                    super.onErrorResponse(msgCode, msg);
                }

                @Override
                public void onRequestAfter() {
                    super.onRequestAfter();
                    // Here the listener gets the new Result when onResponseClass swapped it in, or
                    // the existing data otherwise; data that is not IVideoUseQualityable is not
                    // passed on.
                    if (videoOperationListener != null && getData() instanceof IVideoUseQualityable) {
                        videoOperationListener.onClickQuality((IVideoUseQualityable) getData());
                    }
                }
            });

        } else if (id == R.id.tv_video_event_more) {
            // The more button itself is passed as the anchor view together with the data.
            if (videoOperationListener != null) {
                videoOperationListener.onClickMore(tv_video_event_more, getData());
            }

        }
    }

    /**
     * Uses the Activity given to the constructor plus the context; the content comes from
     * getShareData.
     */
    private void showShareDialog() {
        // 拼接分享数据
        new ShareDialog(mActivity, mContext, 2047475978, getShareData()).show();
    }


    /**
     * Chooses submit or cancel from the data's current flag; the flag and broadcast change only
     * after the server succeeds, and an error only toasts the server message.
     */
    private void togglePraise() {
        if (!getData().isPraise()) {
            XsVideoRequest.reqVideoSubmitPraise(mContext, getData().zgetVideoInfoId(), new ZBaseCallImpl<ServerStatusBean>() {
                @Override
                public void onResponseClass(@NonNull ServerStatusBean response) {
                    super.onResponseClass(response);
                    // 更新
                    getData().setIsPrasie(true);
                    // 广播
                    sendPraiseBroadcast();
                    ToastEngine.$(R.string.str_video_event_praise_success);
                }

                @Override
                public void onErrorResponse(int msgCode, @NonNull String msg) {
                    super.onErrorResponse(msgCode, msg);
                    toastEventError(msg);
                }
            });

        } else {
            XsVideoRequest.reqVideoCancelPraise(mContext, getData().zgetVideoInfoId(), new ZBaseCallImpl<ServerStatusBean>() {
                @Override
                public void onResponseClass(@NonNull ServerStatusBean response) {
                    super.onResponseClass(response);
                    // 更新
                    getData().setIsPrasie(false);
                    // 广播
                    sendPraiseBroadcast();
                    ToastEngine.$(R.string.str_video_event_cancel_praise_success);
                }

                @Override
                public void onErrorResponse(int msgCode, @NonNull String msg) {
                    super.onErrorResponse(msgCode, msg);
                    toastEventError(msg);
                }
            });
        }
    }

    /**
     * Sends the new flag with the count as it stands; togglePraise never changes the count, so
     * receivers add or subtract one.
     */
    private void sendPraiseBroadcast() {
        // 广播
        Intent intent = new Intent("VideoEventOperationHolder_praise");
        intent.putExtra("isPraise", getData().isPraise());
        intent.putExtra("praiseNum", getData().zgetPraiseNum());
        Broadcast.send2(intent);
    }

    /**
     * Modes 0 and 1 each have their own icon pair, and full screen also sets the text color of the
     * count; other modes leave the button untouched.
     */
    private void refreshPriaseView(boolean isPraise) {
        if (isPraise) {
            switch (mode) {
                case 0:
                    tv_video_event_praise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046951605), null, null, null);
                    break;
                case 1:
                    tv_video_event_praise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952076), null, null, null);
                    tv_video_event_praise.setTextColor(ResourceUtil.getColor(2047344711));
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                    tv_video_event_praise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046951607), null, null, null);
                    break;
                case 1:
                    tv_video_event_praise.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952075), null, null, null);
                    tv_video_event_praise.setTextColor(ResourceUtil.getColor(1191575562));
                    break;
            }

        }
    }

    /**
     * Same pattern as togglePraise: the data flag flips only after the server confirms, then the
     * broadcast lets receivers redraw through refreshCollectionView.
     */
    private void toggleCollection() {
        if (!getData().isCollection()) {
            XsVideoRequest.reqVideoSubmitCollect(mContext, getData().zgetVideoInfoId(), new ZBaseCallImpl<ServerStatusBean>() {
                @Override
                public void onResponseClass(@NonNull ServerStatusBean response) {
                    super.onResponseClass(response);
                    // The success toast is shown before the data and broadcast are updated.
                    ToastEngine.$(2047148304);
                    getData().setIsCollection(true);
                    // 发送广播
                    sendCollectionBroadcast();
                }

                @Override
                public void onErrorResponse(int msgCode, @NonNull String msg) {
                    super.onErrorResponse(msgCode, msg);
                    toastEventError(msg);
                }
            });
        } else {
            XsVideoRequest.reqVideoSubmitDelCollect(mContext, getData().zgetVideoInfoId(), new ZBaseCallImpl<ServerStatusBean>() {
                @Override
                public void onResponseClass(@NonNull ServerStatusBean response) {
                    super.onResponseClass(response);
                    ToastEngine.$(2047148124);
                    getData().setIsCollection(false);
                    // 广播
                    sendCollectionBroadcast();
                }

                @Override
                public void onErrorResponse(int msgCode, @NonNull String msg) {
                    super.onErrorResponse(msgCode, msg);
                    toastEventError(msg);
                }
            });
        }
    }

    /**
     * Carries only the flag, since collection has no count to keep in step.
     */
    private void sendCollectionBroadcast() {
        Intent intent = new Intent("VideoEventOperationHolder_collection");
        intent.putExtra("isCollection", getData().isCollection());
        Broadcast.send2(intent);
    }

    // 按收藏状态和显示模式刷新收藏图标
    private void refreshCollectionView(boolean isCollection) {
        // Writes the flag into the data first, so a broadcast from another holder also keeps this
        // holder's data in step; without data only the icon changes.
        if (getData() != null) {
            getData().setIsCollection(isCollection);
        }
        if (isCollection) {
            switch (mode) {
                case 0:
                    tv_video_event_collection.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046951863), null, null, null);
                    break;
                case 1:
                    tv_video_event_collection.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952019), null, null, null);
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                    tv_video_event_collection.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046951861), null, null, null);
                    break;
                case 1:
                    tv_video_event_collection.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(2046952018), null, null, null);
                    break;
            }

        }
    }

    /**
     * Shows the server's message text as given.
     */
    private void toastEventError(String message) {
        ToastEngine.$(message);
    }

    /**
     * Takes title, id, preview image and description from the data, so data must be set before
     * sharing.
     */
    private ShareData getShareData() {
        IVideoDetailable video = getData();
        ShareData shareData = ShareType.VIDEO.create(video.zgetVideoTitle());
        shareData.setShareInfoId(video.zgetVideoInfoId());
        shareData.setShareImgUrl(video.zgetVideoPreImg());
        shareData.setShareSummary(video.zgetVideoDesc());
        String shareWebUrl;
        String url = UrlManager.VIDEO_URL;
        // On UAT builds every "https" in the base is replaced with "http".
        if (AppConfigs.isUat) {
            url = url.replace("https", "http");
        }
        // The page link is the base followed by IntegrationVideoServlet with method, the user's
        // video key, conType 1, lang zh_CN and the video's info id as query parameters.
        StringBuilder urlSb = new StringBuilder(url);
        urlSb.append("IntegrationVideoServlet?");
        // 业务参数
        urlSb.append("method=get3gPageForShare");
        urlSb.append("&key=").append(UserInfo.getVideoKey());
        urlSb.append("&conType=1");
        urlSb.append("&lang=").append("zh_CN");
        urlSb.append("&infoId=").append(video.zgetVideoInfoId());
        shareWebUrl = urlSb.toString();
        shareData.setShareWebUrl(shareWebUrl);
        return shareData;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding of quality and more clicks.
     */
    public void setVideoOperationListener(IVideoOperationListener videoOperationListener) {
        this.videoOperationListener = videoOperationListener;
    }

}
