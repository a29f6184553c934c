/*
 * Category tree node with id, name, page flags and sub-categories; sub-categories are VideoLabel
 * objects themselves, so the tree can nest to any depth.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video category (home tab); resultList holds its sub-categories.
 */
public class VideoLabel implements Serializable {

    /**
     * Fixed, so serialized categories stay readable after field changes that keep the form
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String name = "";
    /** "1": the category page shows the sort tabs. */
    public String cateType = "";
    public String sortType = "";
    /**
     * Starts as an empty list so a leaf category iterates without a null check; getResultList
     * returns this list itself.
     */
    public ArrayList<VideoLabel> resultList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCateType() {
        return cateType;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public String getSortType() {
        return sortType;
    }

    public ArrayList<VideoLabel> getResultList() {
        return resultList;
    }
}
