/*
 * Reads the current user's mask data through UserInfo.get and builds Nick objects from it. The
 * current mask comes from single keys, and the other masks from the JSON array under "masks",
 * which masks() parses again on every call. getMaskNameByMaskId and queryTrueName both search that
 * array linearly. getNickList reduces the lookup to a boolean. Readers return "" or null instead
 * of throwing.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nick (mask) the current user posts under, the user's other masks (optional key "masks",
 * a JSON array of {maskId, maskName}) and the user's true name.
 */
public final class NickInfo {

    private NickInfo() {
    }

    public static String getMaskId() {
        return UserInfo.get("maskId");
    }

    public static String getMaskName() {
        return UserInfo.get("maskName");
    }

    public static String getMaskIcon() {
        return UserInfo.get("maskIcon");
    }

    /** The name of the given mask when it is one of the current user's, else "". */
    public static String getMaskNameByMaskId(String maskId) {
        if (TextUtils.isEmpty(maskId)) {
            return "";
        }
        // The current mask is checked first, so it is found even when "masks" does not list it.
        if (maskId.equals(getMaskId())) {
            return getMaskName();
        }
        JSONArray masks = masks();
        // The first match wins. For example, with [{maskId:"7",maskName:"A"}] and maskId "7" the
        // result is "A". A missing maskName comes back as "" from optString.
        for (int i = 0; i < masks.length(); i++) {
            JSONObject m = masks.optJSONObject(i);
            if (m != null && maskId.equals(m.optString("maskId"))) {
                return m.optString("maskName");
            }
        }
        return "";
    }

    /** Whether the nick id is one of the current user's masks. */
    public static Boolean getNickList(String nickId) {
        // The test is on the returned name, so a matching mask whose stored name is empty counts
        // as not owned.
        return !TextUtils.isEmpty(getMaskNameByMaskId(nickId));
    }

    /**
     * An absent or malformed value gives an empty array, so the callers' loops simply run zero
     * times.
     */
    private static JSONArray masks() {
        String value = UserInfo.get("masks");
        try {
            return TextUtils.isEmpty(value) ? new JSONArray() : new JSONArray(value);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The current nick; null for a visitor. */
    public static Nick getCurNick() {
        if (UserInfo.isVisitor()) {
            return null;
        }
        // The flag is false here even if the mask name equals the true name; queryTrueName is what
        // sets it true.
        return new Nick(getMaskId(), getMaskName(), getMaskIcon(), UserInfo.get("trueName"), false);
    }

    /**
     * The true-name nick: the user's mask named like the true name, else the current mask posting
     * under the true name; null when no true name is known.
     */
    public static Nick queryTrueName() {
        String trueName = UserInfo.get("trueName");
        if (UserInfo.isVisitor() || TextUtils.isEmpty(trueName)) {
            return null;
        }
        JSONArray masks = masks();
        for (int i = 0; i < masks.length(); i++) {
            JSONObject m = masks.optJSONObject(i);
            // A mask whose name equals the true name is preferred and returned with its own id.
            // The icon is still the current mask's.
            if (m != null && trueName.equals(m.optString("maskName"))) {
                return new Nick(m.optString("maskId"), trueName, getMaskIcon(), trueName, true);
            }
        }
        // If no mask matches, the current mask's id and name are paired with the true name and
        // flagged as a true-name nick.
        return new Nick(getMaskId(), getMaskName(), getMaskIcon(), trueName, true);
    }
}
