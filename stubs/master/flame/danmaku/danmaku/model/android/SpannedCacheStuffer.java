// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): lays the text out with StaticLayout, so spans such as face images are drawn.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        StaticLayout layout = layout(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout(danmaku, paint).draw(canvas);
        canvas.restore();
    }

    private static StaticLayout layout(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width)).build();
    }
}
