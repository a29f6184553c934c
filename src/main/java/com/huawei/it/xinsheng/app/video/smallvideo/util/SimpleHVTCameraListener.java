/*
 * Gives every HVTCameraListener callback an empty body, so a camera client can extend it and
 * override only what it handles. Nothing here keeps state or returns a value, so an override need
 * not call super.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.util;

import android.hardware.Camera;

import com.garmevel.horizonSDK.HVTCameraListener;

import java.io.File;

/**
 * An HVTCameraListener that does nothing; subclasses override the callbacks they need.
 */
public class SimpleHVTCameraListener implements HVTCameraListener {

    @Override
    public void onFailedToStart() {
    }

    @Override
    public void onStartedRunning(Camera.Parameters cameraParams, int cameraFacing) {
    }

    @Override
    public void onPreviewHasBeenRunning(Camera.Parameters cameraParams, int cameraFacing) {
    }

    @Override
    public void onWillStopRunning() {
    }

    @Override
    public void onStoppedRunning() {
    }

    @Override
    public void onRecordingHasStarted() {
    }

    @Override
    public void onRecordingWillStop() {
    }

    /**
     * Receives the recorded file and whether recording succeeded; empty here, so a subclass that
     * needs the file must override it.
     */
    @Override
    public void onRecordingFinished(File videoFile, boolean success) {
    }

    @Override
    public void onPhotoCaptured(File photoFile, boolean success) {
    }

    @Override
    public void onSnapshotCaptured(File photoFile) {
    }

    @Override
    public void onAngleUpdated(float angle, float zScale) {
    }

    @Override
    public void onSensorNotResponding() {
    }

    @Override
    public void onSensorResponded() {
    }
}
