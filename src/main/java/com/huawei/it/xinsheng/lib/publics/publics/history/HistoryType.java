/*
 * Keeps browse history rows in XsDbHelper's history table, with each constant writing its name()
 * into the type column. Rows are keyed by (type, maskid, videoid). setBrowser, isBrowser and
 * delete work on the current mask from NickInfo.getMaskId, while getHistories takes the mask id
 * from the caller. Each call fetches the database from the helper again, so the enum holds no
 * connection.
 */
package com.huawei.it.xinsheng.lib.publics.publics.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.XsDbHelper;
import com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean.PersonalResult;

import java.util.ArrayList;
import java.util.List;

import z.td.component.manager.ContextManager;

/**
 * Local browse history per kind of content, kept per mask id, newest first.
 */
public enum HistoryType {
    /**
     * The constant's name is what is stored, so renaming it leaves existing rows unreachable.
     */
    VIDEO;

    private static final String TABLE = "history";

    /**
     * Uses the app context from ContextManager. SQLiteOpenHelper keeps the opened database, so
     * repeated calls reuse it.
     */
    private static SQLiteDatabase db() {
        return XsDbHelper.get(ContextManager.getAppContext()).getWritableDatabase();
    }

    /** Records (or moves to the top) a browsed item of the current mask. */
    public void setBrowser(PersonalResult r) {
        ContentValues v = new ContentValues();
        v.put("type", name());
        v.put("maskid", NickInfo.getMaskId());
        v.put("videoid", r.getVideoId());
        v.put("maskname", r.getMaskName());
        v.put("title", r.getTitle());
        v.put("ttime", r.gettTime());
        v.put("url", r.getUrl());
        v.put("viewcount", r.getViewCount());
        // browsetime is the only sort key in getHistories, so refreshing it moves the item to the
        // top.
        v.put("browsetime", System.currentTimeMillis());
        // CONFLICT_REPLACE removes the row with the same (type, maskid, videoid) and inserts the
        // new one. Browsing an item twice therefore keeps one row with the newer time.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Whether the current mask has browsed the item. */
    public boolean isBrowser(String id) {
        // SQLite bind arguments may not be null, so a null id is sent as "".
        try (Cursor c = db().query(TABLE, new String[]{"videoid"}, "type = ? AND maskid = ? AND videoid = ?",
                new String[]{name(), NickInfo.getMaskId(), id == null ? "" : id}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public List<PersonalResult> getHistories(String maskId) {
        List<PersonalResult> list = new ArrayList<>();
        // Rows come back newest first by browsetime. A mask with no rows gives an empty list.
        try (Cursor c = db().query(TABLE, null, "type = ? AND maskid = ?", new String[]{name(), maskId},
                null, null, "browsetime DESC")) {
            while (c.moveToNext()) {
                PersonalResult r = new PersonalResult();
                r.setVideoId(c.getString(c.getColumnIndexOrThrow("videoid")));
                r.setMaskName(c.getString(c.getColumnIndexOrThrow("maskname")));
                r.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                r.settTime(c.getString(c.getColumnIndexOrThrow("ttime")));
                r.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                r.setViewCount(c.getString(c.getColumnIndexOrThrow("viewcount")));
                list.add(r);
            }
        }
        return list;
    }

    /** Removes the given items from the current mask's history. */
    public void delete(List<PersonalResult> items) {
        // Each item is a separate delete, outside any transaction. Items not in the current mask's
        // history match no row and are ignored.
        SQLiteDatabase db = db();
        for (PersonalResult r : items) {
            db.delete(TABLE, "type = ? AND maskid = ? AND videoid = ?",
                    new String[]{name(), NickInfo.getMaskId(), r.getVideoId()});
        }
    }
}
