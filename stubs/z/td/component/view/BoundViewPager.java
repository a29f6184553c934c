// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import z.td.component.constant.Broadcast;
import z.td.component.view.interfaces.OnSlidingListener;

/**
 * A ViewPager with a spring at its ends: dragged past the first or last page the pages follow the
 * finger at a third of its distance and spring back on release. A pull past a quarter of the width
 * reports onSliding (-1 at the start, 1 at the end); after the spring BOUND_UPDATE_VIEW is sent.
 */
public class BoundViewPager extends ViewPager {
    private boolean needBound;
    private OnSlidingListener onSlidingListener;
    private float lastX;
    private float overDrag;

    public BoundViewPager(Context context) {
        super(context);
    }

    public BoundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isNeedBound(boolean needBound) {
        this.needBound = needBound;
    }

    public void setOnSlidingListener(OnSlidingListener listener) {
        this.onSlidingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (needBound && getAdapter() != null && getAdapter().getCount() > 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    overDrag = 0;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = ev.getX() - lastX;
                    lastX = ev.getX();
                    boolean atStart = getCurrentItem() == 0 && (overDrag > 0 || dx > 0) && !canScrollHorizontally(-1);
                    boolean atEnd = getCurrentItem() == getAdapter().getCount() - 1 && (overDrag < 0 || dx < 0) && !canScrollHorizontally(1);
                    if (atStart || atEnd) {
                        overDrag += dx;
                        if ((atStart && overDrag < 0) || (atEnd && overDrag > 0)) {
                            overDrag = 0;
                        }
                        setPagesTranslation(overDrag / 3f);
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (overDrag != 0) {
                        float pulled = overDrag;
                        overDrag = 0;
                        springBack();
                        if (onSlidingListener != null && Math.abs(pulled / 3f) > getWidth() / 4f) {
                            onSlidingListener.onSliding(pulled < 0 ? 1 : -1);
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setPagesTranslation(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(x);
        }
    }

    private void springBack() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().translationX(0).setDuration(200).start();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Broadcast.send(Broadcast.BOUND_UPDATE_VIEW.action);
            }
        }, 220);
    }
}
