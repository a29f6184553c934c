package com.garmevel.horizonSDK.events;

import java.io.File;

/**
 * Posted by the photo thread after a snapshot of the encoder surface was written.
 */
public class SnapshotCapturedEvent {
    public final File file;

    public SnapshotCapturedEvent(File file) {
        this.file = file;
    }
}
