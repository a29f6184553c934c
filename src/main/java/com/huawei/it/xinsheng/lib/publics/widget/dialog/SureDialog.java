/*
 * Builds and shows a two-button AlertDialog for a given message, sending both buttons to the same
 * listener.
 */
package com.huawei.it.xinsheng.lib.publics.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.it.xinsheng.lib.R;

/**
 * A confirmation with two answers: the negative button goes on, the positive one leaves.
 */
public class SureDialog {

    public static class Builder {
        private final Activity activity;
        private String message;
        /**
         * One listener serves both buttons. It tells them apart by its which argument:
         * DialogInterface.BUTTON_NEGATIVE for the lib_continue button and BUTTON_POSITIVE for the
         * lib_exit button.
         */
        private DialogInterface.OnClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButtonClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public AlertDialog build() {
            // Cancelable is off, so the back key does not close the dialog and one of the two
            // buttons must be tapped. Without a listener, either tap only dismisses it.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNegativeButton(R.string.lib_continue, listener)
                    .setPositiveButton(R.string.lib_exit, listener)
                    .setCancelable(false)
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
