/*
 * SeekBar shown upright. Measurement and sizes reach the parent with width and height swapped, so
 * SeekBar lays out a horizontal track as long as this view is tall; onDraw then turns the canvas
 * so that the track appears vertical. Touches are handled here rather than by SeekBar: the touch's
 * height sets the progress. A private wrapper listener forwards changes to the listener set from
 * outside, marked as coming from the user while a touch is being tracked.
 */
package com.huawei.it.xinsheng.app.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is the minimum and the top the maximum. It is laid out and
 * drawn as a horizontal bar turned a quarter turn, and touches are read along its height.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener onSeekBarChangeListener;
    /** True while a touch sets the progress, so the listener hears it as coming from the user. */
    private boolean fromTouch;

    public VerticalSeekBar(Context context) {
        super(context);
        init();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Installed through super, since the override below only stores the outer listener; the
        // wrapper stays in place for the view's life.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar places the thumb along its width; place it again along the height.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (onSeekBarChangeListener != null) {
                    // setProgress from trackTouch reports fromUser as false, so fromTouch restores
                    // it.
                    onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser || fromTouch);
                }
            }

            // Touches are tracked in onTouchEvent, which tells the listener itself.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.onSeekBarChangeListener = l;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measured with the specs swapped; swapping the result back makes the view as
        // tall as the bar is long.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // A point at distance x along the unrotated bar is drawn at height getHeight() − x, so the
        // minimum (x = 0) lands at the bottom and the maximum at the top.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // Applies the lift-off position before ending, whereas ACTION_CANCEL ends without
                // moving the thumb.
                trackTouch(event);
                stopTracking();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The share of the height between the touch and the bottom, inside the padding, is the share
     * of the range the progress is set to.
     */
    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // There is nothing to map onto before layout or when the padding fills the height.
        if (available <= 0) {
            return;
        }
        // Example: height 200 with padding 10 at top and bottom leaves 180 usable; a touch at y =
        // 100 gives (200 − 10 − 100) / 180 = 0.5, which sets 50 on a 0..100 range. Touches past
        // either end clamp to the minimum or the maximum.
        float share = (getHeight() - getPaddingBottom() - event.getY()) / available;
        share = Math.max(0f, Math.min(1f, share));
        fromTouch = true;
        setProgress(getMin() + Math.round(share * (getMax() - getMin())));
        fromTouch = false;
    }

    private void stopTracking() {
        setPressed(false);
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }
}
