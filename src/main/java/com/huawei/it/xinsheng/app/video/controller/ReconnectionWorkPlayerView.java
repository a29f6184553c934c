/*
 * Watches a live player through the player-operate object and recovers from playback errors by
 * cycling stream quality or replaying the stream, while logging buffering stalls and first-screen
 * results. work registers the view with the player and a broadcast receiver, and stop undoes both
 * and drops pending handler messages, so the two are called as a pair. Errors go through
 * doSwitchUrlProcess, which spaces retries at least 3 seconds apart before doOnError picks the
 * next quality or a full replay. Buffering info drives the onCarlton methods, which group close
 * stalls into one traced session and post log messages through the handler.
 */
package com.huawei.it.xinsheng.app.video.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.it.xinsheng.app.video.bean.VideoLiveWaitBean;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoPlayerable;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.works.welive.WeLive;

import java.util.UUID;

import z.td.component.base.BaseActivity;
import z.td.component.constant.Broadcast;
import z.td.component.manager.ContextManager;
import z.td.component.utils.LogUtil;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;

public class ReconnectionWorkPlayerView extends ISimpleVideoPlayerView {
    /**
     * When false, doOnError does nothing.
     */
    private boolean isOpenAutoSwitch = true;

    /**
     * Counts passes through the quality list that wrapped back to index 0, not single errors;
     * onPrepared resets it.
     */
    private int errorCount = 0;
    private long lastErrorTime = 0;
    private boolean isPlayErrering = false;
    private boolean isInterrupt = false;

    /**
     * Set by the update-stream broadcast; while true, the next doOnError asks for a replay instead
     * of a quality switch.
     */
    private boolean needUpdateStream = false;
    private boolean postNeedUpdateStream = false;
    /**
     * Becomes true at the first onPrepared and stays true, so only a failure before any successful
     * start is logged as a first-screen failure.
     */
    private boolean hasSuccessPlaying = false;

    private final IVideoUseQualityable liveData;
    private final Context mContext;
    private final IVideoPlayerable iVideoPlayerable;
    private final IVideoPlayerOperate iVideoPlayerOperate;
    private final String r_trace_id;

    private long workStartTime;

    public ReconnectionWorkPlayerView(Context context, String r_trace_id, IVideoPlayerOperate iVideoPlayerOperate, IVideoPlayerable iVideoPlayerable, IVideoUseQualityable liveData) {
        super();
        this.liveData = liveData;
        this.iVideoPlayerOperate = iVideoPlayerOperate;
        this.iVideoPlayerable = iVideoPlayerable;
        this.mContext = context;
        this.r_trace_id = r_trace_id;
        hasSuccessPlaying = false;
    }

    private BroadcastReceiver receiver;

    public void work() {
        iVideoPlayerOperate.addVideoPlayerView(this);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast only marks the stream as stale; if an error is already pending,
                // recovery runs now instead of waiting for the next error.
                needUpdateStream = true;

                if (isPlayErrering) {
                    doOnError();
                }
            }
        };

        Broadcast.registerReceiver(receiver, "ReconnectionWorkPlayerView_updatestream");

        workStartTime = System.currentTimeMillis();
    }

    public void stop() {
        iVideoPlayerOperate.unregeditVideoPlayerView(this);
        if (receiver != null) {
            Broadcast.unregisterReceiver(receiver);
            receiver = null;
        }

        // Removing both keeps the self-repeating CONTINUE message and a scheduled END log from
        // firing after the view is stopped.
        handler.removeMessages(CARLTON_CONTINUE);
        handler.removeMessages(CARLTON_END);
    }

    /**
     * Sends the update-stream broadcast that each instance registered by work receives.
     */
    public static void notifyUpdateStream(Context context) {
        Broadcast.send("ReconnectionWorkPlayerView_updatestream");
    }

    private final int CARLTON_OCCUR = 0;
    private final int CARLTON_CONTINUE = 1;
    private final int CARLTON_END = 2;

    private long lastBufferTime;
    private long startBufferTime;
    private String c_trace_id;
    private boolean hasReportedStart;
    private boolean hasReportedEnd;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (BaseActivity.isPerformOnDestroy(mContext)) {
                return;
            }

            switch (msg.what) {
            case CARLTON_OCCUR: {
                log("Live_Player_CarltonOccur");
                break;
            }
            // Re-posts itself, so the log repeats every 3 s until onCarltonEnd or stop removes it.
            case CARLTON_CONTINUE: {
                // 3秒后继续上报该卡顿
                handler.sendEmptyMessageDelayed(CARLTON_CONTINUE, 3000);
                log("Live_Player_CarltonContinue");
                break;
            }
            case CARLTON_END: {
                // 卡顿结束
                if (!hasReportedEnd) {
                    // The flag makes the end log fire once per stall session; onCarltonStart
                    // clears it when a new session begins.
                    hasReportedEnd = true;
                    log("Live_Player_CarltonEnd");
                }
                break;
            }
            }
        }
    };

    private void log(String str) {
        LogUtil.i("onPlayerInfo", str);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        // A successful prepare ends the error episode: counters, pending update flags and the
        // error flag are cleared, so the next error again waits the full 3 seconds.
        errorCount = 0;
        lastErrorTime = 0;
        needUpdateStream = false;
        isPlayErrering = false;
        postNeedUpdateStream = false;
        hasSuccessPlaying = true;
        // Logged once per instance, on the first successful prepare.
        if (!hasReportedFiristShowSuccess) {
            hasReportedFiristShowSuccess = true;
            log("Live_first_screen_time");
        }

    }

    private boolean hasReportedFiristShowSuccess;

    @Override
    public void onPlayerInfo(WeLive.Info info, int what, Object extra) {
        super.onPlayerInfo(info, what, extra);
        switch (info) {
        // BUFFERING_PERCENT and BUFFERING_END are ignored unless a BUFFERING_START came first,
        // which pairs each end with a start.
        case BUFFERING_START:
            isBufferingStarted = true;
            onCarltonStart();
            break;
        case BUFFERING_PERCENT:
            if (isBufferingStarted) {
                onCarltonContinue();
            }
            break;
        case BUFFERING_END:
            if (isBufferingStarted) {
                onCarltonEnd();
                isBufferingStarted = false;
            }
            break;
        }
    }

    private boolean isBufferingStarted = false;

    private void onCarltonStart() {
        long now = System.currentTimeMillis();
        // A stall that begins more than 10 s after the last one ended opens a new session,
        // clearing the trace id and flags; with lastBufferTime still 0 the first stall always
        // does. A stall within 10 s cancels the pending end log, so a stall ending at t=0 and
        // another starting at t=4 s count as one session.
        if (now - lastBufferTime > 10 * 1000) {
            // 10秒之内一次卡顿都没有
            startBufferTime = 0;
            hasReportedStart = false;
            hasReportedEnd = false;
            lastBufferTime = 0;
            c_trace_id = null;
        } else {
            handler.removeMessages(CARLTON_END);
        }
    }

    private void onCarltonEnd() {
        // Stops the repeating continue log; the end log is scheduled only for a reported session
        // that began over 2 s ago, and onCarltonStart cancels it if another stall follows within
        // the 10 s.
        handler.removeMessages(CARLTON_CONTINUE);

        if (System.currentTimeMillis() - startBufferTime > 2000 && hasReportedStart) {
            // 缓冲超过两秒 上报Live_Player_CarltonEnd
            // 10秒后上报卡顿结束
            handler.sendEmptyMessageDelayed(CARLTON_END, 10 * 1000);
        }
        // Recorded on every stall end, so the 10-second grouping window in onCarltonStart counts
        // from the latest one.
        lastBufferTime = System.currentTimeMillis();
    }

    private void onCarltonContinue() {
        // After a reset startBufferTime is 0, so the first progress event passes at once and opens
        // the session by stamping the start time and creating a trace id; later checks measure 2 s
        // from that stamp.
        if (System.currentTimeMillis() - startBufferTime > 2000) {
            // 缓冲超过两秒
            if (TextUtils.isEmpty(c_trace_id)) {
                startBufferTime = System.currentTimeMillis();
                c_trace_id = UUID.randomUUID().toString();
            }
            // OCCUR is sent once per session, and later progress events only keep a single
            // CONTINUE pending.
            if (!hasReportedStart) {
                hasReportedStart = true;
                handler.sendEmptyMessage(CARLTON_OCCUR);
            }
            if (!handler.hasMessages(CARLTON_CONTINUE)) {
                // 3秒后继续上报该卡顿
                handler.sendEmptyMessageDelayed(CARLTON_CONTINUE, 3000);
            }
        }
    }

    private boolean hasReportedFiristShowError;

    @Override
    public boolean onError(int errorCode, String errorMsg) {
        // Recovery is scheduled before the error flag is set and before the base class handles the
        // error, whose result is returned as is.
        doSwitchUrlProcess();
        isPlayErrering = true;
        // 首播失败上报
        if (!hasSuccessPlaying && !hasReportedFiristShowError) {
            hasReportedFiristShowError = true;
            log("Live_Player_first_screen_failed");
        }
        return super.onError(errorCode, errorMsg);
    }

    private void doSwitchUrlProcess() {
        final long now = System.currentTimeMillis();

        long delayTime = 3000;
        // While errorCount is 0, which holds until the quality list first wraps, each error waits
        // the full 3000 ms. Later, an error more than 3 s after lastErrorTime runs at once;
        // otherwise it waits the rest, e.g. 1200 ms after the last attempt it waits 1800 ms.
        if (now - lastErrorTime > delayTime && errorCount != 0) {
            doOnError();
        } else {
            ContextManager.doSomeDelayedTime(new Runnable() {
                @Override
                public void run() {
                    doOnError();
                }
            }, errorCount != 0 ? delayTime - (now - lastErrorTime) : delayTime);
        }
    }

    private void doOnError() {
        // After onRelease sets isInterrupt, delayed calls and broadcasts that arrive later end
        // here and do nothing.
        if (isOpenAutoSwitch && !isInterrupt) {
            if (needUpdateStream) {
                updateStream();
                LogUtil.$_sys("video play error , needUpdateStream errorCount: " + errorCount + " , videoLiveDetailBean: " + liveData);
            } else {
                // Stamped before switching, so doSwitchUrlProcess measures the 3-second gap from
                // this attempt.
                lastErrorTime = System.currentTimeMillis();
                int index = liveData.zsetNextQualityIndexCircle();

                // Index 0 means the quality cycle wrapped around; the fourth wrap takes errorCount
                // to 4 and stops quality switching in favour of a replay.
                if (index == 0) {

                    // 播放错误，且修改了qualityIndex，则需要重新设置视频播放
                    errorCount++;

                    // 错误大于3次，重新获取视频
                    if (errorCount > 3) {

                        // The view takes itself off the player before the replay, so player
                        // callbacks stop reaching it until work is called again.
                        iVideoPlayerOperate.unregeditVideoPlayerView(this);
                        updateStream();
                        LogUtil.$_sys("video play error , switchPlayVideo errorCount: " + errorCount + " , videoLiveDetailBean: " + liveData);
                        return;

                    }
                }

                // The stream switch needs play info, so liveData that does not implement
                // IVideoPlayerInfoable gets no switch, only the log line.
                if (liveData instanceof IVideoPlayerInfoable) {
                    iVideoPlayerable.switchPlayVideoStream((IVideoPlayerInfoable) liveData, liveData.isOnlyAudio(), true);
                }
                LogUtil.$_sys("video play error , doOnError errorCount: " + errorCount + " , videoLiveDetailBean: " + liveData);
            }
        }
    }

    private void updateStream() {
        if (postNeedUpdateStream) {
            postNeedUpdateStream = true;
        } else {
            // The replay is asked for only while postNeedUpdateStream is false, which onPrepared
            // restores.
            iVideoPlayerable.rePlayVideo();
        }
    }

    private String[] collectHwaData() {
        return collectHwaData("");
    }

    private String[] collectHwaData(String time) {
        String welinkLiveId = ((VideoLiveWaitBean.Result) liveData).webcastId;
        String streamUrl = ((IVideoPlayerInfoable) liveData).zgetPlayUrl();
        String host = Uri.parse(streamUrl).getHost();
        if (NetUtils.isWifi(mContext)) {
            NetUtils.getWifiName(mContext);
        }
        return new String[] { "room_id", // key
                welinkLiveId, // value

                "stream_url",
                streamUrl,

                "stream_server",
                host,

                "event_time",
                String.valueOf(System.currentTimeMillis()),

                "business_type",
                "Live",

                ResourceUtil.getString(2047149298),
                liveData instanceof IVideoItemable ? ((IVideoItemable) liveData).zgetVideoInfoId() : "",

                ResourceUtil.getString(2047149297),
                String.valueOf(System.currentTimeMillis()),

                ResourceUtil.getString(2047149705),
                r_trace_id,

                ResourceUtil.getString(2047149374),
                c_trace_id,

                ResourceUtil.getString(2047149358),
                time,

                "frame_rate",
                String.valueOf(iVideoPlayerOperate.getFrameRate()),

                "bit_rate",
                String.valueOf(iVideoPlayerOperate.getBitRate()),

                "net_speed",
                String.valueOf(iVideoPlayerOperate.getNetSpeed()),

        };
    }

    @Override
    public void onRelease() {
        super.onRelease();
        LogUtil.$_sys("video play error , onRelease errorCount: " + errorCount + " , videoLiveDetailBean: " + liveData);
        // Nothing in this class resets the flag, so no error recovery happens for the rest of this
        // object's life.
        isInterrupt = true;
    }

}
