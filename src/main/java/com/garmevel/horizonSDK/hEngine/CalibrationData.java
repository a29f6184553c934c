/*
 * Turns four accelerometer readings, each taken with gravity along a different device axis (+y,
 * +x, -y, -x), into an offset, scale and skew correction for x and y, and rotates samples from
 * sensor axes to camera axes. A constructor validates and copies the readings and computes the
 * correction. transformSensorData then rewrites x and y of a sample in place: first the
 * calibration, if one exists, then the camera rotation. Invalid or missing readings leave only the
 * rotation in effect. serializeData and loadMeasurements write the readings to a file as a map and
 * read them back.
 */
package com.garmevel.horizonSDK.hEngine;

import android.hardware.SensorManager;

import com.garmevel.horizonSDK.Utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CalibrationData {

    /**
     * Each position is the one in which gravity lies along one device axis; index is its row in
     * the measurements array and degrees the matching device rotation.
     */
    public enum SensorPosition
    {
        Y_POS (0, 90),
        X_POS (1, 0),
        Y_NEG (2, 270),
        X_NEG (3, 180);

        public final int index;
        public final int degrees;

        SensorPosition(int index, int degrees) {
            this.index = index;
            this.degrees = degrees;
        }

        /**
         * Maps 0, 90, 180 and 270 to a position; any other value, such as 360 or -90, falls back
         * to Y_POS.
         */
        public static SensorPosition positionForDegrees(int degrees) {
            switch (degrees) {
                case 0: return X_POS;
                case 90: return Y_POS;
                case 180: return X_NEG;
                case 270: return Y_NEG;
                default: return Y_POS;
            }
        }
    }

    //Calibration
    private float[][] measurements;

    //View to Sensor Rotation
    private float cameraToSensorAngle;
    /**
     * Rotation by cameraToSensorAngle minus pi/2, rebuilt on each setCameraToSensorAngle call and
     * applied to every sample passed through transformSensorData.
     */
    private float[][] cameraRotation;

    //Sensor Calibration in sensor coordinates
    private float[][] calibrationMatrix;
    /**
     * Per-axis offset (beta) and scale (alpha) set by computeCalibration; with invalid readings
     * they stay 0, but calibrationMatrix is then null, so applyCalibration never reads them.
     */
    public float alpha_X, beta_X, alpha_Y, beta_Y;
    private float rollAngle, pitchAngle;

    public CalibrationData(File measurementFile)
    {
        this(CalibrationData.loadMeasurements(measurementFile));
    }

    /**
     * Invalid readings leave the object uncalibrated, so transformSensorData only rotates; the
     * camera angle is set in both branches, so cameraRotation exists once construction ends.
     */
    public CalibrationData(float[][] measurements)
    {
        if (areMeasurementsValid(measurements))
        {
            // The rows are copied, so later edits to the caller's arrays do not change the stored
            // readings.
            this.measurements = copyMeasurements(measurements);
            computeCalibration();
        }
        else
        {
            this.measurements = null;
            calibrationMatrix = null;
            beta_X = 0;
            beta_Y = 0;
        }

        // init with sensor rotated by pi/2
        setCameraToSensorAngle(MathUtils.M_PI_2);
    }

    private float[][] copyMeasurements(float[][] measurements)
    {
        if (measurements == null)
            return null;
        float[][] newMeasurements = new float[measurements.length][];
        for (int i = 0; i < measurements.length; i++) {
            newMeasurements[i] = measurements[i].clone();
        }
        return newMeasurements;
    }

    public static boolean areMeasurementsValid(float[][] measurements)
    {
        // Requires exactly four rows, one per SensorPosition, and checks each row against the axis
        // its position expects.
        if (measurements == null || (measurements.length != 4))
            return false;

        for (SensorPosition position : SensorPosition.values()) {
            if (!CalibrationData.isMeasurementValid(measurements[position.index], position))
                return false;
        }
        return true;
    }

    public static boolean isMeasurementValid(float[] measurement, SensorPosition position)
    {
        if (measurement.length != 3)
            return false;

        // z value should be low (below 10% of gravity)
        boolean isValid = Math.abs(measurement[2]) < 0.980665f;

        // value along the measured axis should exceed 70% of gravity
        switch (position)
        {
            case Y_POS:
                isValid &= (measurement[1] > 6.864655f);
                break;
            case X_POS:
                isValid &= (measurement[0] > 6.864655f);
                break;
            case Y_NEG:
                isValid &= (-measurement[1] > 6.864655f);
                break;
            case X_NEG:
                isValid &= (-measurement[0] > 6.864655f);
                break;
            default:
                isValid = false;
                break;
        }

        return isValid;
    }

    private void computeCalibration()
    {
        // Example: x is 0.3 at Y_POS and -0.1 at Y_NEG, giving beta_X 0.1; with x 9.9 at X_POS and
        // -9.7 at X_NEG the radius is 0.5 * sqrt(0.4² + 19.6²) ≈ 9.80, the roll is asin(0.2 /
        // 9.80) ≈ 0.020 rad and alpha_X ≈ 0.9995.
        beta_X = (measurements[SensorPosition.Y_POS.index][0] + measurements[SensorPosition.Y_NEG.index][0]) / 2;
        float radius = (float) (0.5f * Math.sqrt(Math.pow(measurements[SensorPosition.Y_POS.index][0] -
                measurements[SensorPosition.Y_NEG.index][0],2) +
                Math.pow(measurements[SensorPosition.X_POS.index][0] -
                        measurements[SensorPosition.X_NEG.index][0],2)));
        // Valid readings make the X_POS x value positive, so the sign is 1; a ratio outside -1..1
        // makes asin return NaN, which the check below catches.
        rollAngle = (float) Math.asin((double) (measurements[SensorPosition.Y_POS.index][0] -
                beta_X)/(Math.signum(measurements[SensorPosition.X_POS.index][0]) * radius));
        alpha_X = radius / SensorManager.GRAVITY_EARTH;

        // The y axis is solved the same way: the offset comes from the X_POS and X_NEG rows, the
        // radius from both y differences, and the pitch from the X_NEG row.
        beta_Y = (measurements[SensorPosition.X_POS.index][1] + measurements[SensorPosition.X_NEG.index][1]) / 2;
        radius = (float) (0.5f * Math.sqrt(Math.pow(measurements[SensorPosition.X_POS.index][1] -
                measurements[SensorPosition.X_NEG.index][1],2) +
                Math.pow(measurements[SensorPosition.Y_POS.index][1] -
                        measurements[SensorPosition.Y_NEG.index][1],2)));
        pitchAngle = (float) Math.asin((double) (measurements[SensorPosition.X_NEG.index][1] -
                beta_Y)/(Math.signum(measurements[SensorPosition.Y_POS.index][1]) * radius));
        alpha_Y = radius / SensorManager.GRAVITY_EARTH;

        // Any NaN leaves calibrationMatrix null, so transformSensorData then skips calibration and
        // only rotates.
        if (!Float.isNaN(beta_X) && !Float.isNaN(alpha_X) && !Float.isNaN(rollAngle) &&
                !Float.isNaN(beta_Y) && !Float.isNaN(alpha_Y) && !Float.isNaN(pitchAngle))
        {
            // compute 2D-skew matrix with inverse and rotation
            float[][] matrix = { {   (float) Math.cos(rollAngle) ,  (float) Math.sin(rollAngle)  },
                    { - (float) Math.sin(pitchAngle),  (float) Math.cos(pitchAngle) } };
            // b is the lower-left entry and c the upper-right, so the inverse is [[d, -c], [-b,
            // a]] times det, which holds the reciprocal of the determinant; with zero roll and
            // pitch both matrices are the identity.
            float a = matrix[0][0];
            float b = matrix[1][0];
            float c = matrix[0][1];
            float d = matrix[1][1];
            float det = 1/ (a * d - b * c);

            if (det != 0) {
                calibrationMatrix =
                        new float[][]{ {det * d,       -det * c},
                                {-det * b,        det * a} };
            }
        } else {
            calibrationMatrix = null;
        }
    }

    public void setCameraToSensorAngle(float angle)
    {
        cameraToSensorAngle = angle;
        // At the initial pi/2 the rotation is the identity; for an angle of pi it rotates by pi/2,
        // mapping (x, y) to (-y, x).
        angle = angle - MathUtils.M_PI_2;
        cameraRotation = new float[][]{ {(float) Math.cos(angle), - (float) Math.sin(angle)},
                {(float) Math.sin(angle),   (float) Math.cos(angle)} };
    }

    public float getCameraToSensorAngle()
    {
        return cameraToSensorAngle;
    }

    /**
     * @param sensorData sensor Data in any orientation of the system
     */
    public void transformSensorData(float[] sensorData)
    {
        // Only indices 0 and 1 change, and z is left as read; calibration is defined in sensor
        // axes, so it must run before the rotation into camera axes.
        if (calibrationMatrix != null) {
            applyCalibration(sensorData);
        }
        applyCameraRotation(sensorData);
    }

    private void applyCalibration(float[] sensorData)
    {
        float x = sensorData[0];
        float y = sensorData[1];
        // Subtracting the offset and dividing by alpha maps the measured circle of radius alpha
        // times gravity onto radius gravity; the inverse skew matrix then removes the roll and
        // pitch misalignment.
        float valueX = (x - beta_X) / alpha_X;
        float valueY = (y - beta_Y) / alpha_Y;

        sensorData[0] = calibrationMatrix[0][0] * valueX + calibrationMatrix[0][1] * valueY;
        sensorData[1] = calibrationMatrix[1][0] * valueX + calibrationMatrix[1][1] * valueY;
    }

    private void applyCameraRotation(float[] sensorData)
    {
        float x = sensorData[0];
        float y = sensorData[1];

        // x and y are read into locals first because both outputs need the values from before the
        // rotation.
        sensorData[0] = cameraRotation[0][0] * x + cameraRotation[0][1] * y;
        sensorData[1] = cameraRotation[1][0] * x + cameraRotation[1][1] * y;
    }

    /**
     * Stores the readings under "data" and the flip value under "sensor"; loadMeasurements reads
     * back only "data".
     */
    public static void serializeData(float[][] measurements, int flip, File outputFile) {

        HashMap<String, Object> caliData = new HashMap<>();

        caliData.put("data", measurements);
        caliData.put("sensor", flip);
        FileUtils.saveObjectToFile(caliData, outputFile);
    }

    private static float[][] loadMeasurements(File measurementFile)
    {
        // A null or missing file yields null, which the constructor treats as invalid; a file that
        // exists but loads as null throws instead.
        if ((measurementFile != null) && measurementFile.exists())
        {
            @SuppressWarnings("unchecked")
            Map<String, Object> caliData = (Map<String, Object>) FileUtils.loadObjectFromFile(measurementFile);
            if (caliData == null)
                throw new RuntimeException("Calibration file could not be loaded");

            return (float[][]) caliData.get("data");

        }
        else
        {
            // if there are no measurements provided, return null
            return null;
        }
    }

}
