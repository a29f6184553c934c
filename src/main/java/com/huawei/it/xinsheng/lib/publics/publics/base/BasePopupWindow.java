/*
 * Adds only a protected mContext, set in the constructor from the same context passed to
 * PopupWindow, for subclasses to use.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A PopupWindow that keeps the context it was made with.
 */
public class BasePopupWindow extends PopupWindow {

    protected Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
    }
}
