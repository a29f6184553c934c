/*
 * Static-only holder: the Companion instance reads app switches from the SETTING_PREFS shared
 * preferences through ContextManager's app context.
 */
package com.huawei.it.xinsheng.lib.publics.app.publics;

import android.content.Context;

import com.huawei.it.xinsheng.lib.publics.publics.config.ModeInfo;

import z.td.component.manager.ContextManager;

/**
 * App-wide switches from the settings.
 */
public final class ConfigInfoManager {

    public static final Companion Companion = new Companion();

    private ConfigInfoManager() {
    }

    public static final class Companion {

        private Companion() {
        }

        /** Whether the app shows its bottom bar (then the video page hides its own post button). */
        public boolean isOpenAppBottomBar() {
            Context context = ContextManager.getAppContext();
            // Without an app context, or when the key was never stored, the switch reads as false.
            return context != null && context.getSharedPreferences(ModeInfo.SETTING_PREFS, Context.MODE_PRIVATE)
                    .getBoolean("openAppBottomBar", false);
        }
    }
}
