/*
 * Once yaw has stayed near a quarter turn for a minimum time in FLEX crop mode, the filter outputs
 * low-passed yaw instead of raw yaw. snapTargetFor finds the nearby quarter turn, and
 * isHeldLongEnough times how long some target has been present. When the snap ends,
 * ValueInterpolator eases the output back to raw yaw.
 */
package com.garmevel.horizonSDK.hEngine;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.garmevel.horizonSDK.HVTVars;

public class SnapFilter {
    private boolean         snapped             = false;
    private long            candidateStart      = 0;
    private long            minDurationNanos;

    private float           yawRange;


    private ValueInterpolator interpolator;
    private LowPassFilter lowPassFilter;

    public SnapFilter(float range, float minDurationInMs, float transitionDuration) {
        yawRange        = range;

        // Fractional milliseconds are truncated before scaling, so 250.7 becomes 250 ms.
        minDurationNanos = ((long) minDurationInMs) * 1_000_000;

        interpolator = new ValueInterpolator(new AccelerateDecelerateInterpolator(), transitionDuration);
        interpolator.setAreAngleData(true);

        lowPassFilter = new LowPassFilter(1.5);
        lowPassFilter.setAreAngleData(true);
    }

    public boolean isSnapped() {
        return snapped;
    }

    /**
     * Returns 0, π/2, -π or -π/2, or -1 when yaw lies outside every window: ±range around 0 and π,
     * and ±1.3·range around ±π/2. With range 0.1, yaw 1.65 is within 0.13 of π/2.
     */
    private float snapTargetFor(float yaw) {
        float result = -1;

        float norm   = MathUtils.normalizedAngle2(yaw);
        float range   =                yawRange;
        float plusEpsilon  = yawRange * 1.3f;

        if (norm < range && norm > -range) {
            result = 0;

        } else if (norm < MathUtils.M_PI_2  + plusEpsilon && norm > MathUtils.M_PI_2  - plusEpsilon) {
            result = MathUtils.M_PI_2;

        } else if (norm < -MathUtils.M_PI + range || norm > MathUtils.M_PI - range) {
            result = -MathUtils.M_PI;

        } else if (norm > -MathUtils.M_PI_2 - plusEpsilon && norm < -MathUtils.M_PI_2 + plusEpsilon) {
            result = -MathUtils.M_PI_2;
        }

        return result;
    }

    private boolean isHeldLongEnough(long timestamp, float snapTarget) {
        boolean result = false;

        // Only a -1 target or a zero timestamp restarts the timer, so moving straight from one
        // window into another keeps it running.
        if (timestamp == 0 || snapTarget == -1) {
            candidateStart = 0;
        }
        else {
            if (candidateStart == 0) {
                candidateStart = timestamp;
            }
            if (((float) (timestamp - candidateStart)) > minDurationNanos) {
                result = true;
            }
        }

        return result;
    }

    public float resultForInput(long timestamp, float yaw, float pitch, HVTVars.HVTLevelerCropMode cropMode) {

        boolean candidate  = isHeldLongEnough(timestamp, snapTargetFor(yaw));

        float   result;
        if (cropMode == HVTVars.HVTLevelerCropMode.FLEX && candidate) {
            if (!snapped) {
                snapped = true;
                // After the reset the first snapped sample passes through unchanged, so the output
                // does not jump when snapping starts.
                lowPassFilter.reset();
            }

            float lowPassYaw = (float) lowPassFilter.filterInput(timestamp, yaw);
            result = interpolator.getValueForInput(lowPassYaw, timestamp);
        }
        else {
            if (snapped) {
                snapped = false;
                interpolator.startInterpolating();
            }

            result = interpolator.getValueForInput(yaw, timestamp);
        }

        return result;
    }

}
