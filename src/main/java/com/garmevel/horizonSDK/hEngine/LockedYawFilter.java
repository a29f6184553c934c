/*
 * Snaps yaw to a fixed orientation chosen by the orientation mode and moves to a new one only
 * after it has stayed steady for a minimum time. Each call quantizes the input, passes it to the
 * hold timer in isCandidateHeld, and on success eases toward the new target through
 * ValueInterpolator. A crop-mode change jumps straight to the current orientation, and while
 * recording the target stays put.
 */
package com.garmevel.horizonSDK.hEngine;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.garmevel.horizonSDK.HVTVars;

public class LockedYawFilter {

    private float       targetYaw               = 0;
    private float       candidateAngle          = 0;
    private long        candidateStart          = 0;
    private boolean     isSettled               = false;
    private boolean     initialized             = false;

    private float       minDurationNanos;
    
    private ValueInterpolator interpolator;

    public LockedYawFilter(float minDurationInMs, float transitionDuration) {
        candidateAngle   = 0.0f;

        // Timestamps are nanoseconds, so the millisecond hold time is scaled by one million.
        minDurationNanos = minDurationInMs * 1_000_000;

        interpolator = new ValueInterpolator(new AccelerateDecelerateInterpolator(), transitionDuration);
        interpolator.setAreAngleData(true);
    }

    /**
     * HORIZONTAL picks 0 or -π by quadrant, VERTICAL picks π/2 for [0, π) and -π/2 otherwise, and
     * AUTO picks the nearest quarter turn using 45° sectors. For example, angle 2.0 gives -π under
     * HORIZONTAL (quadrant 1) and π/2 under VERTICAL and AUTO.
     */
    private float orientedAngleFor(HVTVars.HVTLevelerLockedOrientation candidateOrientation, float angle) {
        float       result = 0;
        float       norm   = MathUtils.normalizedAngle(angle);
        int         index;

        switch (candidateOrientation) {
            case HORIZONTAL:
                index  = (int) (norm / MathUtils.M_PI_2);
                result = (index == 0 || index == 3) ? 0 : -MathUtils.M_PI;
                break;
            case VERTICAL:
                index  = (int) (norm / MathUtils.M_PI_2);
                result = (index == 0 || index == 1) ? MathUtils.M_PI_2 : -MathUtils.M_PI_2;
                break;
            case AUTO:
                index  = (int) (norm / MathUtils.M_PI_4);
                switch (index) {
                    case 0: case 7: result =  0;               break;
                    case 1: case 2: result =  MathUtils.M_PI_2;  break;
                    case 3: case 4: result = -MathUtils.M_PI;    break;
                    case 5: case 6: result = -MathUtils.M_PI_2;  break;
                    default:                                   break;
                }
                break;
            default:
                break;
        }

        return result;
    }

    // Returns true only once, when the same angle has been seen for longer than the minimum duration.
    private boolean isCandidateHeld(long timestamp, float angle) {
        boolean result  = false;

        // A zero timestamp or a changed angle restarts tracking. Exact float comparison works
        // because the angles come from the fixed results of orientedAngleFor.
        if (timestamp == 0 || candidateAngle != angle) {
            candidateStart = 0;
            candidateAngle = angle;
            isSettled      = false;
        }
        else if (!isSettled) {
            if (candidateStart == 0) {
                candidateStart = timestamp;
            }

            long delta = timestamp - candidateStart;
            if (delta > minDurationNanos) {
                result    = true;
                isSettled = true;
            }
        }

        return result;
    }

    /**
     * Marks the angle as already settled so isCandidateHeld stays false for it until a different
     * angle appears.
     */
    private void lockTo(float angle) {
        candidateAngle = angle;
        isSettled      = true;
    }

    public float resultForInput(long timestamp, float angle, HVTVars.HVTLevelerLockedOrientation candidateOrientation, boolean cropModeDidChange, boolean isRecording) {
        float       newAngle   = orientedAngleFor(candidateOrientation, angle);
        // On the first call the filter adopts the current orientation at once instead of waiting
        // out the hold time.
        if (!initialized) {
            initialized = true;
            targetYaw   = newAngle;
            lockTo(newAngle);
        }

        if (cropModeDidChange) {
            targetYaw = newAngle;
            lockTo(newAngle);
            interpolator.stopInterpolating();

        } else if (!isRecording && isCandidateHeld(timestamp, newAngle)) {
            interpolator.startInterpolating();
            targetYaw = newAngle;
        }

        return interpolator.getValueForInput(targetYaw, timestamp);
    }
}
