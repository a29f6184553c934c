package com.garmevel.horizonSDK.events;

import java.io.File;

/**
 * Posted by the muxer after every track ended and the output file was closed.
 */
public class MuxerFinishedEvent {
    public final File file;

    public MuxerFinishedEvent(File file) {
        this.file = file;
    }
}
