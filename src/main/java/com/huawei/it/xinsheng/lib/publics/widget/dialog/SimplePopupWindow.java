/*
 * Wraps PopupWindow's content, size and background setters so that each returns the window and the
 * calls can be chained while building.
 */
package com.huawei.it.xinsheng.lib.publics.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow with chainable setters.
 */
public class SimplePopupWindow extends PopupWindow {

    public SimplePopupWindow(Context context) {
        super(context);
    }

    public SimplePopupWindow zsetContentView(View view) {
        setContentView(view);
        return this;
    }

    public SimplePopupWindow zsetWidth(int width) {
        setWidth(width);
        return this;
    }

    public SimplePopupWindow zsetHeight(int height) {
        setHeight(height);
        return this;
    }

    /**
     * A transparent drawable gives the window a background that shows no colour.
     */
    public SimplePopupWindow zsetBackgroundDrawableTRANSPARENT() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }
}
