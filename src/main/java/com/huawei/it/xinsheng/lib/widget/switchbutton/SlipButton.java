/*
 * Draws an on/off switch on a canvas and keeps its state in one boolean field. A tap flips the
 * state through setChangeState, which redraws the switch, and then reports the new value to the
 * OnChangedListener. Calling setChangeState directly redraws without notifying the listener, so
 * code can set the initial state without triggering a change callback. onDraw reads only the
 * boolean and the view size, so the switch scales to whatever size layout gives it.
 */
package com.huawei.it.xinsheng.lib.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.widget.interfaces.OnChangedListener;

/**
 * An on/off switch: a rounded track with a round thumb. A tap flips it and tells the listener.
 */
public class SlipButton extends View implements View.OnClickListener {

    /**
     * Shared by both draw calls in onDraw; the colour is reset before each shape, so the order of
     * the setColor calls matters.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnChangedListener listener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view handles its own clicks, so the whole switch area acts as the toggle; setting
        // another click listener later would replace this one and stop the toggling.
        setOnClickListener(this);
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setChangeState(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so OnChanged receives the new value. For
        // example, tapping while off reports true.
        setChangeState(!checked);
        if (listener != null) {
            listener.OnChanged(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48×28 dp scaled by density; at density 2 that is 96×56 px.
        // resolveSize keeps the size an exact spec asks for and shrinks the default to fit an
        // at-most spec.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.lib_brand) : ContextCompat.getColor(getContext(), R.color.lib_divider));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb is 0.4 of the height across its radius, leaving a tenth of the height as
        // margin. At h = 56 the radius is 22.4 and the margin is 5.6.
        float radius = h / 2 - h / 10;
        // The thumb centre sits half a height in from the right edge when on and from the left
        // edge when off. This makes it concentric with the track's rounded end.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, radius, paint);
    }
}
