/*
 * Turns JSON answers of the video endpoints into beans. Rows of the "result" array become
 * VideoItemObj entries of a VideoListResultObject, or UploadTrackResult entries of a list, and the
 * format string is read from "desc". Every field is read with optString or optInt, so a missing
 * key gives an empty string or the stated default instead of an exception. Entries of "result"
 * that are not JSON objects are skipped, and a missing "result" gives an empty result.
 */
package com.huawei.it.xinsheng.lib.publics.video.util;

import android.content.Context;

import com.huawei.it.xinsheng.lib.publics.publics.bean.UploadTrackResult;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoItemObj;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoListResultObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsers of the video list answers; the rows are under "result".
 */
public final class VideoParsers {

    private VideoParsers() {
    }

    public static VideoListResultObject getVideoListObj(JSONObject json) {
        VideoListResultObject result = new VideoListResultObject();
        JSONArray array = json.optJSONArray("result");
        // The null check sits in the loop condition, so a missing or non-array "result" yields the
        // empty VideoListResultObject instead of an error.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            VideoItemObj item = new VideoItemObj();
            item.infoId = o.optString("infoId");
            item.title = o.optString("title");
            item.isOpen = o.optString("isOpen");
            // Counts stay strings; an absent key gives "0" so a list can show a number without a
            // null check.
            item.watchNum = o.optString("watchNum", "0");
            item.cmtNum = o.optString("cmtNum", "0");
            item.smallImgId = o.optString("smallImgId");
            result.getResultList().add(item);
        }
        return result;
    }

    /** The server's upload rows of a mask. */
    public static ArrayList<UploadTrackResult> getUploadServerResultObject(Context context, String maskId, JSONObject json) {
        ArrayList<UploadTrackResult> list = new ArrayList<>();
        // Unlike getVideoListObj, a null json is accepted here and returns an empty list.
        JSONArray array = json == null ? null : json.optJSONArray("result");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            UploadTrackResult r = new UploadTrackResult();
            r.setId(o.optString("id"));
            // The nick id comes from the maskId argument, not from the row, so every row of one
            // answer carries the same mask.
            r.setNickId(maskId);
            // An absent state reads as 1.
            r.setState(o.optInt("state", 1));
            r.setIsCheck(o.optString("isCheck"));
            r.setcTime(o.optString("cTime"));
            r.setSize(o.optString("size", "0"));
            r.setUploadsize(o.optString("uploadsize", "0"));
            r.setTitle(o.optString("title"));
            r.setPic(o.optString("pic"));
            r.setFileUid(o.optString("fileUid"));
            r.setLabelid(o.optString("labelid"));
            list.add(r);
        }
        return list;
    }

    /** The accepted formats, e.g. "*.mp4,*.wmv,*.avi". */
    public static String getFormatVideoType(JSONObject json) {
        // Gives an empty string when "desc" is absent.
        return json.optString("desc");
    }
}
