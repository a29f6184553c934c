// Stand-in for DanmakuFlameMaster's DrawHandler, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): only its Callback is used.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * This is not a Handler and is never built here; the library's DrawHandler is a Handler that runs
 * the drawing.
 */
public final class DrawHandler {

    private DrawHandler() {
    }

    /** The stand-in calls prepared() only, on the main thread. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
