/*
 * Reads and writes the tattach table of XsDbHelper. open must run before any query, insert, update
 * or delete, because they all use the db field, which starts null and is set back to null by
 * close. Rows are found either by the autoincrement id (update) or by the KEY tuple of nick, user,
 * info id and video type (lookup and delete). query maps every column back into a TAttachResult,
 * in id order.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.olddb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.xinsheng.lib.publics.publics.bean.TAttachResult;

import java.util.ArrayList;

/**
 * The download table: one row per queued or downloaded video of a nick and user.
 */
public class TAttachAdapter {

    private static final String TABLE = "tattach";
    /**
     * Placeholders bind in this order: nickId, uid, infoId, then videoType as a string.
     */
    private static final String KEY = "nickid = ? AND uid = ? AND infoid = ? AND videotype = ?";

    private final Context context;
    /**
     * Null until open, and null again after close; a call in either state throws
     * NullPointerException.
     */
    private SQLiteDatabase db;

    public TAttachAdapter(Context context) {
        this.context = context;
    }

    public void open() {
        // The database comes from the per-application helper, so every adapter shares one
        // connection.
        db = XsDbHelper.get(context).getWritableDatabase();
    }

    /** The helper keeps the shared connection; this only drops the reference. */
    public void close() {
        db = null;
    }

    public ArrayList<TAttachResult> queryDataByAttachStatus(String state, String nickId, String uid) {
        // state is bound as text. INTEGER affinity on the column converts it, so "1" matches state
        // 1.
        return query("state = ? AND nickid = ? AND uid = ?", new String[]{state, nickId, uid});
    }

    public TAttachResult queryDataByInfoID(String nickId, String uid, String infoId, int videoType) {
        // KEY is not a table constraint, so several rows may match. The one with the lowest id is
        // returned, or null when none match.
        ArrayList<TAttachResult> rows = query(KEY, new String[]{nickId, uid, infoId, String.valueOf(videoType)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void deleteByInfoID(String nickId, String uid, String infoId, int videoType) {
        // Removes every row matching KEY, not only the first.
        db.delete(TABLE, KEY, new String[]{nickId, uid, infoId, String.valueOf(videoType)});
    }

    public void insert(TAttachResult r) {
        // Starts from progressValues, so the progress columns and the identifying columns are
        // written together.
        ContentValues v = progressValues(r);
        v.put("name", r.getName());
        v.put("resouceid", r.getResouceid());
        v.put("type", r.getType());
        v.put("nickid", r.getNickID());
        v.put("uid", r.getUid());
        v.put("infoid", r.getInfoID());
        v.put("videotype", r.getVideoType());
        v.put("extension", r.getExtension());
        // db.insert returns -1 on failure, and that value becomes the id, so a later update
        // matches no row.
        r.setId(db.insert(TABLE, null, v));
    }

    /** Writes back what a download learns about its row: sizes, paths, cover and state. */
    public void update(TAttachResult r) {
        // Only the progress columns change; name and the KEY columns keep their insert-time
        // values. The row must already be inserted so that getId holds its id.
        db.update(TABLE, progressValues(r), "id = ?", new String[]{String.valueOf(r.getId())});
    }

    /**
     * Shared by insert and update, so a column added here is written by both.
     */
    private static ContentValues progressValues(TAttachResult r) {
        ContentValues v = new ContentValues();
        v.put("size", r.getSize());
        v.put("path", r.getPath());
        v.put("downloadsize", r.getDownloadsize());
        v.put("pic", r.getPic());
        v.put("state", r.getState());
        v.put("downloadpath", r.getDownloadpath());
        v.put("picpath", r.getPicPath());
        return v;
    }

    private ArrayList<TAttachResult> query(String where, String[] args) {
        ArrayList<TAttachResult> list = new ArrayList<>();
        // Ordered by id, which is insertion order.
        try (Cursor c = db.query(TABLE, null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                TAttachResult r = new TAttachResult();
                r.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                // str turns NULL text columns into "", so a fresh row's unset paths read as empty
                // strings.
                r.setName(XsDbHelper.str(c, "name"));
                r.setSize(XsDbHelper.str(c, "size"));
                r.setPath(XsDbHelper.str(c, "path"));
                r.setDownloadsize(XsDbHelper.str(c, "downloadsize"));
                r.setPic(XsDbHelper.str(c, "pic"));
                r.setState(XsDbHelper.integer(c, "state"));
                r.setDownloadpath(XsDbHelper.str(c, "downloadpath"));
                r.setResouceid(XsDbHelper.str(c, "resouceid"));
                r.setType(XsDbHelper.integer(c, "type"));
                r.setNickID(XsDbHelper.str(c, "nickid"));
                r.setUid(XsDbHelper.str(c, "uid"));
                r.setInfoID(XsDbHelper.str(c, "infoid"));
                r.setVideoType(XsDbHelper.integer(c, "videotype"));
                r.setPicPath(XsDbHelper.str(c, "picpath"));
                r.setExtension(XsDbHelper.str(c, "extension"));
                list.add(r);
            }
        }
        return list;
    }
}
