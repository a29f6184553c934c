/*
 * LinearLayout that reports visibility changes to one optional listener and then runs the default
 * LinearLayout handling.
 */
package com.huawei.it.xinsheng.app.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可视度改变事件监听
 */
public class VisibleListenerLinearLayout extends LinearLayout
{
    public VisibleListenerLinearLayout(Context context)
    {
        super(context);
    }

    public VisibleListenerLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VisibleListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public interface OnVisibilityChangedListener
    {
        void onVisibilityChanged(View changedView, int visibility);
    }

    /**
     * Holds a single listener; setting a new one replaces the old one, and null stops the
     * forwarding.
     */
    private OnVisibilityChangedListener mOnVisibilityChangedListener;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        // The framework calls this when the visibility of this view or one of its ancestors
        // changes, and changedView names which one, so the listener can see a change made on a
        // parent.
        if(mOnVisibilityChangedListener != null)
        {
            mOnVisibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener onVisibilityChangedListener)
    {
        this.mOnVisibilityChangedListener = onVisibilityChangedListener;
    }
}
