/*
 * Handles the reply to a live-video info request for an XsLiveVideoPlayerFragment by writing the
 * result straight into the fragment's shared fields and view holders. A successful reply updates
 * the current video id and reports analytics. If the user may not view the video, it shows a toast
 * and closes the page. Otherwise it fills the detail and channel lists and then asks the
 * wait/advert holder for the live start state. Playback starts only from that second callback, and
 * only when the live has begun. doPlayVideo then runs behind the network check and guards against
 * starting twice through fragment.isVideoPlaying.
 */
package com.huawei.it.xinsheng.app.video;

import android.text.TextUtils;
import android.view.View;

import com.huawei.it.xinsheng.app.video.bean.VideoChatConfigBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveInfoBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveListInfoBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveWaitBean;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoListItemable;
import com.huawei.it.xinsheng.app.video.controller.ReconnectionWorkPlayerView;
import com.huawei.it.xinsheng.app.video.controller.XsVideoChatDataController;
import com.huawei.it.xinsheng.app.video.holder.VideoTestHolder;
import com.huawei.it.xinsheng.app.video.util.VideoUtil;
import com.huawei.it.xinsheng.lib.publics.publics.manager.hwa.HwaManager;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.HolderUtils;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;

import java.util.List;

import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.ResourceUtil;

class XsLiveVideoInfoCallback extends ZBaseCallImpl<VideoLiveInfoBean> {
    /**
     * The callback owns no state of its own; every result is written into this fragment's fields
     * and holders.
     */
    final XsLiveVideoPlayerFragment fragment;
    /**
     * Kept only to forward to VideoTestHolder when playback starts.
     */
    final String netTypeStr;


    XsLiveVideoInfoCallback(XsLiveVideoPlayerFragment fragment, Class vclass, String netTypeStr) {
        super(vclass);
        this.fragment = fragment;
        this.netTypeStr = netTypeStr;
    }

    @Override
    public void onResponseClass(final VideoLiveInfoBean response) {
        super.onResponseClass(response);
        if (!TextUtils.isEmpty(response.detailData.chanId)) {
            // The current id is replaced only by a non-empty channel id; otherwise the fragment
            // keeps its previous mZData. The reports below, the wait-info request, the list
            // selection and the chat controller all use this id.
            fragment.mZData = response.detailData.chanId;
        }
        // 视频点击播放页面进行的上报
        HwaManager.get().changeData(
                2047475962,
                fragment.mZData,
                new String[]{
                        ResourceUtil.getString(2047149503),
                        fragment.mVideoType + ""
                });

        // Toast and finish only while the fragment is attached, because getActivity() is used to
        // finish. A video the user may not view is never filled in.
        if (!response.detailData.canVisitThisVideo() && fragment.isAdded()) {
            ToastEngine.$(R.string.str_video_visitpower);
            fragment.getActivity().finish();
        } else if (response.detailData.canVisitThisVideo()) {
            // Page views are reported only while isVideoPlaying is still false, so a reply that
            // arrives after playback has started does not report again.
            if (!fragment.isVideoPlaying) {
                // 获取直播数据后才进行上报
                HwaManager.get().performPv(2047475962);
                HwaManager.get().performPv(2047475832);
                HwaManager.get().performPv(2047475765);
            }
            // With no related entries, the page shows the empty state and returns, so neither the
            // lists nor playback are touched.
            if (response.relateData.isEmpty()) {
                fragment.zShowView.setEmptyDesString(ResourceUtil.getString(R.string.str_video_list_live_noavailable));
                fragment.zShowView.setStateEmpty();
                fragment.refreshNoVideo();
            } else {
                refreshVideoLiveView(response);
                // 因为视频可能会延迟播放(开启了流量提醒), 为了让直播间和视频播放一起, 因此将播放放置在直播间请求播放信息之后

                fragment.videoPlayWait7AdvHolder.refreshWaitInfo(fragment.mZData, new ZBaseCallImpl<VideoLiveWaitBean>() {
                    @Override
                    public void onResponseClass(VideoLiveWaitBean videoLiveWaitBean) {
                        super.onResponseClass(videoLiveWaitBean);
                        // 补全直播信息
                        response.detailData.directTimeStart = videoLiveWaitBean.data.liveStartTime;
                        response.detailData.directTimeEnd = videoLiveWaitBean.data.liveEndTime;
                        fragment.pListViewDetail.notifyDataSetChanged();
                        fragment.videoCommentHolder.setCommentLimit(videoLiveWaitBean.data.commentSize,
                                videoLiveWaitBean.data.commentTime);
                        fragment.liveVideoPlayerBottomOperateHolder.setCommentLimit(videoLiveWaitBean.data.commentSize,
                                videoLiveWaitBean.data.commentTime);
                        // onCanPlay is called before doPlayVideo, so the fragment is prepared
                        // before the network-gated play starts.
                        if (videoLiveWaitBean.data.isLiveStart()) {
                            fragment.onCanPlay();
                            doPlayVideo(response);
                        } else {
                            fragment.videoChatRoomHolder.setChatRoomLiveNoStart();
                        }
                    }

                    @Override
                    public void onErrorResponse(int errorCode, String errorMessage) {
                        super.onErrorResponse(errorCode, errorMessage);
                        fragment.videoChatRoomHolder.setChatRoomLiveNoStart();
                    }
                });
            }
        }
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMessage) {
        super.onErrorResponse(errorCode, errorMessage);
        fragment.refreshNoVideo();
        fragment.zShowView.setStateError(errorMessage);
        fragment.zShowView.getContentView().setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新整体的直播页面的信息
     */
    private void refreshVideoLiveView(final VideoLiveInfoBean data) {
        fragment.zShowView.setStateSuccess();
        fragment.zShowView.getContentView().setVisibility(View.VISIBLE);
        // The chat config is set up before the top and bottom holders receive the detail data.
        VideoChatConfigBean.initChatConfigList(data.chatConfig);
        fragment.videoPlayerTopOperateHolder.setData(data.detailData);
        fragment.liveVideoPlayerBottomOperateHolder.setData(data.detailData);
        if (data.relateData != null && !data.relateData.isEmpty()) {
            for (VideoLiveListInfoBean videoInfoBean : data.relateData) {
                // Exactly the entries whose id equals mZData are marked selected, and all others
                // are cleared. mZData must be non-null here because equals is called on it.
                videoInfoBean.isSelectItem = fragment.mZData.equals(videoInfoBean.zgetVideoInfoId());
            }
            List<IVideoItemable> videoItemables = HolderUtils.converListData(data.relateData);
            final String preVideoId = IVideoListItemable.IVideoListUtil.preVideoId(videoItemables, fragment.mZData);
            final String nextVideoId = IVideoListItemable.IVideoListUtil.nextVideoId(videoItemables, fragment.mZData);
            // Each previous/next control is enabled only when its id is non-empty. The listeners
            // capture the ids computed for this reply.
            fragment.mVideoPlayerOperateHolder.handlePreNextVideo(!TextUtils.isEmpty(preVideoId), !TextUtils.isEmpty(nextVideoId), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.switchPlayVideo(3330, preVideoId);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.switchPlayVideo(3330, nextVideoId);
                        }
                    });
        }
        // 设置详情的数据
        fragment.targetDataDetail.clear();
        // The detail list is rebuilt from scratch on every reply. The live times are cleared here
        // because the wait-info callback is what sets them.
        data.detailData.directTimeStart = "";
        data.detailData.directTimeEnd = "";
        // The detail row is always first. The vote row is added after it only when the video has a
        // vote.
        fragment.targetDataDetail.add(ListHolder.createIListHoderable(0, data.detailData));
        if (data.detailData.hasVideoVote()) {
            fragment.targetDataDetail.add(ListHolder.createIListHoderable(5, data.detailData));
        }
        fragment.pListViewDetail.setData(fragment.targetDataDetail);

        // The channel list is rebuilt with one row per related entry, in the order of relateData.
        fragment.targetDataChannel.clear();
        for (VideoLiveListInfoBean live : data.relateData) {
            fragment.targetDataChannel.add(ListHolder.createIListHoderable(6, live));
        }
        fragment.pListViewChannel.setData(fragment.targetDataChannel);

    }

    /**
     * Does nothing once playback has started. The Runnable may run later, after the network
     * prompt, so the flag is set inside it rather than here.
     */
    final void doPlayVideo(final VideoLiveInfoBean data) {
        if (!fragment.isVideoPlaying) {
            VideoUtil.doPlayByNetworkControl(fragment.activity, new Runnable() {
                @Override
                public void run() {
                    // The flag is set first so any later reply or wait callback skips the play
                    // block.
                    fragment.isVideoPlaying = true;
                    // 处理互动区
                    if (fragment.isRefreshChatData) {
                        // One new chat controller is shared by the danmu holder and the chat room
                        // holder, and it is only created when isRefreshChatData is set.
                        fragment.iVideoChatController = new XsVideoChatDataController(fragment.activity, fragment.mZData);
                        fragment.videoDanmuHolder.setXsVideoChatDataController(fragment.iVideoChatController);
                        fragment.videoChatRoomHolder.setXsVideoChatDataController(fragment.iVideoChatController);
                    }
                    // 处理播放
                    new ReconnectionWorkPlayerView(fragment.mVideoPlayer.getIVideoPlayerOperate(), fragment, data.detailData).work();
                    // The stream is switched only after the reconnection worker is attached to the
                    // player for this detail.
                    fragment.switchPlayVideoStream(data.detailData);
                    // 测试某些功能
                    VideoTestHolder.test(fragment.rootView, fragment.activity, fragment.hookContext, fragment, data.detailData, netTypeStr);
                }
            });
        }
    }
}
