/*
 * Shows a two-button alert through the shared Companion instance. Both buttons dismiss it, and the
 * returned dialog is already showing.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base.dialog.simple;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.it.xinsheng.lib.R;

/**
 * Asks the user to confirm; only the confirm button reaches the listener.
 */
public class QueryDialog {

    public static final Companion Companion = new Companion();

    public interface OnQueryListener {
        void onConfirm();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The message is a string resource id; Cancel and the back key close the dialog without
         * calling the listener.
         */
        public AlertDialog show(Context context, int messageRes, final OnQueryListener listener) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(messageRes)
                    .setNegativeButton(R.string.lib_cancel, null)
                    .setPositiveButton(R.string.lib_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A null listener makes the confirm button only dismiss the dialog.
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    })
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
