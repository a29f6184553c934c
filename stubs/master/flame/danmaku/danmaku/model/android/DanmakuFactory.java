// Stand-in for DanmakuFlameMaster's DanmakuFactory, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** A new danmaku; the stand-in draws right-to-left scrolling ones only, other types give null. */
    public BaseDanmaku createDanmaku(int type) {
        // The library's returns an R2LDanmaku for this type; here it is a plain BaseDanmaku.
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku() : null;
    }
}
