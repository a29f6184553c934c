/*
 * Base of the video models. A subclass builds a request with getCacheNetProtocol or its own
 * protocol and passes each answer to onMessageResponse, which hands it to every listener
 * registered with addMessageResponse, in order of registration.
 */
package com.huawei.it.xinsheng.lib.publics.video.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.protocol.IProtBaseAble;

/**
 * A data model that loads raw answers and hands them to its registered BussMessageResponse listeners.
 */
public class BaseModel {

    protected Context mContext;

    /**
     * A copy-on-write list, so a listener added while answers are being handed out does not break
     * the loop, which walks the list as it was when it began.
     */
    private final List<BussMessageResponse> responses = new CopyOnWriteArrayList<>();

    public BaseModel(Context context) {
        this.mContext = context;
    }

    /** Registers a listener once; it gets every later answer of this model. */
    public void addMessageResponse(BussMessageResponse response) {
        // A duplicate is found with equals and skipped, so one listener never hears an answer
        // twice; null is ignored.
        if (response != null && !responses.contains(response)) {
            responses.add(response);
        }
    }

    /** A GET of url whose loadData serves the cached answer first, then the network's. */
    @SuppressWarnings("unchecked")
    protected IProtBaseAble<String> getCacheNetProtocol(Context context, String url) {
        return ProtocolEngine.get().getCacheNetProtocol(context, url);
    }

    protected void onMessageResponse(String tag, String response, int requestCode) {
        for (BussMessageResponse r : responses) {
            r.onMessageResponse(tag, response, requestCode);
        }
    }

    /** The answer given to listeners when a request fails: {"code":"-1","msg":…,"desc":…}. */
    protected JSONObject buildErrorJSON(String msg) {
        JSONObject json = new JSONObject();
        // code is the string "-1", not a number; msg and desc carry the same text.
        json.put("code", "-1");
        json.put("msg", msg);
        json.put("desc", msg);
        return json;
    }
}
