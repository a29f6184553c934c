/*
 * Adds a guarded show that takes a plain activity. Each time the fragment starts, it places its
 * window at the bottom at full width and lets the keyboard resize it.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog fragment shown along the bottom of the screen, full width, above the soft keyboard.
 */
public class AppBaseDialogFragment extends DialogFragment {

    public void show(Activity activity, String tag) {
        // Does nothing for an activity that has no support fragment manager or that is already
        // finishing.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and the window can be null
        // too, so both are checked.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
