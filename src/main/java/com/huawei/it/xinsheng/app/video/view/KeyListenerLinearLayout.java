/*
 * LinearLayout that passes each key event to an extra listener before the input method sees it,
 * then carries on with normal pre-IME dispatch.
 */
package com.huawei.it.xinsheng.app.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * 按键监听事件
 */

public class KeyListenerLinearLayout extends LinearLayout
{
    private OnKeyListener mOnKeyListener;

    public KeyListenerLinearLayout(Context context)
    {
        super(context);
    }

    public KeyListenerLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeyListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        if (mOnKeyListener != null)
        {
            // The listener's return value is ignored, so it can observe keys but cannot consume
            // them; super is called in every case.
            mOnKeyListener.onKey(this, event.getKeyCode(), event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Stored in a field of its own, separate from the listener View.setOnKeyListener installs;
     * passing null stops the forwarding.
     */
    public void setMeOnKeyListener(OnKeyListener onKeyListener)
    {
        this.mOnKeyListener = onKeyListener;
    }


}
