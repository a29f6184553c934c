// Stand-in for DanmakuFlameMaster's DanmakuContext, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): keeps the settings set; DanmakuSurfaceView draws with the text scale, transparency and shadow.
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** The library's shadow style (its DANMAKU_STYLE_SHADOW), passed with a shadow radius. */
    private static final int STYLE_SHADOW = 1;

    public DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private final Displayer mDisplayer = new Displayer();
    /**
     * mMaximumLines, mPreventOverlapping and mMaximumVisibleSize are kept but never read in this
     * stub, while the library lays danmakus out by them.
     */
    private final Map<Integer, Integer> mMaximumLines = new HashMap<>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<>();
    private BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    private int mMaximumVisibleSize;
    private float mScrollSpeedFactor = 1f;
    private float mTransparency = 1f;
    private float mScaleTextSize = 1f;
    private float mShadowRadius;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        // The proxy is dropped here; the library hands it to the stuffer so that its hooks run
        // around drawing.
        mCacheStuffer = cacheStuffer;
        return this;
    }

    /** Lines per danmaku type. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines.clear();
        mMaximumLines.putAll(maxLinesPair);
        return this;
    }

    /** Per type: whether a danmaku may not overlap another. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        mPreventOverlapping.clear();
        mPreventOverlapping.putAll(preventPair);
        return this;
    }

    /** Most danmakus on screen at once; 0 or less is no limit. */
    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        mMaximumVisibleSize = maxSize;
        return this;
    }

    /** Multiplies the time a danmaku takes to cross the screen. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        // Nothing scrolls in this stub, so the factor is only returned by getScrollSpeedFactor.
        mScrollSpeedFactor = factor;
        return this;
    }

    /** 0 (clear) to 1 (opaque). */
    public DanmakuContext setDanmakuTransparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    /** Style 1 with a radius draws a shadow of that radius; other styles draw none. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mShadowRadius = style == STYLE_SHADOW && values.length > 0 ? values[0] : 0;
        return this;
    }

    public Displayer getDisplayer() {
        return mDisplayer;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getDanmakuTransparency() {
        return mTransparency;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    public float getShadowRadius() {
        return mShadowRadius;
    }

    /** The screen the danmakus are drawn on. */
    public static final class Displayer {
        public float getDensity() {
            return Resources.getSystem().getDisplayMetrics().density;
        }
    }
}
