/*
 * Copies a list into a new ArrayList of a wider element type, so a List of a subtype can serve as
 * a List of its supertype; null gives an empty list.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder data helpers.
 */
public class HolderUtils {

    /**
     * A new list of the wider element type holding the same items; empty for null.
     */
    public static <T> List<T> converListData(List<? extends T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
