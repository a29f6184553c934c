/*
 * Dismisses a dialog only when it is showing and the activity behind its context has not been
 * destroyed.
 */
package com.huawei.it.xinsheng.lib.publics.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog helpers.
 */
public class DialogUtil {

    /**
     * Dismisses the dialog if it is shown and its window is still alive.
     */
    public static void closeDialogSafe(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // Unwraps ContextWrapper layers until an Activity appears. If none does, as with an
        // application context, the dialog is dismissed without the destroyed check.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }
}
