/*
 * Parses video home page JSON into a flat list of header and row items without making any request
 * itself. parseFirstPageData rebuilds resultData and resultLabel from a full first page, while
 * addMoreData appends rows taken only from the last category of a later page. Both set curPageSize
 * to the number of videos in the last category they parsed. addMoreData adds no header, so its
 * rows follow whatever the list already ends with, which after a first page is the last category's
 * rows.
 */
package com.huawei.it.xinsheng.app.video.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.it.xinsheng.app.video.bean.MainTopAbLabel;
import com.huawei.it.xinsheng.app.video.bean.MainVideoData;
import com.huawei.it.xinsheng.app.video.bean.MainVideoItemData;
import com.huawei.it.xinsheng.lib.publics.video.model.BaseModel;

import java.util.ArrayList;

import z.td.component.utils.LogUtil;

public class VideoRecommendDataParser extends BaseModel {

    /**
     * Header items carry only cateName and cateId; each following row item holds one or two
     * videos.
     */
    public ArrayList<MainVideoData> resultData = new ArrayList<>();
    public ArrayList<MainTopAbLabel> resultLabel = new ArrayList<>();
    /**
     * Counts videos, not rows: a last category of 7 videos sets 7 here while adding 4 rows. It is
     * left unchanged when the code is not 1 or cateVideo is empty.
     */
    public int curPageSize; //当前页请求加载的数据

    public VideoRecommendDataParser(Context aContext) {
        super(aContext);
    }

    /**
     * 解析过滤首页数据
     */
    public void parseFirstPageData(String json) {

        // Only code 1 changes any field; otherwise resultData, resultLabel and curPageSize keep
        // their previous values.
        try {
            JSONObject dataObject = JSONObject.parseObject(json);
            int code = dataObject.getIntValue("code");
            if (code == 1) {
                // A first page replaces everything, including rows appended by earlier addMoreData
                // calls.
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
                    MainVideoData videoHeadData = new MainVideoData();
                    videoHeadData.setCateName(cateName);
                    videoHeadData.setCateId(cateId);
                    resultData.add(videoHeadData);

                    JSONArray videoArray = itemObj.getJSONArray("videoList");
                    // Recorded only for the last category, which is also the only category
                    // addMoreData reads.
                    if (i == cateVideoArray.size() - 1) { //最后一个分类
                        curPageSize = videoArray.size();
                    }
                    for (int j = 0; j < videoArray.size(); j++) {
                        MainVideoData videoData = new MainVideoData();
                        JSONObject videoObj = videoArray.getJSONObject(j);
                        String videoStr = videoObj.toJSONString();
                        MainVideoItemData videoItemData = JSON.parseObject(videoStr, MainVideoItemData.class);
                        videoData.setItemData1(videoItemData);

                        // Second increment pairs the videos: 0 and 1 share a row, and an odd last
                        // video gets a row with itemData2 not set.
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
            LogUtil.$_sys("VideoRecommendDataParser---parseFirstPageData---" + aE.getMessage());
        }
    }

    /**
     * 追加加载更多数据
     */
    public void addMoreData(String json) {

        try {
            JSONObject dataObject = JSONObject.parseObject(json);
            int code = dataObject.getIntValue("code");
            // Nothing is cleared here: new rows go after the existing list, and topVideo and
            // resultLabel are not touched.
            if (code == 1) {
                JSONArray resultArray = dataObject.getJSONArray("result");
                JSONObject resultObj = resultArray.getJSONObject(0);
                JSONArray cateVideoArray = resultObj.getJSONArray("cateVideo");

                for (int i = 0; i < cateVideoArray.size(); i++) {
                    JSONObject itemObj = cateVideoArray.getJSONObject(i);
                    JSONArray videoArray = itemObj.getJSONArray("videoList");
                    // Every category but the last is skipped, so a page whose cateVideo has three
                    // entries contributes rows only from the third.
                    if (i == cateVideoArray.size() - 1) { //最后一个分类
                        curPageSize = videoArray.size();
                        for (int j = 0; j < videoArray.size(); j++) {
                            MainVideoData videoData = new MainVideoData();
                            JSONObject videoObj = videoArray.getJSONObject(j);
                            String videoStr = videoObj.toJSONString();
                            MainVideoItemData videoItemData = JSON.parseObject(videoStr, MainVideoItemData.class);
                            videoData.setItemData1(videoItemData);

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
            }
        } catch (Exception aE) {
            // A failure partway through leaves the rows already appended in place.
            LogUtil.$_sys("VideoRecommendDataParser---addMoreData---" + aE.getMessage());
        }
    }
}
