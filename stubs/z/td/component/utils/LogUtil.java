// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "ztd";

    private LogUtil() {
    }

    public static void $_sys(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void $_sys(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void $_sys_time(String tag, String msg) {
        Log.d(tag, System.currentTimeMillis() + " " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
