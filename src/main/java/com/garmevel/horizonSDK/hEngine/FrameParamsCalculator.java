/*
 * Computes, for each frame, the leveling rotation and the zoom scale needed to show a source frame
 * inside an output frame with another aspect ratio. The yaw passes through the gimbal filter, an
 * optional snap filter and the crop-mode interpolator, which blends between the free yaw and the
 * locked-orientation yaw. The scale is then derived geometrically from that final yaw and chosen
 * per crop mode. Angles derived from the aspect ratios are cached in fields and refreshed only
 * when a call brings new ratios. The photo path shares the same filters but neither filters nor
 * blends the scale.
 */
package com.garmevel.horizonSDK.hEngine;

import com.garmevel.horizonSDK.HVTVars;

public class FrameParamsCalculator {

    private enum Orientation
    {
        TOP_BOTTOM,
        LEFT_RIGHT
    }

    /**
     * Derived from the last ratios by updateAspectRatios; the fields start at 0, so the first call
     * with nonzero ratios fills them.
     */
    float outputAspectRatio, sourceAspectRatio, crossoverAngle, diagonalAngle, inverseDiagonalAngle;
    float diagonalLength;

    private CropModeInterpolator cropModeInterpolator = new CropModeInterpolator();
    private GimbalFilter gimbalFilter = new GimbalFilter(0.9f, 600f);
    private LockedYawFilter lockedYawFilter = new LockedYawFilter(500f, 600f);
    private SnapFilter snapFilter = new SnapFilter((float) Math.toRadians(8.0), 500f, 700f);
    private ScaleFilter scaleFilter;

    public FrameParamsCalculator(float videoTimeFilter)
    {
        scaleFilter = new ScaleFilter(videoTimeFilter);
    }

    /**
     * Example: with output 2 and source 1.5, crossoverAngle is about 0.245, so the start is
     * LEFT_RIGHT and it flips to TOP_BOTTOM for yaw between about 0.245 and 2.897 rad; a zero or
     * negative crossover never flips.
     */
    private static Orientation chooseOrientation(float yaw, float outputAspectRatio,
                                                 float sourceAspectRatio, float crossoverAngle)
    {
        boolean isTopBottom = !(outputAspectRatio > sourceAspectRatio);

        if ((crossoverAngle > 0) && (Math.abs(yaw - MathUtils.M_PI_2) < (MathUtils.M_PI_2 - crossoverAngle)))
        {
            isTopBottom = !isTopBottom;
        }

        return isTopBottom ? Orientation.TOP_BOTTOM : Orientation.LEFT_RIGHT;
    }

    private static float computeScaleForAngle(float angle, float outputAspectRatio,
                                     float sourceAspectRatio, float crossoverAngle,
                                     float diagonalAngle, float inverseDiagonalAngle)
    {
        // Java's remainder keeps the dividend's sign, so abs maps -0.3 and 0.3 to the same angle
        // in [0, pi).
        angle = Math.abs(angle % MathUtils.M_PI);
        Orientation orientation = chooseOrientation(angle, outputAspectRatio, sourceAspectRatio, crossoverAngle);
        float scale = 0;
        // Example: with output and source both 16/9 and angle 0, TOP_BOTTOM is chosen and the
        // first formula gives 1; with output 2, source 1.5 and angle 0, LEFT_RIGHT gives (1 + 0) *
        // 2 / 1.5 ≈ 1.333.
        if (orientation == Orientation.TOP_BOTTOM)
        {
            if (Math.abs(angle - MathUtils.M_PI_2) > (MathUtils.M_PI_2 - diagonalAngle))
                scale = (float) (1 / Math.abs(Math.cos(angle)) + Math.abs(Math.sin(angle)) * (outputAspectRatio - Math.abs(Math.tan(angle))));
            else
                scale = (float) (outputAspectRatio * 1 / Math.abs(Math.sin(angle)) + Math.abs(Math.cos(angle)) * (1 - Math.abs(Math.tan(angle - MathUtils.M_PI_2)) * outputAspectRatio));
        }
        else
        {
            if (Math.abs(angle - MathUtils.M_PI_2) > (MathUtils.M_PI_2 - inverseDiagonalAngle))
                scale = (float) ((1 / Math.abs(Math.cos(angle)) + Math.abs(Math.sin(angle)) * (1.0 / outputAspectRatio - Math.abs(Math.tan(angle)))) * (outputAspectRatio / sourceAspectRatio));
            else
                scale = (float) ((1 / Math.abs(Math.sin(angle)) + Math.abs(Math.cos(angle)) * (outputAspectRatio - Math.abs(Math.tan(angle - MathUtils.M_PI_2)))) * (1.0 / sourceAspectRatio));
        }
        return scale;
    }

    // returns the diagonal length of the output frame
    private static float computeDiagonalLength(float outputAspectRatio, float sourceAspectRatio) {
        // Example: for output and source both 16/9 this is sqrt(3.16 + 1) ≈ 2.04; for a source
        // ratio of 1 or less it is additionally divided by the source ratio.
        return (sourceAspectRatio > 1 ? (float)(Math.sqrt(outputAspectRatio * outputAspectRatio + 1.0)) :
                (float)(1 / sourceAspectRatio * Math.sqrt(outputAspectRatio * outputAspectRatio + 1)));
    }

    private void updateAspectRatios(float newAspectRatio, float newSourceAspectRatio)
    {
        outputAspectRatio = newAspectRatio;
        sourceAspectRatio = newSourceAspectRatio;
        // Example: output 1 and source 16/9 give atan(-0.778 / 0.778) = -pi/4, which is negative,
        // so chooseOrientation never flips; output 2 and source 1.5 give atan(0.25) ≈ 0.245.
        crossoverAngle = (float) Math.atan( (newAspectRatio - newSourceAspectRatio) / (newAspectRatio * newSourceAspectRatio - 1) );
        diagonalAngle = (float) Math.atan(newAspectRatio);
        inverseDiagonalAngle = (float) Math.atan(1.0/newAspectRatio);
        diagonalLength = computeDiagonalLength(newAspectRatio, newSourceAspectRatio);
    }

    /*---- Main frame parameter calculator(yaw, scale) ---*/
    //timeStamp          timestamp of the frame
    //yaw                leveler orientation in radians
    //pitch              pitch of the camera
    //outputAspectRatio  aspect ratio of the renderer
    //sourceAspectRatio  aspect ratio of the input frame
    //cropMode           flex, rotate, locked
    //lockedOrientation  orientation used in locked mode
    //snapFilterEnabled  snap the yaw before the crop mode sees it
    //scaleFilterEnabled filter the scale
    //recordingState     whether recording is running
    public float[] getFrameParamsForData(long timeStamp, float yaw, float pitch, float outputAspectRatio,
                                           float sourceAspectRatio, HVTVars.HVTLevelerCropMode cropMode,
                                           HVTVars.HVTLevelerLockedOrientation lockedOrientation, boolean snapFilterEnabled,
                                           boolean scaleFilterEnabled, boolean recordingState)
    {
        if ((outputAspectRatio != this.outputAspectRatio) || (sourceAspectRatio != this.sourceAspectRatio))
        {
            // refresh crossoverAngle and diagonalAngle
            updateAspectRatios(outputAspectRatio, sourceAspectRatio);
        }

        //get rid of jitter in rotation in order to determine crop mode better
        yaw = gimbalFilter.resultForInput(timeStamp, yaw, pitch);

        if (snapFilterEnabled)
         {
            //snap the yaw to nearby orientations
            yaw = snapFilter.resultForInput(timeStamp, yaw, pitch, cropMode);
        }

        // Must run before lockedYawFilter, which needs to know whether the mode changed on this
        // frame.
        boolean cropModeDidChange = cropModeInterpolator.setCropMode(cropMode);
        float lockedYaw = lockedYawFilter.resultForInput(timeStamp, yaw, lockedOrientation, cropModeDidChange, recordingState);

        // FLEX and ROTATE take the filtered yaw, LOCKED takes the locked yaw, blended by the
        // interpolator after a mode change.
        yaw = cropModeInterpolator.yawForInput(timeStamp, yaw, yaw, lockedYaw);

        float lValScale = 0, cValScale = 0;
        //scale needed to fill the output frame at the current yaw
        lValScale = computeScaleForAngle(yaw, outputAspectRatio, sourceAspectRatio, crossoverAngle,
                                         diagonalAngle, inverseDiagonalAngle);
        // ROTATE mode takes this constant scale, which does not depend on yaw.
        cValScale = diagonalLength;
        float targetScale = 0, flattenedScale = lValScale;

        //smoothing of the scale is done by flattening
        if (scaleFilterEnabled)
         {
            // isSnapped is only read when the snap filter actually ran on this frame.
            boolean isSnappedIn = snapFilterEnabled ? snapFilter.isSnapped() : false;

            flattenedScale = scaleFilter.resultForInput(timeStamp, yaw, lValScale, isSnappedIn);
        }

        // FLEX gets the flattened scale, ROTATE the diagonal, LOCKED the raw geometric scale, and
        // the raw geometric scale also serves as the lower bound.
        targetScale = cropModeInterpolator.scaleForInput(timeStamp, flattenedScale, cValScale, lValScale, lValScale);

        return new float[] {yaw, targetScale};
    }

    /*---- Main frame parameter calculator for photos (yaw, scale) ---*/
    public float[] getPhotoFrameParamsForData(long timeStamp, float yaw, float pitch, float outputAspectRatio,
                                                float sourceAspectRatio, HVTVars.HVTLevelerCropMode cropMode,
                                                HVTVars.HVTLevelerLockedOrientation lockedOrientation, boolean snapFilterEnabled,
                                                boolean scaleFilterEnabled, boolean recordingState)
    {
        if ((outputAspectRatio != this.outputAspectRatio) || (sourceAspectRatio != this.sourceAspectRatio))
        {
            updateAspectRatios(outputAspectRatio, sourceAspectRatio);
        }

        //get rid of jitter in rotation in order to determine crop mode better
        yaw = gimbalFilter.resultForInput(timeStamp, yaw, pitch);

        if (snapFilterEnabled)
        {
            //snap the yaw to nearby orientations
            yaw = snapFilter.resultForInput(timeStamp, yaw, pitch, cropMode);
        }

        // Passes false for the mode-change flag and never calls setCropMode, so the crop mode last
        // set through getFrameParamsForData decides the yaw and scale here.
        float lockedYaw = lockedYawFilter.resultForInput(timeStamp, yaw, lockedOrientation, false, recordingState);

        yaw = cropModeInterpolator.yawForInput(timeStamp, yaw, yaw, lockedYaw);

        float lValScale = 0, cValScale = 0;

        lValScale = computeScaleForAngle(yaw, outputAspectRatio, sourceAspectRatio, crossoverAngle,
                diagonalAngle, inverseDiagonalAngle);
        cValScale = diagonalLength;
        // FLEX and LOCKED both get the geometric scale and ROTATE the diagonal, with no blending
        // and no lower bound.
        float scale = cropModeInterpolator.photoScaleForInput(timeStamp, lValScale, cValScale, lValScale);

        return new float[] {yaw, scale};
    }

}
