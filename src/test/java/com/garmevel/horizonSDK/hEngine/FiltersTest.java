package com.garmevel.horizonSDK.hEngine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    private static final long SECOND = 1_000_000_000L;

    @Test
    public void lowPassPassesTheFirstSampleThenSmoothsByTimeConstant() {
        LowPassFilter f = new LowPassFilter(2.0); // tau 0.5 s
        assertEquals(5.0, f.filterInput(0, 5.0), 0);          // zero timestamp: ignored
        assertEquals(1.0, f.filterInput(SECOND, 1.0), 0);      // first sample: unsmoothed
        // dt 0.5 s: alpha = 0.5 / (0.5 + 0.5) = 0.5
        assertEquals(2.0, f.filterInput(SECOND + SECOND / 2, 3.0), 1e-9);
        f.reset();
        assertEquals(9.0, f.filterInput(3 * SECOND, 9.0), 0);
    }

    @Test
    public void angleDataGoesTheShortWayAcrossTheWrap() {
        assertEquals(6.2 - 2 * Math.PI, MathUtils.correctAngleToPreviousAngle(0.1, 6.2), 1e-9);
        LowPassFilter f = new LowPassFilter(2.0);
        f.setAreAngleData(true);
        f.filterInput(SECOND, 0.1);
        double out = f.filterInput(SECOND + SECOND / 2, 6.2);
        assertEquals((0.1 + 6.2 - 2 * Math.PI) / 2, out, 1e-6);
    }

    @Test
    public void thresholdLowFloorsTheSmoothedOutput() {
        LowPassFilter f = new LowPassFilter(2.0f, true);
        f.filterInput(SECOND, 0.0, 1.0);                       // first sample is not floored
        assertEquals(1.0, f.filterInput(SECOND + SECOND / 2, 0.0, 1.0), 0);
    }

    @Test
    public void gimbalHoldsYawWhilePitchIsHighWithHysteresis() {
        GimbalFilter g = new GimbalFilter(1.0f, 0f);
        assertEquals(0.3f, g.resultForInput(1, 0.3f, 0.5f), 1e-6f);
        assertEquals(0.9f, g.resultForInput(2, 0.9f, 1.2f), 1e-6f);  // locks the yaw it sees
        assertEquals(0.9f, g.resultForInput(3, 0.2f, 1.1f), 1e-6f);
        assertEquals(0.9f, g.resultForInput(4, 0.2f, 0.97f), 1e-6f); // still locked: releases below 0.95
    }

    @Test
    public void scaleIsNeverBelowTheCurrentScale() {
        ScaleFilter s = new ScaleFilter(2f);
        float first = s.resultForInput(SECOND, 0f, 1.5f, false);
        assertEquals(1.5f, first, 0.2f);
        float next = s.resultForInput(SECOND + SECOND / 10, 0f, 2.0f, true);
        assertEquals(true, next >= 2.0f);
    }
}
