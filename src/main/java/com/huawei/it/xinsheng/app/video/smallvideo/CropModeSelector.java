/*
 * Horizontal LinearLayout whose children are mode labels, one of them selected. setSelectedIndex
 * and the swipe handling in onTouchEvent both change selectedIndex. centerSelected then shifts
 * every child by the same translationX so that the selected one sits in the row's middle, animated
 * on a change and set at once after each layout. The listener hears every valid selection,
 * including one made from code.
 */
package com.huawei.it.xinsheng.app.video.smallvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A row of mode labels (its children) with the selected one moved to the middle. A swipe to the
 * left selects the next label, a swipe to the right the previous one. The record screen also hands
 * it the swipes made over the camera picture.
 */
public class CropModeSelector extends LinearLayout {
    private static final long SLIDE_MS = 200;

    private final int minSwipe;
    /**
     * -1 means nothing is selected yet; centerSelected then leaves the children where the layout
     * put them.
     */
    private int selectedIndex = -1;
    private boolean tracking;
    private float downX;
    private OnCropModeChangeListener onCropModeChangeListener;

    public CropModeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A swipe must cover twice the system touch slop; with a slop of 8 px that is 16 px.
        minSwipe = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    public void setOnCropModeChangeListener(OnCropModeChangeListener listener) {
        onCropModeChangeListener = listener;
    }

    /**
     * Selects the label and tells the listener.
     */
    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored, so a swipe past the first or last label changes
        // nothing and the listener stays silent.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        centerSelected(true);
        if (onCropModeChangeListener != null) {
            onCropModeChangeListener.onCropModeSelected(index);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recentres after every layout, since the row width or the child positions may have
        // changed; without animation, so the labels don't visibly slide.
        centerSelected(false);
    }

    /**
     * Shifts the labels so the selected one stands in the middle of the row.
     */
    private void centerSelected(boolean animate) {
        // A zero width means the row isn't laid out yet; onLayout centres it later.
        if (selectedIndex < 0 || selectedIndex >= getChildCount() || getWidth() == 0) {
            return;
        }
        View selected = getChildAt(selectedIndex);
        // Example: with a row 300 wide and the selected child at left 200 and 60 wide, its centre
        // is 230, so every child moves by 150 − 230 = −80.
        float offset = getWidth() / 2f - (selected.getLeft() + selected.getWidth() / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (animate) {
                child.animate().translationX(offset).setDuration(SLIDE_MS);
            } else {
                child.setTranslationX(offset);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            tracking = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN is what makes the later ACTION_UP arrive here.
                tracking = true;
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dx = event.getX() - downX;
                    // A finger moving left (negative dx) selects the next label and one moving
                    // right the previous label; shorter moves are ignored.
                    if (dx <= -minSwipe) {
                        setSelectedIndex(selectedIndex + 1);
                    } else if (dx >= minSwipe) {
                        setSelectedIndex(selectedIndex - 1);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }

    public interface OnCropModeChangeListener {
        void onCropModeSelected(int index);
    }
}
