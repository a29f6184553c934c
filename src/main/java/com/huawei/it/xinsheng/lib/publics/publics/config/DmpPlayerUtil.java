/*
 * Starts a service by explicit class name, taken from REMOTE_SERVICE, and does nothing else.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the remote player service the old DmpPlayer path plays through.
 */
public final class DmpPlayerUtil {

    private static final String REMOTE_SERVICE = "com.huawei.remoteplayer.RemoteService";

    private DmpPlayerUtil() {
    }

    public static void init(Context context) {
        // setClassName(context, ...) resolves the class against this context's own package.
        context.startService(new Intent().setClassName(context, REMOTE_SERVICE));
    }
}
