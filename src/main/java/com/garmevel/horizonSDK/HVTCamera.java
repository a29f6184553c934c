/*
 * Wraps the camera, microphone and leveling sensor pipeline in one object whose behaviour is
 * governed by a CameraState machine. Lifecycle calls enqueue a Flow (start, stop, destroy), while
 * recording, photo and camera-change calls send a single event to the machine. Plain settings go
 * straight to the encoders or the frame parameters manager. Each registered transition's handler
 * calls into CameraEncoder, MicrophoneEncoder or FrameParametersManager. Those components report
 * back by posting events on a private Guava EventBus, and the state-changing ones are re-posted
 * onto the handler's thread before they reach the machine. Results reach the application through
 * forwardingListener, and construction requires HorizonSDK to be initialized.
 */
package com.garmevel.horizonSDK;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.common.eventbus.DeadEvent;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.garmevel.horizonSDK.Utils.Utils;
import com.garmevel.horizonSDK.av.AndroidMuxer;
import com.garmevel.horizonSDK.av.Muxer;
import com.garmevel.horizonSDK.events.FrameDroppedEvent;
import com.garmevel.horizonSDK.events.MuxerFinishedEvent;
import com.garmevel.horizonSDK.events.MuxerStartedAllTracksEvent;
import com.garmevel.horizonSDK.events.PhotoCapturedEvent;
import com.garmevel.horizonSDK.events.PreviewFailedToStartEvent;
import com.garmevel.horizonSDK.events.PreviewHasBeenRunningEvent;
import com.garmevel.horizonSDK.events.PreviewStartedEvent;
import com.garmevel.horizonSDK.events.PreviewStoppedEvent;
import com.garmevel.horizonSDK.events.PreviewWillStopEvent;
import com.garmevel.horizonSDK.events.SensorNotRespondingEvent;
import com.garmevel.horizonSDK.events.SensorRespondedEvent;
import com.garmevel.horizonSDK.events.SnapshotCapturedEvent;
import com.garmevel.horizonSDK.state_machine.Event;
import com.garmevel.horizonSDK.state_machine.Flow;
import com.garmevel.horizonSDK.state_machine.HVTStateMachine;
import com.garmevel.horizonSDK.state_machine.SimpleEventHandler;
import com.garmevel.horizonSDK.state_machine.StateEnum;

import java.io.File;
import java.util.Arrays;

public final class HVTCamera {

    /**
     * Multi-step requests: each flow pairs states with the event to fire in them, so startRunning,
     * stopRunning and destroy can be called from more than one state. Their triggers are set up
     * near the end of the constructor.
     */
    private final Flow startFlow;
    private final Flow stopFlow;
    private final Flow destroyFlow;
    /**
     * The should* events are requests raised by the public methods, and the on* events below carry
     * notifications that come back over the bus. The type argument is the payload passed with
     * processEvent.
     */
    private final Event shouldStartRunningEvent;
    private final Event shouldStopRunningEvent;
    private final Event shouldReleaseEvent;
    private final Event<CameraEncoder.HVTCameraParameters> shouldChangeCameraEvent;
    private final Event<RecordingRequest> shouldStartRecordingEvent;
    private final Event shouldStopRecordingEvent;
    private final Event<File> shouldCapturePhotoEvent;
    /**
     * PreviewStartedEvent supplies the camera parameters and facing for onStartedRunning. The File
     * payload is the finished recording, and PhotoCapturedEvent carries the photo file and its
     * success flag.
     */
    private final Event<PreviewStartedEvent> onPreviewStartedEvent;
    private final Event onPreviewFailedToStartEvent;
    private final Event onPreviewStoppedEvent;
    private final Event onMuxerStartedEvent;
    private final Event<File> onMuxerFinishedEvent;
    private final Event<PhotoCapturedEvent> onPhotoCapturedEvent;
    /**
     * Starts in INITIALIZED. Every state change goes through processEvent or enqueueFlow on this
     * machine, and the is*() queries read currentState().
     */
    private HVTStateMachine stateMachine;

    /**
     * Transitions as registered in the constructor: INITIALIZED -> STARTING -> RUNNING_IDLE ->
     * STOPPING -> INITIALIZED for the preview, RUNNING_IDLE -> STARTING_RECORDING -> RECORDING ->
     * STOPPING_RECORDING -> RUNNING_IDLE for video, RUNNING_IDLE -> PHOTO_CAPTURING ->
     * RUNNING_IDLE for photos, and RUNNING_IDLE -> HOT_SWAPPING_CAMERA -> STARTING for a camera
     * change. UNINITIALIZED is entered only on release and has no outgoing transition.
     */
    enum CameraState implements StateEnum {
        UNINITIALIZED,
        INITIALIZED,
        STARTING,
        RUNNING_IDLE,
        STOPPING,
        HOT_SWAPPING_CAMERA,
        STARTING_RECORDING,
        RECORDING,
        STOPPING_RECORDING,
        PHOTO_CAPTURING,
    }

    /**
     * Private bus shared with the frame parameters manager, the camera encoder and each
     * recording's muxer. This object stays subscribed to it until release.
     */
    private EventBus eventBus;
    private CameraEncoder cameraEncoder;
    private MicrophoneEncoder microphoneEncoder;
    private FrameParametersManager frameParametersManager;
    /**
     * Application callbacks. Both are cleared on release, and forwardingListener checks for null
     * before every call.
     */
    private HVTCameraListener listener = null;
    private HVTCameraPrivateListener privateListener = null;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this camera. State-changing bus events, frame-drop and angle messages, and several
     * listener callbacks are posted here.
     */
    private MessageHandler handler;

    public void setListener(HVTCameraListener listener) {
        this.listener = listener;
    }

    public void setPrivateListener(HVTCameraPrivateListener listener) {
        this.privateListener = listener;
    }

    public HVTCameraListener getListener() {
        return this.listener;
    }

    /**
     * Converts the rotation constant to degrees with Utils and hands the angle to the camera
     * encoder. There is no state check, but it cannot be used after release because the encoder is
     * then null.
     */
    public void setScreenRotation(int screenRotation) {
        int angle = Utils.degreesFromRotation(screenRotation);
        cameraEncoder.setScreenAngle(angle);
    }

    /**
     * Creates the events, registers every transition and flow trigger, then builds the handler,
     * the bus and the components. Throws RuntimeException if HorizonSDK has not been initialized;
     * that check runs after the events exist but before the machine is created.
     */
    public HVTCamera(Context context) {
        this.startFlow = new Flow("START_RUNNING");
        this.stopFlow = new Flow("STOP_RUNNING");
        this.destroyFlow = new Flow("DESTROY");

        this.shouldStartRunningEvent = new Event<>("SHOULD_START_RUNNING");
        this.shouldStopRunningEvent = new Event<>("SHOULD_STOP_RUNNING");
        this.shouldReleaseEvent = new Event<>("SHOULD_RELEASE");
        this.shouldChangeCameraEvent = new Event<>("SHOULD_CHANGE_CAMERA");
        this.shouldStartRecordingEvent = new Event<>("SHOULD_START_RECORDING");
        this.shouldStopRecordingEvent = new Event<>("SHOULD_STOP_RECORDING");
        this.shouldCapturePhotoEvent = new Event<>("SHOULD_CAPTURE_PHOTO");
        this.onPreviewStartedEvent = new Event<>("ON_PREVIEW_STARTED");
        this.onPreviewFailedToStartEvent = new Event<>("ON_PREVIEW_FAILED_TO_START");
        this.onPreviewStoppedEvent = new Event<>("ON_PREVIEW_STOPPED");
        this.onMuxerStartedEvent = new Event<>("ON_MUXER_STARTED");
        this.onMuxerFinishedEvent = new Event<>("ON_MUXER_FINISHED");
        this.onPhotoCapturedEvent = new Event<>("ON_PHOTO_CAPTURED");

        if (HorizonSDK.initialized() == false) {
            throw new RuntimeException("HorizonSDK was not initialized");
        }

        // No transition leads into INITIALIZED from UNINITIALIZED, so a released camera cannot be
        // started again.
        this.stateMachine = new HVTStateMachine(CameraState.INITIALIZED);

        // Outer reference used by the anonymous handlers to unregister this object from the bus
        // and to reach forwardingListener.
        final HVTCamera self = this;

        // Used only for INITIALIZED -> UNINITIALIZED, so the preview is already stopped when it
        // runs. It releases and nulls both components, unregisters from the bus so later component
        // events no longer arrive here, and drops both listeners. Any later call that touches
        // cameraEncoder or frameParametersManager throws NullPointerException.
        SimpleEventHandler releaseHandler = new SimpleEventHandler() {
            @Override
            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                cameraEncoder.release();
                cameraEncoder = null;
                frameParametersManager.release();
                frameParametersManager = null;

                eventBus.unregister(self);

                listener = null;
                privateListener = null;

                Log.i("HVTCamera", "Release completed");
            }
        };

        this.stateMachine
                .addStateTransition(CameraState.INITIALIZED,
                        shouldReleaseEvent,
                        CameraState.UNINITIALIZED,
                        releaseHandler);

        // The encoder starts the preview and the sensor manager starts running. The machine then
        // waits in STARTING for either onPreviewStartedEvent or onPreviewFailedToStartEvent from
        // the bus.
        this.stateMachine
                .addStateTransition(CameraState.INITIALIZED,
                        shouldStartRunningEvent,
                        CameraState.STARTING,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                cameraEncoder.startRunning();
                                frameParametersManager.startRunning();
                            }
                        });

        // This also completes a hot swap, because HOT_SWAPPING_CAMERA moves to STARTING once the
        // old preview stops. onStartedRunning is therefore reported on the first start and after
        // each camera change.
        this.stateMachine
                .addStateTransition(CameraState.STARTING,
                        onPreviewStartedEvent,
                        CameraState.RUNNING_IDLE,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                this.handlePreviewStarted(
                                        fromState, toState, (PreviewStartedEvent) data);
                            }

                            public void handlePreviewStarted(
                                    StateEnum fromState,
                                    StateEnum toState,
                                    PreviewStartedEvent event) {
                                self.forwardingListener.onStartedRunning(event.params, event.facing);
                            }
                        });

        // Returns to INITIALIZED and stops the frame parameters manager that the start transition
        // launched, so a later startRunning can begin again from INITIALIZED.
        this.stateMachine
                .addStateTransition(CameraState.STARTING,
                        onPreviewFailedToStartEvent,
                        CameraState.INITIALIZED,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                frameParametersManager.stopRunning();
                                forwardingListener.onFailedToStart();
                            }
                        });

        // The stop request from idle tells both components to stop. The machine waits in STOPPING
        // until the preview reports that it has stopped.
        this.stateMachine
                .addStateTransition(CameraState.RUNNING_IDLE,
                        shouldStopRunningEvent,
                        CameraState.STOPPING,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                cameraEncoder.stopRunning();
                                frameParametersManager.stopRunning();
                            }
                        });

        // Completes the stop and returns to INITIALIZED, the state isStopped() reports.
        this.stateMachine
                .addStateTransition(CameraState.STOPPING,
                        onPreviewStoppedEvent,
                        CameraState.INITIALIZED,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                forwardingListener.onStoppedRunning();
                            }
                        });

        // Setting the camera while just initialized
        this.stateMachine
                .addStateTransition(CameraState.INITIALIZED,
                        shouldChangeCameraEvent,
                        CameraState.INITIALIZED,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                this.handleSetCamera(fromState, toState,
                                        (CameraEncoder.HVTCameraParameters) data);
                            }

                            public void handleSetCamera(StateEnum fromState, StateEnum toState,
                                                        CameraEncoder.HVTCameraParameters cameraParams) {
                                // Handed to the encoder while no preview runs, and the machine
                                // stays in INITIALIZED.
                                cameraEncoder.setCamera(cameraParams);
                            }
                        });

        // Setting the camera while running
        this.stateMachine
                .addStateTransition(CameraState.RUNNING_IDLE,
                        shouldChangeCameraEvent,
                        CameraState.HOT_SWAPPING_CAMERA,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                this.handleSetCamera(fromState, toState,
                                        (CameraEncoder.HVTCameraParameters) data);
                            }

                            public void handleSetCamera(StateEnum fromState, StateEnum toState,
                                                        CameraEncoder.HVTCameraParameters cameraParams) {
                                // Hot swap: the machine leaves RUNNING_IDLE for
                                // HOT_SWAPPING_CAMERA. It then needs onPreviewStoppedEvent to
                                // reach STARTING and onPreviewStartedEvent to come back to
                                // RUNNING_IDLE. No transition for shouldChangeCameraEvent is
                                // registered from any state other than INITIALIZED and
                                // RUNNING_IDLE.
                                cameraEncoder.setCamera(cameraParams);
                            }
                        });

        this.stateMachine
                .addStateTransition(CameraState.HOT_SWAPPING_CAMERA,
                        onPreviewStoppedEvent,
                        CameraState.STARTING,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                // The listener sees onStoppedRunning in the middle of a swap,
                                // followed by onStartedRunning once the new preview reports it has
                                // started.
                                forwardingListener.onStoppedRunning();
                            }
                        });

        // Start Recording
        this.stateMachine
                .addStateTransition(CameraState.RUNNING_IDLE,
                        shouldStartRecordingEvent,
                        CameraState.STARTING_RECORDING,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                this.handleStartRecording(fromState, toState,
                                        (RecordingRequest) data);
                            }

                            public void handleStartRecording(StateEnum fromState, StateEnum toState,
                                                             RecordingRequest request) {

                                File outputFile = request.outputFile;

                                // Without a profile, one is built from the encoder's current
                                // output movie size. For example, a 1280x720 output gives
                                // HVTCamcorderProfile(1280, 720).
                                HVTCamcorderProfile cp = request.profile;
                                if (cp == null) {
                                    Size size = cameraEncoder.getOutputMovieSize();
                                    cp = new HVTCamcorderProfile(size.getWidth(), size.getHeight());
                                }

                                // One new MPEG-4 muxer is created per recording at the absolute
                                // output path. It shares this camera's bus, where
                                // onMuxerStartedAllTracks and onMuxerFinished listen to move the
                                // machine out of STARTING_RECORDING and STOPPING_RECORDING.
                                Muxer muxer = AndroidMuxer.create(outputFile.getAbsolutePath(), Muxer.FORMAT.MPEG4);
                                muxer.setEventBus(eventBus);

                                // Both encoders are prepared with the same muxer and profile
                                // before either starts. The microphone is started first, and the
                                // stop transition uses the same microphone-then-camera order.
                                cameraEncoder.prepareRecording(muxer, cp);
                                microphoneEncoder.prepareRecording(muxer, cp);

                                microphoneEncoder.startRecording();
                                cameraEncoder.startRecording();
                            }
                        });

        this.stateMachine
                .addStateTransition(CameraState.STARTING_RECORDING,
                        onMuxerStartedEvent,
                        CameraState.RECORDING,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                // Recording counts as started only when the muxer reports that all
                                // tracks have started, not when the encoders are told to start.
                                forwardingListener.onRecordingHasStarted();
                            }
                        });

        // Stop Recording
        this.stateMachine
                .addStateTransition(CameraState.RECORDING,
                        shouldStopRecordingEvent,
                        CameraState.STOPPING_RECORDING,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                // The machine does not return to RUNNING_IDLE here; it waits in
                                // STOPPING_RECORDING for the muxer's finished event. The listener
                                // gets onRecordingWillStop right after both encoders are asked to
                                // stop.
                                microphoneEncoder.stopRecording();
                                cameraEncoder.stopRecording();
                                forwardingListener.onRecordingWillStop();
                            }
                        });

        this.stateMachine
                .addStateTransition(CameraState.STOPPING_RECORDING,
                        onMuxerFinishedEvent,
                        CameraState.RUNNING_IDLE,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                this.handleRecordingFinished(fromState, toState, (File) data);
                            }

                            public void handleRecordingFinished(StateEnum fromState, StateEnum toState, File file) {
                                // The file comes from the MuxerFinishedEvent, and success is
                                // passed as true on this path.
                                forwardingListener.onRecordingFinished(file, true);
                            }
                        });

        // Capture photo
        this.stateMachine
                .addStateTransition(CameraState.RUNNING_IDLE,
                        shouldCapturePhotoEvent,
                        CameraState.PHOTO_CAPTURING,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                this.handleCapturePhoto(fromState, toState, (File) data);
                            }

                            public void handleCapturePhoto(StateEnum fromState, StateEnum toState,
                                                           File photoFile) {
                                // The machine stays in PHOTO_CAPTURING, where setOutputMovieSize
                                // is ignored and no recording or camera change is registered,
                                // until PhotoCapturedEvent arrives.
                                cameraEncoder.capturePhoto(photoFile);
                            }
                        });

        this.stateMachine
                .addStateTransition(CameraState.PHOTO_CAPTURING,
                        onPhotoCapturedEvent,
                        CameraState.RUNNING_IDLE,
                        new SimpleEventHandler() {
                            @Override
                            public void onSuccess(StateEnum fromState, StateEnum toState, Object data) {
                                this.handlePhotoCaptured(fromState, toState, (PhotoCapturedEvent) data);
                            }

                            public void handlePhotoCaptured(StateEnum fromState, StateEnum toState,
                                                            PhotoCapturedEvent event) {
                                // Forwarded with the event's own success flag. forwardingListener
                                // posts it to the handler thread before the listener sees it.
                                forwardingListener.onPhotoCaptured(event.file, event.success);
                            }
                        });

        // Each trigger pairs a state with the event the flow fires there. stopFlow covers
        // RECORDING through shouldStopRecordingEvent, whose path ends in RUNNING_IDLE, which has
        // its own trigger, and it names INITIALIZED as its completion state. destroyFlow chains
        // the same states down to INITIALIZED, where it fires the release.
        this.startFlow
                .addEventTrigger(CameraState.INITIALIZED, this.shouldStartRunningEvent, null, true);
        this.stopFlow
                .addEventTrigger(CameraState.RUNNING_IDLE, this.shouldStopRunningEvent, null, true)
                .addEventTrigger(CameraState.RECORDING, this.shouldStopRecordingEvent, null, false)
                .addCompletionState(CameraState.INITIALIZED);
        this.destroyFlow
                .addEventTrigger(CameraState.INITIALIZED, this.shouldReleaseEvent, null, true)
                .addEventTrigger(CameraState.RUNNING_IDLE, this.shouldStopRunningEvent, null, false)
                .addEventTrigger(CameraState.RECORDING, this.shouldStopRecordingEvent, null, false);

        // The bus must exist, with this object registered, before the components that receive it
        // are built.
        this.handler = new MessageHandler();

        this.eventBus = new EventBus("HVTCamera Bus");
        this.eventBus.register(this);

        // frameParametersManager is built before cameraEncoder, which takes it as an argument.
        this.frameParametersManager = new FrameParametersManager(context, this, this.eventBus);
        this.cameraEncoder = new CameraEncoder(context, this.eventBus, this.frameParametersManager, this);
        this.microphoneEncoder = new MicrophoneEncoder();
    }

    /**
     * The cast holds because the machine is only given CameraState values, both as the initial
     * state and in every transition.
     */
    private CameraState currentState() {
        return (CameraState) this.stateMachine.currentState();
    }

    /**
     * Launches startFlow.
     */
    public void startRunning() {
        // The flow is queued on the machine and has a trigger only for INITIALIZED.
        this.stateMachine.enqueueFlow(this.startFlow);
    }

    /**
     * Launches stopFlow.
     */
    public void stopRunning() {
        // The stop flow has triggers for RUNNING_IDLE and RECORDING, so a call made while
        // recording ends the recording first.
        this.stateMachine.enqueueFlow(this.stopFlow);
    }

    public void destroy() {
        // destroyFlow has triggers that walk RECORDING and RUNNING_IDLE toward INITIALIZED, where
        // the release event fires. After that the encoder and sensor manager are null.
        this.stateMachine.enqueueFlow(this.destroyFlow);
    }

    /**
     * True for the six states outside the list: RUNNING_IDLE, HOT_SWAPPING_CAMERA,
     * STARTING_RECORDING, RECORDING, STOPPING_RECORDING and PHOTO_CAPTURING. During a hot swap
     * this is true while in HOT_SWAPPING_CAMERA and false once the swap reaches STARTING.
     */
    public boolean isRunning() {
        return Arrays
                .asList( // Every other state means "running"
                        new CameraState[]{
                                CameraState.UNINITIALIZED,
                                CameraState.INITIALIZED,
                                CameraState.STARTING,
                                CameraState.STOPPING
                        })
                .contains(this.currentState()) == false;
    }

    public boolean isRunningIdle() {
        return this.currentState().equals(CameraState.RUNNING_IDLE);
    }

    public boolean isStopped() {
        // INITIALIZED is both the state before the first start and the state after a stop or a
        // failed start. After destroy the state is UNINITIALIZED, so this returns false.
        return this.currentState().equals(CameraState.INITIALIZED);
    }

    public void attachPreviewView(HVTView view) {
        this.cameraEncoder.attachPreviewView(view);
    }

    public void detachPreviewView(HVTView view) {
        this.cameraEncoder.detachPreviewView(view);
    }

    public void startRecording(File outputFile, HVTCamcorderProfile camcorderProfile) {
        RecordingRequest request = new RecordingRequest();
        request.outputFile = outputFile;
        request.profile = camcorderProfile;

        // Sent as a single event, not a flow, and only RUNNING_IDLE has a transition for it. A
        // null profile is allowed and is replaced by one sized from the output movie size.
        this.stateMachine.processEvent(this.shouldStartRecordingEvent, request);
    }

    public void stopRecording() {
        // Only RECORDING has a transition for this event. The listener later gets
        // onRecordingWillStop and then onRecordingFinished.
        this.stateMachine.processEvent(this.shouldStopRecordingEvent);
    }

    public boolean isRecording() {
        // Covers the whole recording lifecycle, from the start request until the muxer reports
        // that it has finished.
        return Arrays.asList(new CameraState[]{
                CameraState.STARTING_RECORDING,
                CameraState.RECORDING,
                CameraState.STOPPING_RECORDING
        }).contains(this.currentState());
    }

    public boolean isStartingRecording() {
        return this.currentState().equals(CameraState.STARTING_RECORDING);
    }

    public boolean isStoppingRecording() {
        return this.currentState().equals(CameraState.STOPPING_RECORDING);
    }

    public void capturePhoto(File photoFile) {
        // Only RUNNING_IDLE has a transition for this event, and the result comes back as
        // onPhotoCaptured.
        this.stateMachine.processEvent(this.shouldCapturePhotoEvent, photoFile);
    }

    public void captureSnapshot(File snapshotFile) {
        // Checked here rather than in the state machine. Outside RECORDING the call returns
        // silently and no listener callback follows.
        if (!this.currentState().equals(CameraState.RECORDING))
            return;
        this.cameraEncoder.captureSnapshot(snapshotFile);
    }

    /////////////////////////////////////////////////
    // Camera Parameters
    /////////////////////////////////////////////////

    public void setCamera(int facing, Size videoSize, Size pictureSize) {
        // Facing, video size and picture size travel together as one payload. From INITIALIZED
        // they are applied in place, and from RUNNING_IDLE they start a hot swap.
        CameraEncoder.HVTCameraParameters cameraParams =
                new CameraEncoder.HVTCameraParameters(facing, videoSize, pictureSize);
        this.stateMachine.processEvent(this.shouldChangeCameraEvent, cameraParams);
    }

    public int getCameraFacing() {
        return this.cameraEncoder.getCameraFacing();
    }

    public Size getCameraVideoSize() {
        return this.cameraEncoder.getCameraVideoSize();
    }

    public Size getCameraPictureSize() {
        return this.cameraEncoder.getCameraPictureSize();
    }

    public void setOutputMovieSize(Size frameSize) {
        // Silently ignored in the three recording states and in PHOTO_CAPTURING. Every other
        // state, including STARTING and HOT_SWAPPING_CAMERA, passes the size on to the encoder.
        if (this.isRecording() || this.currentState().equals(CameraState.PHOTO_CAPTURING))
            return;

        this.cameraEncoder.setOutputMovieSize(frameSize);
    }

    public Size getOutputMovieSize() {
        return this.cameraEncoder.getOutputMovieSize();
    }

    public void setCameraMode(HVTVars.CameraMode cameraMode) {
        // The settings in this section go straight to the encoder without any state check.
        this.cameraEncoder.setCameraMode(cameraMode);
    }

    public HVTVars.CameraMode getCameraMode() {
        return this.cameraEncoder.getCameraMode();
    }

    public void setCompatibilityMode(boolean value) {
        this.cameraEncoder.setCompatibilityMode(value);
    }

    public boolean compatibilityModeEnabled() {
        return this.cameraEncoder.getCompatibilityMode();
    }

    public void setFlashMode(String flashMode) {
        this.cameraEncoder.setDesiredFlashMode(flashMode);
    }

    public String getFlashMode() {
        return this.cameraEncoder.getDesiredFlashMode();
    }

    /////////////////////////////////////////////////
    // Sensors and Leveling
    /////////////////////////////////////////////////

    public void setSensor(int sensorType, File file) {
        // Leveling settings are kept by the frame parameters manager and likewise bypass the state
        // machine.
        this.frameParametersManager.setSensor(sensorType, file);
    }

    public void setLevelerCropMode(HVTVars.HVTLevelerCropMode cropMode) {
        this.frameParametersManager.setCropMode(cropMode);
    }

    public HVTVars.HVTLevelerCropMode getLevelerCropMode() {
        return this.frameParametersManager.getCropMode();
    }

    public void setLevelerFlexSpeed(HVTVars.HVTLevelerFlexSpeed flexSpeed) {
        this.frameParametersManager.setFlexSpeed(flexSpeed);
    }

    public HVTVars.HVTLevelerFlexSpeed getLevelerFlexSpeed() {
        return this.frameParametersManager.getFlexSpeed();
    }

    public void setLevelerLockedOrientation(HVTVars.HVTLevelerLockedOrientation lockedOrientation) {
        this.frameParametersManager.setLockedOrientation(lockedOrientation);
    }

    public HVTVars.HVTLevelerLockedOrientation getLevelerLockedOrientation() {
        return this.frameParametersManager.getLockedOrientation();
    }

    public void setWatermarkEnabled(boolean enabled) {
        this.cameraEncoder.setWatermarkEnabled(enabled);
    }

    /////////////////////////////////////////////////
    // Events
    /////////////////////////////////////////////////

    private void notifyFrameDropped() {
        // Reached only through MessageHandler, so the private listener runs on the handler thread.
        if (this.privateListener != null)
            this.privateListener.onFrameDropped();
    }

    /**
     * Guava posts a DeadEvent for bus events that have no subscriber, and this empty subscriber
     * absorbs them.
     */
    @Subscribe
    public void onDeadEvent(DeadEvent e) {}

    @Subscribe
    public void onPreviewStarted(final PreviewStartedEvent e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateMachine.processEvent(onPreviewStartedEvent, e);
            }
        });
    }

    @Subscribe
    public void onPreviewHasBeenRunning(PreviewHasBeenRunningEvent e) {
        // Does not touch the state machine, and forwardingListener posts this callback to the
        // handler itself.
        forwardingListener.onPreviewHasBeenRunning(e.params, e.facing);
    }

    @Subscribe
    public void onPreviewFailedToStart(PreviewFailedToStartEvent e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateMachine.processEvent(onPreviewFailedToStartEvent);
            }
        });
    }

    @Subscribe
    public void onPreviewWillStop(PreviewWillStopEvent e) {
        forwardingListener.onWillStopRunning();
    }

    @Subscribe
    public void onPreviewStoppedEvent(PreviewStoppedEvent e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateMachine.processEvent(onPreviewStoppedEvent);
            }
        });
    }

    @Subscribe
    public void onMuxerStartedAllTracks(MuxerStartedAllTracksEvent e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateMachine.processEvent(onMuxerStartedEvent);
            }
        });
    }

    @Subscribe
    public void onMuxerFinished(final MuxerFinishedEvent e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateMachine.processEvent(onMuxerFinishedEvent, e.file);
            }
        });
    }

    @Subscribe
    public void onPhotoCaptured(final PhotoCapturedEvent e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateMachine.processEvent(onPhotoCapturedEvent, e);
            }
        });
    }

    @Subscribe
    public void onSnapshotCaptured(SnapshotCapturedEvent e) {
        // Not re-posted, so the listener gets the snapshot on the thread that posted the bus
        // event.
        this.forwardingListener.onSnapshotCaptured(e.file);
    }

    /**
     * The two floats are packed into one array so a single Message carries both. MessageHandler
     * unpacks index 0 as the angle and index 1 as zScale on the handler thread.
     */
    public void onAngleUpdated(float angle, float zScale) {
        float[] floats = new float[]{angle, zScale};

        this.handler.obtainMessage(MessageHandler.WHAT_ANGLE_UPDATED, floats)
                .sendToTarget();
    }

    @Subscribe
    public void onSensorResponded(SensorRespondedEvent e) {
        this.forwardingListener.onSensorResponded();
    }

    @Subscribe
    public void onSensorNotResponding(SensorNotRespondingEvent e) {
        this.forwardingListener.onSensorNotResponding();
    }

    @Subscribe
    public void onFrameDropped(FrameDroppedEvent e) {
        // Routed through MessageHandler so that notifyFrameDropped runs on the handler thread.
        this.handler.obtainMessage(MessageHandler.WHAT_NOTIFY_FRAME_DROPPED).sendToTarget();
    }

    /**
     * Checks listener for null on each call, so events that arrive before setListener or after
     * release are dropped. Some callbacks are re-posted to the handler. The others run on the
     * caller's thread: the transition ones on whichever thread processed the event,
     * onSnapshotCaptured on the bus thread, and onAngleUpdated on the handler through
     * MessageHandler.
     */
    private HVTCameraListener forwardingListener = new HVTCameraListener() {

        @Override
        public void onFailedToStart() {
            if (listener != null)
                listener.onFailedToStart();
        }

        @Override
        public void onStartedRunning(final Camera.Parameters params, final int facing) {
            if (listener != null)
                listener.onStartedRunning(params, facing);
        }

        @Override
        public void onPreviewHasBeenRunning(final Camera.Parameters params, final int facing) {
            // listener is read when the Runnable runs, not when it is posted, so a listener
            // cleared in between receives nothing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onPreviewHasBeenRunning(params, facing);
                }
            });
        }

        @Override
        public void onWillStopRunning() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onWillStopRunning();
                }
            });
        }

        @Override
        public void onStoppedRunning() {
            if (listener != null)
                listener.onStoppedRunning();
        }

        @Override
        public void onRecordingHasStarted() {
            if (listener != null)
                listener.onRecordingHasStarted();
        }

        @Override
        public void onRecordingWillStop() {
            if (listener != null)
                listener.onRecordingWillStop();
        }

        @Override
        public void onRecordingFinished(final File file, final boolean success) {
            if (listener != null)
                listener.onRecordingFinished(file, success);
        }

        @Override
        public void onPhotoCaptured(final File file, final boolean success) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onPhotoCaptured(file, success);
                }
            });
        }

        @Override
        public void onSnapshotCaptured(File file) {
            if (listener != null)
                listener.onSnapshotCaptured(file);
        }

        @Override
        public void onAngleUpdated(float angle, float zScale) {
            if (listener != null)
                listener.onAngleUpdated(angle, zScale);
        }

        @Override
        public void onSensorNotResponding() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onSensorNotResponding();
                }
            });
        }

        @Override
        public void onSensorResponded() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onSensorResponded();
                }
            });
        }
    };

    /**
     * Handles only the two message codes below. Runnables passed to post() are run through
     * Handler's callback path and never reach handleMessage.
     */
    private class MessageHandler extends Handler {
        static final int WHAT_ANGLE_UPDATED = 1;
        static final int WHAT_NOTIFY_FRAME_DROPPED = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ANGLE_UPDATED:
                    float[] floats = (float[]) msg.obj;
                    forwardingListener.onAngleUpdated(floats[0], floats[1]);
                    break;
                case WHAT_NOTIFY_FRAME_DROPPED:
                    notifyFrameDropped();
                    break;
                default:
                    // Only the two codes above are ever sent here, so any other what value throws.
                    throw new RuntimeException(
                            "Unexpected msg what=" + msg.what);
            }
        }
    }

    /**
     * Bundles startRecording's two arguments into the single payload that
     * shouldStartRecordingEvent carries; profile may be null.
     */
    private static class RecordingRequest {
        public File outputFile;
        public HVTCamcorderProfile profile;
    }
}
