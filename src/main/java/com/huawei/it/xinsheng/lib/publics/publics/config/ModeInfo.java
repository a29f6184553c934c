/*
 * Reports day or night from a boolean in the same settings preferences that FontMode reads.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.content.Context;

import z.td.component.manager.ContextManager;

/**
 * Day / night display mode chosen in the app settings.
 */
public final class ModeInfo {

    public static final String SETTING_PREFS = "com.huawei.setting";

    private ModeInfo() {
    }

    public static boolean isDay() {
        Context context = ContextManager.getAppContext();
        // Returns day when no app context exists yet or "nightMode" is absent or false. Only a
        // stored true gives night.
        return context == null
                || !context.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE).getBoolean("nightMode", false);
    }
}
