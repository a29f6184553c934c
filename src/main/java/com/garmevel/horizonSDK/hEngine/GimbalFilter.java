/*
 * Freezes yaw at its value when |pitch| first exceeds a threshold, then eases from that frozen yaw
 * back to live yaw through an angle-aware ValueInterpolator once pitch drops again.
 */
package com.garmevel.horizonSDK.hEngine;

import android.view.animation.AccelerateDecelerateInterpolator;

public class GimbalFilter {
    private boolean isLocked                = false;
    private float   lockedYaw;

    private float   pitchThreshold;
    private float   activeThreshold;
    private float   hysteresis              = 0.05f;

    private ValueInterpolator interpolator;

    public GimbalFilter(float pitchThreshold, float transitionDuration) {
        this.pitchThreshold  = pitchThreshold;
        this.activeThreshold = pitchThreshold;

        this.interpolator = new ValueInterpolator(new AccelerateDecelerateInterpolator(), transitionDuration);
        this.interpolator.setAreAngleData(true);
    }

    public float resultForInput(long timestamp, float yaw, float pitch) {
        float result;

        if (Math.abs(pitch) > activeThreshold) {
            if (!isLocked) {
                isLocked = true;
                lockedYaw  = yaw;

                // With a threshold of 1.2 the filter locks above 1.2 but unlocks only at or below
                // 1.15, so pitch hovering near the threshold does not toggle the lock.
                activeThreshold = pitchThreshold - hysteresis;
            }

            result = interpolator.getValueForInput(lockedYaw, timestamp);
        }
        else {
            if (isLocked) {
                isLocked = false;
                // Eases from the last returned, frozen yaw so the output glides instead of
                // jumping.
                interpolator.startInterpolating();

                activeThreshold  = pitchThreshold;
            }

            result = interpolator.getValueForInput(yaw, timestamp);
        }

        return result;
    }
}
