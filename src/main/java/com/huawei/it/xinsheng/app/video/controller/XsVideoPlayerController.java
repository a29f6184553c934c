/*
 * Wraps a single DmpPlayer: it holds a play state, turns the player's callbacks into state
 * changes, and passes callbacks and control actions on to the registered IVideoPlayerView
 * observers. createVideoPlayer builds and configures the player and registers this object as its
 * listener. prepare starts preparation, and onPrepared marks the player ready and may start
 * playback at once. startPlay, pausePlay and togglePlay move between playing and paused while a
 * one-second timer pushes progress to observers. release only posts a message: WorkHandler later
 * frees the player, waiting up to five seconds if a prepare is still running. destroy stops later
 * create and prepare calls from doing anything.
 */
package com.huawei.it.xinsheng.app.video.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.config.DmpPlayerUtil;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.remoteplayer.RemoteService;
import com.huawei.works.live.video.VideoPlay;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import z.td.component.manager.ContextManager;
import z.td.component.utils.AppUtil;
import z.td.component.utils.ResourceUtil;

/**
 * 视频播放器控制器
 * 对视频播放器的控制
 */
public class XsVideoPlayerController implements DmpPlayer.OnBufferingUpdateListener,
        DmpPlayer.OnCompletionListener,
        DmpPlayer.OnPreparedListener, DmpPlayer.OnErrorListener,
        DmpPlayer.OnInfoListener, DmpPlayer.OnVideoSizeChangedListener,
        DmpPlayer.OnSeekListener, IVideoPlayerOperate {

    /**
     * Values of player_state. The guards in prepare, startPlay, pausePlay and togglePlay decide
     * which moves each call may make, and isPlayerWorking treats only 1, 2 and 4 as not working.
     */
    private static final int player_state_noinit = 1;   //播放器未初始化
    private static final int player_state_initing = 2;  //播放器准备中
    private static final int player_state_inited = 3;   //播放器初始化完成
    private static final int player_state_error = 4;    //播放器错误
    private static final int player_state_playing = 5;  //播放器播放中
    private static final int player_state_pause = 6;    //播放器暂停
    private static final int player_state_stop = 7;     //播放器停止

    private Context mContext;
    private DmpPlayer mVideoPlayer;
    private SurfaceView mSurfaceView;
    private IVideoPlayerInfoable data;
    private Timer mPlayTimer;
    /**
     * Source type read from the video data. Value 1 makes play and pause use resume(1) and stop(),
     * and makes the progress timer report time of day instead of player position.
     */
    private int videoType;
    /**
     * Time of the latest release() call; WorkHandler measures against it to cap its wait for a
     * running prepare at five seconds.
     */
    private long startReleaseTime;
    /**
     * Does the deferred release. WorkHandler sets this to null after tearing down the player, and
     * createVideoPlayer makes a new one; while it is null, release() schedules nothing.
     */
    private Handler videoCloseHandler = new WorkHandler();
    private int player_state = player_state_noinit;
    private boolean mIsAutoPlay;    //是否自动播放
    /**
     * Set by destroy(). Once true, createVideoPlayer and prepare return without acting, and no
     * shown code clears it.
     */
    private boolean isDestroy = false;
    /**
     * 0 for small screen, 1 for full screen; the same number is passed to the player as
     * SCALE_MODE.
     */
    private int screen_state = 0;  //标记全屏还是小屏
    private boolean isPrepared = false;

    /**
     * Observers are notified in the order they were added; add and remove hold this object's lock.
     */
    private final List<IVideoPlayerView> mVideoPlayerViewLists = new LinkedList<>();    //视频播放器观察者

    @Override
    public synchronized void createVideoPlayer(Context context, IVideoPlayerInfoable video) {
        if (!isDestroy) {
            data = video;
            // Player support is initialised only when AppUtil reports RemoteService as not
            // running.
            if (!AppUtil.isServiceRunning(context, RemoteService.class.getName())) {
                DmpPlayerUtil.init(context);
            }

            mContext = context;
            // Going back to noinit lets the next prepare() pass its guard. The previous player is
            // released right here, not through the deferred handler.
            player_state = player_state_noinit;
            isPrepared = false;
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
            }

            if (videoCloseHandler == null) {
                videoCloseHandler = new WorkHandler();
            } else {
                // A teardown still pending from release() was for the player released above.
                videoCloseHandler.removeMessages(0);
            }
            // URL, bookmark, source type and auto-play flag all come from the new data before the
            // player is built; the long bookmark is narrowed to int for HISTORY_PLAY_POINT.
            String url = data.zgetPlayUrl();
            long bookMarkTime = data.zgetBookMarkTime();
            videoType = data.zgetVideoSourceType();
            mIsAutoPlay = data.isAutoPlay();
            // 创建播放器实例
            mVideoPlayer = MediaFactory.create(context, 0, url);
            //设置视频播放类型
            mVideoPlayer.setProperties(HASetParam.VIDEO_TYPE, videoType);
            // This object is registered for all seven listener types it implements, so each player
            // event lands in one of the methods below.
            mVideoPlayer.setOnPreparedListener(this);
            mVideoPlayer.setOnBufferingUpdateListener(this);
            mVideoPlayer.setOnCompletionListener(this);
            mVideoPlayer.setOnInfoListener(this);
            mVideoPlayer.setOnErrorListener(this);
            mVideoPlayer.setOnSeekListener(this);
            mVideoPlayer.setOnVideoSizeChangedListener(this);
            mVideoPlayer.setProperties(HASetParam.PERFORMANCE_ADAPTIVE, 1);
            //设置开始续播位置，单位为 ms
            mVideoPlayer.setProperties(HASetParam.HISTORY_PLAY_POINT, (int) bookMarkTime);
            mVideoPlayer.setProperties(HASetParam.SET_CC_ONOFF, 1);
            // Only the URL is handed over here; preparation starts when prepare() is called.
            mVideoPlayer.setDataSource(url);
        }
    }

    public IVideoPlayerInfoable getIVideoPlayerInfoable() {
        return data;
    }

    @Override
    public synchronized void addVideoPlayerView(IVideoPlayerView iVideoPlayerView) {
        mVideoPlayerViewLists.add(iVideoPlayerView);
    }

    @Override
    public synchronized void unregeditVideoPlayerView(IVideoPlayerView iVideoPlayerView) {
        mVideoPlayerViewLists.remove(iVideoPlayerView);
    }

    public void cleanVideoPlayerView() {
        mVideoPlayerViewLists.clear();
    }

    @Override
    public void onPrepared(DmpPlayer dmpPlayer) {
        // Moving to inited lets startPlay's guard pass. Observers get onPrepared before auto-play
        // runs, so any onStart reaches them afterwards.
        player_state = player_state_inited;
        isPrepared = true;

        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onPrepared();
        }

        if (mIsAutoPlay) {
            startPlay();
        }
    }

    @Override
    public void onCompletion(DmpPlayer dmpPlayer) {
        // The stop state lets a later startPlay restart, and the seek to 0 makes that restart
        // begin at position 0.
        player_state = player_state_stop;
        cancelPlayTimer();

        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(0, 0);
        }

        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(DmpPlayer dmpPlayer, int percent) {
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onStartPlaying(DmpPlayer dmpPlayer) {

    }

    @Override
    public void onSeekComplete(DmpPlayer dmpPlayer) {
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onSeekComplete();
        }
    }

    @Override
    public void onSeekStart(DmpPlayer dmpPlayer) {

    }

    @Override
    public void onVideoSizeChanged(DmpPlayer dmpPlayer, int width, int height) {
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public boolean onInfo(DmpPlayer dmpPlayer, int event, int extra, Object obj) {
        // Events 2 and 700 share one message resource; every other event is passed on with an
        // empty message, and true is returned in all cases.
        String msg = "";
        switch (event) {
            case 2:
            case 700:
                msg = ResourceUtil.getString(R.string.str_video_msg_netword_slow);
                break;
            default:
                break;
        }

        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onInfo(event, msg);
        }
        return true;
    }

    @Override
    public boolean onError(DmpPlayer dmpPlayer, int error, int extra, Object obj) {
        // Codes 110 to 115 pass on an empty message, the listed codes get their grouped resource
        // strings, and any unlisted code gets the generic player error string.
        String message = "";
        switch (error) {
            case 101:
            case 102:
            case 106:
                message = ResourceUtil.getString(R.string.str_video_msg_player_form_error);
                break;
            case 103:
            case 105:
                message = ResourceUtil.getString(R.string.str_video_msg_url_invalid);
                break;
            case 104:
                message = ResourceUtil.getString(R.string.str_video_msg_url_noaccess);
                break;
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
                break;
            default:
                message = ResourceUtil.getString(R.string.str_video_msg_player_error);
                break;
        }

        // The error state lets prepare() run again on the same player.
        player_state = player_state_error;
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onError(error, message);
        }
        return true;
    }

    @Override
    public boolean isPlayerWorking() {
        // True for inited, playing, paused and stopped; false while uninitialised, preparing or
        // after an error.
        return !(player_state == player_state_noinit
                || player_state == player_state_error
                || player_state == player_state_initing);
    }

    @Override
    public boolean setDisplay(SurfaceView surfaceView) {
        // Without a player there is nothing to attach to. The surface is kept so that
        // setPlayerSurfaceSize can pass its Surface later.
        if (mVideoPlayer == null) return false;
        mSurfaceView = surfaceView;
        mVideoPlayer.setDisplay(surfaceView);
        return true;
    }

    @Override
    public synchronized void startPlayTimer() {
        // Cancelling first means repeated calls from startPlay or resume replace the old timer
        // instead of adding another.
        cancelPlayTimer();
        mPlayTimer = new Timer();
        // Fires at once and then every 1000 ms on the Timer thread; the work is handed to
        // ContextManager.doInMainThread before observers are touched.
        mPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ContextManager.doInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (XsVideoPlayerController.this.mVideoPlayer != null) {
                            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                                // For source type 1 the value is milliseconds since local
                                // midnight, given as both position and duration. For example, at
                                // 01:02:03.004 it is ((1*60+2)*60+3)*1000+4 = 3723004.
                                if (videoType == 1) {
                                    Calendar currCal = Calendar.getInstance();
                                    int currtime = ((currCal.get(Calendar.HOUR_OF_DAY) * 60 + currCal.get(Calendar.
                                            MINUTE)) * 60 + currCal.get(Calendar.SECOND)) * 1000 + currCal.get(Calendar
                                            .MILLISECOND);
                                    mIVideoPlayerView.onPlayProgress(currtime, currtime);
                                } else {
                                    mIVideoPlayerView.onPlayProgress(
                                            XsVideoPlayerController.this.mVideoPlayer.getCurrentPosition(),
                                            XsVideoPlayerController.this.mVideoPlayer.getDuration());
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public synchronized void cancelPlayTimer() {
        if (mPlayTimer != null) {
            // purge drops cancelled tasks and cancel ends the timer. The field is then nulled, so
            // a second call does nothing.
            mPlayTimer.purge();
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public void prepare() {
        if (!isDestroy) {
            // Only an uninitialised or failed player is prepared; calls while preparing or once
            // prepared are ignored. The state becomes initing even without a player, which also
            // makes WorkHandler hold back a release.
            if (player_state == player_state_noinit || player_state == player_state_error) {
                player_state = player_state_initing;
                if (mVideoPlayer != null) {
                    mVideoPlayer.prepare();
                }
                for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                    mIVideoPlayerView.onStartPrepare();
                }
            }
        }
    }

    public boolean isPlaying() {
        return player_state == player_state_playing;
    }

    @Override
    public void startPlay() {
        // Allowed from paused, prepared or stopped. In any other state nothing happens: no timer
        // and no onStart.
        if (player_state == player_state_pause || player_state == player_state_inited || player_state ==
                player_state_stop) {
            player_state = player_state_playing;
            if (mVideoPlayer != null) {
                if (videoType == 1) {
                    mVideoPlayer.resume(1);
                } else {
                    mVideoPlayer.start();
                }
            }
            startPlayTimer();

            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onStart();
            }
        }
    }

    @Override
    public void pausePlay() {
        // Only a playing player pauses. Cancelling the timer stops progress reports while paused.
        if (player_state == player_state_playing) {
            player_state = player_state_pause;
            if (mVideoPlayer != null) {
                if (videoType == 1) {
                    mVideoPlayer.stop();
                } else {
                    mVideoPlayer.pause();
                }
            }
            cancelPlayTimer();
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    @Override
    public void togglePlay() {
        // Observers get onTogglePlay before the state check, so they hear it even when the state
        // allows neither starting nor pausing.
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onTogglePlay();
        }

        if (player_state == player_state_pause || player_state == player_state_inited || player_state ==
                player_state_stop) {
            startPlay();
        } else if (player_state == player_state_playing) {
            pausePlay();
        }
    }

    @Override
    public void suspend() {
        // Suspends the player and stops progress updates without changing player_state. Observers
        // get onPause only if the state is already pause.
        if (mVideoPlayer != null) {
            mVideoPlayer.suspend();
        }
        cancelPlayTimer();
        if (player_state == player_state_pause) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    @Override
    public void resume(int isLoading) {
        if (mVideoPlayer != null) {
            mVideoPlayer.resume(isLoading);
        }
        // The timer restarts whatever isLoading is. Value 1 sends onStart, 0 sends onPause, and
        // other values send nothing; player_state is left as it was.
        startPlayTimer();
        if (isLoading == 1) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onStart();
            }
        } else if (isLoading == 0) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    public void stopPlay() {
        // Stops and seeks to 0 the way a natural end does, and observers receive onCompletion in
        // both cases.
        player_state = player_state_stop;
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.seekTo(0, 0);
        }

        cancelPlayTimer();
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onCompletion();
        }
    }

    @Override
    public void release() {
        // Teardown is deferred. Only message 0 is posted and its time recorded, so the player
        // object outlives this call until WorkHandler handles the message.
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
        // Only notifies observers; the player itself is built in createVideoPlayer.
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onCreate();
        }
    }

    @Override
    public void destroy() {
        // Does not release the player. It only blocks later createVideoPlayer and prepare calls
        // and notifies observers.
        isDestroy = true;
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onDestroy();
        }
    }

    @Override
    public void setPlayerSurfaceSize(Rect rect) {
        // Needs both a player and a surface set through setDisplay; otherwise the call is ignored.
        if (mVideoPlayer != null && mSurfaceView != null) {
            mVideoPlayer.setSurfaceSize(mSurfaceView.getHolder().getSurface(), rect);
        }
    }

    @Override
    public void fullScreen() {
        // Runs only from small screen, so repeated calls do not notify observers twice. Observers
        // get onFullScreen before the player's scale mode is set to 1.
        if (screen_state == 0) {
            screen_state = 1;
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onFullScreen();
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.setProperties(HASetParam.SCALE_MODE, screen_state);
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
            if (mVideoPlayer != null) {
                mVideoPlayer.setProperties(HASetParam.SCALE_MODE, screen_state);
            }
        }
    }

    @Override
    public void toggleScreen() {
        for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
            mIVideoPlayerView.onToggleScreen();
        }
        // Besides switching the mode, an Activity context has its requested orientation set to
        // sensor landscape or sensor portrait; with any other context only the mode changes.
        if (screen_state == 0) {
            fullScreen();
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if (screen_state == 1) {
            smallScreen();
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        // A landscape device configuration also counts as full screen, even while screen_state is
        // 0.
        return screen_state == 1
                || (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE);
    }

    @Override
    public void seekTo(int mesc, int seek_update) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(mesc, seek_update);
        }
        // seek_update 1 sends onStart and 0 sends onPause. Other values seek without notifying,
        // and player_state is never touched here.
        if (seek_update == 1) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onStart();
            }
        } else if (seek_update == 0) {
            for (IVideoPlayerView mIVideoPlayerView : mVideoPlayerViewLists) {
                mIVideoPlayerView.onPause();
            }
        }
    }

    @Override
    public int getDuration() {
        // Both this and getCurrentPosition return 0 when no player exists.
        return mVideoPlayer != null ? mVideoPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public float getFrameRate() {
        try {
            if (mVideoPlayer != null) {
                // The property object is turned into text and parsed, so a null property ("null")
                // or non-numeric text ends in the catch and 0 is returned.
                return Float.parseFloat(String.valueOf(mVideoPlayer.getProperties(HAGetParam.I_FRAME_NUM)));
            }
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public long getBitRate() {
        try {
            if (mVideoPlayer != null) {
                // Parsed as double and truncated toward zero, e.g. "1500.9" gives 1500; any parse
                // failure returns 0.
                return (long) Double.parseDouble(String.valueOf(mVideoPlayer.getProperties(HAGetParam.PLAY_BITRATE)));
            }
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public long getNetSpeed() {
        try {
            if (mVideoPlayer != null) {
                // Converted the same way as the bit rate, with 0 on failure.
                return (long) Double.parseDouble(String.valueOf(mVideoPlayer.getProperties(HAGetParam.DOWNLOAD_SPEED)));
            }
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public void setPlayMode(VideoPlay.MODE mode) {
    }

    @SuppressLint("HandlerLeak")
    private class WorkHandler extends Handler {
        public WorkHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While a prepare is running the release is held back and rechecked every 100 ms. For
            // example, with release at t=0 that is about 50 rechecks, and from 5000 ms on the
            // player is released anyway.
            if (player_state == player_state_initing) {
                //相差5秒后再release()
                if (System.currentTimeMillis() - startReleaseTime < 5000) {
                    //延期100毫秒判断
                    this.sendEmptyMessageDelayed(0, 100);
                } else {
                    try {
                        if (mVideoPlayer != null) {
                            // Resets the state to noinit and clears isPrepared, then drops this
                            // handler so the next createVideoPlayer makes a fresh one.
                            mVideoPlayer.release();
                        }
                        player_state = player_state_noinit;
                        cancelPlayTimer();
                        isPrepared = false;
                        videoCloseHandler = null;
                    } catch (Exception e) {

                    }
                }
            } else {
                // A message left on a handler that a teardown has cleared has nothing to release; a
                // player created but not prepared, or whose prepare ended in an error, is released
                // like a prepared one.
                if (videoCloseHandler != this) {
                    //nothing to do

                } else {
                    // In every state other than initing, the current handler tears the player down
                    // the same way without waiting.
                    if (mVideoPlayer != null) {
                        mVideoPlayer.release();
                    }
                    player_state = player_state_noinit;
                    cancelPlayTimer();
                    isPrepared = false;
                    videoCloseHandler = null;
                }
            }
        }
    }
}
