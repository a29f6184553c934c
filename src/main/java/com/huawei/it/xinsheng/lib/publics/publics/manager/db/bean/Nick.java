/*
 * Carries one nick's display data. Only status can change after construction; everything else is
 * fixed by the constructor.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean;

import java.io.Serializable;

/**
 * One nick (mask) of the user; a true-name nick posts under the user's real name.
 */
public class Nick implements Serializable {

    private String maskId;
    private String maskName;
    private String faceUrl;
    /**
     * No constructor argument or setter touches it, so getSmallAvatarBoxUrl always returns "".
     */
    private String smallAvatarBoxUrl = "";
    private String trueName;
    /**
     * True marks a nick that posts under trueName; isTrueName reads it.
     */
    private boolean trueNameNick;
    /**
     * Starts as "0" and changes only through setStatus.
     */
    private String status = "0";

    public Nick(String maskId, String maskName, String faceUrl, String trueName, boolean trueNameNick) {
        this.maskId = maskId;
        this.maskName = maskName;
        this.faceUrl = faceUrl;
        this.trueName = trueName;
        this.trueNameNick = trueNameNick;
    }

    public String getMaskId() {
        return maskId;
    }

    public String getMaskName() {
        return maskName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSmallAvatarBoxUrl() {
        return smallAvatarBoxUrl;
    }

    public String getTrueName() {
        return trueName;
    }

    public boolean isTrueName() {
        return trueNameNick;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
