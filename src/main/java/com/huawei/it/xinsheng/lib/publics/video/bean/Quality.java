/*
 * Video stream qualities in rising order, each with its display label.
 */
package com.huawei.it.xinsheng.lib.publics.video.bean;

import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;

/**
 * Stream qualities, lowest first, with the label shown in the quality switch.
 */
public enum Quality {
    /**
     * Declaration order is lowest first, so ordinal comparison ranks qualities.
     */
    LD("流畅"), SD("标清"), HD("高清");

    private final String label;

    Quality(String label) {
        this.label = label;
    }

    /** A quality entry of this quality, shown under its label. */
    public <T> IVideoUseQualityable.QualityBean<T> create(T value) {
        // The entry pairs this quality's label with the caller's value.
        return new IVideoUseQualityable.QualityBean<>(label, value);
    }
}
