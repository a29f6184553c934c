/*
 * Starts app screens by three routes: video screens by explicit class name, host screens through
 * custom implicit actions, and links through ACTION_VIEW. Every route ends in start, which ignores
 * a null context and adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. When nothing
 * handles the intent, start logs a warning instead of throwing. Player screens all open
 * XsVideoPlayerActivity with a "videoType" and a "zdata" extra.
 */
package com.huawei.it.xinsheng.lib.publics.publics.xsutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Navigation. Video screens are opened by class name inside this app; screens of the host app
 * (search, friend space, favourites, login, web pages) are reached through the implicit intent
 * they imply.
 */
public class ActivitySkipUtils {

    private static final String TAG = "ActivitySkipUtils";
    /**
     * Prefix of the player's fully qualified class names; videoScreen appends a simple class name.
     */
    private static final String VIDEO_PACKAGE = "com.huawei.it.xinsheng.app.video.";
    /**
     * Shared prefix of the implicit actions below; each is reachable only if some activity
     * declares a matching intent filter.
     */
    private static final String ACTION_PREFIX = "com.huawei.it.xinsheng.intent.action.";

    public static final String ACTION_SEARCH = ACTION_PREFIX + "SEARCH";
    public static final String ACTION_FRIEND_SPACE = ACTION_PREFIX + "FRIEND_SPACE";
    public static final String ACTION_COLLECTS = ACTION_PREFIX + "COLLECTS";
    public static final String ACTION_LOGIN = ACTION_PREFIX + "LOGIN";
    public static final String ACTION_VIDEO_DOWNLOAD = ACTION_PREFIX + "VIDEO_DOWNLOAD";

    /**
     * Sent unchanged as the player's "videoType" extra; VOD carries a video id in "zdata", LIVE a
     * live id, and LIVE_LIST an empty string.
     */
    public static final int VIDEO_TYPE_VOD = 3329;
    public static final int VIDEO_TYPE_LIVE_LIST = 3330;
    public static final int VIDEO_TYPE_LIVE = 3331;

    public static void videoPlayVodSkip(Context context, String infoId) {
        startVideoPlayer(context, VIDEO_TYPE_VOD, infoId);
    }

    /**
     * An empty id opens the current live, otherwise the live with that id.
     */
    public static void videoPlayLiveSkip(Context context, String liveId) {
        // TextUtils.isEmpty treats null and "" alike, so both take the live-list path with an
        // empty "zdata".
        if (TextUtils.isEmpty(liveId)) {
            startVideoPlayer(context, VIDEO_TYPE_LIVE_LIST, "");
        } else {
            startVideoPlayer(context, VIDEO_TYPE_LIVE, liveId);
        }
    }

    public static void videoPlayLiveFromCardSkip(Context context, String liveId) {
        // Behaves exactly like videoPlayLiveSkip.
        videoPlayLiveSkip(context, liveId);
    }

    public static void videoHistoryActivitySkip(Context context) {
        start(context, videoScreen(context, "VideoHistoryActivity"));
    }

    public static void uploadVideoListActivitySkip(Context context, String maskId) {
        start(context, videoScreen(context, "UploadVideoListActivity").putExtra("maskId", maskId));
    }

    public static void videoPlaySkipByUrl(Context context, String url) {
        // No title extra is added for playback links.
        viewUrl(context, url, null);
    }

    public static void webviewSkip(Context context, String url, String title) {
        viewUrl(context, url, title);
    }

    public static void searchSkip(Context context, String type) {
        start(context, new Intent(ACTION_SEARCH).putExtra("type", type));
    }

    public static void friendSpaceSkip(Context context, String nickId) {
        start(context, new Intent(ACTION_FRIEND_SPACE).putExtra("nickId", nickId));
    }

    public static void collectsActivitySkip(Context context, String type) {
        start(context, new Intent(ACTION_COLLECTS).putExtra("type", type));
    }

    public static void customerLoginSkipVisitor(Context context) {
        start(context, new Intent(ACTION_LOGIN));
    }

    public static void videoDownloadSkip(Context context) {
        start(context, new Intent(ACTION_VIDEO_DOWNLOAD));
    }

    /**
     * Package-private so XsPage can reuse it. A null or empty url starts nothing; the title
     * becomes EXTRA_TITLE only when non-empty.
     */
    static void viewUrl(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        start(context, intent);
    }

    private static void startVideoPlayer(Context context, int videoType, String zdata) {
        start(context, videoScreen(context, "XsVideoPlayerActivity").putExtra("videoType", videoType).putExtra("zdata", zdata));
    }

    private static Intent videoScreen(Context context, String simpleName) {
        // setClassName(Context, String) takes the package from the context, so the class must live
        // in the running app.
        return new Intent().setClassName(context, VIDEO_PACKAGE + simpleName);
    }

    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without this flag makes the
            // platform throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing handles " + intent, e);
        }
    }
}
