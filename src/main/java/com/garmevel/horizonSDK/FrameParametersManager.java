/*
 * Turns gravity or accelerometer readings into per-frame leveling parameters. startRunning builds
 * a fresh angle queue, clock converter and calculator, then registers a listener whose events
 * arrive on a private HandlerThread; each event's timestamp is converted before it is queued.
 * Frame and photo requests look up angles for a frame timestamp and pass them to the calculator
 * with the crop mode, flex speed, locked orientation, aspect ratios and recording flag. Once per
 * start, the EventBus is told when the sensor first responds, or after five seconds without events
 * that it is not responding. release ends the thread and must be the last call.
 */
package com.garmevel.horizonSDK;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.common.eventbus.EventBus;
import com.garmevel.horizonSDK.Utils.CameraUtils;
import com.garmevel.horizonSDK.Utils.Utils;
import com.garmevel.horizonSDK.events.SensorNotRespondingEvent;
import com.garmevel.horizonSDK.events.SensorRespondedEvent;
import com.garmevel.horizonSDK.hEngine.AcceleSensorEvent;
import com.garmevel.horizonSDK.hEngine.AngleQueue;
import com.garmevel.horizonSDK.hEngine.CalibrationData;
import com.garmevel.horizonSDK.hEngine.ClockConverter;
import com.garmevel.horizonSDK.hEngine.FrameParamsCalculator;

import java.io.File;

public class FrameParametersManager {

    private HVTCamera camera;
    private HVTVars.HVTLevelerCropMode cropMode = HVTVars.HVTLevelerCropMode.FLEX;
    private HVTVars.HVTLevelerFlexSpeed flexSpeed = HVTVars.HVTLevelerFlexSpeed.SMOOTH;
    private HVTVars.HVTLevelerLockedOrientation lockedOrientation = HVTVars.HVTLevelerLockedOrientation.AUTO;

    private boolean running;
    private EventBus eventBus;
    private AngleQueue angleQueue;
    private ClockConverter clockConverter;
    private FrameParamsCalculator frameParamsCalculator;

    /**
     * -1 means the type is chosen on the next start: gravity if available, otherwise
     * accelerometer. That choice is then kept until setSensor changes it.
     */
    private int sensorType = -1;
    private boolean isRecording;
    private float cameraAspectRatio  = 1.0f;
    private float outputAspectRatio = 1.0f;
    private HandlerThread sensorThread;
    private Handler sensorHandler;
    private File calibrationFile;

    /**
     * gotSensorEvent is written by the listener and read by timeoutCheck, and both run on
     * sensorThread's looper.
     */
    private boolean gotSensorEvent = false;
    private boolean sensorResponded = false;
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            enqueueSensorEvent(new AcceleSensorEvent(event));
            gotSensorEvent = true;
            // Posts once for the first event after each start; later events skip the post.
            if (!sensorResponded) {
                notifySensorResponded();
                sensorResponded = true;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {    }
    };
    private SensorManager sensorManager;

    private int cameraId;
    private Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            if (!gotSensorEvent) {
                // waiting timed out and we didn't see any sensor
                // events. => report error
                notifySensorNotResponding();
            }
        }
    };

    public FrameParametersManager(Context ctx, HVTCamera hvtCamera, EventBus eventBus) {
        this.camera = hvtCamera;
        this.eventBus = eventBus;
        this.sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        sensorThread = new HandlerThread("sensorThread");
        sensorThread.start();
        // Handler on sensorThread's looper, used both for sensor delivery and for the timeout
        // check.
        sensorHandler = new Handler(sensorThread.getLooper());

        // Default camera index until onCameraOpened supplies the one in use.
        cameraId = 0;
    }

    public void release() {
        stopRunning();

        // After this sensorHandler is null, so stopRunning, startRunning and setSensor must not be
        // called afterwards.
        sensorThread.quit();
        sensorThread = null;
        sensorHandler = null;

        eventBus = null;
        camera = null;
    }

    public void stopRunning() {
        sensorManager.unregisterListener(sensorListener);
        // Drops a pending timeout, so a stop within five seconds does not report a missing sensor.
        sensorHandler.removeCallbacks(timeoutCheck);
        running = false;
    }

    synchronized public void startRunning() {
        if (sensorType == -1) {
            sensorType = Utils.isGravitySensorAvailable(sensorManager) ?
                Sensor.TYPE_GRAVITY : Sensor.TYPE_ACCELEROMETER;
        }

        CalibrationData cd = new CalibrationData(calibrationFile);
        // CameraUtils gives the angle in degrees and it is stored in radians, so 90 becomes about
        // 1.5708.
        cd.setCameraToSensorAngle((float) Math.toRadians(CameraUtils.getCameraToSensorAngle(cameraId)));

        // New objects on each start, so samples and smoothing state from a previous run are
        // discarded.
        angleQueue = new AngleQueue(cd);
        clockConverter = new ClockConverter();
        frameParamsCalculator = new FrameParamsCalculator(HorizonSDKInt.SCALE_FILTER_FREQUENCY);

        gotSensorEvent = false;
        sensorResponded = false;
        // If no event arrives within 5000 ms, timeoutCheck posts SensorNotRespondingEvent.
        sensorHandler.postDelayed(timeoutCheck, 5000);

        // sampling period in microseconds, or SENSOR_DELAY_GAME on the Nexus 6P
        int sensorFrequency = 10000;
        if (Utils.isNexus6p()) { sensorFrequency = SensorManager.SENSOR_DELAY_GAME; }

        // A period of 10000 µs asks for about 100 samples per second. Passing sensorHandler
        // delivers the events on sensorThread rather than on the main thread.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(sensorType), sensorFrequency, sensorHandler);
        running = true;
    }

    synchronized public void onCameraOpened(int cameraId) {
        this.cameraId = cameraId;
        // Before the first start there is no queue; startRunning will then read the stored
        // cameraId.
        if (angleQueue != null) {
            float camToSensorAngle = (float) Math.toRadians(CameraUtils.getCameraToSensorAngle(cameraId));
            angleQueue.setCameraToSensorAngle(camToSensorAngle);
        }
    }

    synchronized public void setCropMode(HVTVars.HVTLevelerCropMode cropMode) {
        this.cropMode = cropMode;
    }

    public HVTVars.HVTLevelerCropMode getCropMode() {
        return cropMode;
    }

    synchronized public void setFlexSpeed(HVTVars.HVTLevelerFlexSpeed flexSpeed) {
        this.flexSpeed = flexSpeed;
    }

    public HVTVars.HVTLevelerFlexSpeed getFlexSpeed() {
        return flexSpeed;
    }

    synchronized public void setLockedOrientation(HVTVars.HVTLevelerLockedOrientation lockedOrientation) {
        this.lockedOrientation = lockedOrientation;
    }

    public HVTVars.HVTLevelerLockedOrientation getLockedOrientation() {
        return lockedOrientation;
    }

    public synchronized void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    synchronized public void setCameraResolution(Size size) {
        this.cameraAspectRatio = size.getAspectRatio();
    }

    synchronized public void setOutputSize(Size size) {
        this.outputAspectRatio = size.getAspectRatio();
    }

    synchronized public void setSensor(int sensorType, File calibrationFile) {
        // A calibration file needs an explicit sensor type, since -1 would leave the type to
        // auto-selection.
        if (sensorType == -1 && calibrationFile != null) {
            throw new RuntimeException("Sensor type must be specified for given calibration file.");
        }
        this.sensorType = sensorType;
        this.calibrationFile = calibrationFile;

        // Restarts so the new sensor and calibration file take effect; the restart also rebuilds
        // the queue and calculator.
        if (running) {
            stopRunning();
            startRunning();
        }
    }

    synchronized private void enqueueSensorEvent(AcceleSensorEvent sensorEvent) {
        // The timestamp is rewritten in place by clockConverter before queuing, and frame lookups
        // then match against these converted times.
        sensorEvent.timestamp = clockConverter.convertToUnixTimeNano(sensorEvent.timestamp);
        angleQueue.enqueueEvent(sensorEvent);
    }

    public synchronized float[] getFrameParamsForTimestamp(long frameTimestamp) {
        float[] frameParams;
        if (angleQueue == null) {
            // Before startRunning there are no angles, so a fixed {0, 1} pair is returned.
            frameParams = new float[] {0, 1};
        } else {
            float[] anglesForFrame = angleQueue.anglesForTimestamp(frameTimestamp);
            // Only SMOOTH counts as smoothed; every other flex speed passes false.
            boolean smoothedFlex = flexSpeed == HVTVars.HVTLevelerFlexSpeed.SMOOTH;

            frameParams = frameParamsCalculator.getFrameParamsForData(frameTimestamp,
                anglesForFrame[0], anglesForFrame[1], outputAspectRatio, cameraAspectRatio,
                cropMode, lockedOrientation, false, smoothedFlex, isRecording);
        }
        // Only the first two values of the calculator's result are copied into a new array.
        return new float[] {frameParams[0],frameParams[1]};
    }

    public synchronized float[] getPhotoFrameParamsForTimestamp(long frameTimestamp) {
        float[] frameParams;
        if (angleQueue == null) {
            frameParams = new float[] {0, 1};
        } else {
            float[] anglesForFrame = angleQueue.anglesForTimestamp(frameTimestamp);
            boolean smoothedFlex = flexSpeed == HVTVars.HVTLevelerFlexSpeed.SMOOTH;

            frameParams = frameParamsCalculator.getPhotoFrameParamsForData(frameTimestamp,
                anglesForFrame[0], anglesForFrame[1], outputAspectRatio, cameraAspectRatio,
                cropMode, lockedOrientation, false, smoothedFlex, isRecording);
        }
        // Unlike the frame variant, this returns the calculator's array whole.
        return frameParams;
    }

    private void notifySensorNotResponding() {
        eventBus.post(new SensorNotRespondingEvent());
    }

    private void notifySensorResponded() {
        eventBus.post(new SensorRespondedEvent());
    }
}
