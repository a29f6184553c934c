/*
 * Turns alternating key/value arguments into a query-string tail that UrlManager appends after its
 * own first parameter. Keys are used raw; values are URL-encoded.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds query strings from key/value pairs.
 */
public final class ReqParams {

    private ReqParams() {
    }

    /** "&k1=v1&k2=v2..." with each value URL-encoded as UTF-8 (a null value is sent empty). */
    public static String toTailString(String... kv) {
        StringBuilder sb = new StringBuilder();
        if (kv == null) {
            return "";
        }
        // Pairs are read two at a time, and a trailing key without a value is dropped. For
        // example, ("a","1","b") gives "&a=1".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            sb.append('&').append(kv[i]).append('=').append(encode(kv[i + 1]));
        }
        return sb.toString();
    }

    static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // UTF-8 is a required charset in Java, so the raw-value fallback is not expected to
            // run. URLEncoder turns spaces into '+'.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
