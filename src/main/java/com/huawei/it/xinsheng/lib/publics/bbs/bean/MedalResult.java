/*
 * Holds one medal's id, name and image URL; each field starts as an empty string, never null.
 */
package com.huawei.it.xinsheng.lib.publics.bbs.bean;

import java.io.Serializable;

/**
 * A medal shown beside an author's name.
 */
public class MedalResult implements Serializable {

    public String medalId = "";
    public String name = "";
    public String imgUrl = "";
}
