// Stand-in for DanmakuFlameMaster's BaseDanmakuParser, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * There is no load, setConfig or setDisplayer here; the library's parser takes its data and
 * settings through them before parsing.
 */
public abstract class BaseDanmakuParser {

    private Danmakus mDanmakus;

    protected abstract Danmakus parse();

    /** The parsed danmakus, parsed once. */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
