package com.garmevel.horizonSDK;

import android.os.Looper;

import com.garmevel.horizonSDK.gles.EglCore;

/**
 * prepareGL receives a shared EglCore. Each frame comes in as a texture id, timestamp, input
 * transform and frame parameters.
 */
interface GlRenderer {
    void onRendererWillBeAttached(RendererCallbacks callbacks, Looper GLLooper);
    void onRendererDetached();

    boolean isSurfaceReady();
    void prepareGL(EglCore sharedCore);
    void setSourceSize(int width, int height, boolean backFacing);
    void setOutputSize(int width, int height);
    void destroyGL();
    void handleFrameAvailable(final int textureId, final long timestamp, final float[] inputTransform, final float[] frameParams);
    void setCameraToScreenAngle(final int cameraToScreenAngle);
    boolean isRendererReady();
}
