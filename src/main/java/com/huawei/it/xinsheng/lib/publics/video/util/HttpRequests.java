/*
 * Builds the backend URLs for the video lists, each by passing a method name and query pairs to
 * UrlManager.videoUrl.
 */
package com.huawei.it.xinsheng.lib.publics.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.video.bean.param.VideoListFragmentUrlParam;

/**
 * URLs of the video lists.
 */
public final class HttpRequests {

    private HttpRequests() {
    }

    /** Home page of the video section: top videos and each category's first videos. */
    public static String getVideoHplistUrl(Context context, String method, int topSize, int sortType, int version) {
        // Numbers are sent as decimal strings; the method name comes from the caller.
        return UrlManager.videoUrl(method, "topSize", String.valueOf(topSize), "sortType", String.valueOf(sortType),
                "version", String.valueOf(version));
    }

    /** Video list of all categories in a sort order, optionally only videos of one picture kind. */
    public static String getVideoListUrl(Context context, String sortType, String filterPic) {
        // An empty or null filterPic leaves the pair out altogether rather than sending it empty.
        if (TextUtils.isEmpty(filterPic)) {
            return UrlManager.videoUrl("doQueryVideoList", "sortType", sortType);
        }
        return UrlManager.videoUrl("doQueryVideoList", "sortType", sortType, "filterPic", filterPic);
    }

    /** One page of a category's videos. */
    public static String getVideoListFragmentUrl(Context context, VideoListFragmentUrlParam param) {
        // All query pairs come from the param object's toPairs.
        return UrlManager.videoUrl("doQueryCateVideoList", param.toPairs());
    }

    /** The file formats accepted for upload. */
    public static String getFormatUploadTypeUrl(Context context, String method) {
        // Only the caller's method name is sent, with no pairs.
        return UrlManager.videoUrl(method);
    }
}
