/*
 * Holds app-level backend calls; the single method asks the mobile endpoint's "app"/"getNetType"
 * action and passes the plain-text answer to the callback through Requester.reqStr.
 */
package com.huawei.it.xinsheng.lib.publics.publics.request;

import android.content.Context;

import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.request.Requester;

import z.td.component.protocol.publics.callback.IBaseCall;

/**
 * App-level requests.
 */
public final class AppRequest {

    private AppRequest() {
    }

    /** The network type the backend sees for this client (plain text, e.g. "wifi"). */
    public static void reqAppNetTypeByHuawei(Context context, IBaseCall<String> call) {
        // reqStr skips the code envelope check, so the text arrives unchanged.
        Requester.reqStr(context, UrlManager.phpUrlMobile("app", "getNetType"), call);
    }
}
