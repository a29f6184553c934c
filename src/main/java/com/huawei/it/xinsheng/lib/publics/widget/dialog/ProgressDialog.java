/*
 * Builds a loading dialog in code: a horizontal row holding a progress wheel and a message that
 * stays hidden until non-empty text is set.
 */
package com.huawei.it.xinsheng.lib.publics.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "loading" dialog: a progress wheel and an optional message.
 */
public class ProgressDialog extends Dialog {

    private final TextView tvMessage;

    public ProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels, for example 32 px at density 2.0. The value is used for the
        // outer padding and for the gap before the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setPadding(pad, 0, 0, 0);
        tvMessage.setVisibility(View.GONE);
        layout.addView(tvMessage);
        setContentView(layout);
        // Touches outside the dialog do not close it. The back key still can, because cancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog and shows it.
     */
    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.show();
        return dialog;
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        // Null or empty text hides the message, so the wheel stands alone.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
