package com.garmevel.horizonSDK.events;

/**
 * Posted when the motion sensor delivers data again.
 */
public class SensorRespondedEvent {
}
