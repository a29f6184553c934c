/*
 * Serializable bean holding one image url, empty rather than null by default.
 */
package com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean;

import java.io.Serializable;

/**
 * An image attached to a card.
 */
public class ImageBean implements Serializable {

    public String url = "";
}
