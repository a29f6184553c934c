/*
 * Holds the backend base URL and two environment flags in static fields that read JVM system
 * properties once, when the class is first loaded. Changing a property afterwards has no effect,
 * so TestBackend must set the server property before any code touches AppConfigs.
 * Boolean.getBoolean is true only when the property equals "true", ignoring case.
 */
package com.huawei.it.xinsheng.stub;

/**
 * Build-time settings of the app: the backend base URL and the environment flags.
 */
public final class AppConfigs {

    /** Base URL of the backend; system property "xinsheng.server", default the local stand-in. */
    public static final String SERVER = System.getProperty("xinsheng.server", "http://localhost:18080");

    /** Test (UAT) environment: share pages are opened over http. */
    public static boolean isUat = Boolean.getBoolean("xinsheng.uat");

    /** Debug logging (also shows the danmaku frame rate). */
    public static boolean isSysLog = Boolean.getBoolean("xinsheng.syslog");

    /**
     * The private constructor prevents instantiation; the class is only a holder for static
     * values.
     */
    private AppConfigs() {
    }
}
