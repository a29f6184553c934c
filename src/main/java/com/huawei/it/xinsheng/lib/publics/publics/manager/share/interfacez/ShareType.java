/*
 * Lists the kinds of shared content; each constant's create builds a ShareData tagged with that
 * kind and the given title.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.share.interfacez;

import com.huawei.it.xinsheng.lib.publics.publics.manager.share.bean.ShareData;

/**
 * Kinds of shared content.
 */
public enum ShareType {
    VIDEO;

    public ShareData create(String title) {
        return new ShareData(this, title);
    }
}
