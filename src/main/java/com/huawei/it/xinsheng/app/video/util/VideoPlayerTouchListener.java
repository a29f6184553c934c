/*
 * Turns the raw touch stream on the player into single-axis scroll callbacks. A gesture starts at
 * ACTION_DOWN and is ignored until it leaves the touch-slop square. On the first MOVE after that,
 * it locks to horizontal or vertical, whichever displacement is larger. The listener then gets one
 * ACTION_DOWN callback at the lock, a MOVE callback per later move carrying the delta since the
 * previous event, and an ACTION_UP callback when the finger lifts or the gesture is cancelled.
 * downX/downY hold the gesture origin, lastDownX/lastDownY the previous point, and
 * isSetScroolMode/isTouchX the lock state kept between calls.
 */
package com.huawei.it.xinsheng.app.video.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.it.xinsheng.app.video.interfaces.ITouchListener;

/**
 * 播放器 触摸及滑动事件
 */

public class VideoPlayerTouchListener implements View.OnTouchListener
{
    /**
     * Slop distance in pixels for this device, from ViewConfiguration; a gesture stays unlocked
     * while it is within this distance of the origin on both axes.
     */
    private final int scaledTouchSlop;
    private float downX;
    private float downY;
    private float lastDownX;
    private float lastDownY;
    /**
     * True means the gesture is locked horizontal; it is recomputed only when a new lock happens,
     * so it keeps its value after UP or CANCEL.
     */
    private boolean isTouchX = false;
    /**
     * Set on the first MOVE past the slop and cleared on UP or CANCEL; while it is false, events
     * inside the slop square are dropped.
     */
    private boolean isSetScroolMode = false;

    private ITouchListener iTouchListener;

    public VideoPlayerTouchListener(Context context, ITouchListener listener)
    {
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.iTouchListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Stays false unless an UP or a MOVE is handled after the slop check, so DOWN, CANCEL and
        // in-slop events are reported as not consumed.
        boolean result = false;
        // DOWN resets the origin and the previous point but leaves the lock flags as they are.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            lastDownX = downX;
            downY = event.getY();
            lastDownY = downY;
        }
        else
        {
            // Until the axis is fixed, events within slop of the down point are swallowed but still
            // update the last position.
            if (!isSetScroolMode && Math.abs(event.getX() - downX) < scaledTouchSlop && Math.abs(event.getY() - downY) < scaledTouchSlop)
            {
                lastDownX = event.getX();
                lastDownY = event.getY();
                return result;
            }
            switch (event.getAction())
            {
            case MotionEvent.ACTION_UP:
                if (isTouchX)
                {
                    // The horizontal delta is current minus previous, so moving right is positive;
                    // the vertical delta below is previous minus current, so moving up is positive
                    // (previous Y 300, now 280 gives 20).
                    iTouchListener.onScrollX(MotionEvent.ACTION_UP, downX, event.getX(), event.getX() - lastDownX);
                }
                else
                {
                    iTouchListener.onScrollY(MotionEvent.ACTION_UP, downY, event.getY(), lastDownY - event.getY());
                }
                isSetScroolMode = false;
                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isTouchX)
                {
                    // A cancel is reported as ACTION_UP with the end equal to the origin and a
                    // zero delta, so the listener sees the gesture end with no displacement.
                    iTouchListener.onScrollX(MotionEvent.ACTION_UP, downX, downX, 0);
                }
                else
                {
                    iTouchListener.onScrollY(MotionEvent.ACTION_UP, downY, downY, 0);
                }
                isSetScroolMode = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isSetScroolMode)
                {
                    isSetScroolMode = true;
                    // Example: a down at (100,100) and the first move at (130,110) give |30| >
                    // |10|, so horizontal; equal displacements choose vertical.
                    isTouchX = Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY);
                    if (isTouchX)
                    {
                        // The lock callback passes the origin as both start and end, with a zero
                        // delta.
                        iTouchListener.onScrollX(MotionEvent.ACTION_DOWN, downX, downX, 0);
                    }
                    else
                    {
                        iTouchListener.onScrollY(MotionEvent.ACTION_DOWN, downY, downY, 0);
                    }
                }
                if (isTouchX)
                {
                    // Example: previous X 130, now 150 gives a delta of 20; the previous point is
                    // then moved to 150 below.
                    iTouchListener.onScrollX(MotionEvent.ACTION_MOVE, downX, event.getX(), event.getX() - lastDownX);
                }
                else
                {
                    iTouchListener.onScrollY(MotionEvent.ACTION_MOVE, downY, event.getY(), lastDownY - event.getY());
                }
                // The previous point is updated after the callback, so the next delta is measured
                // from this event.
                lastDownX = event.getX();
                lastDownY = event.getY();
                result = true;
                break;
            // Any other action value is ignored and returns false.
            default:
                break;
            }
        }

        return result;
    }
}
