// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.callback.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import z.td.component.protocol.publics.callback.IBaseCall;

/**
 * A request callback with empty defaults. The body is mapped to the response class with fastjson
 * (String and org.json types as they are). For a bean class an envelope whose "code" is not "1"
 * is an error: onErrorResponse(code, desc or msg).
 */
public class ZBaseCallImpl<T> implements IBaseCall<T> {
    /** A body that does not map to the response class. */
    public static final int CODE_BAD_RESPONSE = -2;

    private Class<T> responseClazz;

    public ZBaseCallImpl() {
    }

    public ZBaseCallImpl(Class<T> responseClazz) {
        this.responseClazz = responseClazz;
    }

    @Override
    public void setResponseClazz(Class<T> clazz) {
        this.responseClazz = clazz;
    }

    @Override
    public void onRequestPre() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponseBody(String body) {
        Object response;
        try {
            Class<?> c = responseClazz;
            if (c == null || c == String.class || c == Object.class) {
                response = body;
            } else if (c == org.json.JSONObject.class) {
                response = new org.json.JSONObject(body);
            } else if (c == org.json.JSONArray.class) {
                response = new org.json.JSONArray(body);
            } else if (c == JSONObject.class) {
                response = JSON.parseObject(body);
            } else {
                JSONObject envelope = JSON.parseObject(body);
                String code = envelope == null ? null : envelope.getString("code");
                if (code != null && !"1".equals(code)) {
                    String desc = envelope.getString("desc");
                    onErrorResponse(toInt(code), desc == null || desc.isEmpty() ? String.valueOf(envelope.getString("msg")) : desc);
                    return;
                }
                response = JSON.parseObject(body, c);
            }
        } catch (Exception e) {
            response = null;
        }
        if (response == null) {
            onErrorResponse(CODE_BAD_RESPONSE, "数据错误");
        } else {
            onResponseClass((T) response);
        }
    }

    private static int toInt(String code) {
        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return CODE_BAD_RESPONSE;
        }
    }

    @Override
    public void onResponseClass(T response) {
    }

    @Override
    public void onErrorResponse(int code, String msg) {
    }

    @Override
    public void onRequestAfter() {
    }
}
