package com.garmevel.horizonSDK.events;

/**
 * Posted when the motion sensor stopped delivering data.
 */
public class SensorNotRespondingEvent {
}
