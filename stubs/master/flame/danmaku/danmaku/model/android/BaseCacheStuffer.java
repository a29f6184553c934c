// Stand-in for DanmakuFlameMaster's BaseCacheStuffer, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): measures and draws one danmaku's text.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** Sets danmaku.paintWidth and paintHeight for its text drawn with paint, padding included. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint);

    /** Draws the text with the padded box's top left corner at left, top. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    /** Hooks around drawing; the stand-in takes none. */
    public abstract static class Proxy {
    }
}
