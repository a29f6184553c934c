/*
 * Parses trimmed strings into numbers and catches RuntimeException. Null input
 * (NullPointerException from trim) and bad text (NumberFormatException) both give the fallback.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * There is no default parameter, so any failure gives 0. For example, "12a" gives 0.
     */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /**
     * The int default is widened to double, so def 5 returns 5.0.
     */
    public static double parseDouble(String value, int def) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
