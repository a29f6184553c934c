/*
 * Maps the stored font-size setting to a list title size. getFontMode reads an int index from the
 * ModeInfo.SETTING_PREFS preferences and returns the constant at that position.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.content.Context;

import z.td.component.manager.ContextManager;

/**
 * Font size chosen in the app settings (index 0..2 under "fontMode").
 */
public enum FontMode {
    /**
     * Declaration order is the stored index: 0 gives 14, 1 gives 16 and 2 gives 18.
     */
    SMALL(14f), NORMAL(16f), LARGE(18f);

    private final float listFontSize;

    FontMode(float listFontSize) {
        this.listFontSize = listFontSize;
    }

    /** Text size (sp) of list titles. */
    public float getListFontSize() {
        return listFontSize;
    }

    public static FontMode getFontMode() {
        Context context = ContextManager.getAppContext();
        // Before an app context exists the default NORMAL is used.
        if (context == null) {
            return NORMAL;
        }
        int index = context.getSharedPreferences(ModeInfo.SETTING_PREFS, Context.MODE_PRIVATE).getInt("fontMode", 1);
        // An out-of-range index such as 3 or -1 falls back to NORMAL instead of throwing.
        return index >= 0 && index < values().length ? values()[index] : NORMAL;
    }
}
