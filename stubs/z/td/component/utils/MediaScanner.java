// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.media.MediaScannerConnection;

import java.io.File;

import z.td.component.manager.ContextManager;

/** Adds a new media file to the media store. */
public final class MediaScanner {
    private MediaScanner() {
    }

    public static void scan(File file) {
        if (file != null) {
            scan(file.getAbsolutePath());
        }
    }

    public static void scan(String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(ContextManager.getAppContext(), new String[]{path}, null, null);
        }
    }
}
