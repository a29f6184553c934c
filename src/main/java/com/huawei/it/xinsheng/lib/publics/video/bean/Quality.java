package com.huawei.it.xinsheng.lib.publics.video.bean;

/**
 * Stream qualities, lowest first, with the label shown in the quality switch.
 */
public enum Quality {
    LD("流畅"), SD("标清"), HD("高清");

    private final String label;

    Quality(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
