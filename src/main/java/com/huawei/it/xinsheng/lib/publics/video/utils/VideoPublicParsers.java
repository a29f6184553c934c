/*
 * Parses the tag filter answer into a list of VideoTagList rows, each holding its nested
 * TagListLabelObj tags in answer order. Entries that are not JSON objects are skipped at both
 * levels, and a missing "result" gives an empty list.
 */
package com.huawei.it.xinsheng.lib.publics.video.utils;

import com.huawei.it.xinsheng.lib.publics.video.bean.TagListLabelObj;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoTagList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsers shared by the video pages.
 */
public final class VideoPublicParsers {

    private VideoPublicParsers() {
    }

    /** Tag rows of the filter panel, under "result": [{lableId, name, tags:[{lableId, name}]}]. */
    public static ArrayList<VideoTagList> getTagListResult(JSONObject json) {
        ArrayList<VideoTagList> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("result");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            VideoTagList row = new VideoTagList();
            row.lableId = o.optString("lableId");
            row.name = o.optString("name");
            // A row without a "tags" array is still added to the list, just with nothing appended
            // to its tags.
            JSONArray tags = o.optJSONArray("tags");
            for (int j = 0; tags != null && j < tags.length(); j++) {
                JSONObject t = tags.optJSONObject(j);
                if (t != null) {
                    TagListLabelObj tag = new TagListLabelObj();
                    tag.lableId = t.optString("lableId");
                    tag.name = t.optString("name");
                    row.tags.add(tag);
                }
            }
            list.add(row);
        }
        return list;
    }
}
