/*
 * Callbacks for camera release, view attach and detach, focus reset and results, and camera
 * parameters, plus access to the GlRenderer.
 */
package com.garmevel.horizonSDK;

import android.hardware.Camera;

interface CameraCallbacks {
    void onCameraReleased();

    void onViewAttached(FocusController focusController);

    void onViewDetached();

    void onFocusSetToDefault();

    void setCameraParams(Camera.Parameters params);

    void onAutoFocusSuccessful(boolean  isLocked);

    GlRenderer getRenderer();
}
