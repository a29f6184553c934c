/*
 * Serializable bean for a watch-history row. Its string fields start empty, and the view count
 * starts at "0", so a getter returns null only after a setter was given null.
 */
package com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean;

import java.io.Serializable;

/**
 * A row of the watch history.
 */
public class PersonalResult implements Serializable {

    private String videoId = "";
    private String maskName = "";
    private String title = "";
    private String tTime = "";
    private String url = "";
    private String viewCount = "0";

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Play length text. */
    public String gettTime() {
        return tTime;
    }

    public void settTime(String tTime) {
        this.tTime = tTime;
    }

    /** Cover image URL. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Stores a numeric count in the same string field, e.g. 42 becomes "42".
     */
    public void setViewCount(int viewCount) {
        this.viewCount = String.valueOf(viewCount);
    }
}
