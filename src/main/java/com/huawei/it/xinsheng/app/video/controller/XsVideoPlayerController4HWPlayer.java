/*
 * Drives a WeLiveView player behind the IVideoPlayerOperate interface and relays its events to
 * every registered IVideoPlayerView. Callers run createVideoPlayer to pick live or on-demand,
 * video or audio mode, then setPath to load the URL and enter the initing state. The player's
 * PREPARED callback moves to inited and starts playback at once. player_state is the shared gate:
 * startPlay, pausePlay, togglePlay and prepare act only from the states they check, and a
 * one-second Timer pushes progress to listeners only while playing. release defers the real
 * teardown to WorkHandler, which waits up to five seconds while a prepare is still in flight, and
 * destroy turns any later create or prepare into a no-op.
 */
package com.huawei.it.xinsheng.app.video.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.login.XsCookieManager;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.works.welive.WeLive;
import com.huawei.works.welive.WeLiveView;
import com.selvalio.ucommon.xlog.LoggerManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import z.td.component.manager.ContextManager;
import z.td.component.utils.LogUtil;
import z.td.component.utils.ResourceUtil;

public class XsVideoPlayerController4HWPlayer implements IVideoPlayerOperate, WeLive.OnPlayListener {

    /**
     * Lifecycle values held in player_state: noinit, then initing after prepare, inited on the
     * PREPARED callback, then playing, pause or stop; onPlayerError moves any other state to
     * error.
     */
    private static final int player_state_noinit = 1;

    private static final int player_state_initing = 2;
    private static final int player_state_inited = 3;
    private static final int player_state_error = 4;

    private static final int player_state_playing = 5;
    private static final int player_state_pause = 6;
    private static final int player_state_stop = 7;

    private Context mContext;

    private IVideoPlayerInfoable data;
    private int videoType;
    /**
     * Wall-clock milliseconds at which release() queued the teardown; WorkHandler measures its
     * five-second wait during initing from this value.
     */
    private long startReleaseTime;
    private Timer mPlayTimer;
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so that thread must
     * have one. WorkHandler sets this to null after a teardown, so later release() calls queue
     * nothing until createVideoPlayer makes a new handler.
     */
    private Handler videoCloseHandler = new WorkHandler();

    private int player_state = player_state_noinit;

    private boolean isDestroy = false;
    /**
     * 0 means small screen and 1 full screen; fullScreen and smallScreen act only on the matching
     * transition, so repeated calls do not notify listeners again.
     */
    private int screen_state = 0;
    /**
     * True only between the PREPARED callback and the next createVideoPlayer or WorkHandler
     * teardown.
     */
    private boolean isPrepared = false;

    private int mVideoTrackIndex;
    private int mAudioTrackIndex;

    protected WeLiveView uVideoView;
    /**
     * Every listener event loops over this list in registration order; a view added twice is kept
     * twice and so notified twice.
     */
    private final List<IVideoPlayerView> mVideoPlayerViewLists = new LinkedList<>();

    /**
     * Cookies are read from XsCookieManager only here, at construction. Any Throwable from opening
     * the logger is swallowed, so it cannot abort construction.
     */
    public XsVideoPlayerController4HWPlayer(WeLiveView vpv_player) {
        this.uVideoView = vpv_player;
        this.uVideoView.setCookie(getCookiesMap());
        try {
            LoggerManager.open(this.uVideoView.getContext().getApplicationContext());
        } catch (Throwable e) {
            // ignore exception
        }
    }

    /**
     * This callback and the three below it are required by WeLive.OnPlayListener and do nothing
     * here.
     */
    public void onRatioChanged(WeLive.RATIO ratio) {

    }

    public void onDecodeChanged(WeLive.DECODE decode) {

    }

    public void onRenderChanged(WeLive.RENDER render) {

    }

    public void onCurrentTime(int i, int i1) {

    }

    /**
     * For "a=1; b=x=y; c" the map is {a=1, b=x=y}: the split limit of 2 keeps the second '=' in
     * the value, and "c" has no '=' so it is skipped. A piece of only spaces trims to "" and is
     * skipped the same way.
     */
    private Map<String, String> getCookiesMap() {
        Map<String, String> map = new HashMap<>();
        String cookies = XsCookieManager.getCookie();
        // "name=value" pieces separated by ';'. A value may hold '=', and the space after each
        // ';' is not part of the name.
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookieAry = cookies.split(";");
            for (String s : cookieAry) {
                if (TextUtils.isEmpty(s)) continue;
                String[] temp = s.trim().split("=", 2);
                if (temp.length == 2) {
                    map.put(temp[0], temp[1]);
                }
            }
        }

        return map;
    }

    /**
     * Resets all per-stream state and clears the view's previous stream before choosing the mode,
     * so it can be called again to switch videos; after destroy() it returns at once. setPath()
     * must still follow to load and prepare.
     */
    @Override
    synchronized public void createVideoPlayer(Context context, IVideoPlayerInfoable data) {
        if (isDestroy) {
            return;
        }
        this.data = data;
        this.mContext = context;
        mVideoTrackIndex = -1;
        mAudioTrackIndex = -1;
        player_state = player_state_noinit;
        isPrepared = false;
        uVideoView.onDestroy();
        if (videoCloseHandler == null) {
            videoCloseHandler = new WorkHandler();
        } else {
            // A teardown still pending from release() was for the stream dropped above.
            videoCloseHandler.removeMessages(0);
        }
        videoType = data.zgetVideoSourceType();
        uVideoView.setOnPlayListener(this);
        // Source type 1 selects the live modes and any other value the on-demand ones; isOnlyAudio
        // then picks the audio-only variant in each.
        if (videoType == 1) { //直播
            if (data.isOnlyAudio()) {
                //直播纯音频
                uVideoView.setVideoType(WeLive.VIDEO_TYPE.LIVE_AUDIO);
            } else {
                uVideoView.setVideoType(WeLive.VIDEO_TYPE.LIVE);
            }
        } else {
            if (data.isOnlyAudio()) {
                //点播纯音频
                uVideoView.setVideoType(WeLive.VIDEO_TYPE.VOD_AUDIO);
            } else {
                uVideoView.setVideoType(WeLive.VIDEO_TYPE.VOD);
            }
        }

    }

    public IVideoPlayerInfoable getIVideoPlayerInfoable() {
        return data;
    }

    @Override
    synchronized public void addVideoPlayerView(IVideoPlayerView iVideoPlayerView) {
        mVideoPlayerViewLists.add(iVideoPlayerView);
    }

    @Override
    synchronized public void unregeditVideoPlayerView(IVideoPlayerView iVideoPlayerView) {
        mVideoPlayerViewLists.remove(iVideoPlayerView);
    }

    /**
     * Drops every listener, so no further events reach any view until views are added again.
     */
    public void cleanVideoPlayerView() {
        mVideoPlayerViewLists.clear();
    }

    /**
     * Maps player callbacks onto player_state. PREPARED starts playback at once through startPlay,
     * which accepts inited. COMPLETED rewinds to 0 and leaves stop, which startPlay also accepts,
     * so a replay begins from the start.
     */
    public void onPlayerStateChanged(WeLive.State state, int resId, Object object) {
        if (state == WeLive.State.PREPARED) {
            player_state = player_state_inited;
            isPrepared = true;
            uVideoView.setRatio(WeLive.RATIO.VIDEO_RATIO_FIT_PARENT);
            uVideoView.requestLayout();
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPrepared();
            }
            startPlay();
        } else if (state == WeLive.State.COMPLETED) {
            player_state = player_state_stop;
            cancelPlayTimer();
            uVideoView.seekTo(0);
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onCompletion();
            }
        } else if (state == WeLive.State.VIDEO_SIZE_CHANGED) {
            for (IVideoPlayerView uVideoPlayerView : mVideoPlayerViewLists) {
                // The cast assumes the player passes an Integer as the object for this state.
                uVideoPlayerView.onVideoSizeChanged(resId, (Integer) object);
            }
        } else if (state == WeLive.State.SEEK_END) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onSeekComplete();
            }
        }
    }

    public void onPlayerInfo(WeLive.Info info, int resId, Object object) {
        for (IVideoPlayerView uVideoPlayerView : mVideoPlayerViewLists) {
            uVideoPlayerView.onPlayerInfo(info, resId, object);
        }
        LogUtil.$_sys("onPlayerInfo", "info: " + info + "  what: " + resId + "   Object: " + object);
    }

    /**
     * Only the first error is reported: while in error, further errors return early until
     * prepare() moves the state back to initing. Errors other than the three mapped kinds reach
     * listeners with an empty message.
     */
    public void onPlayerError(WeLive.Error error, int resId, Object object) {
        if (player_state == player_state_error) {
            return;
        }
        String errorMsg = "";
        if (error == WeLive.Error.IOERROR) {
            errorMsg = ResourceUtil.getString(R.string.str_video_msg_net_error);
        } else if (error == WeLive.Error.PREPARE_TIMEOUT || error == WeLive.Error.READ_FRAME_TIMEOUT) {
            errorMsg = ResourceUtil.getString(R.string.str_video_msg_net_timeout);
        } else if (error == WeLive.Error.UNKNOWN) {
            errorMsg = ResourceUtil.getString(R.string.str_video_msg_player_error);
        }
        player_state = player_state_error;
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onError(resId, errorMsg);
        }
    }

    /**
     * True in inited, playing, pause and stop, that is once the player has prepared and has not
     * failed.
     */
    @Override
    public boolean isPlayerWorking() {
        return !(player_state == player_state_noinit
                || player_state == player_state_error
                || player_state == player_state_initing);
    }

    /**
     * Always returns true without using the SurfaceView; setPlayerSurfaceSize below is likewise
     * empty.
     */
    public boolean setDisplay(SurfaceView surfaceHolder) {
        return true;
    }

    /**
     * The TimerTask runs on the Timer's own thread, first at once and then every 1000 ms, and hops
     * to the main thread before touching listeners. Calling this again replaces the previous timer
     * rather than adding a second one.
     */
    @Override
    synchronized public void startPlayTimer() {
        cancelPlayTimer();
        mPlayTimer = new Timer();
        mPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPlaying()) {
                    ContextManager.doInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                                if (videoType == 1) {
                                    Calendar c = Calendar.getInstance();
                                    // Live streams report milliseconds since local midnight as
                                    // both position and duration; at 01:02:03.004 that is
                                    // ((1*60+2)*60+3)*1000+4 = 3723004.
                                    int t = (((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000)
                                            + c.get(Calendar.MILLISECOND);
                                    mIVideoPlayerView.onPlayProgress(t, t);
                                } else {
                                    mIVideoPlayerView.onPlayProgress(uVideoView.getCurrentPosition(), uVideoView.getDuration());
                                }
                            }
                        }
                    });

                }
            }
        }, 0, 1000);
    }

    @Override
    synchronized public void cancelPlayTimer() {
        if (mPlayTimer != null) {
            mPlayTimer.purge();
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * Only noinit or error move to initing and notify listeners. The loading itself starts in the
     * view's setPath, and the PREPARED callback ends the initing state.
     */
    @Override
    public void prepare() {
        if (isDestroy) {
            return;
        }
        if (player_state == player_state_noinit
                || player_state == player_state_error) {
            player_state = player_state_initing;
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onStartPrepare();
            }
        }
    }

    public boolean isPlaying() {
        return player_state == player_state_playing;
    }

    /**
     * Loads the URL with the bookmark time, narrowed to int, as the start position, then calls
     * prepare(). With no data or an empty URL nothing happens and the state stays as it was.
     */
    @Override
    public void setPath() {
        if (data != null) {
            String vPath = data.zgetPlayUrl();
            long playTime = data.zgetBookMarkTime();
            if (!TextUtils.isEmpty(vPath)) {
                uVideoView.setPath(vPath, (int) playTime);
                prepare();
            }
        }
    }

    /**
     * Accepted from pause, inited and stop. Any other state, including initing, is ignored, so a
     * call before PREPARED does nothing; PREPARED then starts playback itself.
     */
    @Override
    public void startPlay() {
        if (player_state == player_state_pause
                || player_state == player_state_inited
                || player_state == player_state_stop) {
            player_state = player_state_playing;
            uVideoView.play();
            startPlayTimer();
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onStart();
            }
        }
    }

    /**
     * Only a playing player is paused; the timer stops so no progress is sent while paused.
     */
    @Override
    public void pausePlay() {
        if (player_state == player_state_playing) {
            player_state = player_state_pause;
            uVideoView.pause();
            cancelPlayTimer();
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    /**
     * onTogglePlay reaches listeners first, even in noinit, initing or error, where neither start
     * nor pause follows.
     */
    @Override
    public void togglePlay() {
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onTogglePlay();
        }
        if (player_state == player_state_pause
                || player_state == player_state_inited
                || player_state == player_state_stop) {
            startPlay();
        } else if (player_state == player_state_playing) {
            pausePlay();
        }
    }

    /**
     * Pauses the view and stops the timer without changing player_state, so a playing player stays
     * in playing. Listeners hear onPause only if the player was already paused.
     */
    public void suspend() {
        uVideoView.onPause();
        cancelPlayTimer();
        if (player_state == player_state_pause) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    /**
     * Restarts the timer in every case, though progress still flows only in playing.
     * playChangeState 1 sends onStart, 0 sends onPause, and any other value sends no event; seekTo
     * uses the same encoding.
     */
    public void resume(int playChangeState) {
        uVideoView.onResume();
        startPlayTimer();
        if (playChangeState == 1) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onStart();
            }
        } else if (playChangeState == 0) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    /**
     * Forces stop from any state and reports it as onCompletion, the same event a natural end
     * sends; startPlay can then resume from position 0.
     */
    public void stopPlay() {
        player_state = player_state_stop;
        uVideoView.pause();
        uVideoView.seekTo(0);
        cancelPlayTimer();
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onCompletion();
        }
    }

    /**
     * Notifies listeners at once but leaves the teardown to WorkHandler, which runs later on the
     * handler's Looper; player_state is not changed here. If an earlier teardown nulled the
     * handler, nothing is queued.
     */
    @Override
    public void release() {
        if (videoCloseHandler != null) {
            videoCloseHandler.sendEmptyMessage(0);
            startReleaseTime = System.currentTimeMillis();
        }
        cancelPlayTimer();
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onRelease();
        }
    }

    @Override
    public void create() {
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onCreate();
        }
    }

    /**
     * isDestroy is never reset, so createVideoPlayer and prepare stay no-ops afterwards.
     * Exceptions from the view's teardown are swallowed so listeners still receive onDestroy.
     */
    @Override
    public void destroy() {
        isDestroy = true;
        cancelPlayTimer();
        try {
            uVideoView.onDestroy();
        } catch (Exception e) {
        }
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onDestroy();
        }
    }

    public void setPlayerSurfaceSize(Rect rect) {
    }

    @Override
    public void fullScreen() {
        if (screen_state == 0) {
            screen_state = 1;
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onFullScreen();
            }
        }
    }

    @Override
    public void smallScreen() {
        if (screen_state == 1) {
            screen_state = 0;
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onSmallScreen();
            }
        }
    }

    /**
     * Listeners get onToggleScreen before the switch. Entering full screen locks to sensor
     * landscape. Leaving uses free sensor rotation on a pad outside a magic window and sensor
     * portrait otherwise. Orientation is set only when mContext from createVideoPlayer is an
     * Activity, so before that call only listeners and screen_state change.
     */
    @Override
    public void toggleScreen() {
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onToggleScreen();
        }
        if (screen_state == 0) {
            fullScreen();
            if (mContext instanceof Activity) {
                ScreenManager.setOrientation((Activity) mContext, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if (screen_state == 1) {
            smallScreen();
            if (mContext instanceof Activity) {
                if (ScreenManager.isPad(mContext) && !ScreenManager.isInMagicWindow(mContext)) {
                    ScreenManager.setOrientation((Activity) mContext, ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                } else {
                    ScreenManager.setOrientation((Activity) mContext, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return screen_state == 1;
    }

    /**
     * Seeks the view without changing player_state or the timer; playChangeState only picks which
     * listener event follows.
     */
    @Override
    public void seekTo(int mesc, int playChangeState) {
        uVideoView.seekTo(mesc);
        if (playChangeState == 1) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onStart();
            }
        } else if (playChangeState == 0) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    @Override
    public int getDuration() {
        return uVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return uVideoView.getCurrentPosition();
    }

    /**
     * This getter and the two below return 0 when the view is null or the call throws.
     */
    @Override
    public float getFrameRate() {
        try {
            if (uVideoView != null) {
                return uVideoView.getFPS();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public long getBitRate() {
        try {
            if (uVideoView != null) {
                return uVideoView.getBitRate();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public long getNetSpeed() {
        try {
            if (uVideoView != null) {
                return uVideoView.getTcpSpeed();
            }

        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Handles the message queued by release(). While initing, it polls every 100 ms until 5000 ms
     * have passed since startReleaseTime, then forces the teardown. If released 1200 ms into
     * initing, it tears down at the first poll after PREPARED arrives, or at 5000 ms, whichever
     * comes first.
     */
    @SuppressLint("HandlerLeak")
    private class WorkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (player_state == player_state_initing) {
                if (System.currentTimeMillis() - startReleaseTime < 5000) {
                    sendEmptyMessageDelayed(0, 100);
                } else {
                    try {
                        uVideoView.onDestroy();
                        player_state = player_state_noinit;
                        cancelPlayTimer();
                        isPrepared = false;
                        // Once nulled, this handler gets no further release messages;
                        // createVideoPlayer builds a new one.
                        videoCloseHandler = null;
                    } catch (Exception e) {

                    }
                }
            } else {
                // Tear down a player that finished preparing or ended in an error; in noinit the
                // message is dropped without retry.
                if (player_state != player_state_noinit) {
                    uVideoView.onDestroy();
                    player_state = player_state_noinit;
                    cancelPlayTimer();
                    isPrepared = false;
                    videoCloseHandler = null;
                }
            }
        }
    }
}
