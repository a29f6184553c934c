// Stand-in for DanmakuFlameMaster's Danmakus collection, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): danmakus kept in the order they came.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    /**
     * This is a list kept in arrival order; the library's Danmakus sorts by time by default.
     */
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    public synchronized void addItem(BaseDanmaku item) {
        mItems.add(item);
    }

    public synchronized void clear() {
        mItems.clear();
    }

    /** A copy in the order they came. */
    public synchronized List<BaseDanmaku> snapshot() {
        return new ArrayList<>(mItems);
    }
}
