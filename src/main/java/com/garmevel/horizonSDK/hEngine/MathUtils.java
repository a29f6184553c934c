/*
 * Static angle helpers shared by the filters: they wrap angles into [0, 2π) or [-π, π), unwrap an
 * angle to the equivalent nearest a reference, and snap headings to quarter turns. The class also
 * holds small rounding, line and clamping helpers.
 */
package com.garmevel.horizonSDK.hEngine;

public class MathUtils {

    public static float M_PI    = (float) Math.PI;
    public static float M_2PI   = (float) (2.0 * M_PI);
    public static float M_PI_2  = (float) (M_PI / 2.0);
    public static float M_PI_4  = (float) (M_PI / 4.0);

    /**
     * Normalize an angle to a value between 0 and 2 PI
      */
    public static float normalizedAngle(float angle)
    {
        // The int cast truncates toward zero, so a negative angle leaves a negative remainder that
        // the next step lifts; for example -1 gives about 5.283 and 7 gives about 0.717.
        float ratio = angle / (M_PI * 2);
        float result =  angle - ((int)(ratio)) * 2.0f * M_PI;
        if (result < 0) {
            result =  result + M_PI * 2;
        }
        return result;
    }

    /**
     * Normalize an angle to a value between +/- PI
     */
    public static float normalizedAngle2(float angle)
    {
        // The result lies in [-π, π); for example 4 has no whole turn removed and then becomes
        // about -2.283.
        float ratio = angle / M_2PI;
        float result =  angle - ((int)(ratio)) * M_2PI;
        if (result < -M_PI) {
            result =  result + M_2PI;
        }
        else if (result >= M_PI) {
            result = result - M_2PI;
        }

        return result;
    }

    /**
     * Rounds towards zero.
     */
    public static double truncate( double x ) {
        return x>0 ? Math.floor(x) : Math.ceil(x);
    }

    /**
     * Shifts input by whole turns so it lies within π of lastOutput. For example, lastOutput 0.1
     * with input 6.2 gives about -0.083, and lastOutput 0 with input 13 gives about 0.434.
     */
    public static double correctAngleToPreviousAngle(double lastOutput, double input) {

        double sinE = input - lastOutput;

        // remove whole turns from the difference
        int quant = (int) truncate(sinE / (2 * Math.PI));
        sinE = sinE - quant * 2.0 * Math.PI;

        // apply minimum rotation in signed coords
        if (sinE < -Math.PI) {
            input = input + (2 * Math.PI);
        } else if (sinE > Math.PI) {
            input = input - (2 * Math.PI);
        }

        // remove the same whole turns from the input
        input = input - quant * 2.0 * Math.PI;

        return input;
    }

    /**
     * Returns the angle equivalent to input that lies closest to lastOutput.
     */
    public static float correctAngleToPreviousAngle(float lastOutput, float input) {
        return lastOutput + normalizedAngle2(input - lastOutput);
    }

    /**
     * Uses 45° sectors to return the nearest multiple of π/2 in [0, 2π); for example 1.0 falls in
     * sector 1 and gives π/2.
     */
    public static float quantizeAngle(float heading) {
        int   index;
        float quantized = 0;

        float norm = normalizedAngle(heading);
        index = (int) (norm / M_PI_4);
        switch (index) {
            case 0: case 7: quantized =  0;               break;
            case 1: case 2: quantized =  M_PI_2;          break;
            case 3: case 4: quantized =  M_PI;            break;
            case 5: case 6: quantized =  3 * M_PI_2;      break;
            default:                                      break;
        }
        return quantized;
    }

    public static int orientationFromAngle(float angle) {
        float angleValue = quantizeAngle(angle);
        return (angleValue == 0 || angleValue == M_PI) ? 2 : 1;
    }

    /**
     * Rounds a number to a multiple of multiple; for example roundUp(10, 4) gives 12, and a zero
     * multiple returns the number unchanged.
     */
    public static int roundUp(int numToRound, int multiple)
    {
        if (multiple == 0) {
            return numToRound;
        }

        int remainder = numToRound % multiple;
        if (remainder == 0) {
            return numToRound;
        }

        return numToRound + multiple - remainder;
    }


    public static float calculateYLinear(float x, float x1, float y1, float x2, float y2) {
        // Evaluates the line through (x1, y1) and (x2, y2) at x.
        float y = (y2 - y1) / (x2 - x1) * (x - x1) + y1;
        return y;
    }

    public static float clipToRange(float value, float low, float high) {

        if (value < low) {
            value = low;
        }
        else if (value > high) {
            value = high;
        }

        return value;
    }

}
