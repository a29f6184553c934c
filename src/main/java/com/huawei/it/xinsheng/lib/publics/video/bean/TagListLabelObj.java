/*
 * Data holder for one filter tag, with its id and display name.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean;

import java.io.Serializable;

/**
 * One tag of a tag row in the category filter panel.
 */
public class TagListLabelObj implements Serializable {

    /**
     * Both fields start empty rather than null.
     */
    public String lableId = "";
    public String name = "";

    public String getLableId() {
        return lableId;
    }

    public String getName() {
        return name;
    }
}
