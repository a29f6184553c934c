// Stand-in for the xlog logging SDK's LoggerManager, written from its callers (not from the maker's code): logs through android.util.Log.
package com.selvalio.ucommon.xlog;

import android.content.Context;
import android.util.Log;

public final class LoggerManager {

    private static final String TAG = "xlog";

    private LoggerManager() {
    }

    /** Opens logging for the app; the stand-in only notes it in the system log. */
    public static void open(Context appContext) {
        Log.i(TAG, "open " + appContext.getPackageName());
    }
}
