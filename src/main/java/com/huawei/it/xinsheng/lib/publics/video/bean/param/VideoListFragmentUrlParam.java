/*
 * Collects the query of one category list page through setters and flattens it with toPairs.
 * Strings default to empty and size and currentPage to 0, so unset fields still produce a pair.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean.param;

/**
 * Query of a category video list page.
 */
public class VideoListFragmentUrlParam {

    String videoCateId = "";
    String labelId = "";
    int size;
    int currentPage;
    String search = "";
    String currentSortName = "";
    String cateType = "";
    String sortType = "";

    public void setVideoCateId(String videoCateId) {
        this.videoCateId = videoCateId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setCurrentSortName(String currentSortName) {
        this.currentSortName = currentSortName;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /** The fields as query pairs, in the order the servlet lists them. */
    public String[] toPairs() {
        // Keys and values alternate in one flat array of 16 entries, with keys at even indexes;
        // with size 20 and page 2 it holds "size","20","currentPage","2" among the rest. Values
        // are not escaped here.
        return new String[]{"videoCateId", videoCateId, "labelId", labelId, "size", String.valueOf(size),
                "currentPage", String.valueOf(currentPage), "search", search, "currentSortName", currentSortName,
                "cateType", cateType, "sortType", sortType};
    }
}
