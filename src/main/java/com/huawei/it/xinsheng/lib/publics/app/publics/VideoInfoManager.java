/*
 * Holds the video home's labels and sort orders in two static lists. loadVideoInfo requests them;
 * on success, setVideoInfo replaces both lists under the class lock before
 * ACTION_VIDEO_INFO_LOADED is sent. On failure it only logs, so the lists keep their old contents,
 * which are empty after start. Readers take copies under the same lock, and the two fragment
 * factories build tab fragments by class name, adding the matching label as an argument for
 * category tabs.
 */
package com.huawei.it.xinsheng.lib.publics.app.publics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.request.Requester;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoLabel;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoSortBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import z.td.component.constant.Broadcast;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.LogUtil;

/**
 * The video home's configuration: its tabs (labels), the sort orders of category lists, and the
 * fragments that show a tab. Loaded from the backend when the app starts.
 */
public final class VideoInfoManager {

    /** Shows the "home" tab; gets the argument "labelId". */
    static final String INDEX_FRAGMENT = "com.huawei.it.xinsheng.app.video.fragment.MainVideoTopFragment";
    /** Shows a category tab; gets the argument "VideoLabel". */
    static final String CONTENT_FRAGMENT = "com.huawei.it.xinsheng.app.video.fragment.MainVideoCommonFragment";

    /** Sent (app-local) when the labels have loaded. */
    public static final String ACTION_VIDEO_INFO_LOADED = "video_info_loaded";

    /**
     * Guarded by the class lock: written only in setVideoInfo and read only by synchronized
     * methods.
     */
    private static final List<VideoLabel> LABELS = new ArrayList<>();
    private static final List<VideoSortBean> SORTS = new ArrayList<>();

    private VideoInfoManager() {
    }

    /**
     * Loads labels and sorts: {"code":"1","result":[label…],"sortList":[{cateId,cateName}…]},
     * a label being {id,name,cateType,sortType,resultList:[label…]}.
     */
    public static void loadVideoInfo(Context context) {
        Requester.reqJson(context, UrlManager.videoUrl("doQueryVideoLabelList"), new ZBaseCallImpl<JSONObject>(JSONObject.class) {
            @Override
            public void onResponseClass(@NonNull JSONObject response) {
                super.onResponseClass(response);
                setVideoInfo(response);
                // Sent only after both lists are filled, so a receiver that reads them on this
                // broadcast sees complete data.
                Broadcast.send(ACTION_VIDEO_INFO_LOADED);
            }

            @Override
            public void onErrorResponse(int code, @NonNull String msg) {
                super.onErrorResponse(code, msg);
                LogUtil.$_sys("VideoInfoManager: labels not loaded: " + msg);
            }
        });
    }

    static synchronized void setVideoInfo(JSONObject json) {
        // Clearing and refilling happen inside one synchronized method, so a reader never sees
        // half of a new response.
        LABELS.clear();
        // A missing or non-array "result" gives an empty label list, which wipes the previous
        // labels.
        LABELS.addAll(parseLabels(json.optJSONArray("result")));
        SORTS.clear();
        JSONArray sorts = json.optJSONArray("sortList");
        for (int i = 0; sorts != null && i < sorts.length(); i++) {
            // Entries that are not JSON objects are skipped rather than failing the whole
            // response.
            JSONObject o = sorts.optJSONObject(i);
            if (o != null) {
                VideoSortBean sort = new VideoSortBean();
                sort.cateId = o.optString("cateId");
                sort.cateName = o.optString("cateName");
                SORTS.add(sort);
            }
        }
    }

    private static ArrayList<VideoLabel> parseLabels(JSONArray array) {
        ArrayList<VideoLabel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                VideoLabel label = new VideoLabel();
                label.id = o.optString("id");
                label.name = o.optString("name");
                label.cateType = o.optString("cateType");
                label.sortType = o.optString("sortType");
                // Recurses into each label's resultList to any depth; a missing resultList gives
                // an empty list, so parsed labels never hold a null list.
                label.resultList = parseLabels(o.optJSONArray("resultList"));
                list.add(label);
            }
        }
        return list;
    }

    public static synchronized List<VideoLabel> getVideoLabelData() {
        // The copy holds the same label objects, so a change to a label is seen by every reader.
        return new ArrayList<>(LABELS);
    }

    public static synchronized List<VideoSortBean> getVideoSortData() {
        return new ArrayList<>(SORTS);
    }

    public static synchronized String[] getVideoSortNameList() {
        String[] names = new String[SORTS.size()];
        for (int i = 0; i < names.length; i++) {
            // Same order as sortList in the response.
            names[i] = SORTS.get(i).getCateName();
        }
        return names;
    }

    /** The label (or sub-label) with the id, null when there is none. */
    public static synchronized VideoLabel getVideoLabelById(String id) {
        return find(LABELS, id);
    }

    private static VideoLabel find(List<VideoLabel> labels, String id) {
        for (VideoLabel label : labels) {
            // Depth-first: a label is checked before its sub-labels, and the first match in
            // response order wins.
            if (label.getId().equals(id)) {
                return label;
            }
            VideoLabel child = find(label.getResultList(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static Fragment getVideoIndexFragment(Context context, Bundle args) {
        return newFragment(INDEX_FRAGMENT, args);
    }

    public static Fragment getVideoContentFragment(Context context, Bundle args, String labelId) {
        VideoLabel label = getVideoLabelById(labelId);
        if (label == null) {
            // An unknown id still gives the content fragment a label, one that carries only the
            // id.
            label = new VideoLabel();
            label.setId(labelId);
        }
        // The caller's Bundle is filled in and becomes the fragment's arguments.
        args.putSerializable("VideoLabel", label);
        return newFragment(CONTENT_FRAGMENT, args);
    }

    /** The fragments live in the video bundle, so they are made by name. */
    private static Fragment newFragment(String className, Bundle args) {
        try {
            // Needs a public no-argument constructor; the name is resolved through this class's
            // class loader.
            Fragment fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor fails at once, with the class name in the message.
            throw new IllegalStateException("video fragment missing: " + className, e);
        }
    }
}
