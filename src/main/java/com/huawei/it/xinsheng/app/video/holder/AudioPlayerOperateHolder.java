/*
 * Drives the UI of an audio player by wrapping the layout's player view in an XsAudioPlayer
 * controller. An inner listener view turns player callbacks into changes on the toggle button,
 * buffering spinner, seek bar and time labels. Setting data runs refreshView, which creates and
 * prepares the player; taps and seek-bar drags call back into the same controller. While playing,
 * a screen wake lock is held and transient audio focus is requested, and pause, error, completion
 * and release undo these in part. Screen off, on and unlock events from a screen observer pause or
 * resume play when the app is in the foreground; the observer is started in the listener's
 * onCreate and shut down in its onDestroy.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.controller.XsAudioPlayer;
import com.huawei.it.xinsheng.app.video.util.VideoUtil;
import com.huawei.it.xinsheng.lib.publics.publics.system.XsScreenObserverManager;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IMediaPlayer;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.works.welive.WeLiveView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.HolderNoProguardAble;
import z.td.component.holder.base.BaseHolder;
import z.td.component.holder.listener.IHolderViewHandler;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.AppUtil;
import z.td.component.utils.LogUtil;
import z.td.component.utils.TimeUtils;

/**
 * 音频播放器操作View
 */
public class AudioPlayerOperateHolder extends BaseHolder<IVideoPlayerInfoable> implements View.OnClickListener,
        IMediaPlayer, XsScreenObserverManager.ScreenStateListener, SeekBar.OnSeekBarChangeListener, HolderNoProguardAble {

    private ImageView iv_player_center_pre;

    private ImageView iv_player_center_buffing;

    private ImageView iv_player_center_toggleplay;

    private ImageView iv_player_center_next;

    private SeekBar seb_player_progress;

    private TextView tv_player_currentime;

    private TextView tv_player_alltime;

    /**
     * Created in the player listener's onCreate and shut down in its onDestroy, so it stays null
     * until onCreate runs.
     */
    private XsScreenObserverManager xsScreenObserverManager;

    /**
     * Set only by keepScreenOn(true) and cleared by keepScreenOn(false), so null means this field
     * holds no lock.
     */
    private PowerManager.WakeLock wakeLock; //电源锁

    /**
     * Built in initView, so refreshView, clicks, seek-bar drags and screen events all need
     * initView to have run first.
     */
    private IVideoPlayerOperate mVideoPlayerController;

    /**
     * Null when the holder was built from a non-Activity context; refreshView passes it to
     * createVideoPlayer as it is, and the audio focus calls fall back to mContext in that case.
     */
    private Activity mActivity;


    @Override
    public IVideoPlayerOperate getIVideoPlayerOperate() {
        return mVideoPlayerController;
    }

    private Activity getActivity() {
        return mActivity == null ? (Activity) mContext : mActivity;
    }

    /**
     * Keeps the Activity only when the given context is one. On API 24 and later, mContext is
     * replaced with the result of VideoUtil.getIfNeedV24HookContext, so mContext and mActivity can
     * differ. Audio focus goes through mActivity, or mContext when there is none.
     */
    public AudioPlayerOperateHolder(Context context) {
        super(context, true);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        if (Build.VERSION.SDK_INT > 23) {
            mContext = VideoUtil.getIfNeedV24HookContext(context);
        }
    }

    /**
     * Each refresh creates the player for the current data and then starts preparing it;
     * onStartPrepare shows the spinner, and onPrepared hides it and may start play.
     */
    @Override
    protected void refreshView() {
        IVideoPlayerInfoable bean = getData();
        mVideoPlayerController.createVideoPlayer(mActivity, bean);
        mVideoPlayerController.prepare();
    }

    @Override
    protected View initView() {
        View rootView = inflate(R.layout.holder_video_audioplayer_operate);
        seb_player_progress = (SeekBar) rootView
                .findViewById(R.id.seb_player_progress);
        tv_player_currentime = (TextView) rootView
                .findViewById(R.id.tv_player_currentime);
        tv_player_alltime = (TextView) rootView
                .findViewById(R.id.tv_player_alltime);
        iv_player_center_pre = (ImageView) rootView
                .findViewById(R.id.iv_player_center_pre);
        iv_player_center_buffing = (ImageView) rootView
                .findViewById(R.id.iv_player_center_buffing);
        iv_player_center_toggleplay = (ImageView) rootView
                .findViewById(R.id.iv_player_center_toggleplay);
        iv_player_center_next = (ImageView) rootView
                .findViewById(R.id.iv_player_center_next);

        // The player view comes from the same layout as the controls, and the listener view
        // registered below receives every player callback this holder handles.
        WeLiveView uvv_player = (WeLiveView) rootView.findViewById(R.id.uvv_player);
        mVideoPlayerController = new XsAudioPlayer(uvv_player);
        mVideoPlayerController.addVideoPlayerView(new VideoPlayerOperateVideoPlayerView());
        return rootView;
    }

    /**
     * Only the toggle button and the seek bar get listeners here; the previous and next images get
     * none and are handed out through the hook tags in requestPerformHolderViewHandle.
     */
    @Override
    protected void initListener() {
        super.initListener();
        iv_player_center_toggleplay
                .setOnClickListener(this);
        seb_player_progress
                .setOnSeekBarChangeListener(this);
    }

    /**
     * Tag hook_view_1 hands the previous image to the handler, and hook_view_2 the next image,
     * together with this holder and its data; other tags only reach the base class, and a null tag
     * throws NullPointerException as any string switch does.
     */
    @Override
    public void requestPerformHolderViewHandle(String tag,
                                               IHolderViewHandler<IVideoPlayerInfoable> viewHandler) {
        super.requestPerformHolderViewHandle(tag, viewHandler);
        switch (tag) {
            case "hook_view_1":
                viewHandler.onHolderViewHandle(tag, this, getData(), iv_player_center_pre);
                break;
            case "hook_view_2":
                viewHandler.onHolderViewHandle(tag, this, getData(), iv_player_center_next);
                break;
        }
    }

    /**
     * 重置视频播放器
     *
     * @return void
     */
    private void resetHolder() {
        // Same image resource as onPause and onError use, so completion and release show the
        // toggle as after a pause; the total-time label and the seek bar maximum are left
        // unchanged.
        iv_player_center_toggleplay
                .setImageResource(2046952493);
        seb_player_progress.setProgress(0);
        tv_player_currentime.setText(R.string.video_playtime);
    }


    /**
     * 隐藏缓冲指示
     *
     * @return void
     */
    private void hideBuffing() {
        // The visibility check lets repeated calls from buffering updates pass with no work, and
        // resetting rotation to 0 means the next showBuffing starts from 0 degrees.
        if (iv_player_center_buffing.getVisibility() != View.INVISIBLE) {
            iv_player_center_buffing.setVisibility(View.INVISIBLE);
            iv_player_center_buffing.setRotation(0);
            ViewPropertyAnimator animator = iv_player_center_buffing
                    .animate();
            animator.cancel();
        }
    }

    /**
     * 显示缓冲指示
     *
     * @return void
     */
    private void showBuffing() {
        // The check keeps frequent buffering updates from restarting the animation. The spin turns
        // 300000 degrees in 300000 ms, one degree per millisecond or about 2.8 turns a second, and
        // runs five minutes unless hideBuffing cancels it.
        if (iv_player_center_buffing.getVisibility() != View.VISIBLE) {
            iv_player_center_buffing.setBackgroundResource(R.drawable.icon_playing_normal);
            iv_player_center_buffing.setVisibility(View.VISIBLE);
            iv_player_center_buffing.setRotation(0);
            iv_player_center_buffing
                    .animate()
                    .rotation(30 * 10000)
                    .setInterpolator(new LinearInterpolator()).setDuration(30 * 10000)
                    .start();
        }
    }


    /**
     * 检查播放器是否尚未准备好
     *
     * @return boolean true:未准备好 false:已准备好
     */
    private boolean checkNotPlayerPrepared() {
        return !mVideoPlayerController.isPrepared();
    }

    /**
     * 在播放视频时屏幕保持长亮状态
     *
     * @param context
     * @return void
     */
    @SuppressWarnings("deprecation")
    private void keepScreenOn(Context context, boolean state) {
        // Each true call creates and acquires a new lock in wakeLock, while a false call releases
        // the one held there and clears it, doing nothing when none is held. ON_AFTER_RELEASE lets
        // the screen stay on briefly after release.
        if (state) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE,
                    "KeepScreenOn");// 保持屏幕常亮
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }


    /**
     * Gaining focus changes nothing, and losing it for good or for a while pauses play only when
     * the controller reports it is working. Other changes, such as loss with ducking allowed,
     * match no case and do nothing.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focus) {
            switch (focus) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mVideoPlayerController.isPlayerWorking()){
                        mVideoPlayerController.pausePlay();
                    }
                    break;
            }
        }
    };

    /*******************
     * 播放器外部封装
     ***************************/
    private class VideoPlayerOperateVideoPlayerView extends ISimpleVideoPlayerView {
        @Override
        public void onPrepared() {
            super.onPrepared();
            // 根据IVideoPlayerInfoable解析是否自动播放
            IVideoPlayerInfoable bean = getData();
            // Whether play starts by itself is decided by the current data bean, checked once per
            // preparation.
            if (bean.isAutoPlay()) {
                mVideoPlayerController.startPlay();
            }
            // The maximum is read from getDuration 133 ms after preparation, so progress updates
            // that arrive before then scale against the earlier maximum.
            seb_player_progress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seb_player_progress.setMax(mVideoPlayerController.getDuration());
                }
            }, 100 + 33);
            hideBuffing();
        }

        @Override
        public void onStartPrepare() {
            super.onStartPrepare();
            showBuffing();
        }


        @Override
        public void onCreate() {
            xsScreenObserverManager = new XsScreenObserverManager(mContext);
            xsScreenObserverManager
                    .startObserver(AudioPlayerOperateHolder.this,
                            false);
        }


        @Override
        public void onDestroy() {
            xsScreenObserverManager.shutdownObserver();
        }


        @Override
        public void onStart() {
            // Start of play holds the wake lock, switches the toggle image and requests transient
            // music focus through pauseMusic; onPause reverses all three with the other image and
            // startMusic.
            keepScreenOn(mContext, true);
            iv_player_center_toggleplay
                    .setImageResource(2046952489);
            pauseMusic();
        }


        @Override
        public void onPause() {
            keepScreenOn(mContext, false);
            iv_player_center_toggleplay
                    .setImageResource(2046952493);
            startMusic();
        }


        @Override
        public void onBufferingUpdate(int progress) {
            super.onBufferingUpdate(progress);
            // Values 0 to 99 and -1 show the spinner, while 100 and above and negatives other than
            // -1 hide it: 42 shows it, 100 hides it, -2 hides it.
            if (progress < 100 && progress >= 0 || progress == -1) {
                showBuffing();
            } else {
                hideBuffing();
            }
        }


        @Override
        public void onPlayProgress(
                int currentPosition, int duration) {
            super.onPlayProgress(currentPosition, duration);
            tv_player_currentime
                    .setText(TimeUtils.getPlayTime(currentPosition));
            tv_player_alltime.setText(TimeUtils.getPlayTime(duration));
            // 设置进度条
            seb_player_progress
                    .setProgress((int) (1.0f * currentPosition / duration * seb_player_progress.getMax()));
        }


        @Override
        public void onCompletion() {
            // Completion releases the wake lock and resets the controls but does not touch audio
            // focus; onRelease also abandons focus through startMusic.
            keepScreenOn(mContext, false);
            resetHolder();
        }


        @Override
        public void onRelease() {
            keepScreenOn(mContext, false);
            resetHolder();
            startMusic();
        }


        @Override
        public void onSeekComplete() {
            LogUtil.$_sys(TGA, "onSeekComplete：" + mVideoPlayerController.getCurrentPosition());
            // Restarts the play timer that onStartTrackingTouch cancelled, so timer-driven updates
            // resume only after the seek completes.
            mVideoPlayerController.startPlayTimer();

        }

        @Override
        public boolean onInfo(int what, String message) {
            // A toast appears only for a non-empty message, the message and code are logged in
            // every case, and true is always returned.
            if (!TextUtils.isEmpty(message)) {
                ToastEngine.$(message + ". " + what);
            }
            LogUtil.$_sys(this.getClass().getSimpleName(), message + ": " + what);
            return true;
        }

        @Override
        public boolean onError(int what, String message) {
            // An error releases the wake lock and shows the non-playing toggle image; the toast
            // and log are written even for a null message, which string concatenation renders as
            // null.
            keepScreenOn(mContext, false);
            iv_player_center_toggleplay
                    .setImageResource(2046952493);
            ToastEngine.$(message + ". (code: " + what + ")");
            LogUtil.$_sys(this.getClass().getSimpleName(), message + ". (" + what + ")");
            return true;
        }
    }

    /*******************
     * 音频焦点处理
     ***************************/
    private void pauseMusic() {
        // Both focus methods use the Activity when there is one, else mContext, and pass the same
        // listener instance, so abandonAudioFocus in startMusic removes the request made here.
        AudioManager mAudioManager = (AudioManager) (mActivity != null ? mActivity : mContext).getSystemService(
                Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void startMusic() {
        AudioManager mAudioManager = (AudioManager) (mActivity != null ? mActivity : mContext).getSystemService(
                Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    /*******************
     * 按钮操作事件****************************
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // 播放/暂停
            case R.id.iv_player_center_toggleplay:
                // Taps that arrive before the player is prepared are ignored.
                if (checkNotPlayerPrepared()) {
                    break;
                }
                mVideoPlayerController.togglePlay();
                break;
        }
    }

    /**********************
     * 进度条事件
     ********************************/
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    /**
     * Cancelling the play timer stops timer-driven updates for the length of the drag, and
     * onSeekComplete starts it again; before preparation the timer is left running.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 如果状态不理想，取消操作
        if (checkNotPlayerPrepared()) {
            return;
        }
        // 操作类型
        switch (seekBar.getId()) {
            // 播放进度调整
            case R.id.seb_player_progress:
                // 停止定时
                mVideoPlayerController.cancelPlayTimer();
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        // 如果状态不理想，取消操作
        if (checkNotPlayerPrepared()) {
            return;
        }
        // 操作类型
        switch (seekBar.getId()) {
            case R.id.seb_player_progress:
                // 计算当前需要跳转到的位置
                int seekpositon = (int) ((1.0f * seekBar.getProgress() / seekBar
                        .getMax()) * mVideoPlayerController.getDuration());
                mVideoPlayerController.seekTo(seekpositon, 1);
                break;
        }
    }

    /********* 屏幕事件 **************/
    // 灭屏
    @Override
    public void onScreenOff() {
        // Screen off pauses play only while the app is in the foreground.
        if (AppUtil.isAppForeground(mContext)) {
            mVideoPlayerController.pausePlay();
        }
    }

    @Override
    public void onScreenOn() {
        // Screen on resumes only when the phone is not locked and the app is in the foreground;
        // when it is locked, onUserPresent resumes after unlock instead.
        if (!AppUtil.isPhoneHasLocked(mContext) && AppUtil.isAppForeground(mContext)) {
            mVideoPlayerController.startPlay();
        }
    }

    @Override
    public void onUserPresent() {
        // Called after the user unlocks, and resumes play only while the app is in the foreground.
        if (AppUtil.isAppForeground(mContext)) {
            mVideoPlayerController.startPlay();
        }
    }


}
