// Stand-in for DanmakuFlameMaster's BaseDanmaku, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): one danmaku's text, look and time on the danmaku clock.
package master.flame.danmaku.danmaku.model;

/**
 * This class is concrete here; the library's BaseDanmaku is abstract, with a subclass for each
 * danmaku type.
 */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public boolean isLive;
    public byte priority;
    public float textSize;
    public int textColor;
    public int textShadowColor;

    private long mTime;

    public void setTime(long time) {
        mTime = time;
    }
}
