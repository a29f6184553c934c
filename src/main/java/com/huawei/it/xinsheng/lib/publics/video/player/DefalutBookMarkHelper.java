/*
 * Stores bookmarks in a private SharedPreferences file, one long per key, reached through the
 * single Companion instance.
 */
package com.huawei.it.xinsheng.lib.publics.video.player;

import android.content.Context;
import android.content.SharedPreferences;

import z.td.component.manager.ContextManager;

/**
 * Keeps the play position reached in each video, by video id (or URL), on the device.
 */
public class DefalutBookMarkHelper {

    /**
     * The only instance, since Companion's constructor is private.
     */
    public static final Companion Companion = new Companion();

    private static final String PREFS_NAME = "video_bookmark";

    public static final class Companion {
        private Companion() {
        }

        /** The saved position in milliseconds, 0 when none is saved. */
        public long zgetBookMarkTime(String id) {
            return prefs().getLong(id, 0L);
        }

        public void zsetBookMarkTime(String id, long time) {
            // apply writes to disk in the background; a read made right after already sees the new
            // value.
            prefs().edit().putLong(id, time).apply();
        }

        private SharedPreferences prefs() {
            // Uses the application context, so callers need no context of their own.
            return ContextManager.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }
}
