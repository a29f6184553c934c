/*
 * Forces the frame's height to 9/16 of the width it is offered. In full screen mode the parent's
 * specs are passed through unchanged.
 */
package com.huawei.it.xinsheng.lib.publics.widget.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that is 9/16 as high as it is wide, or takes the size its parent gives it in full
 * screen.
 */
public class ScaleFrameLayout extends FrameLayout {

    private static final float SCALE = 9f / 16f;

    private boolean fullScreen;

    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!fullScreen) {
            // Only the size of the width spec is used, whatever its mode. A width of 1080 gives an
            // exact height of 607, since 607.5 is truncated.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * SCALE);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
