/*
 * Custom view that draws a white ring, a red progress arc over it running clockwise from the top,
 * and a red disc in the middle. start() posts the tick Runnable. Every FRAME_MS the tick
 * recomputes progress from the time since start and redraws; once maxDuration is reached it stops
 * and calls onRecordFinish. stop() and detaching remove the pending tick.
 */
package com.huawei.it.xinsheng.app.video.smallvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stop button shown while recording: a red disc inside a ring that fills up over the maximum
 * duration. When the ring is full the recording is over (OnRecordListener.onRecordFinish).
 */
public class RecordView extends View {
    /**
     * About 20 redraws per second.
     */
    private static final long FRAME_MS = 50;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int maxDuration;
    private long startTime;
    private boolean running;
    private float progress;
    private OnRecordListener onRecordListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Progress is the share of maxDuration that has elapsed, capped at 1: with 10000 ms
            // and 2500 ms elapsed it is 0.25, drawn as a 90-degree arc.
            progress = maxDuration > 0 ? Math.min(1f, elapsed / (float) maxDuration) : 0f;
            invalidate();
            // With maxDuration 0 the progress stays 0 and the tick keeps reposting itself until a
            // positive maxDuration is set, stop() is called or the view detaches.
            if (maxDuration > 0 && elapsed >= maxDuration) {
                running = false;
                if (onRecordListener != null) {
                    onRecordListener.onRecordFinish();
                }
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp in pixels, shared by ring and arc so that the arc covers the ring
        // exactly.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.RED);
        discPaint.setColor(Color.RED);
    }

    /**
     * Longest recording in milliseconds.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        onRecordListener = listener;
    }

    /**
     * Starts filling the ring from empty.
     */
    public void start() {
        // Dropping a pending tick first keeps a second start() from running two loops at once.
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        progress = 0f;
        running = true;
        post(tick);
    }

    /**
     * Stops and empties the ring; no onRecordFinish follows.
     */
    public void stop() {
        running = false;
        removeCallbacks(tick);
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2f;
        // Insetting by half the stroke keeps the ring's outer edge inside the view rather than
        // clipped.
        arcRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(arcRect, ringPaint);
        canvas.drawArc(arcRect, -90f, 360f * progress, false, progressPaint);
        // The disc's radius is a quarter of the shorter side, about half the ring's radius.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, discPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    public interface OnRecordListener {
        void onRecordFinish();
    }
}
