/*
 * Lets a screen fetch any URL through the shared protocol engine. The answer reaches BaseModel's
 * listeners, which tell requests apart by the tag the caller passes.
 */
package com.huawei.it.xinsheng.lib.publics.video.model;

import android.content.Context;

import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.protocol.IProtBaseAble;

/**
 * GETs a URL and hands the raw answer (or an error JSON) to the listeners with the caller's tag.
 */
public class CommonGetModel extends BaseModel {

    public CommonGetModel(Context context) {
        super(context);
    }

    /** With isCache a cached answer is handed on first, then the fresh one. */
    @SuppressWarnings("unchecked")
    public void getRequest(final String tag, String url, boolean isCache) {
        // Without isCache the plain net protocol is used, so only the network answer arrives.
        IProtBaseAble<String> protocol = isCache ? getCacheNetProtocol(mContext, url)
                : ProtocolEngine.get().getNetProtocol(mContext).setReqUrl(url);
        protocol.setListener(new ZBaseCallImpl<String>(String.class) {
            @Override
            public void onResponseClass(String response) {
                super.onResponseClass(response);
                // The request code is always 0 here, so the tag is the only thing that tells
                // requests apart.
                onMessageResponse(tag, response, 0);
            }

            @Override
            public void onErrorResponse(int code, String msg) {
                super.onErrorResponse(code, msg);
                // A failure reaches listeners as an ordinary answer string built by
                // buildErrorJSON, so they must check its code field.
                onMessageResponse(tag, buildErrorJSON(msg).toString(), 0);
            }
        });
        protocol.loadData();
    }
}
