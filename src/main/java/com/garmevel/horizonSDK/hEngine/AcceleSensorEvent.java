/*
 * Holds a mutable copy of an Android SensorEvent's timestamp, values and sensor type, so filtering
 * and calibration can rewrite values in place without changing the platform event.
 */
package com.garmevel.horizonSDK.hEngine;

import android.hardware.SensorEvent;

public class AcceleSensorEvent implements Cloneable
{
    public long timestamp;
    public float[] values; //sensor values [0]x,[1]y,[2]z
    public int sensorType;

    public AcceleSensorEvent(SensorEvent event){
        timestamp = event.timestamp;
        values = event.values.clone();
        sensorType = event.sensor.getType();
    }

    public AcceleSensorEvent(){

    }

    @Override
    public AcceleSensorEvent clone() {
        AcceleSensorEvent myClone = null;

        try {
            myClone = (AcceleSensorEvent) super.clone();
            // The array is copied so that filtering a clone in place leaves the original's values
            // unchanged.
            myClone.values = this.values.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return myClone;
    }
}
