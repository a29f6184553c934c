/*
 * Shows the camera preview and turns touches into focus requests or fill mode changes. Touch
 * handling and the CameraCallbacks run on the main thread and keep the focus controller and camera
 * parameters. The GL renderer methods run on the encoder thread, which puts a window surface on
 * the SurfaceView and draws each leveled frame into it. Sizes, facing and angle are stored in
 * fields first, so prepareGL can replay them onto a newly built FullFrameRect. surfaceCreated and
 * surfaceDestroyed hand attach and detach over to the encoder thread through the handler given in
 * onRendererWillBeAttached.
 */
package com.garmevel.horizonSDK;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.garmevel.horizonSDK.Utils.CameraUtils;
import com.garmevel.horizonSDK.gles.EglCore;
import com.garmevel.horizonSDK.gles.FullFrameRect;
import com.garmevel.horizonSDK.gles.Texture2dProgram;
import com.garmevel.horizonSDK.gles.WindowSurface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The camera preview: a SurfaceView the encoder thread draws the leveled picture into, and a
 * FocusView on top (the last child) that shows tap-to-focus. A tap focuses the camera there; with
 * double tap enabled, a double tap switches between filling the view and fitting into it.
 * <p>
 * The GL calls (prepareGL, the sizes, handleFrameAvailable, destroyGL) come on the encoder
 * thread, the others on the main thread.
 */
public class HVTView extends RelativeLayout implements CameraCallbacks, GlRenderer, SurfaceHolder.Callback {

    public enum FillMode {
        ASPECT_FILL,
        ASPECT_FIT
    }

    public enum ViewType {
        LEVELED
    }

    /** Half the side of the tapped focus area, in camera area units (-1000..1000). */
    private static final int FOCUS_AREA_HALF = 100;
    /**
     * Longest time surfaceDestroyed waits for the encoder thread to let go of the surface; after
     * that the main thread goes on regardless.
     */
    private static final long DETACH_TIMEOUT_MS = 2000;

    /** The focus view in use; an app may put its own in by this name. */
    private FocusView n;
    private final SurfaceView surfaceView;

    /**
     * Written on the main thread by the holder callbacks and read on the encoder thread, hence
     * volatile; the other volatile fields are shared across the two threads the same way.
     */
    private volatile boolean surfaceReady;
    private volatile int surfaceWidth;
    private volatile int surfaceHeight;
    private volatile FillMode fillMode = FillMode.ASPECT_FILL;
    private boolean doubleTapToChangeFillMode = true;
    /**
     * Event time of the last single tap, or 0 when none is pending; a second tap within the double
     * tap timeout of it counts as a double tap.
     */
    private long lastTapTime;

    private FocusController focusController;
    private Camera.Parameters cameraParams;

    private RendererCallbacks rendererCallbacks;
    private Handler glHandler;
    private WindowSurface windowSurface;
    private FullFrameRect fullFrameRect;
    /**
     * Kept so that prepareGL can hand them to a FullFrameRect built after the setters were called.
     */
    private int sourceWidth, sourceHeight, outputWidth, outputHeight;
    private volatile boolean backFacing = true;
    private volatile int cameraToScreenAngle;

    public HVTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hvt_preview_view, this, true);
        surfaceView = (SurfaceView) findViewById(R.id.hvt_preview_surface_view);
        n = (FocusView) findViewById(R.id.hvt_focus_view);
        surfaceView.getHolder().addCallback(this);
    }

    public void setDoubleTapToChangeFillMode(boolean enabled) {
        doubleTapToChangeFillMode = enabled;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a finger counts, so a press and its moves are consumed without effect;
        // the first tap of a double tap has already requested focus.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long time = event.getEventTime();
            if (doubleTapToChangeFillMode && lastTapTime != 0
                    && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // Reset so that a third quick tap starts a new pair instead of toggling again.
                lastTapTime = 0;
                setFillMode(fillMode == FillMode.ASPECT_FILL ? FillMode.ASPECT_FIT : FillMode.ASPECT_FILL);
            } else {
                lastTapTime = time;
                tapToFocus(event.getX(), event.getY());
            }
        }
        // Always consumes the event, which is what makes the gesture's later events, including the
        // UP, arrive here.
        return true;
    }

    private void tapToFocus(float x, float y) {
        // Does nothing until a focus controller is attached and camera parameters are known,
        // before layout has given a size, or when the camera lacks focus areas or FOCUS_MODE_AUTO.
        if (focusController == null || cameraParams == null || getWidth() == 0 || getHeight() == 0
                || !CameraUtils.isTapToFocusSupported(cameraParams)) {
            return;
        }
        n.setCircleForInitialization(true, x, y);
        focusController.requestTapToFocus(focusArea(x, y), false);
    }

    /**
     * The tapped view point as a camera focus area: turned back from screen to camera picture
     * and mirrored for the front camera.
     */
    private Rect focusArea(float x, float y) {
        // Maps the view point to -1..1 on each axis; for example, x = 270 in a 1080 wide view
        // gives sx = -0.5.
        double sx = 2.0 * x / getWidth() - 1;
        double sy = 2.0 * y / getHeight() - 1;
        double a = Math.toRadians(cameraToScreenAngle);
        // Rotates the point by the camera-to-screen angle. At 90 degrees cx = sy and cy = -sx, so
        // a tap at the centre of the right edge (sx 1, sy 0) becomes cx 0, cy -1.
        double cx = Math.cos(a) * sx + Math.sin(a) * sy;
        double cy = -Math.sin(a) * sx + Math.cos(a) * sy;
        if (!backFacing) {
            cx = -cx;
        }
        // Scales to camera units and clamps the centre to -900..900, so the 200 wide rectangle
        // stays inside -1000..1000; cy = -1 gives centerY -900 and a rectangle from -1000 to -800.
        int centerX = clamp((int) Math.round(cx * 1000), -1000 + FOCUS_AREA_HALF, 1000 - FOCUS_AREA_HALF);
        int centerY = clamp((int) Math.round(cy * 1000), -1000 + FOCUS_AREA_HALF, 1000 - FOCUS_AREA_HALF);
        return new Rect(centerX - FOCUS_AREA_HALF, centerY - FOCUS_AREA_HALF,
                centerX + FOCUS_AREA_HALF, centerY + FOCUS_AREA_HALF);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // CameraCallbacks

    @Override
    public void onViewAttached(FocusController focusController) {
        this.focusController = focusController;
    }

    @Override
    public void onViewDetached() {
        focusController = null;
    }

    @Override
    public void setCameraParams(Camera.Parameters params) {
        cameraParams = params;
    }

    @Override
    public void onCameraReleased() {
        // With the parameters cleared, tapToFocus ignores taps until new parameters arrive.
        cameraParams = null;
        // The circle is removed through post, so it happens on the main thread after the current
        // message, not within this call.
        post(new Runnable() {
            @Override
            public void run() {
                n.removeCircle(false);
            }
        });
    }

    @Override
    public void onAutoFocusSuccessful(boolean locked) {
        n.setCircleForSuccess(locked);
    }

    @Override
    public void onFocusSetToDefault() {
        n.removeCircle(true);
    }

    @Override
    public GlRenderer getRenderer() {
        return this;
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before posting, so the encoder thread finds the surface ready when the attach runs.
        surfaceReady = true;
        // Read into a local because onRendererDetached can null the field before the posted task
        // runs.
        final RendererCallbacks callbacks = rendererCallbacks;
        // Before the renderer is attached nothing is posted; the renderer learns of the surface
        // later through isSurfaceReady.
        if (callbacks != null && glHandler != null) {
            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onRendererAttached(HVTView.this);
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only stored here; handleFrameAvailable passes the size to FullFrameRect on every frame.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * The Surface is gone after this returns, so the GL side lets go of it first.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        final RendererCallbacks callbacks = rendererCallbacks;
        if (callbacks == null || glHandler == null) {
            return;
        }
        // The main thread blocks on this latch so the GL side lets go of the window surface before
        // the holder destroys the Surface; it stops waiting after DETACH_TIMEOUT_MS.
        final CountDownLatch done = new CountDownLatch(1);
        boolean posted = glHandler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onRendererDetached(HVTView.this);
                done.countDown();
            }
        });
        // post returns false when the looper is quitting; the task would then never count down, so
        // there is no wait.
        if (posted) {
            try {
                done.await(DETACH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and returns without waiting further.
                Thread.currentThread().interrupt();
            }
        }
    }

    // GlRenderer

    @Override
    public void onRendererWillBeAttached(RendererCallbacks callbacks, Looper glLooper) {
        rendererCallbacks = callbacks;
        // The handler posts the attach and detach tasks onto the encoder thread's looper.
        glHandler = new Handler(glLooper);
    }

    @Override
    public void onRendererDetached() {
        rendererCallbacks = null;
        glHandler = null;
    }

    @Override
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    @Override
    public void prepareGL(EglCore sharedCore) {
        // When called again while prepared, it releases the old surface and FullFrameRect before
        // building new ones.
        if (isRendererReady()) {
            destroyGL();
        }
        windowSurface = new WindowSurface(sharedCore, surfaceView.getHolder().getSurface(), false);
        // Made current before the FullFrameRect is built, because building its GL program needs a
        // current context.
        windowSurface.makeCurrent();
        fullFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT),
                true, ViewType.LEVELED, 1f);
        // Replays the values the setters stored while no FullFrameRect existed.
        fullFrameRect.setSourceSize(sourceWidth, sourceHeight, backFacing);
        fullFrameRect.setOutputSize(outputWidth, outputHeight);
        fullFrameRect.setScreenAngle(cameraToScreenAngle);
    }

    @Override
    public void setSourceSize(int width, int height, boolean backFacing) {
        // Stored even without a FullFrameRect so prepareGL can apply them; backFacing also decides
        // the mirroring in focusArea.
        sourceWidth = width;
        sourceHeight = height;
        this.backFacing = backFacing;
        if (fullFrameRect != null) {
            fullFrameRect.setSourceSize(width, height, backFacing);
        }
    }

    @Override
    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        if (fullFrameRect != null) {
            fullFrameRect.setOutputSize(width, height);
        }
    }

    @Override
    public void setCameraToScreenAngle(int degrees) {
        cameraToScreenAngle = degrees;
        if (fullFrameRect != null) {
            fullFrameRect.setScreenAngle(degrees);
        }
    }

    /**
     * frameParams is {twist angle in radians, scale}.
     */
    @Override
    public void handleFrameAvailable(int textureId, long timestamp, float[] texMatrix, float[] frameParams) {
        // Frames that arrive before prepareGL or after destroyGL are dropped.
        if (!isRendererReady()) {
            return;
        }
        // Made current on each frame, so the drawing goes to this surface whatever context was
        // current before.
        windowSurface.makeCurrent();
        // Surface size and fill mode are read fresh for every frame, so changes made on the main
        // thread show on the next frame.
        fullFrameRect.setSize(surfaceWidth, surfaceHeight);
        fullFrameRect.setAspectFill(fillMode == FillMode.ASPECT_FILL);
        fullFrameRect.drawFrame(textureId, texMatrix, frameParams[0], frameParams[1]);
        windowSurface.swapBuffers();
    }

    @Override
    public void destroyGL() {
        // Releases the drawing program before the surface and nulls both, so isRendererReady turns
        // false and a repeated call does nothing.
        if (fullFrameRect != null) {
            fullFrameRect.release();
            fullFrameRect = null;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
    }

    @Override
    public boolean isRendererReady() {
        return windowSurface != null;
    }
}
