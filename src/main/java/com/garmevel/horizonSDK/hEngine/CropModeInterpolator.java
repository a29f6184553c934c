/*
 * Tracks the leveler crop mode and, on each frame, picks the yaw and scale inputs that belong to
 * that mode, passing them through easing interpolators so that a mode switch blends over time
 * instead of jumping. setCropMode starts the scale blend on every real change and the yaw blend
 * only when LOCKED is entered or left. photoScaleForInput picks its value directly, without
 * blending.
 */
package com.garmevel.horizonSDK.hEngine;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.garmevel.horizonSDK.HVTVars;

public class CropModeInterpolator {

    private HVTVars.HVTLevelerCropMode cropMode = null;
    private ValueInterpolator yawInterpolator = new ValueInterpolator(new AccelerateDecelerateInterpolator(), 800.f);
    private ValueInterpolator scaleInterpolator;

    public CropModeInterpolator() {
        yawInterpolator.setAreAngleData(true);
        scaleInterpolator = new ValueInterpolator(new AccelerateDecelerateInterpolator(), 700.f);
    }

    //returns true if the crop has changed
    public boolean setCropMode(HVTVars.HVTLevelerCropMode newMode) {
        boolean didChange = false;
        // The first call only records the mode and returns false; after that, FLEX to ROTATE
        // returns true and restarts only the scale blend, while FLEX to LOCKED restarts both
        // blends.
        if ((cropMode == null) || (cropMode == newMode)) {
            // we have no mode set yet
            // or we have the same mode as before
        } else {
            didChange = true;
            if ((cropMode == HVTVars.HVTLevelerCropMode.LOCKED) ||
                    (newMode == HVTVars.HVTLevelerCropMode.LOCKED)) {
                //start interpolating to and from LOCKED
                yawInterpolator.startInterpolating();
            }
            scaleInterpolator.startInterpolating();
        }

        cropMode = newMode;

        return didChange;
    }

    public float yawForInput(long timestamp, float flexIn, float rotateIn, float lockedIn) {
        float inputVal = 0;
        switch (cropMode) {
            case FLEX:
            case ROTATE:
                // ROTATE follows the same yaw as FLEX; only LOCKED switches to lockedIn.
                inputVal = flexIn;
                break;
            case LOCKED:
                inputVal = lockedIn;
                break;
            default:
                //CropMode not set
                inputVal = 0.0f;
        }

        return yawInterpolator.getValueForInput(inputVal, timestamp);
    }

    public float scaleForInput(long timestamp, float flexIn, float rotateIn, float lockedIn, float fitIn) {
        float inputVal = 0;
        switch (cropMode) {
            case FLEX:
                inputVal = flexIn;
                break;
            case LOCKED:
                inputVal = lockedIn;
                break;
            case ROTATE:
                inputVal = rotateIn;
                break;
            default:
                //CropMode not set
                inputVal = 1.0f;
        }

        float result = scaleInterpolator.getValueForInput(inputVal, timestamp);

        // Returns the larger of the blended scale and fitIn; for example, a blended 1.2 with fitIn
        // 1.3 returns 1.3.
        if (result > fitIn) {
            //never go below the fit scale
            return result;
        } else {
            return fitIn;
        }
    }

    public float photoScaleForInput(long timestamp, float flexIn, float rotateIn, float lockedIn) {
        float inputVal = 0;
        switch (cropMode) {
            case FLEX:
                inputVal = flexIn;
                break;
            case LOCKED:
                inputVal = lockedIn;
                break;
            case ROTATE:
                inputVal = rotateIn;
                break;
            default:
                //CropMode not set
                inputVal = 1.0f;
        }

        return inputVal;
    }

}
