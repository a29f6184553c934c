/*
 * Keeps a scale value at or above the current scale with an eased margin on top. The current scale
 * is low-passed, and its rise over that smoothed value sets a margin of at least maxStep. That
 * margin is smoothed again and blended in through a filter clamped from below at the current
 * scale.
 */
package com.garmevel.horizonSDK.hEngine;

public class ScaleFilter {
    static long lastSampleTime = 0;

    private float frequency;

    private LowPassFilter   inputFilter;
    private LowPassFilter   blendFilter;
    private LowPassFilter   rateLimitFilter;

    private float           maxStep;

    public ScaleFilter(float frequency) {
        this.frequency = frequency;

        this.inputFilter = new LowPassFilter(this.frequency, false);
        this.blendFilter = new LowPassFilter(this.frequency/1.5f, true);
        this.rateLimitFilter = new LowPassFilter(4.5f, false);

        this.maxStep = 0.1f;
    }

    private float rateLimitedDelta(long timestamp, float targetScale, float sourceScale) {
        float delta     = targetScale - sourceScale;
        // With current 1.0 and smoothed 0.95 this gives 0.1; with smoothed 0.8 it gives 0.2.
        float limit     = delta > maxStep ? delta : maxStep;

        return (float) rateLimitFilter.filterInput(timestamp, limit, limit);
    }

    public float resultForInput(long timestamp, float yaw, float currentScale, boolean hasSnapped) {
        float lowPassed   = (float) inputFilter.filterInput(timestamp, currentScale);
        float rateLimited = rateLimitedDelta(timestamp, currentScale, lowPassed);
        // A snap drops the margin, so the output eases back down toward currentScale.
        if (hasSnapped) {
            rateLimited = 0;
        }

        float result =  (float) blendFilter.filterInput(timestamp, currentScale + rateLimited, currentScale);
        if (result < currentScale) {
            result = currentScale;
        }

        return result;
    }
}
