package com.garmevel.horizonSDK.events;

/**
 * Posted by the muxer once every expected track was added and writing started.
 */
public class MuxerStartedAllTracksEvent {
}
