package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;

/**
 * The nick (mask) the current user posts under, and the user's true name.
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
        if (!TextUtils.isEmpty(maskId) && maskId.equals(getMaskId())) {
            return getMaskName();
        }
        return "";
    }

    /** Whether the nick id belongs to the current user. */
    public static Boolean getNickList(String nickId) {
        return !TextUtils.isEmpty(nickId) && nickId.equals(getMaskId());
    }

    /** The current nick; null for a visitor. */
    public static Nick getCurNick() {
        if (UserInfo.isVisitor()) {
            return null;
        }
        return new Nick(getMaskId(), getMaskName(), getMaskIcon(), UserInfo.get("trueName"), false);
    }

    /** The true-name nick; null when no true name is known. */
    public static Nick queryTrueName() {
        String trueName = UserInfo.get("trueName");
        if (UserInfo.isVisitor() || TextUtils.isEmpty(trueName)) {
            return null;
        }
        return new Nick(getMaskId(), getMaskName(), getMaskIcon(), trueName, true);
    }
}
