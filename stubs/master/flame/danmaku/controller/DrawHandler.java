// Stand-in for DanmakuFlameMaster's DrawHandler, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): only its Callback is used.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    /** Called on the main thread. */
    public interface Callback {
        void prepared();

        /** Every frame while the clock runs. */
        void updateTimer(DanmakuTimer timer);

        /** When a danmaku comes on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** When the last danmaku on screen has left it. */
        void drawingFinished();
    }
}
