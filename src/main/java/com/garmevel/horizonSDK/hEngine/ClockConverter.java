package com.garmevel.horizonSDK.hEngine;

import android.os.SystemClock;
import android.util.Log;

/**
 * Helper class for the conversion from timestamps in sensor clock domain to unix nanotime (UTC).
 * Clock types:
 * 1 REALTIME (UTC, System.currentTimeMillis())
 * 2 MONOTONIC (System.nanoTime())
 * 3 BOOTTIME (SystemClock.elapsedRealtimeNanos())
 * 4 UNKNOWN (none of the above fits, a custom offset to system time is used)
 */
public class ClockConverter
{

    /**
     * 0 means not detected yet. Values 1–4 follow the class documentation.
     */
    int clockType = 0;
    int sampleCount = 0;
    int mismatchCount = 0;

    long monotonicOffset = 0;
    long elapsedOffset = 0;
    long customOffset = 0;


    public ClockConverter(){
        reset();
    }

    public void reset(){
        clockType = 0;
        sampleCount = 0;
        mismatchCount = 0;
        // Offsets from each clock to wall time in ns, sampled once per reset. The product stays
        // well inside long range.
        monotonicOffset = System.currentTimeMillis()*1000000 - System.nanoTime();
        elapsedOffset = System.currentTimeMillis()*1000000 - SystemClock.elapsedRealtimeNanos();
        customOffset = 0;
    }

    /**
     * Check if given timestamp corresponds to REALTIME, BOOTTIME or MONOTONIC clockType.
     * Calculates both possible offsets to system time, and decides that the sensor timestamp
     * uses the clockType where the offset fits better to system time.
     * @param sensorTimestamp sensor timestamp in nanoseconds
     * @return detected clockType
     */
    private int detectClockType(final long sensorTimestamp){
        final long realtimeLowerBound = 39420000000000000L;
        // Larger values are taken as already being Unix nanoseconds and get offset 0.
        if (sensorTimestamp >realtimeLowerBound) return 1; // REALTIME
        final long systemTimeNano = System.currentTimeMillis()*1000000;
        final long monotonicTimeNano = sensorTimestamp + monotonicOffset;
        final long boottimeTimeNano = sensorTimestamp + elapsedOffset;
        final long monotonicDelta = Math.abs(monotonicTimeNano-systemTimeNano);
        final long boottimeDelta = Math.abs(boottimeTimeNano-systemTimeNano);
        final long threshold = 400000000L; // max accepted deviation: 400ms
        int type;
        if (monotonicDelta < threshold || boottimeDelta < threshold){
            //pick clockType with smaller difference between sensor time and system time.
            final long elapsedClockDiff = Math.abs(elapsedOffset-monotonicOffset);


            // Below 20 ms the two clocks cannot be told apart, so MONOTONIC always wins.
            if(elapsedClockDiff < 20000000L){
                // both clocks differ by less than 20ms, prefer MONOTONIC
                type = 2;
            }
            else {
                if (monotonicDelta < boottimeDelta) {
                    type = 2; // MONOTONIC
                } else {
                    type = 3; // BOOTTIME
                }
            }
        }
        else {
            //neither monotonic time nor boottime is close to current time, store a custom offset
            customOffset  = systemTimeNano - sensorTimestamp; //sensorToUnixTimeOffset: systemTime-sensortTime
            // customOffset is recomputed on every detection while the type stays UNKNOWN.
            if (Math.abs(customOffset + sensorTimestamp - systemTimeNano) > 50000000L) {
                customOffset = systemTimeNano - sensorTimestamp;
            }
            type = 4; // UNKNOWN

        }
        return type;
    }

    /**
     * Sets the clockType.
     * @param type new clockType
     */
    private void setClockType(int type){
        if (type == 4)
            Log.w("ClockConverter", "Unknown clock type selected");
        clockType = type;
    }

    /**
     * Is false if the switch is between monotonic and boottime while both clocks
     * differ by less than 30ms, true otherwise.
     * @param newType detected clockType
     * @return whether the clockType should be switched
     */
    private boolean isClockTypeSwitch(int newType){
        // Only a swap between MONOTONIC and BOOTTIME is guarded, and only while their offsets
        // differ by less than 30 ms. Any other change is allowed.
        return (newType == 2 && clockType == 3) ||
                (newType == 3 && clockType == 2) ? Math.abs(elapsedOffset-monotonicOffset) >= 30000000L: true;

    }

    /**
     * Formula 1  (input is boottime): sensorTimestampToSystemTime = sensrTimestamp + elapsedOffset
     * @param sensorTimestamp nanotime
     * @return unix time in nanoseconds
     */
    public long convertToUnixTimeNano(final long sensorTimestamp){
        long offset;
        // Detection runs on the first call, then on every fifth call, since sampleCount cycles
        // 0–4. A differing type must be detected on five consecutive checks, about 25 samples,
        // before switching. A matching check restarts the count.
        if (clockType == 0 || sampleCount == 0) {
            final int newClockType = detectClockType(sensorTimestamp);
            if (clockType == 0) {
                setClockType(newClockType);
            } else if (newClockType != clockType) {
                mismatchCount++;
                if (mismatchCount == 5) {
                    // The count restarts even when the switch is refused, so five more mismatches
                    // are needed.
                    mismatchCount = 0;
                    if (isClockTypeSwitch(newClockType)) {
                        Log.w("ClockConverter", "Clock type changed from " + clockType + " to " + newClockType);
                        setClockType(newClockType);
                    }
                }
            } else mismatchCount = 0;
        }

        sampleCount = (sampleCount+1)%5;
        switch (clockType){
            case 1: offset = 0; break;
            case 2: offset = monotonicOffset; break;
            case 3: offset = elapsedOffset; break;
            // UNKNOWN uses customOffset, which only detection sets.
            default: offset = customOffset; break;
        }
        return sensorTimestamp + offset;
    }

    public long convertUnixTimeToNanoTime(final long unixTimeStampNanos){
        // Always uses the MONOTONIC offset, whatever clockType was detected.
        return unixTimeStampNanos - monotonicOffset;
    }
}
