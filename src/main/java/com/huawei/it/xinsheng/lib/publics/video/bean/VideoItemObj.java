/*
 * Data holder for one video of a category list, exposing id, title, open flag, view and comment
 * counts and a thumbnail id, all as strings.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean;

import java.io.Serializable;

/**
 * One video of a category list.
 */
public class VideoItemObj implements Serializable {

    public String infoId = "";
    public String title = "";
    public String isOpen = "";
    /**
     * Counts are kept as text and start at "0", so a list can show them before any value is set.
     */
    public String watchNum = "0";
    public String cmtNum = "0";
    public String smallImgId = "";

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public String getCmtNum() {
        return cmtNum;
    }

    public String getSmallImgId() {
        return smallImgId;
    }
}
