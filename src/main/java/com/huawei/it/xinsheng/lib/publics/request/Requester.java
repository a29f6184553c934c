/*
 * Sends one-off requests through the protocol engine. Each entry point records on the callback the
 * class the answer maps to. It then builds a protocol for the url, adds POST params if given,
 * attaches a listener and calls loadData. Only reqJson wraps the callback in EnvelopeCall, which
 * checks the JSON "code" before the body reaches the caller. The other entry points pass every
 * body through unchecked.
 */
package com.huawei.it.xinsheng.lib.publics.request;

import android.content.Context;

import com.huawei.it.xinsheng.lib.publics.login.XsCookieManager;

import java.util.Map;

import org.json.JSONObject;

import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.IBaseCall;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImplWapper;
import z.td.component.protocol.publics.protocol.IProtNetAble;

/**
 * One-off requests to the backend: GET, or a form POST when params are given. The answer is
 * mapped to the given class; a JSON envelope whose "code" is not "1" is an error.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class Requester {

    static {
        // Runs once, when the class is first used, so the cookie manager is installed before any
        // request goes out.
        XsCookieManager.install();
    }

    private Requester() {
    }

    public static <T> void req(Context context, String url, Class<T> clazz, IBaseCall<T> call) {
        // Set before loadData so the mapping class is known when the answer arrives.
        call.setResponseClazz(clazz);
        protocol(context, url).setListener(call).loadData();
    }

    public static <T> void req(Context context, String url, Map<String, String> params, Class<T> clazz, IBaseCall<T> call) {
        call.setResponseClazz(clazz);
        // Passing params is what makes this a form POST instead of a GET.
        protocol(context, url).setPostParams(params).setListener(call).loadData();
    }

    /** The answer as a JSON object. */
    public static void reqJson(Context context, String url, IBaseCall<JSONObject> call) {
        call.setResponseClazz(JSONObject.class);
        protocol(context, url).setListener(new EnvelopeCall<>(call)).loadData();
    }

    /** The answer as plain text. */
    public static void reqStr(Context context, String url, IBaseCall<String> call) {
        call.setResponseClazz(String.class);
        protocol(context, url).setListener(call).loadData();
    }

    private static IProtNetAble protocol(Context context, String url) {
        // A fresh protocol per request; no state is shared between calls here.
        return ProtocolEngine.get().getNetProtocol(context).setReqUrl(url);
    }

    /** Turns an envelope with a "code" other than "1" into onErrorResponse, else hands the body on. */
    private static final class EnvelopeCall<T> extends ZBaseCallImplWapper<T> {
        private final IBaseCall<T> call;

        EnvelopeCall(IBaseCall<T> call) {
            super(call);
            this.call = call;
        }

        @Override
        public void onResponseBody(String body) {
            JSONObject json = null;
            try {
                json = new JSONObject(body);
            } catch (org.json.JSONException e) {
                // not an object: the call's own mapping reports it
            }
            // A body that is not a JSON object, or that lacks "code", is treated like code "1" and
            // passed on.
            String code = json == null ? "1" : json.optString("code", "1");
            if ("1".equals(code)) {
                call.onResponseBody(body);
                return;
            }
            // Reached only with a parsed object, so json is not null here.
            String msg = json.optString("desc", "");
            int errorCode;
            try {
                // Codes are parsed after trimming, with -1 for text that is not a number; e.g.
                // {"code":"401","desc":"","msg":"denied"} reports 401 with "denied", and "E1"
                // reports -1.
                errorCode = Integer.parseInt(code.trim());
            } catch (NumberFormatException e) {
                errorCode = -1;
            }
            // "desc" wins; "msg" is the fallback when desc is empty or absent.
            call.onErrorResponse(errorCode, msg.isEmpty() ? json.optString("msg", "") : msg);
        }
    }
}
