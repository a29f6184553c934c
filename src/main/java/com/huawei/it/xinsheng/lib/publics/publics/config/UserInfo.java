/*
 * Reads login data as strings from the xs_userinfo preferences on every call, with no caching, so
 * a new login is seen at once. Every getter goes through get, which turns a missing app context or
 * a missing key into "".
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import z.td.component.manager.ContextManager;

/**
 * The logged-in user, read from the SharedPreferences file the host app's login writes.
 * Nothing logged in means a visitor.
 */
public final class UserInfo {

    public static final String PREFS_NAME = "xs_userinfo";

    private UserInfo() {
    }

    /**
     * Package-private so that NickInfo can read its mask keys from the same file through this one
     * path.
     */
    static String get(String key) {
        Context context = ContextManager.getAppContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value == null ? "" : value;
    }

    public static String getUid() {
        return get("uid");
    }

    public static String getUserName() {
        return get("userName");
    }

    public static String getUserNickKey() {
        return get("nickKey");
    }

    public static String getVideoKey() {
        return get("videoKey");
    }

    /** A visitor: flagged "1", or no user id stored at all. */
    public static boolean isVisitor() {
        // Both reads go through get, so without an app context uid is "" and the user counts as a
        // visitor.
        return "1".equals(get("isVisitor")) || TextUtils.isEmpty(get("uid"));
    }
}
