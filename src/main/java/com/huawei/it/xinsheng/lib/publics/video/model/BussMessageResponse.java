/*
 * Implemented by whoever registers with BaseModel.addMessageResponse to hear a model's answers.
 */
package com.huawei.it.xinsheng.lib.publics.video.model;

/**
 * Receives the raw answer of a model request: the caller's tag, the body (or an error JSON) and a request code.
 */
public interface BussMessageResponse {

    void onMessageResponse(String tag, String response, int requestCode);
}
