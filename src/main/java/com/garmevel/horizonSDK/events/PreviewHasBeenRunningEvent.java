package com.garmevel.horizonSDK.events;

import android.hardware.Camera;

/**
 * Posted on the fifth frame of a preview session.
 */
public class PreviewHasBeenRunningEvent {
    public final Camera.Parameters params;
    public final int facing;

    public PreviewHasBeenRunningEvent(Camera.Parameters params, int facing) {
        this.params = params;
        this.facing = facing;
    }
}
