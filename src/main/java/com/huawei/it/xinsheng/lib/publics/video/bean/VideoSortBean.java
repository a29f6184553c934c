/*
 * Data holder for one sort order with an id and a name; only the name has a getter.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean;

import java.io.Serializable;

/**
 * A sort order of category lists; cateName is both the tab text and the value sent as currentSortName.
 */
public class VideoSortBean implements Serializable {

    public String cateId = "";
    public String cateName = "";

    public String getCateName() {
        return cateName;
    }
}
