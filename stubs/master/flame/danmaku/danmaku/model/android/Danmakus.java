// Stand-in for DanmakuFlameMaster's Danmakus collection, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): danmakus kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> mItems = new ArrayList<>();

    /** Inserts after every item with the same or an earlier time. */
    public synchronized void addItem(BaseDanmaku item) {
        int i = mItems.size();
        while (i > 0 && mItems.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        mItems.add(i, item);
    }

    public synchronized void clear() {
        mItems.clear();
    }

    public synchronized int size() {
        return mItems.size();
    }

    /** A copy in time order. */
    public synchronized List<BaseDanmaku> snapshot() {
        return new ArrayList<>(mItems);
    }
}
