package com.garmevel.horizonSDK.events;

/**
 * Posted just before a running preview is stopped.
 */
public class PreviewWillStopEvent {
}
