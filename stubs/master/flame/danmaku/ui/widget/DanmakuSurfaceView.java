// Stand-in for DanmakuFlameMaster's DanmakuSurfaceView, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): a transparent SurfaceView that keeps the danmakus added, runs their clock on the main thread, lays the live ones out in lines by the DanmakuContext settings and draws each as text.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends SurfaceView implements IDanmakuView {

    /** Milliseconds a danmaku takes to cross the screen at speed factor 1. */
    private static final long SCROLL_DURATION = 7000;
    private static final long FRAME_MILLIS = 33;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = this::frame;
    private final Danmakus mDanmakus = new Danmakus();
    /** On screen, in the order they came, each with its line. */
    private final Map<BaseDanmaku, Integer> mLive = new LinkedHashMap<>();
    /** Gone from the screen, or dropped by the limits. */
    private final Set<BaseDanmaku> mDone = Collections.newSetFromMap(new IdentityHashMap<>());
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext mConfig = DanmakuContext.create();
    private DrawHandler.Callback mCallback;
    private int mPrepareToken;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mVisible = true;
    private boolean mShowFps;
    private long mStartUptime;
    private long mPausedAt;
    private long mLastFrame;
    private float mFps;

    public DanmakuSurfaceView(Context context) {
        super(context);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void showFPS(boolean show) {
        mShowFps = show;
    }

    /** The stand-in draws straight to the surface every frame; there is no cache to enable. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mConfig = config;
        for (BaseDanmaku item : parser.getDanmakus().snapshot()) {
            mDanmakus.addItem(item);
        }
        final int token = ++mPrepareToken;
        mHandler.post(() -> {
            if (token == mPrepareToken) {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void start() {
        mStarted = true;
        mPaused = false;
        mStartUptime = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mFrame);
        mHandler.post(mFrame);
    }

    @Override
    public void pause() {
        if (mStarted && !mPaused) {
            mPausedAt = getCurrentTime();
            mPaused = true;
            mHandler.removeCallbacks(mFrame);
        }
    }

    @Override
    public void resume() {
        if (mPrepared && mStarted && mPaused) {
            mStartUptime = SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            mHandler.post(mFrame);
        }
    }

    @Override
    public void release() {
        mPrepareToken++;
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        removeAllDanmakus(true);
    }

    @Override
    public void show() {
        mVisible = true;
        drawFrame(getCurrentTime());
    }

    @Override
    public void hide() {
        mVisible = false;
        drawFrame(getCurrentTime());
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void removeAllDanmakus(boolean isClearDrawingCache) {
        mDanmakus.clear();
        mLive.clear();
        mDone.clear();
        drawFrame(getCurrentTime());
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        mDanmakus.addItem(item);
    }

    @Override
    public DanmakuContext getConfig() {
        return mConfig;
    }

    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedAt : SystemClock.uptimeMillis() - mStartUptime;
    }

    private void frame() {
        long now = getCurrentTime();
        long uptime = SystemClock.uptimeMillis();
        mFps = mLastFrame > 0 && uptime > mLastFrame ? 1000f / (uptime - mLastFrame) : mFps;
        mLastFrame = uptime;
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        placeDanmakus(now);
        drawFrame(now);
        if (mStarted && !mPaused) {
            mHandler.postDelayed(mFrame, FRAME_MILLIS);
        }
    }

    /** Takes gone danmakus off the screen and gives those whose time has come a line. */
    private void placeDanmakus(long now) {
        long duration = (long) (SCROLL_DURATION * mConfig.getScrollSpeedFactor());
        boolean hadLive = !mLive.isEmpty();
        for (Iterator<BaseDanmaku> it = mLive.keySet().iterator(); it.hasNext(); ) {
            BaseDanmaku d = it.next();
            if (now >= d.getTime() + duration) {
                mDone.add(d);
                it.remove();
            }
        }
        for (BaseDanmaku d : mDanmakus.snapshot()) {
            if (d.getTime() > now) {
                break;
            }
            if (mDone.contains(d) || mLive.containsKey(d)) {
                continue;
            }
            int line = now < d.getTime() + duration ? findLine(d, now, duration) : -1;
            if (line < 0) {
                mDone.add(d);
                continue;
            }
            mLive.put(d, line);
            if (mCallback != null) {
                mCallback.danmakuShown(d);
            }
        }
        if (hadLive && mLive.isEmpty() && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    /** The first line whose last danmaku has fully come in, else the one nearest to it; -1 where the limits drop it. */
    private int findLine(BaseDanmaku d, long now, long duration) {
        boolean priority = d.priority > 0;
        int maxVisible = mConfig.getMaximumVisibleSize();
        if (!priority && maxVisible > 0 && mLive.size() >= maxVisible) {
            return -1;
        }
        applyPaint(d);
        mConfig.getCacheStuffer().measure(d, mPaint);
        int fit = getHeight() > 0 && d.paintHeight > 0 ? Math.max(1, (int) (getHeight() / d.paintHeight)) : 0;
        int lines = mConfig.getMaximumLines(d.getType());
        lines = lines > 0 ? (fit > 0 ? Math.min(lines, fit) : lines) : Math.max(1, fit);
        float[] tails = new float[lines];
        for (Map.Entry<BaseDanmaku, Integer> e : mLive.entrySet()) {
            if (e.getValue() < lines) {
                tails[e.getValue()] = left(e.getKey(), now, duration) + e.getKey().paintWidth;
            }
        }
        int best = 0;
        for (int i = 0; i < lines; i++) {
            if (tails[i] <= getWidth()) {
                return i;
            }
            best = tails[i] < tails[best] ? i : best;
        }
        return mConfig.isPreventOverlapping(d.getType()) && !priority ? -1 : best;
    }

    private float left(BaseDanmaku d, long now, long duration) {
        return getWidth() - (now - d.getTime()) * (getWidth() + d.paintWidth) / duration;
    }

    private void applyPaint(BaseDanmaku d) {
        mPaint.setTextSize(d.textSize * mConfig.getScaleTextSize());
        mPaint.setColor(d.textColor);
        mPaint.setAlpha((int) (Color.alpha(d.textColor) * mConfig.getDanmakuTransparency()));
        if (mConfig.getShadowRadius() > 0) {
            mPaint.setShadowLayer(mConfig.getShadowRadius(), 0, 0, d.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
    }

    private void drawFrame(long now) {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            long duration = (long) (SCROLL_DURATION * mConfig.getScrollSpeedFactor());
            for (Map.Entry<BaseDanmaku, Integer> e : mLive.entrySet()) {
                if (!mVisible) {
                    break;
                }
                BaseDanmaku d = e.getKey();
                applyPaint(d);
                mConfig.getCacheStuffer().drawDanmaku(d, canvas, left(d, now, duration), e.getValue() * d.paintHeight, mPaint);
            }
            if (mShowFps) {
                mPaint.clearShadowLayer();
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
                canvas.drawText(String.format("fps %.1f", mFps), 4, getHeight() - 4, mPaint);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
