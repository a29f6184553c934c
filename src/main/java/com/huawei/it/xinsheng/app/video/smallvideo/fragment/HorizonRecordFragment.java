/*
 * Drives a portrait-locked short-video recording screen built on a third-party leveling camera.
 * onViewCreated swaps a custom focus view into the preview, builds and configures the camera, then
 * enters the ready state. A small state machine in changeState (ready, recording, preview) starts
 * and stops recording, and updateUI shows the matching controls. The crop mode selector picks
 * full-screen, square or flex output sizes. Because the activity stays in portrait, the device's
 * turn is tracked from the camera's roll callback and used to swap output width and height. A
 * finished clip is media-scanned, and its file, duration, mode and orientation go to the preview
 * fragment.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.smallvideo.CropModeSelector;
import com.huawei.it.xinsheng.app.video.smallvideo.RecordView;
import com.huawei.it.xinsheng.app.video.smallvideo.util.SimpleHVTCameraListener;
import com.huawei.it.xinsheng.lib.publics.publics.config.DiskLogUtils;
import com.huawei.it.xinsheng.lib.publics.publics.config.FilePath;
import com.garmevel.horizonSDK.CameraHelper;
import com.garmevel.horizonSDK.FocusView;
import com.garmevel.horizonSDK.HVTCamcorderProfile;
import com.garmevel.horizonSDK.HVTCamera;
import com.garmevel.horizonSDK.HVTCameraListener;
import com.garmevel.horizonSDK.HVTVars;
import com.garmevel.horizonSDK.HVTView;
import com.garmevel.horizonSDK.Size;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import z.td.component.utils.MediaScanner;
import z.td.component.utils.ResourceUtil;

/**
 * 视频录制页
 */
public class HorizonRecordFragment extends HorizonBaseFragment {

    public static final String TAG = HorizonRecordFragment.class.getSimpleName();

    /**
     * Quality level passed to the SDK's bitrate calculation in startRecording; the result is then
     * scaled to 80%.
     */
    private static final int VIDEO_QUALITY = 5;

    // 拍摄模式
    private static final int MODE_FULLSCREEN = 0;
    /**
     * Mode values are the selector's indexes: onCropModeSelected compares the selected index
     * against them, initCamera seeds the selector with them, and the current one travels to the
     * preview as "mode".
     */
    private static final int MODE_SQUARE = 1;
    private static final int MODE_FLEX = 2;
    /**
     * Name of the file under the app's files directory that CameraHelper is built from in
     * initCamera.
     */
    private static final String PARAMS_FILENAME = "cached_params";

    // 拍摄状态
    private static final int STATE_READY = 0;
    /**
     * States compared in changeState and updateUI.
     */
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PREVIEW = 2;

    // 最大录制时长：20s
    private static final int MAX_DURATION = 20000;

    // 最小录制时长：1s
    private static final int MIN_DURATION = 1000;

    private ViewGroup mRecordLayout;
    private ImageView mIvFlash;
    private ImageView mIvFlip;
    private TextView mTvTitle;
    private TextView mTvBack;
    private ImageView mIvRecord;
    private RecordView mRvStop;
    private CropModeSelector mModeSelector;
    private View mDot;
    private HVTView mCameraPreview;

    private TextView mTvFullScreen;
    private TextView mTvSquare;
    private TextView mTvFlex;

    /**
     * Starts at -1 so the first changeState(STATE_READY) passes its same-state guard; updateUI's
     * switch does nothing for -1, so the updateUI call inside initView changes no view.
     */
    private int mState = -1;
    /**
     * -1 means no mode chosen yet, so whichever changeTo*Mode method runs first always applies its
     * settings.
     */
    private int mMode = -1;
    /**
     * Mode index from the "mode" argument, which falls back to 1 (square) when arguments exist but
     * lack that key; it stays -1 without arguments, and initCamera then selects square.
     */
    private int mModeRecord = -1;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mUnselectedTextColor;
    private int mSelectedTextColor;
    private HVTVars.HVTLevelerCropMode mCropMode;
    private WindowManager mWindowManager;
    private CameraHelper mCameraHelper;
    private File mVideoDir;
    private View mRootView;
    private View mTouchOverlay;

    // 跟发布页播放预览的旋转角度和录制的时候相同，记录preview时的屏幕角度。
    private int mPreviewOrientation = Surface.ROTATION_0;
    /**
     * Squared so the touch listener can compare it with the squared move distance without a square
     * root; a touch slop of 8 px gives 64.
     */
    private int mTouchSlopSquare;
    /**
     * True from ACTION_DOWN until the finger moves beyond the slop; it decides whether a gesture
     * is a focus tap or a swipe for the mode selector.
     */
    private boolean mAlwaysInTapRegion;
    /**
     * Set before the activity is finished, so a recording-finished callback that arrives
     * afterwards does not open the preview page.
     */
    private boolean mBackToPostPage;
    private File mVideoFile;
    private File mCaptureFile;
    /**
     * Wall-clock time when the SDK reports that recording started; used both for the
     * minimum-length check on the stop button and for the duration handed to the preview.
     */
    private long mStartRecordTime;
    private float mDownX;
    private float mDownY;
    /**
     * Last detected device rotation as a Surface.ROTATION_* value, updated from the roll angle in
     * onAngleUpdated because the activity itself is held in portrait.
     */
    private int mScreenOrientation;
    private HVTCamera mHVTCamera;

    /**
     * Reads the mode and initial orientation from the arguments, locks the host to portrait and
     * caches the squared touch slop.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mModeRecord = arguments.getInt("mode", 1);
            mScreenOrientation = arguments.getInt("screen_orientation", Surface.ROTATION_0);
        }

        //锁定为竖屏
        host.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        int touchSlop = configuration.getScaledTouchSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
    }

    /**
     * Rereads the screen size and recomputes the output movie size for the current mode, since
     * switchOutputMovieSize works from the cached mScreenWidth and mScreenHeight.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getDisplayMetrics();
        if (isFullscreenMode()) {
            switchOutputMovieSize(true);
        } else {
            switchOutputMovieSize(false);
        }
    }

    /**
     * Inflates the layout and caches every view used later; listeners are attached separately in
     * initViewListener.
     */
    protected View initContentView(Bundle savedInstanceState) {
        mRootView = ResourceUtil.inflate(mContext, R.layout.fragment_horizon_record);
        mRecordLayout = (ViewGroup) mRootView.findViewById(R.id.bottom_layout_record);
        mCameraPreview = (HVTView) mRootView.findViewById(R.id.camera_preview);
        mTvBack = (TextView) mRootView.findViewById(R.id.tv_back);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mIvFlash = (ImageView) mRootView.findViewById(R.id.iv_flash);
        mIvFlip = (ImageView) mRootView.findViewById(R.id.iv_flip);
        mDot = mRootView.findViewById(R.id.dot);
        mModeSelector = (CropModeSelector) mRootView.findViewById(R.id.cms_selector);
        mTvFullScreen = (TextView) mRootView.findViewById(R.id.tv_full_screen);
        mTvSquare = (TextView) mRootView.findViewById(R.id.tv_square);
        mTvFlex = (TextView) mRootView.findViewById(R.id.tv_flex);
        mIvRecord = (ImageView) mRootView.findViewById(R.id.iv_record);
        mRvStop = (RecordView) mRootView.findViewById(R.id.rv_stop);
        mTouchOverlay = mRootView.findViewById(R.id.touch_overlay);

        return mRootView;
    }

    /**
     * Order matters: the focus view is swapped into the preview before the camera attaches to it,
     * initView sets the text colors and stop ring before initCamera selects a mode that uses them,
     * and the ready state is shown last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hookFocusView();
        initView();
        initCamera();
        changeState(STATE_READY);
    }

    @Override
    protected void initViewListener() {
        mTvBack.setOnClickListener(mOnClickListener);
        mIvFlash.setOnClickListener(mOnClickListener);
        mIvFlip.setOnClickListener(mOnClickListener);
        mModeSelector.setOnCropModeChangeListener(mOnCropModeChangeListener);
        mIvRecord.setOnClickListener(mOnClickListener);
        mRvStop.setOnClickListener(mOnClickListener);
        mRvStop.setOnRecordListener(mOnRecordListener);
        mTouchOverlay.setOnTouchListener(mOnTouchListener);
    }

    /**
     * mHVTCamera stays null when its constructor throws in initCamera, hence the null checks here,
     * in onPause and in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHVTCamera != null) {
            mHVTCamera.startRunning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHVTCamera != null) {
            mHVTCamera.stopRunning();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHVTCamera == null) {
            return;
        }
        // The torch is turned off and any running recording stopped before the camera is stopped
        // and destroyed; the stop ring's progress is stopped last.
        if (isFlashOpen()) {
            turnOffFlash();
        }
        if (mHVTCamera.isRecording()) {
            mHVTCamera.stopRecording();
        }
        mHVTCamera.stopRunning();
        mHVTCamera.destroy();
        mRvStop.stop();
    }

    /**
     * 返回键直接回到发布页面
     *
     * @return 总是返回true，表示已处理
     */
    @Override
    public boolean handleBackPressed() {
        backToPostPage();
        return true;
    }

    /***初始化文字颜色与最大录制时长，并刷新UI*/
    private void initView() {
        getDisplayMetrics();

        mSelectedTextColor = ResourceUtil.getColor(R.color.videoRecord_txt_blue);
        mUnselectedTextColor = ResourceUtil.getColor(R.color.videoRecord_middle_black);

        // The stop ring receives the 20 s limit; it reports back through onRecordFinish, which
        // moves to the preview state.
        mRvStop.setMaxDuration(MAX_DURATION);
        updateUI();
    }

    /**
     * Any failure to create the camera or its helper ends the page through backToPostPage and
     * skips the remaining setup.
     */
    private void initCamera() {
        try {
            mHVTCamera = new HVTCamera(mContext);
        } catch (RuntimeException e) {
            // The SDK refused its key (HorizonSDK.init): no camera, back to the post page.
            DiskLogUtils.write(e);
            backToPostPage();
            return;
        }
        mHVTCamera.setListener(mCameraListener);

        mWindowManager = getActivity().getWindowManager();
        // Display rotation is read once here; later device turns are followed through the roll
        // callback because the activity stays in portrait.
        int screenRotation = mWindowManager.getDefaultDisplay().getRotation();
        mHVTCamera.setScreenRotation(screenRotation);
        mHVTCamera.attachPreviewView(mCameraPreview);

        mHVTCamera.setCompatibilityMode(true);
        mHVTCamera.setWatermarkEnabled(false);
        mVideoDir = getVideoSaveDir();

        File cachedCameraParams = new File(mContext.getFilesDir(), PARAMS_FILENAME);
        try {
            mCameraHelper = new CameraHelper(cachedCameraParams);
        } catch (IOException e) {
            // Without the camera params there is no camera to set up: back to the post page.
            DiskLogUtils.write(e);
            backToPostPage();
            return;
        }

        // 选择默认摄像头
        int defaultCameraId;
        // Prefer the back camera, falling back to the front one.
        if (mCameraHelper.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
            defaultCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            defaultCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        Size[] defaultSize = mCameraHelper.getDefaultVideoAndPhotoSize(defaultCameraId);
        Size videoRatio = getBestEffectSize(defaultCameraId);
        // The video size is the supported size closest to the screen's aspect ratio; the second
        // entry of the helper's default sizes is passed alongside it.
        mHVTCamera.setCamera(defaultCameraId, videoRatio, defaultSize[1]);
        if (mModeRecord != -1) {
            mModeSelector.setSelectedIndex(mModeRecord);
        } else {
            // 默认为正方形模式
            mModeSelector.setSelectedIndex(MODE_SQUARE);
        }
        // Fill mode is fixed to aspect fill, and double tap cannot change it.
        mCameraPreview.setDoubleTapToChangeFillMode(false);
        mCameraPreview.setFillMode(HVTView.FillMode.ASPECT_FILL);
    }

    /**
     * 在相机画面显示对焦视图
     */
    private void hookFocusView() {
        FocusView customFocusView = (FocusView) LayoutInflater.from(mContext).inflate(R.layout.custom_focus_view, null);

        // The preview's last child is removed and the custom view is added in its place, filling
        // the preview (-1 is MATCH_PARENT for both sides).
        int childCount = mCameraPreview.getChildCount();
        mCameraPreview.removeViewAt(childCount - 1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        mCameraPreview.addView(customFocusView, params);

        try {
            // The new view is written into the preview's declared field "n" by reflection; if that
            // fails, the error is only logged and the view stays added.
            Field field = mCameraPreview.getClass().getDeclaredField("n");
            field.setAccessible(true);
            field.set(mCameraPreview, customFocusView);
        } catch (Exception e) {
            DiskLogUtils.write(e);
        }
    }

    private File getVideoSaveDir() {
        return new File(FilePath.IMAGE_PATH);
    }

    private void getDisplayMetrics() {
        // Refreshes the cached size read by getBestEffectSize and switchOutputMovieSize.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * 在支持的录像尺寸中选出宽高比最接近屏幕宽高比的尺寸（不区分宽高方向）
     */
    private Size getBestEffectSize(int defaultCameraId) {
        getDisplayMetrics();

        List<Size> sizeList = mCameraHelper.getSupportedVideoSize(defaultCameraId);
        // Sorted largest area first, so when two sizes are equally close in ratio, the strict
        // comparison below keeps the larger one.
        Collections.sort(sizeList, new Comparator<Size>() {

            @Override
            public int compare(Size o1, Size o2) {
                return o2.getWidth() * o2.getHeight() - o1.getWidth() * o1.getHeight();
            }
        });

        float screenRatio = mScreenWidth * 1f / mScreenHeight;
        int index = -1;
        float diff = Float.MAX_VALUE;
        int len = sizeList.size();
        for (int i = 0; i < len; i++) {
            Size size = sizeList.get(i);
            // Short side over long side makes the ratio orientation-neutral. On a 1080x2160 screen
            // (0.5), 1920x1080 and 1280x720 both give 0.5625 and differ by 0.0625, while 640x480
            // differs by 0.25, so 1920x1080 is chosen.
            int width = Math.min(size.getWidth(), size.getHeight());
            int height = Math.max(size.getWidth(), size.getHeight());
            float r = width * 1f / height;

            float d = Math.abs(r - screenRatio);
            if (d < diff) {
                diff = d;
                index = i;
            }
        }

        // Falls back to the first, largest size when the loop chose none.
        if (index == -1) {
            index = 0;
        }
        return sizeList.get(index);
    }

    /**
     * A request for the current state is ignored, so a ring finish after a manual stop does
     * nothing. The state is stored before recording starts or stops; moving to ready only
     * refreshes the UI.
     */
    private void changeState(int newState) {
        if (mState == newState) {
            return;
        }

        mState = newState;
        if (mState == STATE_RECORDING) {
            startRecording();
        } else if (mState == STATE_PREVIEW) {
            stopRecording();
            mRvStop.stop();
        }
        updateUI();
    }

    private void updateUI() {
        // Only READY sets every control; RECORDING and PREVIEW change just what differs and leave
        // the rest as the previous state set it.
        switch (mState) {

            //准备
            case STATE_READY:

                // 结束按钮
                mRvStop.setVisibility(View.GONE);
                // 底部操作布局
                mRecordLayout.setVisibility(View.VISIBLE);
                // 闪光灯
                mIvFlash.setVisibility(View.VISIBLE);
                // 翻转按钮
                mIvFlip.setVisibility(View.VISIBLE);
                mIvFlip.setImageResource(R.drawable.ic_small_video_flip_enable);
                mIvFlip.setEnabled(true);
                // 录制按钮
                mIvRecord.setVisibility(View.VISIBLE);
                mIvRecord.setEnabled(true);
                // 红色⭕️
                mRvStop.setVisibility(View.GONE);
                // title
                mTvTitle.setText(R.string.videoRecord_title1);
                //水滴
                mDot.setVisibility(View.VISIBLE);
                mModeSelector.setEnabled(true);
                mModeSelector.setVisibility(View.VISIBLE);
                break;

            //录制中
            case STATE_RECORDING:
                mModeSelector.setEnabled(false);
                mIvFlip.setImageResource(R.drawable.ic_small_video_flip_disable);
                mIvFlip.setEnabled(false);
                mIvRecord.setVisibility(View.GONE);
                mIvRecord.setEnabled(false);
                // The stop button starts disabled and is enabled in onRecordingHasStarted, so it
                // cannot be pressed before the start time is recorded.
                mRvStop.setEnabled(false);
                mRvStop.setVisibility(View.VISIBLE);
                break;

            //预览
            case STATE_PREVIEW:
                mRecordLayout.setVisibility(View.GONE);
                mDot.setVisibility(View.GONE);
                mModeSelector.setVisibility(View.GONE);
                mRvStop.setVisibility(View.GONE);
                mIvFlip.setVisibility(View.GONE);
                mIvFlash.setVisibility(View.GONE);
                mTvTitle.setText(R.string.videoPreview_title8);
                break;
            default:
        }
    }

    /**
     * 拍摄的时候根据模式设置OutputMovie尺寸
     */
    private void switchOutputMovieSize(boolean isFullScreen) {
        // Full screen halves the screen size, swapping width and height when the device is held
        // sideways; square and flex use half the short side for both. On a 1080x1920 screen,
        // portrait full screen gives 540x960, landscape gives 960x540, and square or flex gives
        // 540x540.
        int width;
        int height;
        if (isFullScreen) {
            width = mScreenWidth;
            height = mScreenHeight;
            if (isLandscapeOrientation()) {
                int temp = width;
                width = height;
                height = temp;
            }
            width /= 2;
            height /= 2;

        } else {
            int min = Math.min(mScreenWidth, mScreenHeight);
            width = min / 2;
            height = min / 2;
        }

        mHVTCamera.setOutputMovieSize(new Size(width, height));
    }

    private void rotateUI(float angle) {
        // Each control is rotated by the reported roll angle in degrees; the camera preview itself
        // is not rotated.
        mIvFlash.setRotation(angle);
        mIvFlip.setRotation(angle);
        mIvRecord.setRotation(angle);
        mRvStop.setRotation(angle);
        mTvTitle.setRotation(angle);
        mTvBack.setRotation(angle);

        mTvFullScreen.setRotation(angle);
        mTvSquare.setRotation(angle);
        mTvFlex.setRotation(angle);
    }

    private String getFileSuffixName() {
        // Timestamp to the second, used as the shared suffix of the video and capture file names.
        SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        dateFormat.applyPattern("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }

    /**
     * 闪光灯是否开启
     *
     * @return true为闪光灯开启
     */
    private boolean isFlashOpen() {
        // Only torch mode counts as on, so any other flash mode makes toggleFlash switch the torch
        // on.
        return TextUtils.equals(mHVTCamera.getFlashMode(), Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * 打开闪光灯
     */
    private void turnOnFlash() {
        String flashMode = Camera.Parameters.FLASH_MODE_TORCH;
        mIvFlash.setImageResource(R.drawable.ic_small_video_flash_on);
        mHVTCamera.setFlashMode(flashMode);
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffFlash() {
        String flashMode = Camera.Parameters.FLASH_MODE_OFF;
        mIvFlash.setImageResource(R.drawable.ic_small_video_flash_off);
        mHVTCamera.setFlashMode(flashMode);
    }

    private void toggleFlash() {
        if (isFlashOpen()) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
    }

    private void flipCamera() {
        int newCameraFacing;
        // Any facing other than back flips to back. The new camera gets its best-ratio size as in
        // initCamera, and the output size for the current mode is then reapplied.
        if (mHVTCamera.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            newCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            newCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        Size[] defaultSize = mCameraHelper.getDefaultVideoAndPhotoSize(newCameraFacing);

        Size videoSize = getBestEffectSize(newCameraFacing);
        mHVTCamera.setCamera(newCameraFacing, videoSize, defaultSize[1]);
        switchOutputMovieSize(mMode == MODE_FULLSCREEN);
    }

    private boolean isLandscapeOrientation() {
        // For the four Surface rotation values, exactly one of this check and
        // isPortraitOrientation is true.
        return mScreenOrientation == Surface.ROTATION_90 || mScreenOrientation == Surface.ROTATION_270;
    }

    private boolean isPortraitOrientation() {
        return mScreenOrientation == Surface.ROTATION_0 || mScreenOrientation == Surface.ROTATION_180;
    }

    private boolean isFullscreenMode() {
        return mMode == MODE_FULLSCREEN;
    }

    private void changeCropMode(HVTVars.HVTLevelerCropMode mode) {
        // Skips resending an unchanged crop mode; mCropMode starts null, so the first call always
        // sends it.
        if (mCropMode != mode) {
            mCropMode = mode;
            mHVTCamera.setLevelerCropMode(mCropMode);
        }
    }

    private void changeToFullScreenMode() {
        // Unlike square and flex, this mode does not reset the leveler's locked orientation to
        // AUTO.
        if (mMode != MODE_FULLSCREEN) {
            mMode = MODE_FULLSCREEN;
            switchOutputMovieSize(true);
            changeCropMode(HVTVars.HVTLevelerCropMode.LOCKED);

            mTvFullScreen.setTextColor(mSelectedTextColor);
            mTvSquare.setTextColor(mUnselectedTextColor);
            mTvFlex.setTextColor(mUnselectedTextColor);
        }
    }

    private void changeToSquareMode() {
        // Square and flex share the square output size and AUTO locked orientation; they differ
        // only in crop mode, LOCKED versus FLEX.
        if (mMode != MODE_SQUARE) {
            mMode = MODE_SQUARE;
            mHVTCamera.setLevelerLockedOrientation(HVTVars.HVTLevelerLockedOrientation.AUTO);
            switchOutputMovieSize(false);
            changeCropMode(HVTVars.HVTLevelerCropMode.LOCKED);

            mTvSquare.setTextColor(mSelectedTextColor);
            mTvFullScreen.setTextColor(mUnselectedTextColor);
            mTvFlex.setTextColor(mUnselectedTextColor);
        }
    }

    private void changeToFlexMode() {
        if (mMode != MODE_FLEX) {
            mMode = MODE_FLEX;
            mHVTCamera.setLevelerLockedOrientation(HVTVars.HVTLevelerLockedOrientation.AUTO);
            switchOutputMovieSize(false);
            changeCropMode(HVTVars.HVTLevelerCropMode.FLEX);

            mTvFlex.setTextColor(mSelectedTextColor);
            mTvFullScreen.setTextColor(mUnselectedTextColor);
            mTvSquare.setTextColor(mUnselectedTextColor);
        }
    }

    private boolean isApproximatelyEqual(float value, float compare) {
        // Inclusive window of 5 degrees either side, so a roll from 85 through 95 counts as 90.
        float error = 5f;

        return value <= compare + error && value >= compare - error;
    }

    private void startRecording() {
        // Video and capture files share one timestamp suffix, so the preview gets a matching pair;
        // only the video file is passed to the camera here.
        String extend = getFileSuffixName();
        mVideoFile = new File(mVideoDir, String.format("video_%s.mp4", extend));
        mCaptureFile = new File(mVideoDir, String.format("video_%s.jpg", extend));

        Size size = mHVTCamera.getOutputMovieSize();
        HVTCamcorderProfile recordingProfile = new HVTCamcorderProfile(size.getWidth(), size.getHeight());

        // Bitrate for the current output size at quality 5, then cut to 80%, so a computed
        // 2,000,000 bit/s becomes 1,600,000.
        int videoBitrate = HVTCamcorderProfile.calculateVideoBitrate(size.getWidth(), size.getHeight(), VIDEO_QUALITY);
        recordingProfile.videoBitrate = (int) (videoBitrate * 0.8f);

        mHVTCamera.startRecording(mVideoFile, recordingProfile);
    }

    private void stopRecording() {
        // Guarded so that entering preview after the SDK has already stopped does not stop it a
        // second time.
        if (mHVTCamera.isRecording()) {
            mHVTCamera.stopRecording();
        }
    }

    private void previewVideo(long duration) {
        // Skipped once backToPostPage has run. The duration is capped at MAX_DURATION, so a
        // measured 20,340 ms is passed as 20,000. The orientation sent is the one captured when
        // recording started.
        if (!mBackToPostPage) {
            // 录制开始到录制结束的时长
            long recordTime = duration;
            if (recordTime > MAX_DURATION) {
                recordTime = MAX_DURATION;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("mode", mMode);
            bundle.putLong("duration", recordTime);
            bundle.putInt("preview_orientation", mPreviewOrientation);
            bundle.putSerializable("video_file", mVideoFile);
            bundle.putSerializable("capture_file", mCaptureFile);
            startFragment(HorizonPreviewFragment.TAG, bundle);
        }
    }

    private void scanVideoFile() {
        // The video is handed to the media scanner only if the file exists.
        if (mVideoFile != null && mVideoFile.exists()) {
            MediaScanner.scan(mVideoFile);
        }
    }

    private void backToPostPage() {
        mBackToPostPage = true;

        // 结束后返回发布页面
        if (host != null) {
            host.finishActivityWithResult(Activity.RESULT_CANCELED, new Intent());
        }
    }

    private CropModeSelector.OnCropModeChangeListener mOnCropModeChangeListener =
            new CropModeSelector.OnCropModeChangeListener() {
                @Override
                public void onCropModeSelected(int newMode) {
                    // Maps the selector index onto the three modes; any other index is ignored.
                    if (newMode == MODE_FULLSCREEN) {
                        changeToFullScreenMode();

                    } else if (newMode == MODE_SQUARE) {
                        changeToSquareMode();

                    } else if (newMode == MODE_FLEX) {
                        changeToFlexMode();
                    }
                }
            };

    /**
     * 页面各按钮的点击处理
     * */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_back) {
                // 返回
                backToPostPage();
            } else if (id == R.id.iv_flash) {
                // 闪光灯
                toggleFlash();
            } else if (id == R.id.iv_flip) {
                // 翻转
                flipCamera();
            } else if (id == R.id.iv_record) {
                // 小视频录制
                changeState(STATE_RECORDING);
            } else if (id == R.id.rv_stop) {
                // 停止录制
                long currTime = System.currentTimeMillis();
                // Taps within MIN_DURATION of the recording start are ignored: with recording
                // started at t, a tap at t+800 ms does nothing, while a tap at t+1000 ms moves to
                // preview.
                if (currTime - mStartRecordTime >= MIN_DURATION) {
                    changeState(STATE_PREVIEW);
                }
            }
        }
    };

    /**
     * Splits touches on the overlay between focusing and the mode selector. A gesture that stays
     * within the slop is a tap and is replayed to the preview as DOWN plus the release event; one
     * that moves further is fed to the selector. Every event is consumed.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            int action = ev.getAction();
            switch (action) {

                case MotionEvent.ACTION_DOWN: {
                    mAlwaysInTapRegion = true;
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Once the slop has been exceeded, later moves go straight to the selector.
                    if (!mAlwaysInTapRegion) {
                        mModeSelector.onTouchEvent(ev);
                        break;
                    }

                    float x = ev.getX();
                    float y = ev.getY();

                    // Squared distance is checked against the squared slop: with a slop of 8 (64),
                    // a move of (5,6) gives 61 and still counts as a tap, while (6,6) gives 72 and
                    // starts a swipe.
                    double distance = Math.pow(x - mDownX, 2) + Math.pow(y - mDownY, 2);
                    if (distance > mTouchSlopSquare) {
                        mAlwaysInTapRegion = false;

                        //这里分发两次是因为ACTION_MOVE不响应点击事件
                        MotionEvent temp = MotionEvent.obtain(ev);
                        // The selector never received the real ACTION_DOWN, so a copy of this move
                        // relabelled as DOWN opens its gesture where the slop was crossed.
                        temp.setAction(MotionEvent.ACTION_DOWN);
                        mModeSelector.onTouchEvent(temp);
                        mModeSelector.onTouchEvent(ev);
                    }
                    break;

                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // A cancel inside the tap region triggers a focus just as a release does.
                    if (mAlwaysInTapRegion) {
                        //触发相机聚焦，手动聚焦

                        MotionEvent temp = MotionEvent.obtain(ev);
                        temp.setAction(MotionEvent.ACTION_DOWN);
                        mCameraPreview.onTouchEvent(temp);
                        mCameraPreview.onTouchEvent(ev);
                    }
                    // The selector receives every release or cancel, whether or not it saw the
                    // rest of the gesture.
                    mModeSelector.onTouchEvent(ev);
                    break;
                }

                default:
                    break;
            }

            return true;
        }
    };

    private RecordView.OnRecordListener mOnRecordListener = new RecordView.OnRecordListener() {
        @Override
        public void onRecordFinish() {
            // Goes through changeState, so it is ignored if the stop button has already moved to
            // preview.
            changeState(STATE_PREVIEW);
        }
    };

    private HVTCameraListener mCameraListener = new SimpleHVTCameraListener() {

        @Override
        public void onRecordingHasStarted() {
            //屏幕方向
            mPreviewOrientation = mScreenOrientation;
            mRvStop.start();
            mRvStop.setEnabled(true);
            mStartRecordTime = System.currentTimeMillis();
        }

        @Override
        public void onRecordingFinished(File videoPath, boolean videoFrameLostStatus) {
            mRvStop.stop();
            scanVideoFile();

            long endRecordTime = System.currentTimeMillis();
            // Duration is measured by wall clock from the start callback to this one, not read
            // from the video file.
            long duration = endRecordTime - mStartRecordTime;
            previewVideo(duration);
        }

        @Override
        public void onAngleUpdated(float roll, float scale) {
            rotateUI(roll);

            // Orientation only flips between the portrait and landscape groups. While portrait, a
            // roll near 90 sets ROTATION_90 and one near -90 or 270 sets ROTATION_270; while
            // landscape, a roll near 0 or 180 sets ROTATION_0 or ROTATION_180. From ROTATION_0, a
            // roll of 92 switches to ROTATION_90, but a later 270 is ignored until the roll passes
            // near 0 or 180.
            boolean rotationChanged = false;
            // 270 == -90
            if (isApproximatelyEqual(roll, 90) && isPortraitOrientation()) {
                mScreenOrientation = Surface.ROTATION_90;
                rotationChanged = true;
            } else if ((isApproximatelyEqual(roll, -90) || isApproximatelyEqual(roll, 270)) && isPortraitOrientation()) {
                mScreenOrientation = Surface.ROTATION_270;
                rotationChanged = true;
            } else if (isApproximatelyEqual(roll, 0) && isLandscapeOrientation()) {
                mScreenOrientation = Surface.ROTATION_0;
                rotationChanged = true;
            } else if (isApproximatelyEqual(roll, 180) && isLandscapeOrientation()) {
                mScreenOrientation = Surface.ROTATION_180;
                rotationChanged = true;
            }

            // The output size is recomputed only in the ready state and in full screen, the only
            // mode whose size depends on orientation, so a running recording keeps its size.
            if (rotationChanged && mState == STATE_READY && isFullscreenMode()) {
                switchOutputMovieSize(true);
            }
        }
    };
}
