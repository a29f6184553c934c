package com.garmevel.horizonSDK.gles;

import android.view.Surface;

/**
 * An EGL window surface on a Surface (a view's or a MediaCodec input).
 */
public class WindowSurface extends EglSurfaceBase {
    private Surface surface;
    private final boolean releaseSurface;

    /**
     * With releaseSurface the Surface is released together with the EGL surface.
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public void release() {
        releaseEglSurface();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
