/*
 * Carries share content to ShareDialog. Type and title are fixed at construction; the other fields
 * are set afterwards and may stay null. ShareDialog reads the title, summary and web URL to build
 * the shared text.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.share.bean;

import com.huawei.it.xinsheng.lib.publics.publics.manager.share.interfacez.ShareType;

/**
 * What is shared: title, summary, link, image and the id of the shared item.
 */
public class ShareData {

    /**
     * Set only in the constructor, together with the title; neither has a setter.
     */
    private final ShareType type;
    private final String shareTitle;
    private String shareInfoId;
    private String shareImgUrl;
    private String shareSummary;
    private String shareWebUrl;

    public ShareData(ShareType type, String shareTitle) {
        this.type = type;
        this.shareTitle = shareTitle;
    }

    public ShareType getType() {
        return type;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareInfoId(String shareInfoId) {
        this.shareInfoId = shareInfoId;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    /**
     * A null or empty summary is left out of the shared text by ShareDialog.
     */
    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareWebUrl() {
        return shareWebUrl;
    }

    /**
     * ShareDialog places the URL after the summary, on its own line.
     */
    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }
}
