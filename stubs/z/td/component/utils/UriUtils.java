// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.net.Uri;

import java.io.File;

public final class UriUtils {
    private UriUtils() {
    }

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }
}
