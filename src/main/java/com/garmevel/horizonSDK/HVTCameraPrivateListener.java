/*
 * Receives HVTCamera's frame-dropped notifications on its handler thread.
 */
package com.garmevel.horizonSDK;

public interface HVTCameraPrivateListener {
    void onFrameDropped();
}
