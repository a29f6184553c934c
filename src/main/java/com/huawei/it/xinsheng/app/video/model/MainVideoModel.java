/*
 * Fetches the video home page list through a cache-aware network protocol and flattens the
 * response into two public lists. The callback reads only result[0]: its topVideo array becomes
 * resultLabel, and each cateVideo entry becomes one header item with the category name and id,
 * followed by row items holding up to two videos each. The raw JSON is then passed to
 * onMessageResponse under the caller's tag whatever the parse outcome, and on a network error a
 * JSON built from the error message is passed instead. Callers read resultData and resultLabel
 * once that response arrives.
 */
package com.huawei.it.xinsheng.app.video.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.it.xinsheng.app.video.bean.MainTopAbLabel;
import com.huawei.it.xinsheng.app.video.bean.MainVideoData;
import com.huawei.it.xinsheng.app.video.bean.MainVideoItemData;
import com.huawei.it.xinsheng.lib.publics.video.model.BaseModel;
import com.huawei.it.xinsheng.lib.publics.video.util.HttpRequests;

import java.util.ArrayList;

import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.protocol.IProtBaseAble;
import z.td.component.utils.AppUtil;
import z.td.component.utils.LogUtil;

public class MainVideoModel extends BaseModel {

    /**
     * Flat display list: for each category, a header item with only cateName and cateId set, then
     * its video rows, in response order.
     */
    public ArrayList<MainVideoData> resultData = new ArrayList<>();
    /**
     * Replaced rather than appended to on each successful response, holding the items parsed from
     * topVideo.
     */
    public ArrayList<MainTopAbLabel> resultLabel = new ArrayList<>();

    public MainVideoModel(Context aContext) {
        super(aContext);
    }

    public void getMainVideoListData(final String tag, boolean isCache) {
        String url = HttpRequests.getVideoHplistUrl(mContext, "doPhoneVideoIndex", 5, 0, AppUtil.getVersionCode());
        IProtBaseAble<String> protocol = getCacheNetProtocol(mContext, url);
        // The listener is attached before either load call below, so the response, cached or
        // fresh, reaches this callback.
        protocol.setListener(new ZBaseCallImpl<String>() {
            @Override
            public void onResponseClass(@NonNull String json) {
                super.onResponseClass(json);
                try {
                    JSONObject dataObject = JSONObject.parseObject(json);
                    int code = dataObject.getIntValue("code");
                    // Only code 1 updates the lists; any other code leaves both as they were but
                    // still forwards the JSON below.
                    if (code == 1) {
                        // Cleared only on success, so a rejected response keeps the previous
                        // content; if parsing throws partway, the items added so far remain.
                        resultData.clear();
                        JSONArray resultArray = dataObject.getJSONArray("result");
                        JSONObject resultObj = resultArray.getJSONObject(0);
                        JSONArray topVideoArray = resultObj.getJSONArray("topVideo");
                        String topVideoStr = topVideoArray.toString();
                        resultLabel = (ArrayList<MainTopAbLabel>) JSON.parseArray(topVideoStr, MainTopAbLabel.class);

                        JSONArray cateVideoArray = resultObj.getJSONArray("cateVideo");
                        for (int i = 0; i < cateVideoArray.size(); i++) {
                            JSONObject itemObj = cateVideoArray.getJSONObject(i);
                            String cateName = itemObj.getString("cateName");
                            String cateId = itemObj.getString("cateId");
                            JSONArray videoArray = itemObj.getJSONArray("videoList");
                            MainVideoData videoHeadData = new MainVideoData();
                            videoHeadData.setCateName(cateName);
                            videoHeadData.setCateId(cateId);
                            resultData.add(videoHeadData);

                            for (int j = 0; j < videoArray.size(); j++) {
                                MainVideoData videoData = new MainVideoData();
                                JSONObject videoObj = videoArray.getJSONObject(j);
                                String videoStr = videoObj.toJSONString();
                                MainVideoItemData videoItemData = JSON.parseObject(videoStr, MainVideoItemData.class);
                                videoData.setItemData1(videoItemData);

                                // This second increment makes each pass take two videos: with 5
                                // videos the rows hold (0,1), (2,3) and (4 alone), giving 3 rows,
                                // and an odd last row has no itemData2.
                                j++;
                                if (j < videoArray.size()) {
                                    JSONObject videoObj2 = videoArray.getJSONObject(j);
                                    String videoStr2 = videoObj2.toJSONString();
                                    MainVideoItemData videoItemData2 = JSON.parseObject(videoStr2, MainVideoItemData.class);
                                    videoData.setItemData2(videoItemData2);
                                }

                                resultData.add(videoData);
                            }
                        }
                    }
                } catch (Exception aE) {
                    LogUtil.$_sys("---Exception---" + aE.getMessage());
                }
                // Runs after the try block, so callers are notified even when the code is not 1 or
                // parsing failed.
                onMessageResponse(tag, json, 0);
            }

            @Override
            public void onErrorResponse(int errorNo, @NonNull String strMsg) {
                super.onErrorResponse(errorNo, strMsg);
                try {
                    // The error message is wrapped as JSON and sent under the same tag, so callers
                    // handle both outcomes in one place; if building it throws, nothing is
                    // forwarded.
                    JSONObject objJson = buildErrorJSON(strMsg);
                    onMessageResponse(tag, objJson.toString(), 0);
                } catch (Exception e) {
                    LogUtil.$_sys("---Exception---" + e.getMessage());
                }
            }
        });
        if (isCache) {
            protocol.loadData();
        } else {
            protocol.loadDataForce();
        }
    }
}
