/*
 * Records page views, events and data changes only as logcat info lines under one tag. The single
 * instance holds no state, so calls may come in any order.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.hwa;

import android.util.Log;

import java.util.Arrays;

/**
 * Analytics stand-in: page views and events are written to the log only (no analytics service is reached).
 */
public final class HwaManager {

    private static final String TAG = "HwaManager";
    /**
     * Created eagerly when the class loads; get always returns this same object.
     */
    private static final HwaManager INSTANCE = new HwaManager();

    private HwaManager() {
    }

    public static HwaManager get() {
        return INSTANCE;
    }

    public void performPv(int pageId) {
        Log.i(TAG, "pv page=" + pageId);
    }

    public void performEvent(int pageId, int eventId, String value) {
        Log.i(TAG, "event page=" + pageId + " event=" + eventId + " value=" + value);
    }

    public void changeData(int pageId, Object key, String[] data) {
        // Arrays.toString prints "null" for a null array instead of throwing.
        Log.i(TAG, "data page=" + pageId + " key=" + key + " data=" + Arrays.toString(data));
    }
}
