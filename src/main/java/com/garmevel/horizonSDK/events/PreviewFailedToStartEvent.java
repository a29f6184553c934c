package com.garmevel.horizonSDK.events;

/**
 * Posted when no camera could be opened or its preview could not start.
 */
public class PreviewFailedToStartEvent {
}
