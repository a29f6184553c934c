package com.garmevel.horizonSDK.events;

import java.io.File;

/**
 * Posted by the photo thread after a photo was written, or failed to be.
 */
public class PhotoCapturedEvent {
    public final File file;
    public final boolean success;

    public PhotoCapturedEvent(File file, boolean success) {
        this.file = file;
        this.success = success;
    }
}
