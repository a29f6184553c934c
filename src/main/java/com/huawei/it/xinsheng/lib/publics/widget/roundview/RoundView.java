/*
 * Draws an ImageView either clipped to a centred circle or unclipped, depending on the type set at
 * runtime.
 */
package com.huawei.it.xinsheng.lib.publics.widget.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An avatar view. Type {@link #TYPE_ROUND} clips the image to a circle; type {@link #TYPE_MERGED}
 * shows an avatar already merged with its frame as it is.
 */
public class RoundView extends ImageView {

    public static final int TYPE_ROUND = 0;
    public static final int TYPE_MERGED = 1;

    /**
     * Reused on every draw instead of allocating a new path for each frame.
     */
    private final Path clip = new Path();
    private int type = TYPE_ROUND;

    public RoundView(Context context) {
        super(context);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any type other than TYPE_ROUND, not only TYPE_MERGED, draws unclipped.
        if (type != TYPE_ROUND) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        // The circle fits the shorter side: a 100 x 80 view gets centre (50, 40) and radius 40.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip limited to this image drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
