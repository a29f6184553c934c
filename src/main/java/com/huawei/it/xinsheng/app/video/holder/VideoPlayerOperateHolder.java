/*
 * Drives the on-screen controls over a video player: the play/pause, previous and next buttons,
 * the top and bottom bars, the loading indicator, the volume panel, the screen-lock button, the
 * live online-user count and an audio wave graph. The constructor registers an inner player-view
 * callback with the controller, and the controller's lifecycle events drive the UI. onCreate sets
 * up the volume, screen and accelerometer observers and onDestroy tears them down. Taps,
 * horizontal swipes and vertical swipes on the container toggle the controls, seek and change the
 * system volume. A Handler message with what 0 hides the controls after a delay, and the lock
 * mode, the audio focus and a screen wake lock follow the playback state.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.interfaces.IToggleLockListener;
import com.huawei.it.xinsheng.app.video.interfaces.ITouchListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoBottomOperateClickListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoToggleLockable;
import com.huawei.it.xinsheng.app.video.util.VideoPlayerTouchListener;
import com.huawei.it.xinsheng.app.video.view.AudioWaveGraphView;
import com.huawei.it.xinsheng.app.video.view.LineQualitySwitchView;
import com.huawei.it.xinsheng.app.video.view.VerticalSeekBar;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.publics.base.dialog.simple.PromptDialog;
import com.huawei.it.xinsheng.lib.publics.publics.system.XsAudioManager;
import com.huawei.it.xinsheng.lib.publics.publics.system.XsScreenObserverManager;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import z.td.component.base.BaseActivity;
import z.td.component.constant.Broadcast;
import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.AppUtil;
import z.td.component.utils.LogUtil;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.StringUtil;
import z.td.component.utils.TimeUtils;

/**
 * Holder for the player overlay; it acts as its own click, seek bar, touch-gesture, volume,
 * animation, screen-state and bottom-operate listener, so every callback here shares the same view
 * fields and flags.
 */
public class VideoPlayerOperateHolder extends BaseHolder<IVideoPlayerInfoable> implements View.OnClickListener
        , SeekBar.OnSeekBarChangeListener, IVideoToggleLockable
        , ITouchListener
        , XsAudioManager.IOnSystemVolumeListener
        , Animation.AnimationListener
        , XsScreenObserverManager.ScreenStateListener
        , IVideoBottomOperateClickListener {

    /**
     * Delay in milliseconds before the controls hide themselves after playback starts, after a
     * seek, after a volume change or after they are shown by a tap.
     */
    private static final long autohide_operateview_time = 2500;
    private final String TGA = "VideoPlayerOperateHolder";
    private Activity mActivity;
    private IVideoPlayerOperate mVideoPlayerController;

    private BroadcastReceiver receiver;
    /**
     * Baseline system volume that vertical swipes are measured from; it is re-read on each swipe's
     * ACTION_DOWN and in refreshView.
     */
    private int downSystemVolume;
    private XsScreenObserverManager xsScreenObserverManager;
    private PowerManager.WakeLock wakeLock;

    private FrameLayout fl_contain;
    private LinearLayout ll_player_center;
    private ImageView iv_player_center_pre;
    private ImageView iv_player_center_toggleplay;
    private ImageView iv_player_center_next;
    private RelativeLayout rl_player_loadprogress;
    private RelativeLayout rl_player_top;
    private TextView tv_player_loadpercentage;
    private LinearLayout rl_player_touchprogressdesc;
    private TextView tv_player_touchprogressdesc;
    private RelativeLayout rl_player_volume;
    private VerticalSeekBar vseb_player_volumeprogress;
    private RelativeLayout rl_player_bottom;
    private TextView tv_onlineusernumber;
    private ImageView bt_player_lockscreen;
    private AudioWaveGraphView audioWaveGraphView;


    private XsAudioManager mXsAudioManager;
    /**
     * True while the bottom bar's in/out animation runs, since only that animation gets this
     * holder as its listener; while it is set, both hiding and showing are skipped so a tap can't
     * restart a running transition.
     */
    private boolean isDoAnimation = false;
    private BaseHolder<?> videoPlayerTopOperateHolder;
    private BaseHolder<?> videoPlayerBottomOperateHolder;
    /**
     * Set by onFullScreen/onSmallScreen together with the configuration orientation they saw; the
     * accelerometer listener uses this pair once to hand orientation back to the sensor, then
     * clears it.
     */
    private boolean isSetOrientation;
    private int setOrientation;

    /**
     * In lock mode the touch gestures are detached, the orientation is locked and the bars stay
     * hidden while the lock button stays reachable.
     */
    private boolean isLockMode = false;
    /**
     * Listeners are told the new lock state in registration order after every lock change; a
     * listener registered twice is called twice.
     */
    private List<IToggleLockListener> iToggleLockListenerList = new LinkedList<>();
    /**
     * The same instance must be passed to both requestAudioFocus and abandonAudioFocus, because
     * the audio manager matches focus requests by their listener.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AOnAudioFocusChangeListener(this);

    @Override
    public void regeditToggleLockListener(IToggleLockListener iToggleLockListener) {
        iToggleLockListenerList.add(iToggleLockListener);
    }

    @Override
    public void unRegeditToggleLockListener(IToggleLockListener iToggleLockListener) {
        iToggleLockListenerList.remove(iToggleLockListener);
    }

    public boolean isVideoLockMode() {
        return isLockMode;
    }

    /**
     * Prefers the activity given at construction and otherwise falls back to casting the context.
     */
    private Activity getActivity() {
        return mActivity == null ? (Activity) mContext : mActivity;
    }

    /**
     * Registering the inner player view here is what connects this holder to the controller's
     * lifecycle callbacks such as onCreate, onStart and onError.
     */
    public VideoPlayerOperateHolder(Activity mActivity, Context mContext, IVideoPlayerOperate mVideoPlayerController) {
        super(mContext);
        this.mActivity = mActivity;
        this.mVideoPlayerController = mVideoPlayerController;
        this.mVideoPlayerController.addVideoPlayerView(new VideoPlayerOperateVideoPlayerView());
    }

    /**
     * mActivity stays null when the context is not an Activity, so getActivity and the audio
     * helpers fall back to the context.
     */
    public VideoPlayerOperateHolder(Context mContext, IVideoPlayerOperate mVideoPlayerController) {
        super(mContext);
        if (mContext instanceof Activity) {
            this.mActivity = (Activity) mContext;
        }
        this.mVideoPlayerController = mVideoPlayerController;
        this.mVideoPlayerController.addVideoPlayerView(new VideoPlayerOperateVideoPlayerView());
    }

    @Override
    protected void refreshView() {
        // Needs the audio manager built in the player view's onCreate and non-null data, so it may
        // only run after the controller has called onCreate.
        IVideoPlayerInfoable data = getData();

        //设置最大音量
        vseb_player_volumeprogress.setMax(mXsAudioManager.getStreamMaxVolume());//获得MAX音量
        // The seek bar range equals the stream's maximum, so progress maps to volume steps one to
        // one; for example, a maximum of 15 and a current volume of 6 put the thumb at 6.
        downSystemVolume = mXsAudioManager.getStreamVolume();//获取当前系统声音，用于调节声音时参考使用
        // getResVolume(0) adds no offset and returns downSystemVolume, so this writes back the
        // volume just read rather than changing it.
        mXsAudioManager.setSystemVolume(getResVolume(0));
        vseb_player_volumeprogress.setProgress(downSystemVolume);


        //高级对象进行的二次过滤
        if (!data.canOperate()) {
            fl_contain.setEnabled(false);
            postHideOperateView(0);
        } else {
            fl_contain.setEnabled(true);
        }
    }

    @Override
    protected View initView() {
        // Binds every overlay view; the fields filled here are used without null checks everywhere
        // else, so this must run before any callback.
        View view = inflate(R.layout.holder_video_videoplayer_operate);
        fl_contain = view.findViewById(R.id.fl_contain);
        ll_player_center = view.findViewById(R.id.ll_player_center);
        iv_player_center_pre = view.findViewById(R.id.iv_player_center_pre);
        iv_player_center_toggleplay = view.findViewById(R.id.iv_player_center_toggleplay);
        iv_player_center_next = view.findViewById(R.id.iv_player_center_next);
        rl_player_loadprogress = view.findViewById(R.id.rl_player_loadprogress);
        tv_player_loadpercentage = view.findViewById(R.id.tv_player_loadpercentage);
        rl_player_touchprogressdesc = view.findViewById(R.id.rl_player_touchprogressdesc);
        tv_player_touchprogressdesc = view.findViewById(R.id.tv_player_touchprogressdesc);
        rl_player_volume = view.findViewById(R.id.rl_player_volume);
        vseb_player_volumeprogress = view.findViewById(R.id.vseb_player_volumeprogress);
        tv_onlineusernumber = view.findViewById(R.id.tv_onlineusernumber);
        bt_player_lockscreen = view.findViewById(R.id.bt_player_lockscreen);
        rl_player_top = view.findViewById(R.id.rl_player_top);
        // Only a top or bottom holder already stored by attachHolder is added here, so
        // attachHolder has to run before the view is inflated for that holder to appear.
        if (videoPlayerTopOperateHolder != null) {
            videoPlayerTopOperateHolder.addSelf2View(rl_player_top);
        }
        lineQualitySwitchView = view.findViewById(R.id.line_quality_switch);
        audioWaveGraphView = view.findViewById(R.id.wave_graph);
        rl_player_bottom = view.findViewById(R.id.rl_player_bottom);
        if (videoPlayerBottomOperateHolder != null) {
            videoPlayerBottomOperateHolder.addSelf2View(rl_player_bottom);
        }
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();

        fl_contain.setOnTouchListener(new VideoPlayerTouchListener(mContext, this));
        fl_contain.setOnClickListener(this);
        iv_player_center_toggleplay.setOnClickListener(this);
        bt_player_lockscreen.setOnClickListener(this);
        vseb_player_volumeprogress.setOnSeekBarChangeListener(this);
    }

    private LineQualitySwitchView lineQualitySwitchView;

    /**
     * Showing the line/quality picker also hides the controls immediately so the two don't
     * overlap.
     */
    public void setOnLineQualitySelectListener(IVideoUseQualityable videoQuality, boolean start, LineQualitySwitchView.OnLineQualitySwitchListener iCheckedListener) {
        lineQualitySwitchView.setOnLineQualitySelectListener(videoQuality, start, iCheckedListener);
        lineQualitySwitchView.setVisibility(View.VISIBLE);
        this.hideOperateViewPublic();
    }

    public void setOnPlayVideoListener(View.OnClickListener onPlayVideoListener) {
        audioWaveGraphView.setOnPlayVideoListener(onPlayVideoListener);
    }

    /**
     * Both show and start are called so that the graph is visible and animating together;
     * hideWaveGraph undoes both in the same order.
     */
    public void showWaveGraph() {
        audioWaveGraphView.show();
        audioWaveGraphView.start();
    }

    public void hideWaveGraph() {
        audioWaveGraphView.hide();
        audioWaveGraphView.stop();
    }

    @Override
    public void attachHolder(String atOper, BaseHolder<?> holder) {
        super.attachHolder(atOper, holder);
        switch (atOper) {
            case "top":
                videoPlayerTopOperateHolder = holder;
                break;
            case "bottom":
                videoPlayerBottomOperateHolder = holder;
                break;
            default:
                break;
        }
    }

    /**
     * Hides at once through postHideOperateView(0), which leaves any pending delayed hide in
     * place.
     */
    public void hideOperateViewPublic() {
        postHideOperateView(0);
    }

    /**
     * INVISIBLE rather than GONE keeps the centre buttons' layout slots, so the play button
     * doesn't shift when there is no previous or next video.
     */
    public void handlePreNextVideo(boolean hasPre, boolean hasNext, View.OnClickListener prevClick, View.OnClickListener nextClick) {
        iv_player_center_pre.setVisibility(hasPre ? View.VISIBLE : View.INVISIBLE);
        iv_player_center_next.setVisibility(hasNext ? View.VISIBLE : View.INVISIBLE);
        iv_player_center_pre.setOnClickListener(prevClick);
        iv_player_center_next.setOnClickListener(nextClick);
    }

    /**
     * Receives the controller's player lifecycle events and turns them into overlay, wake-lock and
     * audio-focus changes; its onCreate and onDestroy register and unregister in matching pairs.
     */
    private class VideoPlayerOperateVideoPlayerView extends ISimpleVideoPlayerView {

        @Override
        public void onCreate() {
            // These managers are created here, not in the constructor, so any volume or screen
            // callback before onCreate would find them null.
            xsScreenObserverManager = new XsScreenObserverManager(mContext);
            mXsAudioManager = new XsAudioManager(mContext, VideoPlayerOperateHolder.this);

            //注冊音量變化廣播監聽器
            mXsAudioManager.registerReceiver();

            //開啟屏幕廣播
            xsScreenObserverManager.startObserver(VideoPlayerOperateHolder.this, false);

            // Tilt tracking is registered only on phones, and onDestroy checks the same condition
            // when unregistering, so the two stay paired.
            if (!ScreenManager.isPad(mContext)) {
                SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // TYPE_ACCELEROMETER:加速度  TYPE_GYROSCOPE：陀螺仪
                sm.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);// SENSOR_DELAY_UI：更新UI界面的频率
            }

            // Updates the online-user label from the "number" extra of the broadcast sent by
            // notifyUpdateOnlineNumber, showing "0" when that extra is absent.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    tv_onlineusernumber.setText(ResourceUtil.getString(R.string.str_video_onlineusernumber
                            , StringUtil.getArgumentValues(intent.getExtras(), "number", "0")));
                }
            };
            Broadcast.registerReceiver(receiver, "ONLINE_NUMBER_BR");
        }

        @Override
        public void onDestroy() {

            //拿消靜音時的廣播監聽，這里需要拿消對應的廣播
            mXsAudioManager.unRegisterReceiver();

            //关闭屏幕广播
            xsScreenObserverManager.shutdownObserver();

            if (!ScreenManager.isPad(mContext)) {
                SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                sm.unregisterListener(sensorEventListener);
            }

            // startMusic abandons the audio focus using the listener, so it has to run before the
            // field is nulled; an exception from it is ignored so that the receiver cleanup below
            // still runs.
            try {
                startMusic();
                onAudioFocusChangeListener = null;
            } catch (Exception e) {
            }

            if (receiver != null) {
                Broadcast.unregisterReceiver(receiver);
                receiver = null;
            }
        }


        @Override
        public void onStartPrepare() {
            // -1 shows the loading indicator with an empty percentage until buffering updates
            // arrive.
            showLoadingProgressView(-1);
        }

        @Override
        public void onPrepared() {
            LogUtil.$_sys("VideoPlayerOperateHolder", "---  onPrepared");
            hideLoadingProgressView();
        }

        @Override
        public void onStart() {
            // Keeps the screen lit only while playing; onPause, onCompletion, onRelease and
            // onError each drop the wake lock again.
            keepScreenOn(mContext, true);
            iv_player_center_toggleplay.setImageResource(R.mipmap.ic_player_operate_center_pause);
            postHideOperateView(autohide_operateview_time);

            // Despite the name, this requests transient audio focus so that other audio pauses
            // while the video plays.
            pauseMusic();
        }

        @Override
        public void onBufferingUpdate(int percent) {
            showLoadingProgressView(percent);
        }

        @Override
        public void onPause() {
            // A paused video shows its controls and cancels any pending auto-hide, and the audio
            // focus is given back.
            keepScreenOn(mContext, false);
            iv_player_center_toggleplay.setImageResource(R.mipmap.ic_player_operate_center_start);
            showOperateView();

            startMusic();
        }

        @Override
        public void onCompletion() {
            // On completion the screen wake lock is released and the icon reset, but the audio
            // focus is kept until onRelease or onPause gives it up.
            keepScreenOn(mContext, false);
            resetHolder();
            showOperateView();
        }

        @Override
        public void onRelease() {
            // Release resets the centre button to the start icon and returns the audio focus.
            keepScreenOn(mContext, false);
            resetHolder();
            startMusic();
        }

        @Override
        public void onSeekComplete() {
            LogUtil.$_sys("VideoPlayerOperateHolder", "onSeekComplete：" + mVideoPlayerController.getCurrentPosition());
            // Restarts the controller's play timer after a seek, then lets the controls fade after
            // the usual delay.
            mVideoPlayerController.startPlayTimer();
            postHideOperateView(autohide_operateview_time);
        }

        @Override
        public void onFullScreen() {
            // The configuration orientation at this moment is recorded for the accelerometer
            // listener, which may later return orientation control to the sensor.
            setOrientation = mContext.getResources().getConfiguration().orientation;
            isSetOrientation = true;


            int iv_player_center_pre_wh = ResourceUtil.dip2px(52.5f);
            iv_player_center_pre.getLayoutParams().width = iv_player_center_pre_wh;
            iv_player_center_pre.getLayoutParams().height = iv_player_center_pre_wh;
            iv_player_center_next.getLayoutParams().width = iv_player_center_pre_wh;
            iv_player_center_next.getLayoutParams().height = iv_player_center_pre_wh;

            int iv_player_center_toggleplay_wh = ResourceUtil.dip2px(60);
            iv_player_center_toggleplay.getLayoutParams().width = iv_player_center_toggleplay_wh;
            iv_player_center_toggleplay.getLayoutParams().height = iv_player_center_toggleplay_wh;

            bt_player_lockscreen.getLayoutParams().width = iv_player_center_toggleplay_wh;
            bt_player_lockscreen.getLayoutParams().height = iv_player_center_toggleplay_wh;

            // The lock button is offered only in full screen; onSmallScreen hides it again.
            bt_player_lockscreen.setVisibility(View.VISIBLE);

        }

        @Override
        public void onSmallScreen() {
            setOrientation = mContext.getResources().getConfiguration().orientation;
            isSetOrientation = true;


            int iv_player_center_pre_wh = ResourceUtil.dip2px(35f);
            iv_player_center_pre.getLayoutParams().width = iv_player_center_pre_wh;
            iv_player_center_pre.getLayoutParams().height = iv_player_center_pre_wh;
            iv_player_center_next.getLayoutParams().width = iv_player_center_pre_wh;
            iv_player_center_next.getLayoutParams().height = iv_player_center_pre_wh;

            int iv_player_center_toggleplay_wh = ResourceUtil.dip2px(40);
            iv_player_center_toggleplay.getLayoutParams().width = iv_player_center_toggleplay_wh;
            iv_player_center_toggleplay.getLayoutParams().height = iv_player_center_toggleplay_wh;


            // Leaving full screen always clears lock mode; on phones toggleOperaLock(false) also
            // reattaches gestures, restores the sensor orientation and notifies lock listeners,
            // while on pads only the flag is reset.
            isLockMode = false;
            if (!ScreenManager.isPad(mContext)) {
                toggleOperaLock(false);
            }


            // Lock button and volume panel are full-screen-only, so they are hidden before the
            // remaining controls are shown and then set to auto-hide.
            bt_player_lockscreen.setVisibility(View.INVISIBLE);
            rl_player_volume.setVisibility(View.INVISIBLE);

            showOperateView();
            postHideOperateView(autohide_operateview_time);
        }

        public boolean onInfo(int what, String message) {
            // A message, when present, is toasted together with the code; returning true reports
            // the info event as handled.
            if (!TextUtils.isEmpty(message)) {
                ToastEngine.$(message + ". " + what);
            }
            LogUtil.$_sys(getClass().getSimpleName(), message + ". " + what);
            return true;
        }

        @Override
        public boolean onError(int what, String extra) {
            keepScreenOn(mContext, false);
            // Source type 1 gets a short toast while other sources get a prompt dialog; both
            // branches reset the icon and show the controls first.
            if (getData().zgetVideoSourceType() == 1) {
                iv_player_center_toggleplay.setImageResource(R.mipmap.ic_player_operate_center_start);
                showOperateView();
                final Activity activity = getActivity();
                // Nothing is shown when the activity is not a BaseActivity or is already being
                // destroyed, which keeps the toast or dialog from being raised on a closing
                // screen.
                if (activity instanceof BaseActivity && !((BaseActivity) activity).isPerformOnDestroy()) {
                    ToastEngine.$(extra + ". " + what);
                }
            } else {
                iv_player_center_toggleplay.setImageResource(R.mipmap.ic_player_operate_center_start);
                showOperateView();
                final Activity activity = getActivity();
                if (activity instanceof BaseActivity && !((BaseActivity) activity).isPerformOnDestroy()) {
                    PromptDialog.Companion.show(activity,extra + ". (code: " + what + ")");
                }
            }
            LogUtil.$_sys(getClass().getSimpleName(), extra + ". " + "(" + what + ")");
            return true;
        }
    }

    /**
     * Brings the toggle-play button back in place of the loading indicator.
     */
    private void hideLoadingProgressView() {
        rl_player_loadprogress.setVisibility(View.INVISIBLE);
        iv_player_center_toggleplay.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts 0 to 99 as a percentage and -1 as indeterminate; 100 or any other value hides the
     * indicator instead. For example, 42 shows "42%", -1 shows an empty label and 100 restores the
     * play button.
     */
    private void showLoadingProgressView(int percentage) {
        if ((percentage < 100 && percentage >= 0) || percentage == -1) {
            rl_player_loadprogress.setVisibility(View.VISIBLE);
            iv_player_center_toggleplay.setVisibility(View.INVISIBLE);
            String percentageStr = percentage + "%";
            // -1 leaves the label empty, so the indicator shows no number.
            if (percentage == -1) {
                percentageStr = "";
            }
            tv_player_loadpercentage.setText(percentageStr);
        } else {
            rl_player_loadprogress.setVisibility(View.INVISIBLE);
            iv_player_center_toggleplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides each control, playing the out animation only for views that are not yet invisible, so
     * a repeated call never replays an animation.
     */
    private void hideOperateView() {
        // The whole hide is skipped while the bottom bar is still animating, which means a hide
        // request during a transition is dropped, not queued.
        if (!isDoAnimation) {
            if (checkViewNeedAnim(ll_player_center, View.INVISIBLE)) {
                ll_player_center.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_out));
            }
            // Visibility is set straight after startAnimation; the animation still plays on the
            // view, and the final state is correct even when no animation was needed.
            ll_player_center.setVisibility(View.INVISIBLE);

            if (checkViewNeedAnim(rl_player_bottom, View.INVISIBLE)) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_out);
                animation.setAnimationListener(this);
                rl_player_bottom.startAnimation(animation);
            }
            rl_player_bottom.setVisibility(View.INVISIBLE);

            if (checkViewNeedAnim(rl_player_top, View.INVISIBLE)) {
                rl_player_top.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_out));
            }
            rl_player_top.setVisibility(View.INVISIBLE);

            // The online-user label is touched only for source type 1 and only when it has text,
            // so it never animates out when it was never shown.
            if (getData() != null && getData().zgetVideoSourceType() == 1 && !TextUtils.isEmpty(tv_onlineusernumber.getText())) {
                if (checkViewNeedAnim(tv_onlineusernumber, View.INVISIBLE)) {
                    tv_onlineusernumber.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_out));
                }
                tv_onlineusernumber.setVisibility(View.INVISIBLE);
            }

            if (mVideoPlayerController.isFullScreen()) {
                if (checkViewNeedAnim(rl_player_volume, View.INVISIBLE)) {
                    rl_player_volume.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_out));
                }
                rl_player_volume.setVisibility(View.INVISIBLE);

                // In lock mode the lock button stays on screen so the user can still unlock.
                if (!isLockMode) {
                    if (checkViewNeedAnim(bt_player_lockscreen, View.INVISIBLE)) {
                        bt_player_lockscreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_out));
                    }
                    bt_player_lockscreen.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * A time of 0 hides synchronously and leaves any pending delayed hide in place; any other time
     * replaces the pending message, so repeated calls push the hide back instead of stacking.
     */
    private void postHideOperateView(long time) {
        if (time == 0) {
            hideOperateView();
        } else {
            // Message what 0 is the only message this handler uses, so removing it cancels every
            // pending auto-hide.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time);
        }
    }

    /**
     * Handler for the delayed auto-hide; it hides on every message it receives, whatever the
     * message's what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideOperateView();
        }
    };

    /**
     * Cancels any pending auto-hide and, unless locked, shows the bottom bar and centre buttons
     * without animation; the top bar and volume panel are left as they are.
     */
    public void showOperateView() {
        handler.removeMessages(0);
        if (!isLockMode) {
            rl_player_bottom.setVisibility(View.VISIBLE);
            ll_player_center.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the holder only through a weak reference, so registering this listener with the audio
     * manager does not keep the holder reachable; once the holder is gone, every change is
     * ignored.
     */
    static class AOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        WeakReference<VideoPlayerOperateHolder> videoPlayerOperateHolderWeakReference;

        AOnAudioFocusChangeListener(VideoPlayerOperateHolder videoPlayerOperateHolder) {
            this.videoPlayerOperateHolderWeakReference = new WeakReference<>(videoPlayerOperateHolder);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            VideoPlayerOperateHolder videoPlayerOperateHolder = videoPlayerOperateHolderWeakReference.get();
            if (videoPlayerOperateHolder != null) {
                // The gain and duck cases only stop the switch; a permanent or transient loss
                // pauses the player, and only when it reports itself as working.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (videoPlayerOperateHolder.mVideoPlayerController.isPlayerWorking()) {
                            videoPlayerOperateHolder.mVideoPlayerController.pausePlay();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (videoPlayerOperateHolder.mVideoPlayerController.isPlayerWorking()) {
                            videoPlayerOperateHolder.mVideoPlayerController.pausePlay();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Asks for transient focus on the music stream, which tells other audio apps to pause for the
     * duration of the video.
     */
    private void pauseMusic() {
        AudioManager mAudioManager = (AudioManager) (mActivity != null ? mActivity : mContext).getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Gives the focus back with the same listener used to request it, letting other audio resume.
     */
    private void startMusic() {
        AudioManager mAudioManager = (AudioManager) (mActivity != null ? mActivity : mContext).getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    private void resetHolder() {
        iv_player_center_toggleplay.setImageResource(R.mipmap.ic_player_operate_center_start);
        hideLoadingProgressView();
    }

    private boolean checkNotPlayerPrepared() {
        return !mVideoPlayerController.isPrepared();
    }

    /**
     * An animation is needed only when the view's visibility will actually change; for example, an
     * already INVISIBLE bar skips the out animation.
     */
    private boolean checkViewNeedAnim(View view, int visibility) {
        return view.getVisibility() != visibility;
    }

    /**
     * Flips the flag first and then applies the new state, so listeners receive the state after
     * the tap.
     */
    private void toggleOperaLock() {
        isLockMode = !isLockMode;
        toggleOperaLock(isLockMode);
    }

    /**
     * Applies lock mode without reading isLockMode; the flag is kept by the callers.
     */
    private void toggleOperaLock(boolean toggleMode) {
        if (toggleMode) {
            bt_player_lockscreen.setImageResource(R.mipmap.ic_player_operate_top_screen_lock);

            // Removing the touch listener turns off tap, seek and volume gestures on the container
            // while locked.
            fl_contain.setOnTouchListener(null);

            // Pins the current orientation while locked, so the accelerometer and the system don't
            // rotate the screen.
            ScreenManager.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_LOCKED);


            hideOperateView();
        } else {
            bt_player_lockscreen.setImageResource(R.mipmap.ic_player_operate_top_screen_lockable);

            fl_contain.setOnTouchListener(new VideoPlayerTouchListener(mContext, this));

            // On unlock, pads return to landscape and phones go back to sensor orientation; the
            // touch listener is rebuilt because the lock removed it.
            if (ScreenManager.isPad(mContext)) {
                ScreenManager.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ScreenManager.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        // Listeners are called after the views and orientation have changed, with the state that
        // was applied.
        for (IToggleLockListener iToggleLockListener : iToggleLockListenerList) {
            iToggleLockListener.onToggleLock(toggleMode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_contain) {
            toggleOperateView();
        } else if (id == R.id.iv_player_center_toggleplay) {
            // Before the first preparation a tap on play sets the path and prepares the player,
            // showing the pause icon at once; after that a tap only toggles playback.
            if (checkNotPlayerPrepared()) {
                mVideoPlayerController.setPath();
                mVideoPlayerController.prepare();
                toggleOperateView();
                iv_player_center_toggleplay.setImageResource(R.mipmap.ic_player_operate_center_pause);
            } else {
                mVideoPlayerController.togglePlay();
            }
        } else if (id == R.id.bt_player_lockscreen) {
            toggleOperaLock();
        }
        // After any click the root view is re-laid out and redrawn on the next frame, so size or
        // visibility changes made above take effect.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                getRootView().requestLayout();
                getRootView().invalidate(getRootView().getLeft(), getRootView().getTop(), getRootView().getRight(), getRootView().getBottom());
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Volume is only changed while the player is prepared; the check ignores fromUser, so
        // programmatic setProgress calls from refreshView and onVolumeChange also land here.
        if (!checkNotPlayerPrepared()) {
            if (seekBar.getId() == R.id.vseb_player_volumeprogress) {
                // Scales progress to the stream range; since the bar's maximum equals the stream
                // maximum, for example progress 7 of 15 gives 7/15*15 = 7, the same step.
                mXsAudioManager.setSystemVolume((int) (seekBar.getProgress() * 1f / seekBar.getMax() * mXsAudioManager.getStreamMaxVolume()));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows or hides the overlay on a tap; out of full screen the bottom bar alone decides whether
     * the controls count as shown, while in full screen any of four panels does.
     */
    private void toggleOperateView() {
        if (!mVideoPlayerController.isFullScreen()) {
            // A visible bottom bar means the controls are up, so a tap hides them at once.
            if (rl_player_bottom.getVisibility() == View.VISIBLE) {//showing operate view
                postHideOperateView(0);
            } else {
                // A show request during the bottom bar's animation is dropped, like a hide, so
                // rapid taps can't interleave transitions.
                if (!isDoAnimation) {

                    if (!isLockMode) {
                        if (checkViewNeedAnim(rl_player_bottom, View.VISIBLE)) {
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in);
                            animation.setAnimationListener(this);
                            rl_player_bottom.startAnimation(animation);
                        }
                        rl_player_bottom.setVisibility(View.VISIBLE);

                        if (checkViewNeedAnim(ll_player_center, View.VISIBLE)) {
                            ll_player_center.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                        }
                        ll_player_center.setVisibility(View.VISIBLE);

                        if (checkViewNeedAnim(rl_player_top, View.VISIBLE)) {
                            rl_player_top.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                        }
                        rl_player_top.setVisibility(View.VISIBLE);

                        if (getData() != null && getData().zgetVideoSourceType() == 1 && !TextUtils.isEmpty(tv_onlineusernumber.getText())) {
                            if (checkViewNeedAnim(tv_onlineusernumber, View.VISIBLE)) {
                                tv_onlineusernumber.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                            }
                            tv_onlineusernumber.setVisibility(View.VISIBLE);
                        }

                        if (mVideoPlayerController.isFullScreen()) {
                            if (checkViewNeedAnim(rl_player_volume, View.VISIBLE)) {
                                rl_player_volume.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                            }
                            rl_player_volume.setVisibility(View.VISIBLE);
                        }

                    }

                    // The lock button is shown even in lock mode, since it is the only way out.
                    if (mVideoPlayerController.isFullScreen()) {
                        if (checkViewNeedAnim(bt_player_lockscreen, View.VISIBLE)) {
                            bt_player_lockscreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                        }
                        bt_player_lockscreen.setVisibility(View.VISIBLE);
                    }

                    postHideOperateView(autohide_operateview_time);
                }
            }

        } else {

            // Full screen counts the controls as showing when the top bar, the centre buttons, the
            // volume panel or the bottom bar is visible, because the volume panel can appear on
            // its own after a volume change.
            boolean showing = false;
            if (rl_player_top.getVisibility() == View.VISIBLE || ll_player_center.getVisibility() == View.VISIBLE
                    || rl_player_volume.getVisibility() == View.VISIBLE || rl_player_bottom.getVisibility() == View.VISIBLE) {
                showing = true;
            }

            if (showing) {//showing operate view
                postHideOperateView(0);
            } else {
                if (!isDoAnimation) {

                    if (!isLockMode) {
                        if (checkViewNeedAnim(rl_player_bottom, View.VISIBLE)) {
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in);
                            animation.setAnimationListener(this);
                            rl_player_bottom.startAnimation(animation);
                        }
                        rl_player_bottom.setVisibility(View.VISIBLE);

                        if (checkViewNeedAnim(ll_player_center, View.VISIBLE)) {
                            ll_player_center.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                        }
                        ll_player_center.setVisibility(View.VISIBLE);

                        if (checkViewNeedAnim(rl_player_top, View.VISIBLE)) {
                            rl_player_top.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                        }
                        rl_player_top.setVisibility(View.VISIBLE);

                        if (mVideoPlayerController.isFullScreen()) {
                            if (checkViewNeedAnim(rl_player_volume, View.VISIBLE)) {
                                rl_player_volume.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                            }
                            rl_player_volume.setVisibility(View.VISIBLE);
                        }

                        if (getData() != null && getData().zgetVideoSourceType() == 1 && !TextUtils.isEmpty(tv_onlineusernumber.getText())) {
                            if (checkViewNeedAnim(tv_onlineusernumber, View.VISIBLE)) {
                                tv_onlineusernumber.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                            }
                            tv_onlineusernumber.setVisibility(View.VISIBLE);
                        }
                    }

                    // The lock button is shown regardless of lock mode so that a tap while locked
                    // brings back the way to unlock.
                    if (mVideoPlayerController.isFullScreen()) {

                        if (checkViewNeedAnim(bt_player_lockscreen, View.VISIBLE)) {
                            bt_player_lockscreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_player_bottomoperate_in));
                        }
                        bt_player_lockscreen.setVisibility(View.VISIBLE);
                    }

                    // Every successful show schedules its own hide after the standard delay.
                    postHideOperateView(autohide_operateview_time);
                }
            }

        }
    }

    @Override
    public void onScrollX(int action, float downX, float nowX, float offX) {
        //处于非正常播放 进度状态不让拖动改变
        if (checkNotPlayerPrepared()) {
            return;
        }
        //直播不能调整进度
        if (getData() != null && getData().zgetVideoSourceType() == 1) {
            return;
        }

        // Seeking by swipe works only in full screen; smaller views ignore horizontal drags.
        if (mVideoPlayerController.isFullScreen()) {

            float posX = nowX - downX;
            LogUtil.$_sys("VideoPlayerOperateHolder", "onScrollX : " + posX + " --- " + offX);
            // posX is measured from the touch-down point, so every move shows the total target and
            // not a step from the last move.
            if (action == MotionEvent.ACTION_DOWN) {
                showOperateView();
            } else if (action == MotionEvent.ACTION_MOVE) {

                rl_player_touchprogressdesc.setVisibility(View.VISIBLE);
                // Shows the target time over the total duration while dragging; the player is not
                // touched until the finger lifts.
                tv_player_touchprogressdesc.setText(TimeUtils.getPlayTime((int) getResTime(posX)) + "/" + TimeUtils.getPlayTime(mVideoPlayerController.getDuration()));
            } else {
                rl_player_touchprogressdesc.setVisibility(View.INVISIBLE);
                // A release without horizontal movement does not seek, so a plain tap never
                // restarts playback at the same spot.
                if (posX != 0) {
                    mVideoPlayerController.seekTo((int) getResTime(posX), 1);
                }
            }
        }
    }

    /**
     * Turns a horizontal drag into a target position around the current one, clamped between 0 and
     * the duration.
     */
    private float getResTime(float scrollX) {
        int screenX = ScreenManager.getScreenWidth(mContext);
        // A full-screen-width drag moves 180000 position units; for example, a 540 px drag on a
        // 1080 px screen adds 90000, so 60000 becomes 150000 unless that passes the duration.
        float offTime = scrollX * 1.0f / screenX * 180000.0f;
        return Math.min(Math.max(mVideoPlayerController.getCurrentPosition() + offTime, 0), mVideoPlayerController.getDuration());
    }

    @Override
    public void onScrollY(int action, float downY, float nowY, float offY) {
        //处于非正常播放 进度状态不让拖动改变
        if (checkNotPlayerPrepared()) {
            return;
        }

        if (mVideoPlayerController.isFullScreen()) {
            // posY is used only in the log; the volume offset below is computed with the opposite
            // sign, so an upward drag raises the volume.
            float posY = nowY - downY;
            LogUtil.$_sys("VideoPlayerOperateHolder", "onScrollY : " + posY + " --- " + offY);
            if (action == MotionEvent.ACTION_DOWN) {
                rl_player_volume.setVisibility(View.VISIBLE);
                // The baseline is re-read at the start of each drag so that every gesture is
                // relative to the volume at that moment.
                downSystemVolume = mXsAudioManager.getStreamVolume();//获取当前系统声音，用于调节声音时参考使用
            } else if (action == MotionEvent.ACTION_UP) {
                rl_player_volume.setVisibility(View.INVISIBLE);
            }

            // Runs on every action, including DOWN where the offset is 0 and the baseline is
            // written back unchanged.
            mXsAudioManager.setSystemVolume(getResVolume(downY - nowY));
        }
    }

    /**
     * Maps a vertical drag to a volume step around downSystemVolume, truncating toward zero.
     */
    private int getResVolume(float scroolY) {
        int screenY = ScreenManager.getHeight(mContext);
        // Two thirds of the screen height covers the full range; for example, on a 1920 px screen
        // with a maximum of 15, a 640 px upward drag gives 640*1.5/1920*15 = 7.5, so a baseline of
        // 5 becomes (int) 12.5 = 12.
        float offVolume = scroolY * 1.5f / screenY * mXsAudioManager.getStreamMaxVolume();
        return (int) (downSystemVolume + offVolume);
    }

    @Override
    public void onVolumeChange(int currentVolume, int maxVolume) {
        // Converts the system volume to the bar's scale; with the bar's maximum equal to the
        // stream maximum, 6 of 15 gives progress 6.
        vseb_player_volumeprogress.setProgress((int) (currentVolume * 1.0f / maxVolume * vseb_player_volumeprogress.getMax()));
        // In full screen a volume change flashes the volume panel, and the scheduled hide removes
        // it again after the delay.
        if (mVideoPlayerController.isFullScreen()) {
            rl_player_volume.setVisibility(View.VISIBLE);

            postHideOperateView(autohide_operateview_time);
        }
    }

    @Override
    public void onScreenOn() {
        // Playback restarts when the screen turns on only if the keyguard is not locked and the
        // app is in the foreground; otherwise onUserPresent restarts it after unlocking.
        if (!AppUtil.isPhoneHasLocked(mContext) && AppUtil.isAppForeground(mContext)) {
            mVideoPlayerController.startPlay();
        }
    }

    @Override
    public void onScreenOff() {
        //只有app在前台 才执行
        if (AppUtil.isAppForeground(mContext)) {
            mVideoPlayerController.pausePlay();
        }
    }

    @Override
    public void onUserPresent() {
        //只有app在前台 才执行
        if (AppUtil.isAppForeground(mContext)) {
            mVideoPlayerController.startPlay();
        }
    }

    /**
     * Only the bottom bar's animations report here, so this flag follows that one view's
     * transitions.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        isDoAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isDoAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * true creates and acquires a new bright-screen wake lock, with ON_AFTER_RELEASE letting the
     * screen stay on briefly after release; false releases a held lock and clears the field, and
     * does nothing when none is held.
     */
    private void keepScreenOn(Context context, boolean keep) {
        if (keep) {
            wakeLock = ((PowerManager) context.getSystemService(Service.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
            wakeLock.acquire();
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * Reads the accelerometer to notice when the device is physically turned after a full-screen
     * or small-screen switch, and then hands orientation back to the sensor.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (isLockMode) {
                return;
            }

            // Does nothing in lock mode or when the data is a video item of type 3333.
            if (getData() != null && getData() instanceof IVideoItemable && ((IVideoItemable) getData()).zgetVideoType() == 3333) {
                return;
            }

            float values_x = sensorEvent.values[0];
            float values_y = sensorEvent.values[1];
            // Values between 9 and 10 in magnitude mean gravity lies almost entirely along that
            // axis; a large x reading means the device is on its side and a large y reading means
            // it is upright.
            if ((values_x > 9 && values_x < 10) || (values_x < -9 && values_x > -10)) {


                // After a switch recorded while portrait, turning the device onto its side
                // releases orientation to the sensor once, and the record is then cleared so this
                // does not repeat.
                if (isSetOrientation && setOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ScreenManager.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    isSetOrientation = false;
                    setOrientation = 0;
                }

            } else if ((values_y > 9 && values_y < 10) || (values_y < -9 && values_y > -10)) {

                // After a switch recorded in landscape, holding the device upright releases
                // orientation to the sensor once, in the same way.
                if (isSetOrientation && setOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ScreenManager.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    isSetOrientation = false;
                    setOrientation = 0;
                }

            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    public void onOperateClick(String oper, boolean click) {

        switch (oper) {
            case "toggleNick_OPEN":
                handler.removeMessages(0);
                break;
            case "toggleNick_CLOSE":
            default:
                hideOperateView();
                break;
        }
    }


    /**
     * Sends the count as the "number" extra of an "ONLINE_NUMBER_BR" broadcast; the receiver
     * registered in onCreate shows it on every holder that is listening.
     */
    public static void notifyUpdateOnlineNumber(Context context, String text) {
        Intent intent = new Intent("ONLINE_NUMBER_BR");
        intent.putExtra("number", text);
        Broadcast.send2(intent);
    }

}
