/*
 * Plays a recorded video on a loop, starting muted, and lets the user keep it, close the page, or
 * go back to recording. onCreate reads the file paths and duration from the arguments and builds a
 * gravity listener, whose readings go to handleOrientationChanged. That method sets the activity
 * orientation, copies layout params from the portrait or landscape template and counter-rotates
 * the controls. Each orientation change releases the player and replaces mPlayerView with a new
 * view and a new player, so every player access goes through mPlayerView.getPlayer(). Keeping the
 * video grabs a frame in the background, then finishes the activity with both files in the result.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.smallvideo.constant.Constants;
import com.huawei.it.xinsheng.app.video.smallvideo.constant.ScreenOrientation;
import com.huawei.it.xinsheng.app.video.smallvideo.util.GravityEventListener;
import com.huawei.it.xinsheng.app.video.smallvideo.util.SimpleEventListener;
import com.huawei.it.xinsheng.app.video.smallvideo.util.VideoFrameRetriever;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class HorizonPreviewFragment extends HorizonBaseFragment {

    public static final String TAG = HorizonPreviewFragment.class.getSimpleName();

    private View mRootView;

    private FrameLayout mBottomLayout;

    private RelativeLayout mTitleLayout;

    private int mPreviewOrientation;

    private SimpleExoPlayerView mPlayerView;

    private ImageView mIvBack;

    private TextView mTvTimer;

    private ImageView mIvDone;

    private TextView mTvClose;

    private TextView mTvTitle;

    private ImageView mIvVolume;

    private FrameLayout mVideoLayout;

    private long mDuration;

    private boolean mMute;

    private float mAudioVolume;

    /**
     * Last raw sensor angle, used to accept a new reading only when it is close to the previous
     * one; -1 means no reading yet.
     */
    private int mLastAngle = -1;

    private GravityEventListener mOrientationEventListener;

    private File mVideoFile;

    private VideoFrameRetriever mVideoFrameRetriever;

    private File mCaptureFile;

    /**
     * Starts at 0, which is ScreenOrientation.PORTRAIT, until the first accepted reading changes
     * it.
     */
    private int mScreenOrientation; // 手机屏幕方向

    /**
     * Set in onPause only when playback was running, so onResume restarts only a video the pause
     * actually interrupted.
     */
    private boolean mHasPause = false;

    /**
     * Applies mScreenOrientation to the activity and re-lays out the views; onPause removes it
     * from the root view's queue so it cannot run while paused.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void run() {
            if (mScreenOrientation == ScreenOrientation.PORTRAIT) {
                host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mScreenOrientation == ScreenOrientation.LANDSCAPE) {
                host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (mScreenOrientation == ScreenOrientation.REVERSE_PORTRAIT) {
                host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (mScreenOrientation == ScreenOrientation.REVERSE_LANDSCAPE) {
                host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            adjustLayoutOrientation();
        }
    };

    /**
     * Every click is reported to the analytics helper first, then dispatched by view id; the title
     * and timer have this listener but no branch, so their clicks are only tracked.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            int id = v.getId();
            if (id == R.id.iv_back) {
                handleBackPressed();
            } else if (id == R.id.iv_done) {
                captureVideoFrame();
            } else if (id == R.id.iv_volume) {
                toggleVolume();
            }else if (id == R.id.tv_close) {
                closePage();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present and hold "video_file" and "capture_file" as serialized
        // Files, "duration" in milliseconds and "preview_orientation".
        Bundle bundle = getArguments();
        mVideoFile = (File) bundle.getSerializable("video_file");
        mCaptureFile = (File) bundle.getSerializable("capture_file");
        mDuration = bundle.getLong("duration");
        mPreviewOrientation = bundle.getInt("preview_orientation");
        // The listener is only built here; onResume enables it and onPause and onDetach disable
        // it, so sensor readings arrive only while the fragment is in the foreground.
        mOrientationEventListener = new GravityEventListener(mContext, SensorManager.SENSOR_DELAY_GAME) {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onOrientationChanged(int orientation) {
                handleOrientationChanged(orientation);
            }
        };
    }

    @Override
    protected View initContentView(Bundle savedInstanceState) {

        mRootView = inflate(R.layout.fragment_horizon_preview);


        mTvClose = (TextView) mRootView.findViewById(R.id.tv_close);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mIvVolume = (ImageView) mRootView.findViewById(R.id.iv_volume);
        mIvBack = (ImageView) mRootView.findViewById(R.id.iv_back);
        mTvTimer = (TextView) mRootView.findViewById(R.id.tv_timer);
        mIvDone = (ImageView) mRootView.findViewById(R.id.iv_done);
        mVideoLayout = (FrameLayout) mRootView.findViewById(R.id.video_layout);
        mPlayerView = (SimpleExoPlayerView) mRootView.findViewById(R.id.player_view);
        mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.title_layout);
        mBottomLayout = (FrameLayout) mRootView.findViewById(R.id.bottom_layout);

        return mRootView;
    }

    @Override
    protected void initViewListener() {
        mTvClose.setOnClickListener(mOnClickListener);
        mTvTitle.setOnClickListener(mOnClickListener);
        mIvVolume.setOnClickListener(mOnClickListener);
        mIvBack.setOnClickListener(mOnClickListener);
        mTvTimer.setOnClickListener(mOnClickListener);
        mIvDone.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Converts milliseconds to mm:ss, for example 75500 ms gives 75 s, so minute 1 and second
        // 15, shown as "01:15".
        int second = (int) (mDuration / 1000);
        int minute = second / 60;
        second %= 60;
        mTvTimer.setText(String.format("%02d:%02d", minute, second));
        // The player is created only after the views exist, because initPlayer writes to
        // mPlayerView and mIvVolume.
        initPlayer();
    }


    @Override
    public void onResume() {
        super.onResume();
        mOrientationEventListener.enable();
        // Resumes only when onPause stopped a playing video; a video that was already paused stays
        // paused.
        if (mHasPause) {
            Player player = mPlayerView.getPlayer();
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mOrientationEventListener.disable();
        mRootView.removeCallbacks(mRunnable);
        // isPlaying is checked before pausing so that mHasPause records whether this pause
        // interrupted playback.
        if (isPlaying()) {
            mPlayerView.getPlayer().setPlayWhenReady(false);
            mHasPause = true;
        } else {
            mHasPause = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOrientationEventListener.disable();
        mPlayerView.getPlayer().release();
    }

    @Override
    public boolean handleBackPressed() {
        // Writes the current device orientation into the same arguments bundle and hands it on, so
        // the record screen opens with the orientation in use here; returning true marks the back
        // press as handled.
        Bundle bundle = getArguments();
        bundle.putInt("screen_orientation", mScreenOrientation);
        startFragment(HorizonRecordFragment.TAG, bundle);
        return true;
    }

    /**
     * Turns a raw angle into one of four orientations, applies it only when the reading is steady,
     * and counter-rotates the controls so they stay upright.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleOrientationChanged(int preAngle) {
        int angle = preAngle;
        int screenOrientation = mScreenOrientation;
        // Each orientation covers a window of 40 to 60 degrees; angles in the gaps, for example
        // 45, keep the current orientation, which stops it flickering near the borders.
        if (angle >= 340 || angle <= 20) {
            screenOrientation = ScreenOrientation.PORTRAIT;
        } else if (angle >= 160 && angle <= 200) {
            screenOrientation = ScreenOrientation.REVERSE_PORTRAIT;
        } else if (angle >= 70 && angle <= 110) {
            screenOrientation = ScreenOrientation.REVERSE_LANDSCAPE;
        } else if (angle >= 250 && angle <= 290) {
            screenOrientation = ScreenOrientation.LANDSCAPE;
        }
        // A reading is steady if it is within 10 degrees of the last one; the second test shifts
        // both by 90 modulo 360 to handle the wrap at 0, for example last 355 and now 3 differ by
        // 352, but shifted they are 85 and 93, only 8 apart.
        if (Math.abs(angle - mLastAngle) <= 10 || Math.abs((angle + 90) % 360 - (mLastAngle + 90) % 360) <= 10) {
            mLastAngle = angle;
            if (mScreenOrientation != screenOrientation) {
                mScreenOrientation = screenOrientation;
                if (mScreenOrientation == ScreenOrientation.PORTRAIT) {
                    host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (mScreenOrientation == ScreenOrientation.LANDSCAPE) {
                    host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (mScreenOrientation == ScreenOrientation.REVERSE_PORTRAIT) {
                    host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (mScreenOrientation == ScreenOrientation.REVERSE_LANDSCAPE) {
                    host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                adjustLayoutOrientation();
            }

            // Measures the angle from the base angle of the current orientation, for example 280
            // in LANDSCAPE becomes 10.
            if (mScreenOrientation == ScreenOrientation.LANDSCAPE) {
                angle -= 270;
            } else if (mScreenOrientation == ScreenOrientation.REVERSE_PORTRAIT) {
                angle -= 180;
            } else if (mScreenOrientation == ScreenOrientation.REVERSE_LANDSCAPE) {
                angle -= 90;
            }
            // Negating rotates the controls against the tilt, so 280 in LANDSCAPE gives -10; in
            // PORTRAIT 350 stays unadjusted and gives -350, which looks the same as 10.
            angle = -angle;
            rotateUI(angle);
        } else {
            // An unsteady reading only moves the reference angle, so the next reading is compared
            // with this one.
            mLastAngle = angle;
        }
    }

    /**
     * Builds a new player with adaptive track selection and attaches it to whatever view
     * mPlayerView holds at that moment.
     */
    private void initPlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        final SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
        mPlayerView.setPlayer(player);

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "MyApplication"), null);
        Uri uri = Uri.parse(mVideoFile.toURI().toString());
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        // Wrapping the file source in a looping source makes the preview repeat without end.
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        mPlayerView.setUseController(false);
        // One-shot listener: mutes on the first READY state, then removes itself so that later
        // state changes leave the user's volume choice alone.
        player.addListener(new SimpleEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                if (playbackState == Player.STATE_READY) {
                    setMute(true);
                    player.removeListener(this);
                }
            }
        });
        // The icon shows muted before playback starts, matching the mute the listener applies once
        // the player is ready.
        mIvVolume.setImageResource(R.drawable.ic_small_video_volume_off);
        player.prepare(loopingMediaSource);
        player.setPlayWhenReady(true);
    }

    private void rotateUI(int angle) {
        final View[] views = {mTvClose, mTvTitle, mIvVolume, mIvBack, mTvTimer, mIvDone};
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setRotation(angle);
            }
        }
    }

    /**
     * Counts as playing only when the player exists, is neither ENDED nor IDLE, and is set to play
     * when ready; a buffering player counts as playing.
     */
    private boolean isPlaying() {
        Player player = mPlayerView.getPlayer();
        return player != null && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }

    private boolean isLandscape() {
        return mScreenOrientation == ScreenOrientation.LANDSCAPE || mScreenOrientation == ScreenOrientation.REVERSE_LANDSCAPE;
    }

    /**
     * Inflates the layout for the new orientation as a template only, copies its layout params and
     * padding onto the live views, then rebuilds the player inside a new view.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void adjustLayoutOrientation() {
        final View template = isLandscape() ? inflate(R.layout.fragment_horizon_preview_land) : inflate(R.layout.fragment_horizon_preview);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) template.findViewById(R.id.tv_close).getLayoutParams();
        // The params are copied into new objects, so the live views do not share params with the
        // discarded template.
        mTvClose.setLayoutParams(new RelativeLayout.LayoutParams(closeParams));
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) template.findViewById(R.id.tv_title).getLayoutParams();
        mTvTitle.setLayoutParams(new RelativeLayout.LayoutParams(titleParams));
        RelativeLayout.LayoutParams volumeParams = (RelativeLayout.LayoutParams) template.findViewById(R.id.iv_volume).getLayoutParams();
        mIvVolume.setLayoutParams(new RelativeLayout.LayoutParams(volumeParams));
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) template.findViewById(R.id.iv_back).getLayoutParams();
        mIvBack.setLayoutParams(new FrameLayout.LayoutParams(backParams));
        FrameLayout.LayoutParams timerParams = (FrameLayout.LayoutParams) template.findViewById(R.id.tv_timer).getLayoutParams();
        // The timer and done views take the template's params objects as they are, without a copy.
        mTvTimer.setLayoutParams(timerParams);
        FrameLayout.LayoutParams doneParams = (FrameLayout.LayoutParams) template.findViewById(R.id.iv_done).getLayoutParams();
        mIvDone.setLayoutParams(doneParams);

        View titleLayout = template.findViewById(R.id.title_layout);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) template.findViewById(R.id.bottom_layout).getLayoutParams();
        mTitleLayout.setLayoutParams(new RelativeLayout.LayoutParams(titleLayoutParams));
        mTitleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop(), titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        mBottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(bottomLayoutParams));

        // The old player is stopped and released before the view holding it is removed from the
        // layout.
        Player player = mPlayerView.getPlayer();
        player.stop();
        player.release();
        // Resetting mMute to false lets setMute(true) act again when the new player becomes ready;
        // without it, setMute would see no change and leave the new player at full volume.
        mMute = false;
        mIvVolume.setImageResource(R.drawable.ic_small_video_volume_off);
        mVideoLayout.removeAllViews();
        // A new player view replaces the old one; after this the view found by R.id.player_view is
        // no longer used, and playback restarts from the beginning.
        mPlayerView = new SimpleExoPlayerView(mContext);
        mVideoLayout.addView(mPlayerView);
        initPlayer();
    }

    /**
     * Does nothing if the state is already as requested or there is no player; muting saves the
     * current volume so that unmuting can restore it.
     */
    private void setMute(boolean mute) {
        if (mMute != mute) {
            SimpleExoPlayer player = (SimpleExoPlayer) mPlayerView.getPlayer();
            if (player != null) {
                if (mute) {
                    mAudioVolume = player.getVolume();
                    player.setVolume(0.0f);
                    mIvVolume.setImageResource(R.drawable.ic_small_video_volume_off);
                } else {
                    player.setVolume(mAudioVolume);
                    mIvVolume.setImageResource(R.drawable.ic_small_video_volume_on);
                }
                mMute = mute;
            }
        }
    }

    /**
     * Flips the mute state unconditionally; like setMute, it saves the volume before zeroing it
     * and restores that saved value on unmute.
     */
    private void toggleVolume() {
        SimpleExoPlayer player = (SimpleExoPlayer) mPlayerView.getPlayer();
        if (player != null) {
            if (mMute) {
                player.setVolume(mAudioVolume);
                mIvVolume.setImageResource(R.drawable.ic_small_video_volume_on);
                mMute = false;
            } else {
                mAudioVolume = player.getVolume();
                player.setVolume(0.0f);
                mIvVolume.setImageResource(R.drawable.ic_small_video_volume_off);
                mMute = true;
            }
        }
    }

    /**
     * Extracts a frame from the video into mCaptureFile, shows a loading indicator meanwhile, and
     * on success finishes with both files.
     */
    private void captureVideoFrame() {
        // The retriever is created once and reused for later taps on done.
        if (mVideoFrameRetriever == null) {
            mVideoFrameRetriever = new VideoFrameRetriever(mVideoFile, mCaptureFile);
        }
        mVideoFrameRetriever.start(new VideoFrameRetriever.LoadVideoFrameCallback() {
            @Override
            public void onLoadVideoFrameStart() {
                startLoading(R.string.capture_video_frame_loading);
            }

            @Override
            public void onLoadVideoFrameComplete(File videoPth, File capturePath) {
                endLoading();
                backToPostPageWithResult();
            }

            // On failure the page only hides the loading indicator and stays open, so the user can
            // tap done again.
            @Override
            public void onLoadVideoFrameFailure() {
                endLoading();
            }
        });
    }

    /**
     * Returns RESULT_OK with the video file and captured frame under the keys in Constants;
     * without a host nothing happens.
     */
    private void backToPostPageWithResult() {
        final Intent intent = new Intent();
        intent.putExtra(Constants.KEY_VIDEO_FILE_PATH, mVideoFile);
        intent.putExtra(Constants.KEY_CAPTURE_FILE_PATH, mCaptureFile);
        if (host != null) {
            host.finishActivityWithResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Finishes with RESULT_CANCELED and an empty intent, so the caller gets no files.
     */
    private void closePage(){
        if (host != null) {
            host.finishActivityWithResult(Activity.RESULT_CANCELED, new Intent());
        }
    }
}
