package com.garmevel.horizonSDK.events;

/**
 * Posted after the camera was closed.
 */
public class PreviewStoppedEvent {
}
