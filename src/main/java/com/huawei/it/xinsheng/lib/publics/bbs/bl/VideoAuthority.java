/*
 * The single constant PUBLISH_COMMENT answers isAllowable from UserInfo's visitor flag alone, so
 * the answer follows the login state at each call.
 */
package com.huawei.it.xinsheng.lib.publics.bbs.bl;

import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;

/**
 * What the current user may do in the video section.
 */
public enum VideoAuthority {
    PUBLISH_COMMENT;

    /** Publishing needs a logged-in user. */
    public boolean isAllowable() {
        return !UserInfo.isVisitor();
    }
}
