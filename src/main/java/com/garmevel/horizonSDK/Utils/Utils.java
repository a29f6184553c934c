/*
 * Stateless helpers. They convert a display rotation constant to degrees, read a float resource,
 * check for a gravity sensor, and match Build.MODEL against fixed model strings.
 */
package com.garmevel.horizonSDK.Utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.Surface;

/**
 * Small device and resource helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Surface.ROTATION_* to degrees: 0, 90, 180 or 270.
     */
    public static int degreesFromRotation(int surfaceRotation) {
        // Any value other than these three rotations, ROTATION_0 included, gives 0.
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Reads a float item (format="float") or a plain dimension as a float.
     */
    public static float getFloatFromDimension(Context context, int dimenRes) {
        TypedValue value = new TypedValue();
        // Passing true follows resource references to the final value.
        context.getResources().getValue(dimenRes, value, true);
        // A float item is returned as stored. Anything else is read with getDimension, which
        // scales it to pixels for the display.
        if (value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        }
        return context.getResources().getDimension(dimenRes);
    }

    public static boolean isGravitySensorAvailable(SensorManager sensorManager) {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
    }

    public static boolean isNexus5() {
        // An exact, case-sensitive match of the model string; the other model checks work the same
        // way.
        return "Nexus 5".equals(Build.MODEL);
    }

    public static boolean isNexus6p() {
        return "Nexus 6P".equals(Build.MODEL);
    }

    /**
     * The 2014 Kindle Fire HD 6 (KFARWI) and HD 7 (KFASWI).
     */
    public static boolean isKindleFireHD67() {
        return "KFARWI".equals(Build.MODEL) || "KFASWI".equals(Build.MODEL);
    }
}
