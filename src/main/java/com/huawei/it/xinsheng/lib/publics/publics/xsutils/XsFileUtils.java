/*
 * Formats a byte count as text in the largest unit it reaches, up to terabytes.
 */
package com.huawei.it.xinsheng.lib.publics.publics.xsutils;

import java.text.DecimalFormat;

/**
 * File size text.
 */
public class XsFileUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A byte count as text with the largest fitting unit, e.g. 1536 gives "1.50KB".
     */
    public static String fotmatFileSize(double size) {
        int unit = 0;
        // The loop stops at TB, so 2^50 bytes reads "1024.00TB"; values under 1024 stay in bytes,
        // so 512 gives "512.00B".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(size) + UNITS[unit];
    }
}
