/*
 * Routes every exception given to handle into DiskLogUtils.write, which logs it and appends it to
 * the disk log file.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.exception;

import com.huawei.it.xinsheng.lib.publics.publics.config.DiskLogUtils;

/**
 * Central handling of caught exceptions: they go to the disk log.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    public static void handle(Exception e) {
        // File writing happens on the calling thread, under DiskLogUtils' class lock.
        DiskLogUtils.write(e);
    }
}
