/*
 * Builds a cookie string from UserInfo's uid and NickInfo's mask id, URL-encoding each one, and
 * can register a process-wide CookieHandler that attaches that string. The handler calls getCookie
 * on every request, so a login or a logout takes effect on the next request without installing
 * again. Requests to hosts other than AppConfigs.SERVER, and all requests made while the user is a
 * visitor, get no Cookie header.
 */
package com.huawei.it.xinsheng.lib.publics.login;

import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.stub.AppConfigs;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The session cookie of the logged-in user for the backend: handed to players, and sent with every
 * HTTP request to the backend once install() has run.
 */
public final class XsCookieManager {

    /**
     * Read and written only inside the synchronized install, so two concurrent calls still
     * register a single handler.
     */
    private static boolean installed;

    private XsCookieManager() {
    }

    /** "uid=…; maskId=…" for a logged-in user, "" for a visitor. */
    public static String getCookie() {
        if (UserInfo.isVisitor()) {
            return "";
        }
        return "uid=" + encode(UserInfo.getUid()) + "; maskId=" + encode(NickInfo.getMaskId());
    }

    /** Makes the app's HTTP connections to the backend carry the session cookie (call once at start). */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        // setDefault replaces any handler set before, for every connection in the process that
        // consults the default, such as HttpURLConnection.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
                // A plain prefix test on the whole URI text, so the scheme and host must match
                // AppConfigs.SERVER exactly.
                String cookie = uri.toString().startsWith(AppConfigs.SERVER) ? getCookie() : "";
                if (cookie.isEmpty()) {
                    return Collections.emptyMap();
                }
                return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
            }

            @Override
            public void put(URI uri, Map<String, List<String>> responseHeaders) {
            }
        });
    }

    private static String encode(String value) {
        try {
            // Falls back to the raw value only if UTF-8 is unsupported, which cannot happen,
            // because every Java platform must support UTF-8.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
