/*
 * Static helpers over Camera.CameraInfo and Camera.Parameters. They give the angles between camera
 * image, screen and sensor, choose a preview fps range, and check focus and flash support. Each
 * call reads the camera's info or parameters afresh and keeps nothing.
 */
package com.garmevel.horizonSDK.Utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera geometry and capability helpers for the API 1 camera.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Clockwise angle in degrees by which the camera image must turn to stand upright on a screen
     * turned by screenAngleDeg. The front camera's mirroring is left to the renderer.
     */
    public static int getCameraToScreenAngle(int cameraIndex, int screenAngleDeg) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        // For the front camera the screen angle is added, for the back camera subtracted. With a
        // sensor orientation of 270 and a screen at 90, the front camera gives 0 and the back
        // camera 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + screenAngleDeg) % 360;
        }
        return (info.orientation - screenAngleDeg + 360) % 360;
    }

    /**
     * Angle in degrees between the camera image axes and the device (accelerometer) axes.
     */
    public static int getCameraToSensorAngle(int cameraId) {
        // A negative id gives 90 without querying the camera.
        if (cameraId < 0) {
            return 90;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /**
     * The fps range with the highest upper bound, in fps x 1000, as {min, max}. While recording
     * the steadiest such range (highest minimum) is taken, otherwise the widest. Null when the
     * camera lists none.
     */
    public static int[] getMaxSupportedPreviewFpsRange(Camera.Parameters params, boolean recordingHint) {
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        int[] best = null;
        for (int[] r : ranges) {
            int min = r[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int max = r[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            // Example: of {15000,30000}, {30000,30000} and {7000,24000}, the second wins while
            // recording and the first otherwise.
            if (best == null || max > best[1]
                    || (max == best[1] && (recordingHint ? min > best[0] : min < best[0]))) {
                // A new array, so the result is not the one held in the parameters' list.
                best = new int[]{min, max};
            }
        }
        return best;
    }

    public static boolean isTapToFocusSupported(Camera.Parameters params) {
        List<String> modes = params.getSupportedFocusModes();
        // Tap focus needs both a focus area and FOCUS_MODE_AUTO in the supported modes.
        return params.getMaxNumFocusAreas() > 0 && modes != null
                && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static boolean isValidFlashMode(List<String> supported, String mode) {
        return supported != null && mode != null && supported.contains(mode);
    }
}
