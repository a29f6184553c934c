/*
 * Moves a ViewPager one page forward on a fixed delay by posting a self-rescheduling Runnable to a
 * main-thread Handler. startAutoScroll and stopAutoScroll set the autoScroll flag and add or
 * remove that Runnable. A touch pauses the moving from ACTION_DOWN until the finger lifts.
 * Detaching from the window drops the pending move, and reattaching restarts it if the flag is
 * still set.
 */
package com.huawei.it.xinsheng.lib.widget.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that moves to the next page every few seconds. Touching it pauses the moving;
 * in cycle mode the last page is followed by the first.
 */
public class AdvViewPager extends ViewPager {

    /**
     * Milliseconds between page moves; it is also the wait after a touch ends before moving
     * resumes.
     */
    private static final long INTERVAL = 4000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cycle = true;
    private boolean autoScroll;
    /**
     * Reposts itself only while autoScroll is true, so stopAutoScroll ends the chain even if a run
     * is executing.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (autoScroll) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AdvViewPager(Context context) {
        super(context);
    }

    public AdvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps at most one pending Runnable, so repeated calls don't shorten the
        // interval.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int target = getCurrentItem() + 1;
        // Past the last page: without cycle the pager stays where it is; with cycle it jumps back
        // to page 0 without animation.
        if (target >= count) {
            if (!cycle) {
                return;
            }
            setCurrentItem(0, false);
        } else {
            setCurrentItem(target, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only while auto scroll is on; with it off no Runnable is pending, so there is nothing to
        // pause or resume.
        if (autoScroll && action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if (autoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending move but leaves autoScroll set, which onAttachedToWindow checks to
        // restart the chain.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }
}
