/*
 * Plain serializable holder for a download row: each column has a field with a getter and a
 * setter, and there is no logic or checking. Text columns start as empty strings and counters as
 * "0" or 0, so a new object has no null field until a setter is given null.
 */
package com.huawei.it.xinsheng.lib.publics.publics.bean;

import java.io.Serializable;

/**
 * A downloaded (or queued) attachment: one row of the download table, keyed by nick, user, info id and video type.
 */
public class TAttachResult implements Serializable {

    /**
     * Stays 0 until setId is called.
     */
    private long id = 0;
    private String name = "";
    /**
     * Size and downloaded size are kept as text, not numbers, so callers must parse them before
     * any arithmetic; both start at "0".
     */
    private String size = "0";
    private String path = "";
    private String downloadsize = "0";
    private String pic = "";
    /**
     * State, type and video type are plain ints with no constants defined here, and each starts at
     * 0.
     */
    private int state = 0;
    private String downloadpath = "";
    private String resouceid = "";
    private int type = 0;
    /**
     * nickID, uid and infoID start empty, so a lookup by them with a fresh object matches only
     * rows stored with empty values.
     */
    private String nickID = "";
    private String uid = "";
    private String infoID = "";
    private int videoType = 0;
    /**
     * picPath is a field of its own next to pic and path; setting one leaves the others unchanged.
     */
    private String picPath = "";
    private String extension = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDownloadsize() {
        return downloadsize;
    }

    public void setDownloadsize(String downloadsize) {
        this.downloadsize = downloadsize;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public String getResouceid() {
        return resouceid;
    }

    public void setResouceid(String resouceid) {
        this.resouceid = resouceid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickID() {
        return nickID;
    }

    public void setNickID(String nickID) {
        this.nickID = nickID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
