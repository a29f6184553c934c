/*
 * Wraps LayoutInflater.from(context).inflate for the two common cases: inflating a layout into an
 * unattached view, and inflating it straight into a parent.
 */
package com.huawei.it.xinsheng.lib.widget.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout inflation helpers.
 */
public class ResUtils {

    public static View inflate(Context context, int layoutId) {
        // With a null root, the layout's own root layout parameters are not applied and the view
        // is returned unattached.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Inflates into root and returns root.
     */
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        // With a non-null root, the inflated views are attached to root and root itself is
        // returned, not the inflated layout.
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}
