// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer, written from its callers in VideoDanmuHolder, VideoLiveCommentBean and XsDanmakuParser (not from the maker's code): only its type is named.
package master.flame.danmaku.danmaku.model.android;

/**
 * This draws nothing here; the library's SpannedCacheStuffer lays out Spanned text with
 * StaticLayout.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
