/*
 * Data holder for one tag row of the filter panel: the row id, the row name and its tags.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tag row of the category filter panel.
 */
public class VideoTagList implements Serializable {

    public String lableId = "";
    public String name = "";
    /**
     * Starts empty; getTags returns this list itself, so edits through it change the row.
     */
    public ArrayList<TagListLabelObj> tags = new ArrayList<>();

    public String getLableId() {
        return lableId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TagListLabelObj> getTags() {
        return tags;
    }
}
