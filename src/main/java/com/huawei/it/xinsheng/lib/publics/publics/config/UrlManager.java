/*
 * Builds full request URLs from the AppConfigs.SERVER base, a fixed entry path, the leading
 * parameters and the encoded tail from ReqParams.toTailString. method, ctrl and action are
 * inserted without encoding, so they must already be URL-safe.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import com.huawei.it.xinsheng.stub.AppConfigs;

/**
 * URL builders for the video servlet and the mobile php entry of the backend.
 */
public final class UrlManager {

    /**
     * Both bases are computed once at class load from AppConfigs.SERVER.
     */
    public static final String VIDEO_URL = AppConfigs.SERVER + "/video/";

    public static final String MOBILE_URL = AppConfigs.SERVER + "/mobile/index.php";

    private UrlManager() {
    }

    /** VIDEO_URL + "IntegrationVideoServlet?method=" + method + "&k=v" per pair. */
    public static String videoUrl(String method, String... kv) {
        // For example, method "doQueryTagList" with ("page","1") gives VIDEO_URL +
        // "IntegrationVideoServlet?method=doQueryTagList&page=1".
        return VIDEO_URL + "IntegrationVideoServlet?method=" + method + ReqParams.toTailString(kv);
    }

    /** Same servlet, used by the write requests. */
    public static String videoUrl2(String method, String... kv) {
        return videoUrl(method, kv);
    }

    /** MOBILE_URL + "?ctrl=" + ctrl + "&action=" + action + "&k=v" per pair. */
    public static String phpUrlMobile(String ctrl, String action, String... kv) {
        // ctrl and action always come first; the pairs follow as "&k=v".
        return MOBILE_URL + "?ctrl=" + ctrl + "&action=" + action + ReqParams.toTailString(kv);
    }
}
