/*
 * Builds and shows an alert whose only button dismisses it, and returns it already showing so the
 * caller can dismiss it early.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base.dialog.simple;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.it.xinsheng.lib.R;

/**
 * Shows a message with a single OK button.
 */
public class PromptDialog {

    /**
     * One shared instance; callers go through PromptDialog.Companion.show.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public AlertDialog show(Activity activity, String message) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.lib_ok, null)
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
