/*
 * Abstract OrientationEventListener that only passes context and sensor rate to its parent;
 * subclasses implement onOrientationChanged and call enable() and disable().
 */
package com.huawei.it.xinsheng.app.video.smallvideo.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Reports the device's turn from its natural orientation, in degrees (0..359), as gravity shows
 * it; between enable() and disable().
 */
public abstract class GravityEventListener extends OrientationEventListener {

    /**
     * @param rate a SensorManager.SENSOR_DELAY_* value
     */
    public GravityEventListener(Context context, int rate) {
        super(context, rate);
    }
}
