package com.garmevel.horizonSDK.events;

/**
 * Posted when the gap between two frames shows that a frame was dropped.
 */
public class FrameDroppedEvent {
}
