/*
 * Holds fixed request URLs, each built through UrlManager so they share its server base.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

/**
 * Fixed request URLs of the library.
 */
public final class UrlSet {

    private UrlSet() {
    }

    /** Category tag list used by the filter panel of a category page. */
    public static String getTagListUrl() {
        // No pairs are passed, so the URL ends right after method=doQueryTagList.
        return UrlManager.videoUrl("doQueryTagList");
    }
}
