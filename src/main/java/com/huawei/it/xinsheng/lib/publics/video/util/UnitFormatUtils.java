/*
 * Formats byte counts with 1024-based units.
 */
package com.huawei.it.xinsheng.lib.publics.video.util;

import java.text.DecimalFormat;

/**
 * Human-readable units.
 */
public final class UnitFormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private UnitFormatUtils() {
    }

    /** Bytes as e.g. "1.5 MB". */
    public static String readableFileSize(double size) {
        if (size <= 0) {
            return "0 B";
        }
        // group is the base-1024 power, capped at TB. For 1,572,864 the log is about 2.06, so
        // group is 2 and the result is 1.5 MB; a size below 1 gets group 0.
        int group = Math.min(UNITS.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + UNITS[group];
    }
}
