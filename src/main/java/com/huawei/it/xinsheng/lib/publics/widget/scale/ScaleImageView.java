/*
 * Sets an image view's height from its width times a ratio, and measures normally while the ratio
 * is not positive.
 */
package com.huawei.it.xinsheng.lib.publics.widget.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height is its width times the scale value (0 keeps the normal height).
 */
public class ScaleImageView extends ImageView {

    private float scaleValue;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleValue > 0) {
            // For example, a ratio of 0.75 and a width of 400 give an exact height of 300. Any
            // fraction is truncated.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * scaleValue);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
