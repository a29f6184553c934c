/*
 * Runs one looper thread that owns the EGL context, the camera's external texture and the open
 * Camera; public methods on any thread post messages that EncoderHandler sends on to private
 * handle and apply methods on that thread. Each camera frame is latched into the texture and
 * stamped with a unix-time timestamp. The twist and scale that FrameParametersManager gives for
 * that time level the frame, which goes to the attached preview renderer and, while recording,
 * into the video encoder's input surface. Photos and snapshots are written on a second
 * HandlerThread, and results and preview lifecycle changes are posted to the EventBus. setCamera
 * must precede startRunning, and prepareRecording must precede startRecording.
 */
package com.garmevel.horizonSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.media.ExifInterface;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.eventbus.EventBus;
import com.garmevel.horizonSDK.Utils.BitmapUtils;
import com.garmevel.horizonSDK.Utils.CameraUtils;
import com.garmevel.horizonSDK.Utils.ExifUtils;
import com.garmevel.horizonSDK.Utils.FileUtils;
import com.garmevel.horizonSDK.Utils.Utils;
import com.garmevel.horizonSDK.av.Muxer;
import com.garmevel.horizonSDK.av.VideoEncoderCore;
import com.garmevel.horizonSDK.events.FrameDroppedEvent;
import com.garmevel.horizonSDK.events.PhotoCapturedEvent;
import com.garmevel.horizonSDK.events.PreviewFailedToStartEvent;
import com.garmevel.horizonSDK.events.PreviewHasBeenRunningEvent;
import com.garmevel.horizonSDK.events.PreviewStartedEvent;
import com.garmevel.horizonSDK.events.PreviewStoppedEvent;
import com.garmevel.horizonSDK.events.PreviewWillStopEvent;
import com.garmevel.horizonSDK.events.SnapshotCapturedEvent;
import com.garmevel.horizonSDK.gles.EglCore;
import com.garmevel.horizonSDK.gles.EglSurfaceBase;
import com.garmevel.horizonSDK.gles.Filters;
import com.garmevel.horizonSDK.gles.FullFrameRect;
import com.garmevel.horizonSDK.gles.GlUtil;
import com.garmevel.horizonSDK.gles.Texture2dProgram;
import com.garmevel.horizonSDK.gles.WindowSurface;
import com.garmevel.horizonSDK.hEngine.ClockConverter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * <p>Opens the camera, hands its frames to the attached preview renderer and encodes them into a
 * video while recording.</p>
 * <p/>
 * <p>All camera and GL work runs on a dedicated encoder thread, which processes the frames from the
 * SurfaceTexture and provides the EGL context the preview renderer draws with. Public calls are
 * forwarded to that thread through {@link CameraEncoder#encoderHandler}. Photos and snapshots are
 * written on a separate photo processing thread.</p>
 * <p/>
 * <p>Usage:</p>
 * <ul>
 * <li>Initially a CameraEncoder is created</li>
 * <li>{@link CameraEncoder#startRunning()} is called which starts a camera session</li>
 * <li>Following session swaps can be done with {@link CameraEncoder#setCamera(HVTCameraParameters)};
 * where the current parameters are cleared first (callback {@link CameraCallbacks#onCameraReleased()}
 * will be called) and new ones are learnt when the session starts again (callback
 * {@link CameraCallbacks#setCameraParams(Camera.Parameters)} will be called)</li>
 * <li>At any time a preview view can register for callbacks
 * {@link CameraEncoder#attachPreviewView(CameraCallbacks)}.</li>
 * <li>A call to {@link CameraEncoder#detachPreviewView(HVTView)} stops the callbacks; the view is
 * notified through {@link CameraCallbacks#onViewDetached()}.</li>
 * <li>{@link CameraEncoder#startRecording()} will trigger a video recording</li>
 * <li>{@link CameraEncoder#stopRecording()} will stop the video recording</li>
 * <li>{@link CameraEncoder#release()} should be called to destroy the GL resources of EGL and to
 * stop the encoder thread.</li>
 * </ul>
 */
public class CameraEncoder implements SurfaceTexture.OnFrameAvailableListener, FocusController, Runnable {
    /**
     * Milliseconds a successful, unlocked tap-to-focus is kept before focus returns to the default
     * mode.
     */
    public final int TAP_TO_FOCUS_TIMEOUT = 2000;
    /**
     * Milliseconds to wait for the autofocus callback before giving up and restoring the default
     * focus mode.
     */
    public final int TAP_TO_FOCUS_FAIL_TIMEOUT = 3000;
    /**
     * Supplies the twist angle and scale for each frame timestamp and is told the recording state,
     * output size and opened camera. It is set to null when the encoder thread exits.
     */
    public FrameParametersManager mFrameParametersManager;
    private EventBus eventBus;
    /**
     * Created in initEgl, shared with the preview renderer through prepareGL, and released last in
     * releaseGl.
     */
    private EglCore eglCore;
    /**
     * Wraps the video encoder's input surface. It exists only from setupEncoder until
     * releaseEncoderSurface.
     */
    private WindowSurface encoderSurface;
    /**
     * A 2x2 pbuffer that is made current before updateTexImage, so the external texture can be
     * latched even when no encoder surface exists.
     */
    private EglSurfaceBase offscreenSurface;
    /**
     * Non-null from handlePrepareRecording until the frame that handles a stop request.
     * setupEncoder and releaseEncoderThread both throw while it is still set.
     */
    private VideoEncoderCore videoEncoder;
    /**
     * Draws the leveled frame into encoderSurface. It is created in setupEncoder and released
     * together with that surface.
     */
    private FullFrameRect fullFrameRect;
    /**
     * Upper bound of the chosen preview fps range in Camera units, which are frames per 1000
     * seconds, so 30000 means 30 fps.
     */
    private int maxFps;
    /**
     * GL name of the GL_TEXTURE_EXTERNAL_OES texture that cameraTexture feeds.
     */
    private int textureId;
    /**
     * True from initEgl until releaseGl. While it is false, processFrame only latches the frame
     * and draws nothing.
     */
    private boolean glReady;
    private SurfaceTexture cameraTexture;    // receives the output from the camera preview
    /**
     * Refilled from the SurfaceTexture on every frame and passed to both the preview renderer and
     * fullFrameRect.
     */
    private float[] textureMatrix = new float[16];
    // Render to the preview with OpenGL ES using this.
    private GlRenderer previewRenderer;
    /**
     * Guards threadRunning and threadReady. Callers wait on it in startEncoderThread and release,
     * and run notifies it.
     */
    private final Object threadLock = new Object();
    /**
     * Paired with rendererDetached so detachPreviewView can block until the encoder thread has
     * destroyed the renderer's GL state.
     */
    private final Object rendererLock = new Object();
    private boolean rendererDetached;

    private boolean threadRunning;
    private boolean threadReady;
    private boolean recording;
    /**
     * Recording hint last applied to the camera. It is compared with computeRecordingHint so the
     * preview restarts only on a change.
     */
    private boolean recordingHint;
    /**
     * Set by STOP_RECORDING. The recording branch of processFrame acts on it after drawing the
     * next frame.
     */
    private boolean stopRequested;
    private boolean eosSignaled;
    /**
     * Index of the open camera, or -1 when none is open. Code that needs the camera-to-screen
     * angle checks it first.
     */
    private int cameraIndex;
    /**
     * Facing requested through setCamera. openedCameraFacing holds the facing actually opened,
     * which differs when openCamera falls back to the other side.
     */
    private int cameraFacing;
    private int openedCameraFacing;
    /**
     * The last screen angle given. screenAngleRadians holds the derived camera-to-screen angle
     * that processFrame adds to each frame's twist.
     */
    private int screenAngle;
    private float screenAngleRadians;
    private boolean watermarkEnabled;
    // Camera currently open on the encoder thread.
    private Camera camera;
    /**
     * The view receiving callbacks. It is read and written on caller threads and by main-thread
     * runnables.
     */
    private CameraCallbacks previewView;
    private Handler mainHandler;
    /**
     * Written on the main thread by postCameraParameters and cleared by clearCameraParameters. A
     * non-null value means a session has reported parameters, and setCamera uses that to decide
     * whether to restart the camera.
     */
    private Camera.Parameters cameraParameters;
    /**
     * Bound to the encoder thread's looper in run; it schedules the tap-to-focus timeouts.
     */
    private Handler focusHandler;
    private boolean tapToFocusSupported;
    private boolean zoomSupported;
    /**
     * True while a tap-to-focus request is in progress, so updateFocusMode does not override it.
     * Every path of setCameraDefaultFocusMode clears it.
     */
    private boolean tapToFocusActive;
    /**
     * Time and rect of the latest tap request. The autofocus failure path compares against them to
     * decide whether to retry.
     */
    private long tapToFocusTime;
    private Rect tapToFocusRect;
    /**
     * requestedZoom is written by ZoomHandler and copied to the camera by applyZoom at the end of
     * each frame. appliedZoom records what was last set.
     */
    private int appliedZoom;
    private int requestedZoom;
    private boolean videoModeDisabled;
    /**
     * outputSize is the encoder-thread copy set by handleSetOutputMovieSize. outputMovieSize is
     * the caller-side value returned by getOutputMovieSize.
     */
    private Size outputSize;
    private Size outputMovieSize;
    private Size cameraVideoSize;
    private Size cameraPictureSize;
    private Size pictureSizeRequest;
    /**
     * Preview size last requested from the camera in openCamera. It is given to renderers and
     * fullFrameRect as the source size.
     */
    private Size sourceSize;
    private boolean backFacing;
    /**
     * appliedFlashMode is what the camera has, requestedFlashMode the last request seen on the
     * encoder thread, and desiredFlashMode the caller-side value used to skip duplicate requests.
     */
    private String appliedFlashMode;
    private String requestedFlashMode;
    private String desiredFlashMode;
    /**
     * Starts at -1 so the first recorded frame always applies requestedFilter to fullFrameRect.
     */
    private int appliedFilter;
    private int requestedFilter;
    private HVTCamera hvtCamera;
    /**
     * Set when the encoder or filter changes. processFrame then pushes the sizes into
     * fullFrameRect once and clears it.
     */
    private boolean outputSizeDirty;
    /**
     * cameraMode is the caller-side value, and activeCameraMode is its copy on the encoder thread,
     * updated by SET_CAMERA_MODE.
     */
    private HVTVars.CameraMode cameraMode = HVTVars.CameraMode.AUTO;
    private HVTVars.CameraMode activeCameraMode;
    private boolean previewRunning;
    /**
     * Caller-side flag. Its encoder-thread copy is videoModeDisabled, which forces the recording
     * hint off.
     */
    private boolean compatibilityMode;
    /**
     * Recreated on each preview start. It converts SurfaceTexture timestamps to unix nanoseconds
     * and back.
     */
    private ClockConverter clockConverter;
    private Handler photoHandler;
    private HandlerThread photoThread;
    private Context context;
    /**
     * frameCount is reset on each preview start. lastTimestamp holds the previous frame's shifted
     * unix time in nanoseconds.
     */
    private long frameCount;
    private long lastTimestamp;
    /**
     * Handed to the renderer in attachPreviewView. Attaching prepares the renderer's GL on the
     * shared EglCore with the current sizes, and detaching destroys that GL.
     */
    RendererCallbacks rendererCallback = new RendererCallbacks() {
        @Override
        public void onRendererAttached(GlRenderer renderer) {
            prepareRenderer(renderer);
        }

        @Override
        public void onRendererDetached(GlRenderer renderer) {
            renderer.destroyGL();
        }
    };
    /**
     * Handler of the encoder thread, which handles recording and the GL resources.
     */
    private volatile EncoderHandler encoderHandler;

    /**
     * Starts the photo thread, then blocks in startEncoderThread until the encoder thread has
     * created its handlers and EGL state, so encoderHandler is usable as soon as the constructor
     * returns.
     */
    public CameraEncoder(Context context, EventBus eventBus, FrameParametersManager frameParametersManager, HVTCamera hvtCamera) {
        this.context = context;
        this.eventBus = eventBus;
        this.hvtCamera = hvtCamera;
        activeCameraMode = cameraMode;
        openedCameraFacing = -1;
        cameraIndex = -1;
        cameraFacing = -1;
        appliedFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        requestedFlashMode = appliedFlashMode;
        desiredFlashMode = requestedFlashMode;
        // -1 matches no filter id, so the first recorded frame applies requestedFilter.
        appliedFilter = -1;
        requestedFilter = Filters.FILTER_NONE;

        photoThread = new HandlerThread("com.garmevel.horizonSDK.CameraEncoder - Photo processing");
        photoThread.start();
        photoHandler = new Handler(photoThread.getLooper());

        mFrameParametersManager = frameParametersManager;
        mainHandler = new Handler(Looper.getMainLooper());

        startEncoderThread();
    }

    /**
     * Wraps both arguments in one PrepareRequest because a Message carries a single object.
     */
    public void prepareRecording(Muxer muxer, HVTCamcorderProfile profile) {
        PrepareRequest request = new PrepareRequest();
        request.muxer = muxer;
        request.profile = profile;
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.PREPARE_RECORDING, request));
    }

    /**
     * Runs on the encoder thread. It resets the stop flags and builds the encoder at outputSize,
     * not at the profile's frame size; a mismatch only logs a warning. Bitrate and I-frame
     * interval come from the profile.
     */
    private void handlePrepareRecording(Muxer muxer, HVTCamcorderProfile profile) {
        recording = false;
        stopRequested = false;
        eosSignaled = false;

        Size videoSize = new Size(profile.videoFrameWidth, profile.videoFrameHeight);
        if (!videoSize.equals(this.outputSize)) {
            Log.w("TAG", "The video size of the recording profile is different than output movie size");
        }

        // Integer division of the camera range bound, for example 30000 gives 30 and 24000 gives
        // 24.
        int fps = maxFps / 1000;
        setupEncoder(this.outputSize, fps, profile.videoBitrate, profile.videoIFrameInterval, muxer);
    }

    public void setScreenAngle(int screenAngle) {
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.SET_SCREEN_ANGLE, screenAngle));
    }

    /**
     * Stores the angle even with no camera open; startPreview later derives the camera-to-screen
     * angle from the stored value.
     */
    private void applyScreenAngle(int angle) {
        screenAngle = angle;
        if (cameraIndex != -1) {
            // The angle depends on the open camera's index, so it can only be computed while
            // cameraIndex is valid.
            int cameraToScreenAngle = CameraUtils.getCameraToScreenAngle(cameraIndex, screenAngle);
            screenAngleRadians = (float) Math.toRadians(cameraToScreenAngle);
            if (previewRenderer != null && previewRenderer.isRendererReady()) {
                previewRenderer.setCameraToScreenAngle(cameraToScreenAngle);
            }
        }
    }

    public void setWatermarkEnabled(boolean watermarkEnabled) {
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.SET_WATERMARK_ENABLED, watermarkEnabled));
    }

    /**
     * Keeps the flag so a fullFrameRect created later in setupEncoder picks it up.
     */
    private void applyWatermarkEnabled(boolean watermarkEnabled) {
        this.watermarkEnabled = watermarkEnabled;
        if (fullFrameRect != null) {
            fullFrameRect.setWatermarkEnabled(watermarkEnabled);
        }
    }

    /**
     * Starts recording. Must be called after {@link CameraEncoder#prepareRecording}
     */
    public void startRecording() {
        // Queues START_RECORDING, which must follow PREPARE_RECORDING in the handler queue. The
        // null check covers calls after the encoder thread has exited.
        if (encoderHandler != null) {
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.START_RECORDING));
        }

    }

    /**
     * Takes a picture with the camera and saves it, leveled, to disk as a JPEG.
     */
    public void capturePhoto(final File photoFile) {
        // The picture is taken on the encoder thread. The leveled JPEG is written on the photo
        // thread, which posts PhotoCapturedEvent.
        if (encoderHandler != null) {
            encoderHandler.sendMessage(encoderHandler.
                    obtainMessage(EncoderHandler.CAPTURE_PHOTO, photoFile));
        }
    }

    /**
     * Only has an effect while an encoder surface exists; otherwise handleCaptureSnapshot does
     * nothing and no event is posted.
     */
    public void captureSnapshot(File snapshotFile) {
        if (encoderHandler != null) {
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.CAPTURE_SNAPSHOT, snapshotFile));
        }
    }

    /**
     * Blocks the caller on threadLock until run has started the looper. The loop re-checks
     * threadReady, so a wakeup before it is set keeps waiting.
     */
    private void startEncoderThread() {
        synchronized (threadLock) {
            if (threadRunning) {
                Log.w("CameraEncoder", "Encoder thread running when start requested");
                return;
            }

            threadRunning = true;
            Thread thread = new Thread(this, "com.garmevel.horizonSDK.CameraEncoder");
            // Priority 7 is above Thread.NORM_PRIORITY (5).
            thread.setPriority(7);
            thread.start();
            while (!threadReady) {
                try {
                    threadLock.wait();
                } catch (InterruptedException ie) {
                    /* not expected */
                }
            }
        }
    }

    /**
     * Stops recording.
     * <p/>
     * The recording ends after the next frame has been encoded.
     */
    public void stopRecording() {
        // Only marks the stop. The encoder is torn down in processFrame after the next frame, so
        // with no further frames the recording does not end.
        if (encoderHandler != null) {
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.STOP_RECORDING));
        }
    }

    /**
     * recording is set before updateFocusMode, so in AUTO mode computeRecordingHint returns true
     * and the preview restarts with the hint on.
     */
    private void handleStartRecording() {
        recording = true;
        updateFocusMode();
        mFrameParametersManager.setIsRecording(recording);
    }

    /**
     * Runs on the encoder thread and throws while recording.
     */
    private void handleCapturePhoto(final File photoFile) {
        if (recording) {
            throw new RuntimeException("Can't capture photo while recording");
        }

        // The leveling parameters are taken for the last previewed frame's timestamp, before the
        // shutter fires, so the photo is leveled like that frame.
        final float[] photoParams = mFrameParametersManager.getPhotoFrameParamsForTimestamp(lastTimestamp);
        // Only the JPEG callback is given. The callback is delivered on the looper of the thread
        // that opened the camera, which is the encoder thread here.
        camera.takePicture(null, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // Decoding, leveling and compressing are moved off the encoder thread so frame
                // processing continues.
                photoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = false;
                        try (FileOutputStream out = new FileOutputStream(photoFile)) {
                            Bitmap bmap = BitmapUtils.makeBitmap(data, 0);
                            if (bmap == null) {
                                // A failed decode becomes an exception so the catch below reports
                                // a PhotoCapturedEvent with success false.
                                throw new NullPointerException();
                            }

                            // For a camera that is not back-facing, the twist angle's sign is
                            // inverted before leveling.
                            float flipFactor = backFacing ? 1f : -1f;

                            //level the bitmap
                            Bitmap leveledBitmap = BitmapUtils.levelBitmap(
                                    bmap,
                                    outputSize.getAspectRatio(),
                                    photoParams[0] * flipFactor,
                                    photoParams[1]
                            );

                            // The source bitmap is recycled as soon as the leveled copy exists, to
                            // release its pixel memory early.
                            bmap.recycle();

                            if (watermarkEnabled) {
                                BitmapUtils.addWatermark(leveledBitmap);
                            }

                            // The JPEG quality here is 97; snapshots use 90.
                            leveledBitmap.compress(Bitmap.CompressFormat.JPEG, 97, out);
                            leveledBitmap.recycle();

                            out.flush();
                            out.close();

                            // EXIF data is copied from the original JPEG bytes into the written
                            // file. A failure here is ignored and does not mark the photo as
                            // failed.
                            try {
                                ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
                                ExifUtils.copyExifFromData(data, exif, context);
                            } catch (IOException ioe) {
                                //do nothing
                            }

                            success = true;
                        } catch (Exception ioe) {
                            Log.e("CameraEncoder", "Failed to write data", ioe);
                        }
                        // Posted on the photo thread for both outcomes. success is true only when
                        // every step above completed.
                        eventBus.post(new PhotoCapturedEvent(photoFile, success));
                    }
                });
                // Camera preview stops after takePicture, so it is restarted here; frames resume
                // after this call.
                camera.startPreview();
            }
        });
    }

    /**
     * Update the recording hint in camera. Changes preview FPS and camera.setRecordingHint
     */
    private boolean updateRecordingHint() {
        // Returns true only when the hint changed, which also stops and restarts the preview;
        // callers use that to reset focus.
        boolean hintChanged = false;

        boolean rh = computeRecordingHint();
        if (rh != recordingHint) {
            recordingHint = rh;

            // On the Nexus 5 the preview is stopped after the new parameters are set,
            // on other devices before.
            if (!Utils.isNexus5()) {
                camera.stopPreview();
            }

            Camera.Parameters params = camera.getParameters();
            params.setRecordingHint(recordingHint);
            // A new fps range is chosen for the new hint, since the supported maximum can depend
            // on it.
            int[] fpsRange = CameraUtils
                    .getMaxSupportedPreviewFpsRange(params, recordingHint);
            params.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            try {
                // A failure is only logged, and the preview is still restarted with whatever
                // parameters the camera kept.
                camera.setParameters(params);
            } catch (Exception ex) {
                Log.e("CameraEncoder", "Failed to set recording hint", ex);
            }

            if (Utils.isNexus5()) {
                camera.stopPreview();
            }
            camera.startPreview();
            hintChanged = true;
        }

        return hintChanged;
    }

    /**
     * Compute the recording hint based on active camera mode, video mode disable state and
     * recording state.
     *
     * @return The new state for recording hint
     */
    private boolean computeRecordingHint() {

        // PICTURE gives false, VIDEO true, AUTO follows recording, and any other mode false.
        // videoModeDisabled then forces false; for example AUTO while recording gives true unless
        // compatibility mode is on.
        boolean rh;
        if (activeCameraMode == HVTVars.CameraMode.PICTURE) {
            rh = false;
        } else if (activeCameraMode == HVTVars.CameraMode.VIDEO) {
            rh = true;
        } else if (activeCameraMode == HVTVars.CameraMode.AUTO) {
            rh = recording ? true : false;
        } else {
            rh = false;
        }

        return videoModeDisabled ? false : rh;
    }

    /**
     * Deferred to processFrame so the encoder is stopped on the encoder thread right after a frame
     * has been submitted.
     */
    private void handleStopRecording() {
        stopRequested = true;
    }

    /**
     * Releases encoder resources.  May be called after partial / failed initialization.
     */
    public void release() {
        // Notifies the view on the caller thread, then blocks until run has left its loop and
        // cleared threadRunning. A recording must already have been stopped, or
        // releaseEncoderThread throws on the encoder thread.
        if (previewView != null) {
            previewView.onViewDetached();
            this.previewView = null;
        }

        //encoding thread not even created
        synchronized (threadLock) {
            if (encoderHandler != null) {
                encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.RELEASE));
                // wait releases threadLock, so run can take it to clear threadRunning and notify.
                while (threadRunning) {
                    try {
                        threadLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // The renderer is told it is detached only after the encoder thread has destroyed its GL.
        if (this.previewRenderer != null) {
            this.previewRenderer.onRendererDetached();
            this.previewRenderer = null;
        }
    }

    private void handleRelease() {
        releaseEncoderThread();
    }

    /**
     * Releases the GL resources and quits the photo and encoder threads.  Must be called on the
     * encoder thread.
     */
    private void releaseEncoderThread() {
        // Encoder-thread teardown. It throws if a video encoder still exists, destroys the
        // renderer's GL before the EGL core goes, and quits the photo thread and then this looper,
        // so run returns from Looper.loop.
        if (videoEncoder != null) {
            throw new RuntimeException("Encoder wasn't released");
        }
        if (previewRenderer != null && previewRenderer.isRendererReady()) {
            previewRenderer.destroyGL();
        }
        releaseGl();
        // Photo and snapshot writes still queued and not yet started are dropped.
        this.photoHandler.removeCallbacksAndMessages(null);
        this.photoThread.quit();
        Looper.myLooper().quit();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // When called off the encoder thread, the frame is re-posted so all GL work stays on the
        // thread holding the EGL context.
        if (Thread.currentThread() == encoderHandler.getLooper().getThread()) {
            processFrame(surfaceTexture);
        } else {
            //frames are always processed on the encoder thread
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.PROCESS_FRAME, surfaceTexture));
        }
    }

    /**
     * Per-frame pipeline: latch the texture, derive a unix timestamp, look up twist and scale,
     * update the camera angle, draw to the preview, then encode while recording and apply any
     * pending zoom.
     */
    private void processFrame(SurfaceTexture surfaceTexture) {
        // The operations below are not thread safe; if this is called on the
        // main thread while the encoder thread has released the EGL context,
        // we're going to blow up.  Check here to try to avoid that.
        if (!glReady) {
            // The frame is still consumed so the texture keeps receiving new frames, but nothing
            // is drawn.
            surfaceTexture.updateTexImage();
            return;
        }

        frameCount++;

        // Fires once per preview session because frameCount is reset in startPreview.
        if (frameCount == 5 && previewRunning) {
            eventBus.post(new PreviewHasBeenRunningEvent(camera.getParameters(), openedCameraFacing));
        }

        if (!surfaceTexture.equals(cameraTexture)) {
            Log.w("CameraEncoder", "SurfaceTexture from OnFrameAvailable does not match saved SurfaceTexture!");
        }
        // A context must be current for updateTexImage; the offscreen surface is used because the
        // encoder surface may not exist.
        offscreenSurface.makeCurrent();
        surfaceTexture.updateTexImage();

        cameraTexture.getTransformMatrix(textureMatrix);

        //frame timestamp in unix time, moved back by one 60 fps frame interval
        long timestamp = cameraTexture.getTimestamp();
        // The result is in unix nanoseconds; a zero result reuses the previous timestamp.
        long unixTimestamp = clockConverter.convertToUnixTimeNano(timestamp);
        if (unixTimestamp == 0) {
            unixTimestamp = lastTimestamp;
        } else {
            // Subtracts 1000000000 / 60 = 16666666 ns, one 60 fps frame interval.
            unixTimestamp -= 1000000000L / 60L;
        }

        // Gap in microseconds. For example, frames 50 ms apart give 50000, above the 36000
        // threshold, so FrameDroppedEvent is posted when the flag allows it. A zero timestamp from
        // the converter gives a gap of 0.
        long deltaSinceLastUs = (unixTimestamp - lastTimestamp) / 1000;
        if (deltaSinceLastUs > 36000 && HorizonSDKInt.SHOW_DROPPED_FRAMES) {
            eventBus.post(new FrameDroppedEvent());
        }

        lastTimestamp = unixTimestamp;

        //the frame parameters contain the twist angle and the scale
        float[] frameParams = mFrameParametersManager.getFrameParamsForTimestamp(unixTimestamp);
        // frameParams[0] is the twist in radians and frameParams[1] the scale. For example, a
        // twist of 0.1 plus a 90 degree screen angle (1.5708) gives 1.6708 rad, about 95.7
        // degrees, and scale 1.25 gives an inverted scale of 0.8.
        float twistRads = frameParams[0] + screenAngleRadians;
        float scale = frameParams[1];
        float invertedScale = 1 / frameParams[1];

        hvtCamera.onAngleUpdated((float) Math.toDegrees(twistRads), invertedScale);

        // The renderer gets the unadjusted frame parameters and applies its own camera-to-screen
        // angle.
        if (previewRenderer != null && previewRenderer.isRendererReady()) {
            previewRenderer.handleFrameAvailable(textureId, unixTimestamp, textureMatrix, frameParams);
        }

        if (this.recording) {
            // Update the filter, if necessary.
            encoderSurface.makeCurrent();

            // The current context is the encoder surface, so the filter's program is built in the
            // context used for encoding.
            if (appliedFilter != requestedFilter) {
                Filters.updateFilter(fullFrameRect, requestedFilter);
                appliedFilter = requestedFilter;
                outputSizeDirty = true;
            }

            // Update the filter properties, if necessary.
            if (outputSizeDirty) {
                // Pushes the sizes only when something changed, such as a new encoder or filter,
                // not on every frame.
                fullFrameRect.setSize(outputSize.getWidth(), outputSize.getHeight());
                fullFrameRect.setSourceSize(sourceSize.getWidth(), sourceSize.getHeight(), backFacing);
                fullFrameRect.setOutputSize(outputSize.getWidth(), outputSize.getHeight());
                outputSizeDirty = false;
            }

            // Draw the leveled frame into the encoder surface.
            fullFrameRect.drawFrame(textureId, textureMatrix, frameParams[0], scale);

            // The encoder expects times on the SurfaceTexture's clock, so the shifted unix time is
            // converted back before swapping.
            long presentationTime = clockConverter.convertUnixTimeToNanoTime(unixTimestamp);
            encoderSurface.setPresentationTime(presentationTime);
            encoderSurface.swapBuffers();

            // Stop it, if requested.

            if (stopRequested) {
                // EOS is signalled after this frame has been swapped in. waitUntilReleased blocks
                // the encoder thread until the encoder finishes, and then the surface is freed and
                // focus mode updated, which turns the hint off again in AUTO mode.
                videoEncoder.signalEOS();
                recording = false;
                stopRequested = false;
                eosSignaled = true;
                videoEncoder.waitUntilReleased();
                videoEncoder = null;
                releaseEncoderSurface();
                updateFocusMode();
                mFrameParametersManager.setIsRecording(recording);
            }
        }

        // Zoom changes reach the camera only here, so they take effect at the next frame rather
        // than at request time.
        applyZoom();
    }

    private void handleCaptureSnapshot(final File snapshotFile) {
        // The surface is read on the encoder thread where its context can be made current; only
        // the bitmap conversion and file write move to the photo thread.
        if (encoderSurface != null) {
            encoderSurface.makeCurrent();
            final ByteBuffer buffer = encoderSurface.saveFrame();
            final int width = encoderSurface.getWidth();
            final int height = encoderSurface.getHeight();

            photoHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The file written may differ from the one requested, and the event carries
                    // the file actually used.
                    File file = FileUtils.getSafeFile(snapshotFile);
                    BufferedOutputStream bos = null;
                    try {
                        Bitmap bmp = BitmapUtils.bitmapFromGLBuffer(buffer, width, height);
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        bmp.recycle();
                        // The event is posted only after a successful compress, so a caller gets
                        // no event on failure.
                        if (eventBus != null) {
                            eventBus.post(new SnapshotCapturedEvent(file));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Parameters are cleared on the caller thread at once, so the view is told of the release
     * before CLOSE_CAMERA runs on the encoder thread.
     */
    public void stopRunning() {
        //remove parameters right away, any event coming from closeCamera and objects that need to
        //use them can be aware of that change
        clearCameraParameters();
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.CLOSE_CAMERA));
    }

    public void startRunning() {
        // cameraVideoSize is set only by setCamera, so setCamera must be called first.
        if (cameraVideoSize == null) {
            throw new RuntimeException("startRunning() called before setting camera parameters");
        }

        // Rebuilt from the stored request, so a camera session can be restarted after stopRunning
        // without calling setCamera again.
        HVTCameraParameters cameraParams = new HVTCameraParameters(this.cameraFacing,
                cameraVideoSize, cameraPictureSize);
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.START_PREVIEW,
                cameraParams));
    }

    @Override
    public void run() {
        // Must come before the handlers are created so they bind to this thread's looper.
        Looper.prepare();

        // threadLock is held while the handlers and EGL are created, so startEncoderThread cannot
        // see a half-built state.
        synchronized (threadLock) {
            encoderHandler = new EncoderHandler(this);
            focusHandler = new Handler();
            zoomHandler = new ZoomHandler();
            initEgl();
            // threadReady is set from a posted task, so it becomes true only once Looper.loop
            // below is actually processing messages.
            encoderHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (threadLock) {
                        threadReady = true;
                        threadLock.notify();
                    }
                }
            });
        }
        Looper.loop();

        // Runs after handleRelease quits the looper. References are dropped and release is woken
        // through threadLock.
        hvtCamera = null;
        mFrameParametersManager = null;
        synchronized (threadLock) {
            threadRunning = false;
            threadReady = false;
            encoderHandler = null;
            focusHandler = null;
            photoHandler = null;
            zoomHandler = null;
            threadLock.notify();
        }
    }

    /**
     * Initializes EGL.
     */
    private void initEgl() {
        // The recordable flag lets the same EglCore later create a window surface on the encoder's
        // input surface. The offscreen surface gives a context before any window exists, and
        // glReady is set last.
        eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        offscreenSurface = new EglSurfaceBase(eglCore);
        offscreenSurface.createOffscreenSurface(2, 2);
        offscreenSurface.makeCurrent();

        textureId = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        cameraTexture = new SurfaceTexture(textureId);
        cameraTexture.setOnFrameAvailableListener(this);
        glReady = true;
    }

    /**
     * @param size
     *            The output size to encode
     * @param fps
     *            frames per second
     * @param bitRate
     *            the video bit rate
     * @param iFrameInterval
     *            sync frame interval, in seconds
     */
    private void setupEncoder(Size size, int fps, int bitRate, int iFrameInterval, Muxer muxer) {
        // just in case...
        if (videoEncoder != null) {
            throw new RuntimeException("Encoder wasn't released");
        }

        // Creates the encoder and then its EGL window surface and drawing program in the shared
        // context. The surface and program must have been released after the previous recording,
        // or this throws.
        videoEncoder = new VideoEncoderCore(size.getWidth(), size.getHeight(), fps, bitRate, iFrameInterval, muxer);
        if (encoderSurface != null || fullFrameRect != null) {
            throw new RuntimeException("Encoder EglResources were not released.");
        }

        encoderSurface = new WindowSurface(eglCore, videoEncoder.getInputSurface(), true);
        encoderSurface.makeCurrent();
        // Drawing uses the external-texture program because the camera writes to a
        // GL_TEXTURE_EXTERNAL_OES texture.
        fullFrameRect = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT), false, HVTView.ViewType.LEVELED, 1f);
        fullFrameRect.setWatermarkEnabled(watermarkEnabled);
        // Forces the next recorded frame to push the sizes into the new fullFrameRect.
        outputSizeDirty = true;
    }

    /**
     * Releases GL resources.
     */
    private void releaseGl() {
        // glReady is cleared first so any later processFrame only latches frames. The encoder
        // surface is released before the EGL core it depends on.
        glReady = false;

        releaseEncoderSurface();

        if (cameraTexture != null) {
            // The offscreen surface is made current so deleting the texture acts in the owning
            // context.
            offscreenSurface.makeCurrent();
            GlUtil.deleteTexture(textureId);
            cameraTexture.release();
            cameraTexture = null;
            offscreenSurface.releaseEglSurface();
            offscreenSurface = null;
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Releases encoder EGL resources.
     */
    private void releaseEncoderSurface() {
        // fullFrameRect is released while its context can still exist, before the surface is
        // freed.
        if (encoderSurface != null) {
            this.fullFrameRect.release();
            this.fullFrameRect = null;
            encoderSurface.release();
            encoderSurface = null;
        }
    }

    /**
     * Runs on the encoder thread and relies on SET_OUTPUT_MOVIE_SIZE having run earlier, since
     * outputSize is read below. setCamera queues that message before startRunning can queue
     * START_PREVIEW, and the handler runs messages in order.
     */
    private void startPreview(HVTCameraParameters params) {
        //Try to open the camera
        Camera camera = openCamera(params.cameraFacing, params.videoSize, params.pictureSize);
        if (camera == null) {
            eventBus.post(new PreviewFailedToStartEvent());
            return;
        }
        try {
            // An IOException here closes the camera again and reports PreviewFailedToStartEvent.
            camera.setPreviewTexture(cameraTexture);

            int cameraToScreenAngle = CameraUtils.getCameraToScreenAngle(cameraIndex, this.screenAngle);
            screenAngleRadians = (float) Math.toRadians(cameraToScreenAngle);

            if (previewRenderer != null && previewRenderer.isRendererReady()) {
                previewRenderer.setCameraToScreenAngle(cameraToScreenAngle);
                previewRenderer.setSourceSize(sourceSize.getWidth(), sourceSize.getHeight(), backFacing);
                previewRenderer.setOutputSize(outputSize.getWidth(), outputSize.getHeight());
            }

            mFrameParametersManager.setCameraResolution(sourceSize);
            mFrameParametersManager.onCameraOpened(cameraIndex);
            // A new converter is created for each session.
            clockConverter = new ClockConverter();

            camera.startPreview();

            this.frameCount = 0;
            previewRunning = true;

            // start=true sets the focus mode without cancelling autofocus or notifying the view.
            this.setCameraDefaultFocusMode(true);

            Camera.Parameters extractedParams = camera.getParameters();
            // Parameters reach the view asynchronously on the main thread, so cameraParameters is
            // still null for a short time after this.
            postCameraParameters(extractedParams);
            tapToFocusSupported = CameraUtils.isTapToFocusSupported(extractedParams);
            zoomSupported = extractedParams.isZoomSupported();
            // Zoom resets to 0 for the new camera; a request left over from the previous camera is
            // discarded.
            requestedZoom = appliedZoom = 0;

            eventBus.post(new PreviewStartedEvent(cameraIndex, extractedParams, openedCameraFacing));
        } catch (IOException ioe) {
            ioe.printStackTrace();
            closeCamera();
            eventBus.post(new PreviewFailedToStartEvent());
        }
    }

    /**
     * Opens a camera and sets its preview and picture sizes.
     * <p/>
     * Tries to open the first camera with the requested facing. If there is none, tries the first
     * camera with the other facing.
     *
     * @param previewSize Desired preview size.
     * @param pictureSize Desired picture size.
     * @return the opened camera, or null if none could be opened.
     */
    private Camera openCamera(int cameraFacing, Size previewSize, Size pictureSize) {
        // The first pass looks for the requested facing, and if none is found a second pass looks
        // for the other facing, then it stops. For example, a request for the front on a device
        // whose only camera is back-facing index 0 opens index 0 as back-facing.
        if (camera != null) {
            throw new RuntimeException("camera already initialized");
        }

        Camera.CameraInfo info = new Camera.CameraInfo();

        int numCameras = Camera.getNumberOfCameras();
        boolean isDone = false;
        int currentFacing = cameraFacing;
        while (numCameras != 0 && !isDone) {
            for (int i = 0; i < numCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == currentFacing) {
                    // If every retry fails, isDone is still set and the index recorded, but camera
                    // stays null and the check below returns null.
                    openCameraWithRetry(i);
                    this.openedCameraFacing = currentFacing;
                    this.cameraIndex = i;
                    isDone = true;
                    break;
                }
            }

            if (!isDone) {
                if (currentFacing == cameraFacing) {
                    currentFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ?
                            Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                } else {
                    isDone = true;
                }
            }
        }

        if (this.camera == null) {
            openedCameraFacing = -1;
            cameraIndex = -1;
            return null;
        }

        backFacing = openedCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK;

        Camera.Parameters params = camera.getParameters();

        // A stored flash request is applied at open time only if this camera supports it.
        if (CameraUtils.isValidFlashMode(params.getSupportedFlashModes(), requestedFlashMode)) {
            params.setFlashMode(requestedFlashMode);
            appliedFlashMode = requestedFlashMode;
        }

        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }

        recordingHint = computeRecordingHint();
        params.setRecordingHint(recordingHint);

        // The range depends on the hint just computed, and its upper bound becomes maxFps for
        // later recordings.
        int[] fpsRange = CameraUtils.getMaxSupportedPreviewFpsRange(params, recordingHint);
        if (fpsRange == null) {
            throw new RuntimeException("could not get a valid preview fps range");
        } else {
            maxFps = fpsRange[1];
        }
        params.setPreviewFpsRange(fpsRange[0], fpsRange[1]);

        //set the size of the pictures.
        params.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        //set the size of the preview frames from the camera.
        params.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

        // The requested sizes are stored as given, not read back from the camera.
        this.sourceSize = previewSize;
        this.pictureSizeRequest = pictureSize;

        int jpegQuality = CameraProfile.getJpegEncodingQualityParameter(cameraIndex, CameraProfile.QUALITY_HIGH);
        params.setJpegQuality(jpegQuality);

        camera.setParameters(params);

        // The preview is not rotated by the camera; rotation is applied through the
        // camera-to-screen angle instead.
        camera.setDisplayOrientation(0);

        return camera;
    }


    /**
     * Makes up to 3 attempts and sleeps 500 ms after each failure, the last one included, so it
     * can block the encoder thread for about 1.5 s. An interrupt restores the flag and the retries
     * continue.
     */
    private void openCameraWithRetry(int index) {
        int retryCount = 0;
        while (retryCount < 3) {
            try {
                camera = Camera.open(index);
                break;
            } catch (RuntimeException e) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
                retryCount++;
            }
        }
    }

    /**
     * Does nothing when no camera is open. PreviewWillStopEvent is posted only for a running
     * preview, and the focus and zoom callbacks are removed so pending timeouts cannot act on the
     * released camera.
     */
    private void closeCamera() {
        if (camera != null) {
            if (previewRunning) {
                eventBus.post(new PreviewWillStopEvent());
            }

            camera.stopPreview();
            previewRunning = false;

            camera.release();
            camera = null;
            cameraIndex = -1;
            recordingHint = false;
            tapToFocusSupported = false;
            focusHandler.removeCallbacksAndMessages(null);
            zoomSupported = false;
            zoomHandler.removeCallbacksAndMessages(null);

            eventBus.post(new PreviewStoppedEvent());
        }
    }

    /**
     * Runs on the caller thread. Current parameters are replayed to the view at once, and the
     * renderer gets the callbacks and the encoder looper before ATTACH_RENDERER is queued.
     */
    public void attachPreviewView(CameraCallbacks previewView) {
        Preconditions.checkNotNull(previewView);

        if (previewView == this.previewView) {
            throw new RuntimeException("PreviewView is already added.");
        }

        this.previewView = previewView;
        previewView.onViewAttached(this);
        if (cameraParameters != null) {
            this.previewView.setCameraParams(cameraParameters);
        }

        GlRenderer renderer = this.previewView.getRenderer();
        renderer.onRendererWillBeAttached(rendererCallback, this.encoderHandler.getLooper());
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.ATTACH_RENDERER, renderer));
    }

    /**
     * Runs on the encoder thread. If the renderer's surface already exists its GL is prepared now;
     * otherwise that happens through rendererCallback.
     */
    private void attachRenderer(GlRenderer renderer) {
        if (renderer == this.previewRenderer) {
            throw new RuntimeException("PreviewRenderer is already added.");
        }
        previewRenderer = renderer;
        if (previewRenderer.isSurfaceReady()) {
            prepareRenderer(previewRenderer);
        }
    }

    /**
     * Blocks the caller until the encoder thread has handled DETACH_RENDERER.
     */
    public void detachPreviewView(HVTView previewView) {
        Preconditions.checkNotNull(previewView);

        if (previewView != this.previewView) {
            throw new RuntimeException("Preview was not added.");
        }

        this.previewView.onViewDetached();
        this.previewView = null;

        GlRenderer renderer = previewView.getRenderer();
        // Cleared before the message is sent, so the wait below cannot end on an earlier detach.
        rendererDetached = false;
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.DETACH_RENDERER,
                previewView.getRenderer()));

        synchronized (rendererLock) {
            while (!rendererDetached) {
                try {
                    rendererLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Called on the caller thread after the encoder thread has destroyed the renderer's GL.
        renderer.onRendererDetached();
    }

    /**
     * notifyAll wakes the caller blocked in detachPreviewView.
     */
    private void detachRenderer(GlRenderer renderer) {
        if (renderer != this.previewRenderer) {
            throw new RuntimeException("PreviewRenderer was not added.");
        }
        if (this.previewRenderer.isRendererReady()) {
            this.previewRenderer.destroyGL();
        }
        this.previewRenderer = null;

        synchronized (rendererLock) {
            rendererDetached = true;
            rendererLock.notifyAll();
        }
    }

    /**
     * Sizes and angle are sent only while a camera is open; otherwise startPreview supplies them
     * once it opens one.
     */
    private void prepareRenderer(GlRenderer renderer) {
        renderer.prepareGL(eglCore);

        if (cameraIndex != -1) {
            renderer.setSourceSize(sourceSize.getWidth(), sourceSize.getHeight(), backFacing);
            renderer.setOutputSize(outputSize.getWidth(), outputSize.getHeight());
            renderer.setCameraToScreenAngle(CameraUtils.getCameraToScreenAngle(cameraIndex, screenAngle));
        }
    }

    /**
     * Stores the request and queues the new output size. The camera is restarted only when a
     * session has already reported parameters; otherwise startRunning must follow.
     */
    public void setCamera(HVTCameraParameters cameraParams) {
        this.cameraFacing = cameraParams.cameraFacing;
        this.cameraVideoSize = cameraParams.videoSize;
        this.cameraPictureSize = cameraParams.pictureSize;

        setOutputMovieSize(cameraVideoSize);

        if (cameraParameters != null) {
            // Cleared before the restart is queued, so the view learns of the release on this
            // thread and receives fresh parameters after START_PREVIEW.
            clearCameraParameters();
            //enqueue on the cam encoder the messages to close and start
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.CLOSE_CAMERA));
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.START_PREVIEW,
                    cameraParams));
        }
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public Size getCameraVideoSize() {
        return cameraVideoSize;
    }

    public Size getCameraPictureSize() {
        return cameraPictureSize;
    }

    public void setOutputMovieSize(Size size) {
        this.outputMovieSize = size;
        encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.SET_OUTPUT_MOVIE_SIZE,
                outputMovieSize));
    }

    /**
     * Runs on the encoder thread and throws while recording, since the encoder's size is fixed
     * when it is set up.
     */
    public void handleSetOutputMovieSize(Size size) {
        if (recording) {
            throw new RuntimeException("Can't change outputMovieSize while recording");
        }

        this.outputSize = size;
        this.mFrameParametersManager.setOutputSize(this.outputSize);
        if (previewRenderer != null && previewRenderer.isRendererReady()) {
            previewRenderer.setOutputSize(this.outputSize.getWidth(), this.outputSize.getHeight());
        }
    }

    public Size getOutputMovieSize() {
        return outputMovieSize;
    }

    /**
     * Sets the CameraMode
     *
     * @param mode
     */
    public void setCameraMode(HVTVars.CameraMode mode) {
        // Queues only on a change; the encoder thread applies it through setActiveCameraMode.
        if (mode != cameraMode) {
            this.cameraMode = mode;
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.SET_CAMERA_MODE, mode));
        }
    }

    /**
     * @return the CameraMode
     */
    public HVTVars.CameraMode getCameraMode() {
        return cameraMode;
    }

    /**
     * While a preview runs, the mode change may restart the preview with a new hint and reset
     * focus.
     */
    private void setActiveCameraMode(HVTVars.CameraMode mode) {
        this.activeCameraMode = mode;
        if (previewRunning) {
            updateFocusMode();
        }
    }

    /**
     * Queued as SET_COMPATIBILITY_MODE, where the encoder thread stores it as videoModeDisabled.
     */
    public void setCompatibilityMode(boolean compatibilityMode) {
        if (compatibilityMode != this.compatibilityMode) {
            this.compatibilityMode = compatibilityMode;
            encoderHandler.sendMessage(encoderHandler.obtainMessage(EncoderHandler.SET_COMPATIBILITY_MODE, compatibilityMode));
        }
    }

    public boolean getCompatibilityMode() {
        return compatibilityMode;
    }

    /**
     * True forces the recording hint off in computeRecordingHint.
     */
    private void setVideoModeDisabled(boolean isDisabled) {
        this.videoModeDisabled = isDisabled;
        if (previewRunning) {
            updateFocusMode();
        }
    }

    /**
     * A preview restart always resets focus, while an unchanged hint resets it only when no
     * tap-to-focus is in progress.
     */
    private void updateFocusMode() {
        if (updateRecordingHint()) {
            setCameraDefaultFocusMode(false);
        } else if (!tapToFocusActive) {
            setCameraDefaultFocusMode(false);
        }
    }


    /**
     * cameraParameters and the view are touched only on the main thread here.
     */
    private void postCameraParameters(final Camera.Parameters parameters) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cameraParameters = parameters;
                if (previewView != null) {
                    previewView.setCameraParams(parameters);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike postCameraParameters.
     */
    private void clearCameraParameters() {
        cameraParameters = null;
        if (previewView != null) {
            previewView.onCameraReleased();
        }
    }

    /**
     * Reads the camera directly and is called on the encoder thread, including from the
     * focusHandler timeouts. Every path clears tapToFocusActive.
     */
    public void setCameraDefaultFocusMode(final boolean start) {
        if (camera == null) {
            tapToFocusActive = false;
            return;
        }

        Camera.Parameters params = camera.getParameters();

        String focusMode = chooseFocusMode(params);
        if (focusMode == null) {
            tapToFocusActive = false;
            return;
        }

        // Outside preview start, any running autofocus is cancelled and the tap's focus areas are
        // cleared.
        if (!start) {
            camera.cancelAutoFocus();
            params.setFocusAreas(null);
        }

        params.setFocusMode(focusMode);
        try {
            camera.setParameters(params);
        } catch (RuntimeException re) {
            Log.e("CameraEncoder", "Unable to set focus mode"
                    + re);
        }
        tapToFocusActive = false;

        if (!start) {
            // Only a reset, not the initial setting at preview start, tells the view focus is back
            // to default.
            notifyFocusSetToDefault();
        }
    }

    /**
     * Returns null when FOCUS_MODE_AUTO is unsupported. Photo mode, which is PICTURE or AUTO while
     * not recording, prefers continuous-picture; otherwise continuous-video is preferred. Each
     * falls back to auto, so the result is never null when auto is supported.
     */
    String chooseFocusMode(Camera.Parameters params) {
        String focusMode = null;

        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (activeCameraMode == HVTVars.CameraMode.PICTURE || (activeCameraMode == HVTVars.CameraMode.AUTO && !recording)) { //we are in photos mode
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                }
            } else { //we are in video mode
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                }
            }
        }
        return focusMode;
    }

    /**
     * Posted to the main thread, and the view is checked when the task runs, since it may have
     * been detached by then.
     */
    private void notifyAutoFocusResult(final boolean isLocked) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previewView != null) {
                    previewView.onAutoFocusSuccessful(isLocked);
                }
            }
        });
    }

    private void notifyFocusSetToDefault() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previewView != null) {
                    previewView.onFocusSetToDefault();
                }
            }
        });
    }

    /**
     * The time and rect are recorded on the encoder thread just before handling; they identify
     * this request for the retry rule in the autofocus callback.
     */
    @Override
    public void requestTapToFocus(final Rect focusRect, final boolean isLocked) {
        encoderHandler.post(new Runnable() {
            @Override
            public void run() {
                tapToFocusTime = System.currentTimeMillis();
                tapToFocusRect = focusRect;
                handleTapToFocus(focusRect, isLocked);
            }

        });
    }

    /**
     * Stops earlier focus timeouts, switches to auto focus on one area, starts a 3000 ms failure
     * timeout and then runs autofocus.
     */
    private void handleTapToFocus(final Rect focusRect, final boolean lockedAutoFocus) {
        if (camera == null || !tapToFocusSupported) {
            if (camera == null) {
                Log.w("CameraEncoder", "Called handleTapToFocus when camera is null");
            } else {
                Log.w("CameraEncoder", "Called handleTapToFocus in camera that does not support it.");
            }
            return;
        }

        tapToFocusActive = true;
        focusHandler.removeCallbacksAndMessages(null);

        camera.cancelAutoFocus();
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // 1000 is the largest Camera.Area weight. The rect uses the camera's focus-area coordinate
        // space.
        params.setFocusAreas(Lists.newArrayList(new Camera.Area(focusRect, 1000)));
        try {
            camera.setParameters(params);
        } catch (RuntimeException re) {
            Log.e("CameraEncoder", "Unable to set tap to focus parameters"
                    + re);
        }


        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.w("CameraEncoder", "Focus timeout reached");
                setCameraDefaultFocusMode(false);
            }
        }, TAP_TO_FOCUS_FAIL_TIMEOUT);

        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Whatever the result, the failure timeout is removed.
                    focusHandler.removeCallbacksAndMessages(null);

                    if (success) {
                        notifyAutoFocusResult(lockedAutoFocus);
                        // A locked focus keeps the tapped area until a later request; an unlocked
                        // one reverts after TAP_TO_FOCUS_TIMEOUT.
                        if (!lockedAutoFocus) {
                            focusHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCameraDefaultFocusMode(false);
                                }
                            }, TAP_TO_FOCUS_TIMEOUT);
                        }
                    } else if (camera == CameraEncoder.this.camera && focusRect == tapToFocusRect &&
                            (System.currentTimeMillis() - tapToFocusTime) < 500) {
                        // A failure is retried only for the same camera and the same rect object,
                        // within 500 ms of the tap; for example a failure 300 ms after the tap
                        // retries, and one at 600 ms restores default focus. tapToFocusTime is not
                        // reset, so retries stop once 500 ms have passed.
                        handleTapToFocus(focusRect, lockedAutoFocus);
                    } else {
                        setCameraDefaultFocusMode(false);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("CameraEncoder", "Exception when setting focus", e);
        }
    }

    @Override
    public void requestDefaultFocusMode() {
        encoderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Pending focus timeouts are dropped so they do not run a second reset.
                focusHandler.removeCallbacksAndMessages(null);
                setCameraDefaultFocusMode(false);
            }

        });
    }

    private static class PrepareRequest {
        Muxer muxer;
        HVTCamcorderProfile profile;
    }

    /**
     * The zoom value is only recorded; applyZoom sends it to the camera on the next processed
     * frame.
     */
    @Override
    public void requestZoom(final int newZoom) {
        zoomHandler.sendMessage(zoomHandler.
                obtainMessage(EncoderHandler.REQUEST_ZOOM, newZoom));
    }

    /**
     * The camera is changed only when the request differs from what was applied. With no camera or
     * no zoom support both values reset to 0, which drops the request.
     */
    private void applyZoom() {
        if (requestedZoom == appliedZoom) {
            return;
        }

        if (camera == null || !zoomSupported) {
            if (camera == null) {
                Log.w("CameraEncoder", "Can't set zoom when camera is null");
            } else {
                Log.w("CameraEncoder", "Can't set zoom in camera that does not support it.");
            }
            appliedZoom = requestedZoom = 0;
            return;
        }

        Camera.Parameters params = camera.getParameters();
        params.setZoom(requestedZoom);
        camera.setParameters(params);
        appliedZoom = requestedZoom;
    }

    private ZoomHandler zoomHandler;

    /**
     * Created in run, so it handles messages on the encoder thread. It reuses the
     * EncoderHandler.REQUEST_ZOOM code.
     */
    private class ZoomHandler extends Handler {

        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case EncoderHandler.REQUEST_ZOOM: {
                    requestedZoom = (Integer) inputMessage.obj;
                }
                break;
            }
        }
    }

    /**
     * The argument must be non-null because equals is called on it. Repeated values are not
     * queued.
     */
    public void setDesiredFlashMode(String desiredFlashMode) {
        if (!desiredFlashMode.equals(this.desiredFlashMode)) {
            this.desiredFlashMode = desiredFlashMode;
            encoderHandler.sendMessage(
                    encoderHandler.obtainMessage(EncoderHandler.SET_FLASH_MODE, desiredFlashMode));
        }
    }

    /**
     * The request is stored even without a camera, so openCamera can apply it later. Unsupported
     * modes are logged, and appliedFlashMode is left unchanged.
     */
    private void applyFlashMode(String desiredFlash) {
        requestedFlashMode = desiredFlash;
        if (requestedFlashMode.equals(appliedFlashMode) || camera == null) {
            return;
        }

        try {
            Camera.Parameters params = camera.getParameters();
            List<String> flashModes = params.getSupportedFlashModes();
            if (CameraUtils.isValidFlashMode(flashModes, requestedFlashMode)) {
                params.setFlashMode(desiredFlash);
                camera.setParameters(params);
                appliedFlashMode = desiredFlash;
            } else {
                Log.w("CameraEncoder", "Trying to set flash to: " + desiredFlash
                        + " modes available: " + flashModes);
            }
        } catch (RuntimeException re) {
            Log.e("CameraEncoder", "Unable to set flash" + re);
        }
    }

    public String getDesiredFlashMode() {
        return this.desiredFlashMode;
    }

    /**
     * Handles encoder state change requests. The handler is created on the encoder thread.
     */
    private static class EncoderHandler extends Handler {
        /**
         * Message codes handled by handleMessage. Any other code makes it throw.
         */
        public static final int START_RECORDING = 1;
        public static final int STOP_RECORDING = 2;
        public static final int PROCESS_FRAME = 3;
        public static final int START_PREVIEW = 5;
        public static final int CLOSE_CAMERA = 6;
        public static final int RELEASE = 7;
        public static final int PREPARE_RECORDING = 8;
        public static final int REQUEST_ZOOM = 10;
        public static final int CAPTURE_PHOTO = 11;
        public static final int CAPTURE_SNAPSHOT = 12;
        public static final int ATTACH_RENDERER = 13;
        public static final int DETACH_RENDERER = 14;
        public static final int SET_SCREEN_ANGLE = 15;
        public static final int SET_WATERMARK_ENABLED = 16;
        public static final int SET_CAMERA_MODE = 17;
        public static final int SET_COMPATIBILITY_MODE = 18;
        public static final int SET_FLASH_MODE = 19;
        public static final int SET_OUTPUT_MOVIE_SIZE = 20;

        /**
         * A weak reference, so queued messages do not keep the encoder alive. A collected encoder
         * makes messages no-ops.
         */
        private WeakReference<CameraEncoder> encoderRef;

        /**
         * Constructor.  Instantiate object in thread that will use it.
         */
        public EncoderHandler(CameraEncoder cameraEncoder) {
            encoderRef = new WeakReference<CameraEncoder>(cameraEncoder);
        }

        @Override  // runs on encoder thread
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Object obj = inputMessage.obj;

            CameraEncoder cameraEncoder = encoderRef.get();
            if (cameraEncoder == null) {
                Log.w("CameraEncoder", "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case PREPARE_RECORDING:
                    PrepareRequest request = (PrepareRequest) obj;
                    cameraEncoder.handlePrepareRecording(request.muxer, request.profile);
                    break;
                case START_RECORDING:
                    cameraEncoder.handleStartRecording();
                    break;
                case STOP_RECORDING:
                    cameraEncoder.handleStopRecording();
                    break;
                case PROCESS_FRAME:
                    cameraEncoder.processFrame((SurfaceTexture) obj);
                    break;
                case CAPTURE_PHOTO:
                    cameraEncoder.handleCapturePhoto((File) obj);
                    break;
                case START_PREVIEW:
                    cameraEncoder.startPreview((HVTCameraParameters) obj);
                    break;
                case CLOSE_CAMERA:
                    cameraEncoder.closeCamera();
                    break;
                case RELEASE:
                    cameraEncoder.handleRelease();
                    break;
                case ATTACH_RENDERER:
                    cameraEncoder.attachRenderer((GlRenderer) obj);
                    break;
                case DETACH_RENDERER:
                    cameraEncoder.detachRenderer((GlRenderer) obj);
                    break;
                case SET_SCREEN_ANGLE:
                    cameraEncoder.applyScreenAngle(((Integer) obj).intValue());
                    break;
                case SET_WATERMARK_ENABLED:
                    cameraEncoder.applyWatermarkEnabled(((Boolean) obj).booleanValue());
                    break;
                case CAPTURE_SNAPSHOT:
                    cameraEncoder.handleCaptureSnapshot((File) obj);
                    break;
                case SET_CAMERA_MODE:
                    cameraEncoder.setActiveCameraMode((HVTVars.CameraMode) obj);
                    break;
                case SET_COMPATIBILITY_MODE:
                    cameraEncoder.setVideoModeDisabled(((Boolean) obj).booleanValue());
                    break;
                case SET_FLASH_MODE:
                    cameraEncoder.applyFlashMode((String) obj);
                    break;
                case SET_OUTPUT_MOVIE_SIZE:
                    cameraEncoder.handleSetOutputMovieSize((Size) obj);
                    break;
                default:
                    throw new RuntimeException("Unexpected msg what=" + what);
            }
        }
    }

    /**
     * Container for fields needed to open and set parameters to the camera.
     */
    protected static class HVTCameraParameters {

        /**
         * cameraFacing is mutable while both sizes are final.
         */
        public int cameraFacing;
        public final Size videoSize;
        public final Size pictureSize;


        public HVTCameraParameters(int cameraFacing, Size videoSize, Size pictureSize) {
            this.cameraFacing = cameraFacing;
            this.videoSize = videoSize;
            this.pictureSize = pictureSize;
        }
    }

}
