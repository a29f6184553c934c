/*
 * Eases its output from the value it last returned toward the current input over a fixed duration
 * in milliseconds, shaped by an Android Interpolator, and returns the input unchanged when idle.
 * startInterpolating captures the last returned value and timestamp, so getValueForInput must have
 * run beforehand. Because the input is read on every call, the ease follows a moving target.
 */
package com.garmevel.horizonSDK.hEngine;

import android.view.animation.Interpolator;

public class ValueInterpolator {

    private boolean interpolating = false;

    private long  startTime       = 0l;
    private float startValue      = 0f;

    private float lastValue       = 0;
    private long  lastTimestamp   = 0;

    private float duration;
    private Interpolator interpolator;

    private boolean areAngleData;


    public ValueInterpolator(Interpolator interpolator, float duration) {
        this.interpolator = interpolator;
        this.duration     = duration;
        this.areAngleData = false;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
    public void setAreAngleData(boolean areAngleData) {
        this.areAngleData = areAngleData;
    }

    public void startInterpolating() {
        this.interpolating = true;
        this.startTime  = lastTimestamp;
        this.startValue = lastValue;
    }

    public void stopInterpolating() {
        this.interpolating = false;
    }

    public boolean isInterpolating() {
        return this.interpolating;
    }

    public float getValueForInput(float input, long timestamp) {
        float result;

        if (!this.interpolating) {
            result = input;
        }
        else {
            // Converts nanosecond timestamps to milliseconds to compare with duration.
            float elapsed = (timestamp - startTime) / 1_000_000.0f;

            if (elapsed >= this.duration) {
                this.interpolating = false;
                result             = input;
            }
            else {
                // Angle mode takes the short way round; for example start 3.0 and input -3.0 give
                // an end of about 3.283, a step of about 0.283.
                float adjustedEnd = this.areAngleData ? MathUtils.correctAngleToPreviousAngle(startValue, input) : input;
                float delta       = adjustedEnd - this.startValue;
                result            = this.startValue + (delta * this.interpolator.getInterpolation(elapsed / this.duration));
            }
        }

        lastValue     = result;
        lastTimestamp = timestamp;

        return result;
    }
}
