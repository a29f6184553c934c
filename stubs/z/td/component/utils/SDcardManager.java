// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.os.Environment;
import android.os.StatFs;

public final class SDcardManager {
    /** Space a recording needs at least. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private SDcardManager() {
    }

    public static boolean checkSDCardMount() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean checkSDCardAvailableSize() {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
