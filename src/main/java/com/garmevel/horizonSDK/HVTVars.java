/*
 * Groups the option enums that the camera and leveler settings choose from. The private
 * constructor keeps the holder from being instantiated. Each enum is only a set of named constants
 * with no state or behaviour of its own.
 */
package com.garmevel.horizonSDK;

/**
 * The option values of the camera and of the leveler.
 */
public final class HVTVars {

    private HVTVars() {
    }

    /**
     * AUTO focuses and hints for photos while idle and for video while recording.
     */
    public enum CameraMode {
        AUTO,
        PICTURE,
        VIDEO
    }

    /**
     * FLEX keeps the largest level crop, ROTATE keeps a crop that fits at any angle, LOCKED keeps
     * the crop in one orientation.
     */
    public enum HVTLevelerCropMode {
        FLEX,
        ROTATE,
        LOCKED
    }

    /**
     * Only SMOOTH filters the flex crop over time; FAST follows the device at once.
     */
    public enum HVTLevelerFlexSpeed {
        SMOOTH,
        FAST
    }

    /**
     * The orientation LOCKED crop mode keeps; AUTO picks the nearest one.
     */
    public enum HVTLevelerLockedOrientation {
        AUTO,
        HORIZONTAL,
        VERTICAL
    }
}
