/*
 * Declares the callbacks HVTCamera forwards to the application. Some arrive on HVTCamera's handler
 * thread, others on the thread that raised them.
 */
package com.garmevel.horizonSDK;

import android.hardware.Camera;

import java.io.File;

/**
 * Callbacks through which HVTCamera notifies the application.
 */
public interface HVTCameraListener {
    void onFailedToStart();
    void onStartedRunning(Camera.Parameters cameraParams, int cameraFacing);
    void onPreviewHasBeenRunning(Camera.Parameters cameraParams, int cameraFacing);
    void onWillStopRunning();
    void onStoppedRunning();
    void onRecordingHasStarted();
    void onRecordingWillStop();
    /**
     * success is whatever the sender reports, and HVTCamera's recording path passes true.
     */
    void onRecordingFinished(File videoFile, boolean success);
    void onPhotoCaptured(File photoFile, boolean success);
    void onSnapshotCaptured(File photoFile);
    void onAngleUpdated(float angle, float zScale);
    void onSensorNotResponding();
    void onSensorResponded();
}
