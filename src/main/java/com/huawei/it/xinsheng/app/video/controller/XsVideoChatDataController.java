/*
 * Polls a live video channel for chat messages and live status on a repeating handler loop, and
 * passes the results to registered chat listeners and to app-wide broadcasts. start posts the
 * first message to WorkHandler. Its handleMessage fires both requests and reschedules itself, with
 * the interval growing after empty chat batches and shrinking after non-empty ones. ChatCallImpl
 * tracks connection state from consecutive failures, broadcasts changes in barrage, comment, pause
 * and stop flags, and appends new comments, dropping echoes of messages sent through sendMessage.
 * LiveStatusCallImpl broadcasts each new current question id once.
 */
package com.huawei.it.xinsheng.app.video.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.it.xinsheng.app.video.bean.VideoChatConfigBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveCommentBean;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatCall;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatController;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatData;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerOperateHolder;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;
import com.huawei.it.xinsheng.lib.publics.publics.config.ReqParams;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

import z.td.component.constant.Broadcast;
import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.protocol.IProtNetAble;
import z.td.component.utils.JsonUtil;

public class XsVideoChatDataController implements IVideoChatController {

    /**
     * Broadcast actions sent from the response callbacks below; each intent carries the changed
     * value as an extra ("ask", "stop", "pause", "isOpenComment", "isRealComment").
     */
    public static final String ACTION_RECIEVER_ADDASK = "action_reciever_addask";
    public static final String ACTION_RECIEVER_LIVESTOP = "action_reciever_livestop";
    public static final String ACTION_RECIEVER_LIVEPAUSE = "action_reciever_livepause";

    public static final String ACTION_RECIEVER_OPENCOMMENT = "action_reciever_opencomment";

    public static final String ACTION_RECIEVER_OPENREALCOMMENT = "action_reciever_opentruenamcomment";

    private final Context mContext;

    private final String mLiveChannelId;

    //控制自动弹幕
    private final boolean DEFALUT_ISSHOW_BARAGE = false;

    /**
     * Its URL is rewritten by updateChatReqUrl after each batch of comments and once chat config
     * arrives.
     */
    private IProtNetAble<VideoLiveCommentBean.VideoLiveCommentWapperBean> chatReqProtocol;
    private IProtNetAble<JSONObject> liveStatusProtocol;

    /**
     * Listeners are notified in registration order by every callback that reports chat data or
     * connection state.
     */
    private List<IVideoChatCall> iVideoChatCallList = new LinkedList<>();
    private WorkHandler workHandler;

    /**
     * UUIDs of locally sent messages; each is removed when the matching comment comes back from
     * the server, so that echo is dropped once.
     */
    private List<String> localSengMsgChatId = new ArrayList<>();
    /**
     * Base URL with the channel id and a chat size of 100; updateChatReqUrl always appends tails
     * to this base, so tails never pile up across polls.
     */
    private String chatDataUrlFinal; //初始url
    /**
     * Stops start from posting a second loop, and is checked by handleMessage so that stop ends
     * the loop.
     */
    private boolean isStartWork = false;
    //是否需要返回聊天配置参数
    private boolean needChatConfig = true;

    /**
     * init runs here, so both protocols are built and the initial barrage broadcast is sent before
     * start; polling itself waits for start.
     */
    public XsVideoChatDataController(Context mContext, String mLiveChannelId, String id) {
        this.mContext = mContext;
        this.mLiveChannelId = mLiveChannelId;
        this.id = id;
        init();
    }

    /**
     * Assigned in the constructor before init runs, and init uses it for the live status URL.
     */
    private final String id; //仅用于获取直播状态的 videoId

    /**
     * Order matters: chatReqProtocol must exist before updateChatReqUrl sets its URL, so the plain
     * URL set on it is at once replaced by one asking for chat config.
     */
    private void init() {
        workHandler = new WorkHandler();
        chatDataUrlFinal = UrlManager.videoUrl("getLiveChatMessageApp", new String[]{"chanId", mLiveChannelId, "chatSize", "100"});
        chatDataUrlFinal = XsVideoRequest.replaceVideoLiveUrlLang2CNVer301(mContext, chatDataUrlFinal);
        chatReqProtocol = ProtocolEngine.get().getNetProtocol(mContext).setReqUrl(chatDataUrlFinal).setListener(new ChatCallImpl());
        updateChatReqUrl("");
        liveStatusProtocol = ProtocolEngine.get().getNetProtocol(mContext).setReqUrl(UrlManager.phpUrlMobile("video", "getLiveStatus", new String[]{"videoId", id})).setListener(new LiveStatusCallImpl());

        // Announces the default barrage state, which matches the starting value of
        // ChatCallImpl.lastShowBarrage, so receivers start in step and later changes are broadcast
        // only on difference.
        Intent intent = new Intent("action_video_barrage_switch");
        intent.putExtra("isShowBarrage", DEFALUT_ISSHOW_BARAGE);
        Broadcast.send2(intent);
    }

    /**
     * Rebuilds the URL from the base each time; an empty chatId adds only the needChatConfig tail,
     * while a chatId of the newest comment adds both tails so the server can send what follows it.
     */
    private void updateChatReqUrl(String chatId) {
        String chatReqUrl = chatDataUrlFinal;
        if (!TextUtils.isEmpty(chatId)) {
            chatReqUrl += ReqParams.toTailString(new String[]{"chatId", chatId});
        }
        chatReqUrl += ReqParams.toTailString(new String[]{"needChatConfig", needChatConfig ? "1" : "0"});
        chatReqProtocol.setReqUrl(chatReqUrl);
    }


    /**
     * Only the first call after construction or after stop posts message 0; repeated calls do not
     * start a second loop.
     */
    @Override
    public void start() {
        if (!isStartWork) {
            isStartWork = true;
            workHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Clears every pending handler message and cancels both loads; resetting isStartWork lets
     * start run again, while the poll interval and ChatCallImpl state carry over.
     */
    @Override
    public void stop() {
        workHandler.removeCallbacksAndMessages(null);
        workHandler.removeMessages(0);
        chatReqProtocol.stopLoad();
        liveStatusProtocol.stopLoad();
        isStartWork = false;
    }

    @Override
    public void regeditCall(IVideoChatCall iVideoChatCall) {
        iVideoChatCallList.add(iVideoChatCall);
    }

    @Override
    public void unRegeditCall(IVideoChatCall iVideoChatCall) {
        iVideoChatCallList.remove(iVideoChatCall);
    }

    /**
     * Records each non-empty UUID so the server echo of that message is filtered in handleData,
     * then gives the list to every listener stamped with local time. A message with an empty UUID
     * is not recorded, so its echo is shown again.
     */
    @Override
    public void sendMessage(List<IVideoChatData> chatDatas) {
        List<IVideoChatData> videoChatData = new ArrayList<>();
        for (IVideoChatData iVideoChatData : chatDatas) {
            if (!TextUtils.isEmpty(iVideoChatData.getUUID())) {
                localSengMsgChatId.add(iVideoChatData.getUUID());
            }
            videoChatData.add(iVideoChatData);
        }

        for (IVideoChatCall iVideoChatCall : iVideoChatCallList) {
            iVideoChatCall.appendChatData(System.currentTimeMillis(), videoChatData);
        }
    }

    // 消息处理类
    @SuppressLint("HandlerLeak")
    private class WorkHandler extends Handler {
        /**
         * Interval bounds and step in milliseconds; polling starts at 2500.
         */
        private static final int REQ_INTERVAL_TIME_MIN = 1500, REQ_INTERVAL_TIME_MAX = 5000, REQ_CHANGE_TIME = 500;
        private int reqIntervalTime = 2500;

        /**
         * true adds 500 ms, false subtracts it, then the result is clamped to 1500..5000. For
         * example, 4800 plus 500 gives 5300, clamped to 5000; 1500 minus 500 gives 1000, raised to
         * 1500.
         */
        void chanageReqTime(boolean add) {
            if (add) {
                reqIntervalTime += REQ_CHANGE_TIME;
            } else {
                reqIntervalTime -= REQ_CHANGE_TIME;
            }
            reqIntervalTime = Math.max(REQ_INTERVAL_TIME_MIN, reqIntervalTime);
            reqIntervalTime = Math.min(REQ_INTERVAL_TIME_MAX, reqIntervalTime);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loop goes on only while started and, when the context is an AppBaseActivity,
            // until its onDestroy has run; otherwise nothing is rescheduled and polling ends
            // without stop.
            if (isStartWork && (!(mContext instanceof AppBaseActivity) || !((AppBaseActivity) mContext).isPerformOnDestroy())) {
                reqChatMessage();
                // The next poll is scheduled right after the loadData calls return, so the delay
                // counts from when requests were issued.
                sendEmptyMessageDelayed(0, reqIntervalTime);
            }
        }

        /**
         * Both requests share this loop, so live status is polled at the same interval as chat.
         */
        private void reqChatMessage() {
            chatReqProtocol.loadData();
            liveStatusProtocol.loadData();
        }
    }

    private class LiveStatusCallImpl extends ZBaseCallImpl<JSONObject> {
        /**
         * Ids already broadcast, so each ask is announced once for this controller.
         */
        private Set<String> askSet = new TreeSet<>();

        LiveStatusCallImpl() {
            super(JSONObject.class);
        }

        @Override
        public void onResponseClass(@NonNull JSONObject response) {
            super.onResponseClass(response);
            // Only code "1" counts as success; any other response is ignored.
            boolean success = "1".equals(response.optString("code"));
            if (success) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    VideoLiveCommentBean.LiveStatusBean liveStatus = JsonUtil.parseObject(data.toString(), VideoLiveCommentBean.LiveStatusBean.class);
                    String id = liveStatus.askCurrent.id;
                    if (!TextUtils.isEmpty(id) && !askSet.contains(id)) {
                        askSet.add(id);
                        Intent intent = new Intent(XsVideoChatDataController.ACTION_RECIEVER_ADDASK);
                        intent.putExtra("ask", liveStatus.askCurrent);
                        Broadcast.send2(intent);
                    }
                }
            }
        }
    }

    // 处理数据类
    private class ChatCallImpl extends ZBaseCallImpl<VideoLiveCommentBean.VideoLiveCommentWapperBean> {
        /**
         * The cutoff for the next batch: a comment whose time is not greater than this is dropped.
         */
        private long lastChatLongTime; //最后一个聊天消息的时间
        /**
         * Failures in a row, reset to 0 by any successful response.
         */
        private int continuityReqErrorCount = 0;
        private boolean isConnectServer = false; //是否已经连接上服务器
        private boolean isStartConnectServer = false;
        /**
         * 0 means no response yet, so the first channelVersion seen never triggers a stream
         * update.
         */
        private int lastChannelVersion = 0;

        /**
         * Starts at the value init broadcast; the two flags below start null so their first
         * response is always broadcast.
         */
        private Boolean lastShowBarrage = DEFALUT_ISSHOW_BARAGE;
        private Boolean lastOpenComment = null;
        private Boolean lastRealComment = null;
        /**
         * Pause and stop are broadcast on the first response only when they differ from the empty
         * string.
         */
        private String lastLivePause = "";
        private String lastLiveStop = "";

        ChatCallImpl() {
            super(VideoLiveCommentBean.VideoLiveCommentWapperBean.class);
        }

        /**
         * connectServering is sent once for the life of this callback, before the first chat
         * request, and not again after stop and start.
         */
        @Override
        public void onRequestPre() {
            super.onRequestPre();
            if (!isStartConnectServer) {
                isStartConnectServer = true;

                for (IVideoChatCall iVideoChatCall : iVideoChatCallList) {
                    iVideoChatCall.connectServering();
                }
            }
        }

        @Override
        public void onResponseClass(@NonNull VideoLiveCommentBean.VideoLiveCommentWapperBean response) {
            super.onResponseClass(response);
            // Success is announced on the first response, or when more than four failures came
            // before it. Every success resets the count of failures in a row.
            if (continuityReqErrorCount > 4 || !isConnectServer) {
                isConnectServer = true;
                for (IVideoChatCall iVideoChatCall : iVideoChatCallList) {
                    iVideoChatCall.connectServerSuccess();
                }
            }
            continuityReqErrorCount = 0;

            // An empty batch slows polling by 500 ms and a non-empty one speeds it up by 500 ms.
            workHandler.chanageReqTime(response.commentList.isEmpty());
            handleData(response);

            //检查线路是否改变
            if (lastChannelVersion != 0 && response.channelVersion > lastChannelVersion) {
                ReconnectionWorkPlayerView.notifyUpdateStream(mContext);
            }
            if (!TextUtils.isEmpty(response.onlineUserNumber) && !"0".equals(response.onlineUserNumber)) { //设置在线人数
                VideoPlayerOperateHolder.notifyUpdateOnlineNumber(mContext, response.onlineUserNumber);
            }

            lastChannelVersion = response.channelVersion;
        }

        /**
         * On exactly the fourth failure in a row, listeners get connectServerError and
         * isConnectServer is cleared, so the next success is announced again. From the fifth on,
         * each failure adds 500 ms; from 2500, the ninth failure reaches the 5000 cap.
         */
        @Override
        public void onErrorResponse(int errorType, @NonNull String errorMessage) {
            super.onErrorResponse(errorType, errorMessage);
            continuityReqErrorCount++;
            //优化:防止短时间内暴力重试次数过多
            if (continuityReqErrorCount == 4) {
                for (IVideoChatCall iVideoChatCall : iVideoChatCallList) {
                    iVideoChatCall.connectServerError();
                }
                isConnectServer = false;
            } else if (continuityReqErrorCount > 4) {
                workHandler.chanageReqTime(true); //减少重试次数
            }
        }

        /**
         * Each flag is broadcast only when it differs from the last value seen, and that value is
         * stored first.
         */
        private synchronized void handleData(VideoLiveCommentBean.VideoLiveCommentWapperBean response) {
            if (response.isShowBarrage() != lastShowBarrage) {
                lastShowBarrage = response.isShowBarrage();
                Intent intent = new Intent("action_video_barrage_switch");
                intent.putExtra("isShowBarrage", response.isShowBarrage());
                Broadcast.send2(intent);
            }

            if (lastOpenComment == null || response.isOpenComment() != lastOpenComment) {
                lastOpenComment = response.isOpenComment();
                Intent intent = new Intent(ACTION_RECIEVER_OPENCOMMENT);
                intent.putExtra("isOpenComment", response.isOpenComment());
                Broadcast.send2(intent);
            }

            if (lastRealComment == null || response.isRealComment() != lastRealComment) {
                lastRealComment = response.isRealComment();
                Intent intent = new Intent(ACTION_RECIEVER_OPENREALCOMMENT);
                intent.putExtra("isRealComment", response.isRealComment());
                Broadcast.send2(intent);
            }

            if (!lastLivePause.equals(response.pause)) {
                sendPauseBroadcast(response);
            }

            if (!lastLiveStop.equals(response.stop)) {
                lastLiveStop = response.stop;
                Intent intent = new Intent(ACTION_RECIEVER_LIVESTOP);
                intent.putExtra("stop", response.stop);
                Broadcast.send2(intent);
            }

            // After config arrives, needChatConfig turns false and the URL is rebuilt without a
            // chatId; when this batch has comments, the update below puts the newest chatId back.
            if (response.chatConfig != null && !response.chatConfig.isEmpty()) {
                VideoChatConfigBean.initChatConfigList(response.chatConfig);
                needChatConfig = false;
                updateChatReqUrl("");
            }
            List<VideoLiveCommentBean> commentList = response.commentList;
            if (!commentList.isEmpty()) {
                // After sorting, the last element is treated as the newest: its chatId drives the
                // next request and its time becomes the cutoff.
                Collections.sort(commentList);
                XsVideoChatDataController.this.updateChatReqUrl(commentList.get(commentList.size() - 1).chatId);

                List<IVideoChatData> videoChatData = new ArrayList<>();
                for (VideoLiveCommentBean videoLiveCommentBean : commentList) {
                    // A comment is dropped if its UUID was sent from this device (the UUID is then
                    // forgotten), if it is 60 s or more older than server time, or if it is not
                    // newer than the last batch. For example, with sysLongTime 100000 and
                    // chatLongTime 30000 the age is 70000, so it is dropped.
                    if (!localSengMsgChatId.remove(videoLiveCommentBean.getUUID()) &&
                            response.sysLongTime - videoLiveCommentBean.chatLongTime < 60 * 1000 && videoLiveCommentBean.chatLongTime > lastChatLongTime) {
                        videoChatData.add(videoLiveCommentBean);
                    }
                }
                // The cutoff comes from the newest comment even when that comment was filtered
                // out.
                lastChatLongTime = commentList.get(commentList.size() - 1).chatLongTime;

                // Listeners get server time and the filtered list, which may be empty when every
                // comment was dropped.
                for (IVideoChatCall iVideoChatCall : iVideoChatCallList) {
                    iVideoChatCall.appendChatData(response.sysLongTime, videoChatData);
                }
            }
        }

        /**
         * Stores the pause value before broadcasting, so a later response with the same value
         * sends nothing.
         */
        private void sendPauseBroadcast(VideoLiveCommentBean.VideoLiveCommentWapperBean response) {
            lastLivePause = response.pause;
            Intent intent = new Intent(ACTION_RECIEVER_LIVEPAUSE);
            intent.putExtra("pause", response.pause);
            Broadcast.send2(intent);
        }
    }

}
