/*
 * Drives a video player's bottom bar: current and total time labels, a seek bar and a
 * screen-toggle button. The constructor registers an inner listener with the player operator.
 * Through it, progress, completion, release and screen-mode events update the bar. In the other
 * direction, seek-bar drags cancel the play timer and then seek the player. The bound status
 * object decides whether the seek bar may be touched and whether the toggle is shown. A lock
 * listener, registered in `initListener` and removed in the inner view's `onDestroy`, disables
 * controls while lock mode is on.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.interfaces.IToggleLockListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoToggleLockable;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoBottomOpStatusable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.TimeUtils;

public class VideoPlayerBottomOperateHolder extends BaseHolder<IVideoBottomOpStatusable>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IToggleLockListener {

    private TextView tv_player_currentime;//播放时间
    private TextView tv_player_alltime;//总的时间
    private ImageView iv_player_togglescreen;//切换屏幕
    private SeekBar seb_player_progress;//播放进度
    /**
     * Source of lock-mode events; this holder registers with it in `initListener` and unregisters
     * from the inner player view's `onDestroy`.
     */
    private final IVideoToggleLockable iVideoToggleLockable;
    private final IVideoPlayerOperate iVideoPlayerOperate;

    public VideoPlayerBottomOperateHolder(Context context, IVideoPlayerOperate iVideoPlayerOperate, IVideoToggleLockable iVideoToggleLockable) {
        super(context);

        this.iVideoToggleLockable = iVideoToggleLockable;
        this.iVideoPlayerOperate = iVideoPlayerOperate;
        this.iVideoPlayerOperate.addVideoPlayerView(new VideoPlayerBottomPlayerView());
    }

    @Override
    protected void refreshView() {
        IVideoBottomOpStatusable data = getData();

        // When progress must not be touched, the bar is pinned to its maximum and disabled. Null
        // data leaves the bar enabled and the toggle visible.
        if (data != null && !data.canTouchProgress()) {
            seb_player_progress.setProgress(seb_player_progress.getMax());
            seb_player_progress.setEnabled(false);
        } else {
            seb_player_progress.setEnabled(true);
        }
        iv_player_togglescreen.setVisibility((data != null && !data.isShowToggleScreen()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_video_videoplayer_bottomoperate);

        tv_player_currentime = view.findViewById(R.id.tv_player_currentime);
        seb_player_progress = view.findViewById(R.id.seb_player_progress);
        tv_player_alltime = view.findViewById(R.id.tv_player_alltime);
        iv_player_togglescreen = view.findViewById(R.id.iv_player_togglescreen);

        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_player_togglescreen.setOnClickListener(this);
        seb_player_progress.setOnSeekBarChangeListener(this);
        iVideoToggleLockable.regeditToggleLockListener(this);
    }

    /**
     * Run on release and on completion, putting the bar back to 0 and the time label back to its
     * resource text.
     */
    private void resetHolder() {
        seb_player_progress.setProgress(0);
        tv_player_currentime.setText(R.string.video_playtime);
    }

    private boolean checkNotPlayerPrepared() {
        return !iVideoPlayerOperate.isPrepared();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.iv_player_togglescreen) {
            // A holder-level handler registered for "toggleScreen" gets the first chance. Only
            // when it returns false does the player toggle the screen itself.
            boolean result = performHolderViewHandle("toggleScreen", v);
            if (!result) {
                iVideoPlayerOperate.toggleScreen();
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Until the player reports prepared, touches on the bar neither cancel the timer nor seek.
        if (checkNotPlayerPrepared()) return;

        if (seekBar.getId() == R.id.seb_player_progress) {
            iVideoPlayerOperate.cancelPlayTimer();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        if (checkNotPlayerPrepared()) return;
        
        if (seekBar.getId() == R.id.seb_player_progress) {
            // Maps the bar position to a time. Example: progress 50 of max 100 with duration
            // 200000 gives `seekTo(100000, 1)`. The `1.0f` makes the ratio a float, since integer
            // division would give 0.
            iVideoPlayerOperate.seekTo(((int) ((seekBar.getProgress() * 1.0f / seekBar.getMax()) * iVideoPlayerOperate.getDuration())), 1);
        }
    }

    @Override
    public void onToggleLock(boolean isLockMode) {
        // Lock mode changes the bar only when the data allows touching progress. Otherwise
        // unlocking would re-enable a bar that `refreshView` disabled.
        if (getData() != null && getData().canTouchProgress()) {
            seb_player_progress.setEnabled(!isLockMode);
        }
        // The toggle button is enabled and disabled with lock mode in every case.
        iv_player_togglescreen.setEnabled(!isLockMode);
    }


    /**
     * videoplayer view
     */
    private class VideoPlayerBottomPlayerView extends ISimpleVideoPlayerView {

        @Override
        public void onDestroy() {
            super.onDestroy();
            iVideoToggleLockable.unRegeditToggleLockListener(VideoPlayerBottomOperateHolder.this);
        }

        @Override
        public void onRelease() {
            super.onRelease();
            resetHolder();
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            resetHolder();
        }

        @Override
        public void onSmallScreen() {
            super.onSmallScreen();

            // Small-screen and full-screen modes swap the toggle icon between two fixed resources.
            iv_player_togglescreen.setImageResource(2046952484);
        }

        @Override
        public void onFullScreen() {
            super.onFullScreen();
            iv_player_togglescreen.setImageResource(2046952501);
        }

        @Override
        public void onPlayProgress(int currentPosition, int duration) {
            super.onPlayProgress(currentPosition, duration);

            tv_player_currentime.setText(TimeUtils.getPlayTime(currentPosition));
            tv_player_alltime.setText(TimeUtils.getPlayTime(duration));
            // Example: position 30000 of duration 120000 with max 100 gives (30000 / 120000) × 100
            // = 25.
            seb_player_progress.setProgress(((int) ((currentPosition * 1f / duration) * seb_player_progress.getMax())));
        }

    }
}
