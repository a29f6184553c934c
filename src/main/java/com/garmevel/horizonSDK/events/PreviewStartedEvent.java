package com.garmevel.horizonSDK.events;

import android.hardware.Camera;

/**
 * Posted by the encoder thread once the camera preview has started.
 */
public class PreviewStartedEvent {
    public final int cameraIndex;
    public final Camera.Parameters params;
    public final int facing;

    public PreviewStartedEvent(int cameraIndex, Camera.Parameters params, int facing) {
        this.cameraIndex = cameraIndex;
        this.params = params;
        this.facing = facing;
    }
}
