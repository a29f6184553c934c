/*
 * Watches a target view's touches through an OnTouchListener and switches this layout's first
 * child by finger direction. A move past the touch slop upward hides the child, while a downward
 * move, or any move while the target is at its top, shows it. Each switch resets the reference
 * point. The listener returns false, so the target still receives and handles the touch.
 */
package com.huawei.it.xinsheng.lib.widget.showhidelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child hides while the user scrolls the target view's content up
 * and shows again when they scroll back down.
 */
public class RefreshLinearLayout extends LinearLayout {

    private final int touchSlop;
    private float lastY;

    public RefreshLinearLayout(Context context) {
        this(context, null);
    }

    public RefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setTargetView(View target) {
        // A null target is ignored; setOnTouchListener replaces any touch listener the target
        // already had.
        if (target == null) {
            return;
        }
        target.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float dy = event.getY() - lastY;
                    if (Math.abs(dy) > touchSlop) {
                        // A finger moving down, or a target that cannot scroll further up, shows
                        // the header; a finger moving up with content above hides it.
                        showHeader(dy > 0 || !v.canScrollVertically(-1));
                        lastY = event.getY();
                    }
                }
                return false;
            }
        });
    }

    private void showHeader(boolean show) {
        // With a single child nothing is hidden, since that child would be the layout's only
        // content.
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(show ? VISIBLE : GONE);
        }
    }
}
