/*
 * Forwards to UrlManager, passing method and the key/value pairs on unchanged, so the URLs are
 * identical to UrlManager's.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

/**
 * URL builders for the video and live requests (the same servlet as UrlManager).
 */
public final class LiveVideoUrlManager {

    private LiveVideoUrlManager() {
    }

    public static String videoUrl(String method, String... kv) {
        return UrlManager.videoUrl(method, kv);
    }

    /**
     * Gives the same result as videoUrl, because UrlManager.videoUrl2 itself calls videoUrl.
     */
    public static String videoUrl2(String method, String... kv) {
        return UrlManager.videoUrl2(method, kv);
    }
}
