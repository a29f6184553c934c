// Stand-in for DanmakuFlameMaster's IDanmakuView, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * This declares only part of the library's interface, which also has start(long), seekTo and click
 * listeners.
 */
public interface IDanmakuView {

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    /** Takes the parser's danmakus and the settings; Callback.prepared() follows on the main thread. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void setCallback(DrawHandler.Callback callback);

    /** Starts the danmaku clock at 0. */
    void start();

    void pause();

    void resume();

    void release();

    void show();

    void hide();

    boolean isPrepared();

    boolean isPaused();

    void removeAllDanmakus(boolean isClearDrawingCache);

    void addDanmaku(BaseDanmaku item);

    DanmakuContext getConfig();

    /** Milliseconds on the danmaku clock. */
    long getCurrentTime();
}
