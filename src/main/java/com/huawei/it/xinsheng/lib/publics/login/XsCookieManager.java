package com.huawei.it.xinsheng.lib.publics.login;

import android.webkit.CookieManager;

import com.huawei.it.xinsheng.stub.AppConfigs;

/**
 * The session cookies held for the backend, handed to players and web views.
 */
public final class XsCookieManager {

    private XsCookieManager() {
    }

    /** The cookie header value for the backend, "" when none is held. */
    public static String getCookie() {
        try {
            String cookie = CookieManager.getInstance().getCookie(AppConfigs.SERVER);
            return cookie == null ? "" : cookie;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
