// Stand-in for DanmakuFlameMaster's DanmakuSurfaceView, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): a transparent SurfaceView that keeps the danmakus added and the DanmakuContext set, runs their clock and draws each danmaku as a line of text.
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

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends SurfaceView implements IDanmakuView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Danmakus mDanmakus = new Danmakus();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext mConfig = DanmakuContext.create();
    private DrawHandler.Callback mCallback;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mVisible = true;
    private long mStartUptime;
    private long mPausedAt;

    public DanmakuSurfaceView(Context context) {
        super(context);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /** The stand-in counts no frames. */
    @Override
    public void showFPS(boolean show) {
    }

    /** The stand-in draws straight to the surface; there is no cache to enable. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mConfig = config;
        for (BaseDanmaku item : parser.getDanmakus().snapshot()) {
            mDanmakus.addItem(item);
        }
        mHandler.post(() -> {
            mPrepared = true;
            if (mCallback != null) {
                mCallback.prepared();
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
    }

    @Override
    public void pause() {
        if (mStarted && !mPaused) {
            mPausedAt = getCurrentTime();
            mPaused = true;
        }
    }

    @Override
    public void resume() {
        if (mPrepared && mStarted && mPaused) {
            mStartUptime = SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
        }
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        removeAllDanmakus(true);
    }

    @Override
    public void show() {
        mVisible = true;
        drawLines();
    }

    @Override
    public void hide() {
        mVisible = false;
        drawLines();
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
        drawLines();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        // The danmaku is drawn at once as one more line; the library shows each danmaku when its
        // clock reaches the danmaku's time and scrolls it across.
        mDanmakus.addItem(item);
        drawLines();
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

    /** Each danmaku as a line of text, in the order they came, with its size and colour and the context's scale, transparency and shadow. */
    private void drawLines() {
        // This runs only when the list or visibility changes, on the calling thread, so nothing
        // redraws the danmakus when the surface is recreated; the library draws every frame on its
        // own thread. With no surface yet, lockCanvas gives null and nothing is drawn.
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float y = 0;
            for (BaseDanmaku d : mDanmakus.snapshot()) {
                if (!mVisible) {
                    break;
                }
                mPaint.setTextSize(d.textSize * mConfig.getScaleTextSize());
                mPaint.setColor(d.textColor);
                mPaint.setAlpha((int) (Color.alpha(d.textColor) * mConfig.getDanmakuTransparency()));
                mPaint.setShadowLayer(mConfig.getShadowRadius(), 0, 0, d.textShadowColor);
                y += mPaint.getTextSize() + 2 * d.padding;
                canvas.drawText(String.valueOf(d.text), d.padding, y - d.padding, mPaint);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
