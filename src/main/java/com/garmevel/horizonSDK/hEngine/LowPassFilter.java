/*
 * First-order low-pass filter over timestamped samples: each call blends the new input into the
 * previous output with a weight that grows with the time since the last sample. The first sample
 * with a non-zero timestamp seeds the state and is returned unchanged, and reset makes the next
 * one seed it again. For angle data the input is first unwrapped to lie within π of the previous
 * output, so the output is not confined to one turn.
 */
package com.garmevel.horizonSDK.hEngine;

public class LowPassFilter {
    private double  timeConstant;
    private boolean awaitingFirstSample = true;

    // maintain the internal state
    private long    lastTimestamp;
    private double  lastOutput = 0.0;

    private boolean thresholdLow = false;

    private boolean areAngleData = false;

    public LowPassFilter(double corner_frequency) {
        // The time constant in seconds is 1/f; for example f = 1.5 gives about 0.667 s.
        timeConstant = (1.0 / corner_frequency);
    }
    public LowPassFilter(float corner_frequency, boolean thresholdLow) {
        timeConstant = (1.0f / corner_frequency);
        this.thresholdLow = thresholdLow;
    }

    public void reset() {
        this.awaitingFirstSample = true;
    }

    public void setAngularFrequency(float corner_frequency) {
        this.timeConstant = (1.0f / corner_frequency);
    }

    public void setAreAngleData(boolean areAngleData) {
        this.areAngleData = areAngleData;
    }

    public double filterInput(long timestamp, double input) {
        if (awaitingFirstSample) {
            // samples with a zero timestamp are ignored
            if (timestamp != 0) {
                awaitingFirstSample = false;
                lastTimestamp = timestamp;
                lastOutput  = input;
            }
        }
        else {
            // Timestamps are nanoseconds. With dt 0.033 s and τ 0.667 s, alpha is about 0.047, so
            // roughly 5% of the new input enters each step.
            double deltaT = ((double) (timestamp - lastTimestamp)) / (1_000_000_000);

            double alpha     = deltaT / (timeConstant + deltaT);
            double deltaOut  = alpha * (areAngleData ? MathUtils.correctAngleToPreviousAngle(lastOutput, input) : input);

            lastOutput = ((1.0-alpha) * lastOutput) + deltaOut;
            lastTimestamp = timestamp;
            input = lastOutput;
        }
        return input;
    }

    public double filterInput(long timestamp, double input, double inputThreshold) {
        if (awaitingFirstSample) {
            // samples with a zero timestamp are ignored
            if (timestamp != 0) {
                awaitingFirstSample = false;
                lastTimestamp = timestamp;
                lastOutput  = input;
            }
        }
        else {
            double deltaT = ((double) (timestamp - lastTimestamp)) / (1_000_000_000);

            double alpha     = deltaT / (timeConstant + deltaT);
            double deltaOut  = alpha * (areAngleData ? MathUtils.correctAngleToPreviousAngle(lastOutput, input) : input);

            double tmpOutput = ((1.0-alpha) * lastOutput) + deltaOut;
            // Only a filter built with thresholdLow clamps from below, and the clamped value
            // becomes the state for the next step. The seeding sample is not clamped.
            lastOutput = (thresholdLow && tmpOutput < inputThreshold) ? inputThreshold : tmpOutput;

            lastTimestamp = timestamp;
            input = lastOutput;
        }
        return input;
    }
}
