/*
 * Data holder for one page of category videos.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a category video list.
 */
public class VideoListResultObject implements Serializable {

    /**
     * Empty by default; the getter hands out this very list.
     */
    private ArrayList<VideoItemObj> resultList = new ArrayList<>();

    public ArrayList<VideoItemObj> getResultList() {
        return resultList;
    }
}
