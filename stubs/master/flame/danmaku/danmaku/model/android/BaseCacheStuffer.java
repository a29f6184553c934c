// Stand-in for DanmakuFlameMaster's BaseCacheStuffer, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): only its types are named; DanmakuSurfaceView draws the text itself.
package master.flame.danmaku.danmaku.model.android;

/**
 * Declares no measure or drawDanmaku methods, which the library's BaseCacheStuffer has.
 */
public abstract class BaseCacheStuffer {

    /** Hooks around drawing; the stand-in takes none. */
    public abstract static class Proxy {
    }
}
