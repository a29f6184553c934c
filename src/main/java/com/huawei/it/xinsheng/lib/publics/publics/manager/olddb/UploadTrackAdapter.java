/*
 * Keeps upload records in the uploadtrack table of XsDbHelper through static methods that fetch
 * the database on every call, so there is no open or close step. values() maps all columns except
 * id and is shared by insert and update. insert stores the generated id back as a string, which
 * deleteDataById later takes, while updates match by fileuid.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.olddb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.xinsheng.lib.publics.publics.bean.UploadTrackResult;

import java.util.ArrayList;

import z.td.component.manager.ContextManager;

/**
 * The local upload records, one row per file sent by a nick.
 */
public final class UploadTrackAdapter {

    private static final String TABLE = "uploadtrack";

    private UploadTrackAdapter() {
    }

    private static SQLiteDatabase db() {
        return XsDbHelper.get(ContextManager.getAppContext()).getWritableDatabase();
    }

    /** Adds a record and gives it its row id. */
    public static void insert(UploadTrackResult r) {
        // A failed insert returns -1, which becomes the id "-1" and matches no row when deleting.
        r.setId(String.valueOf(db().insert(TABLE, null, values(r))));
    }

    public static ArrayList<UploadTrackResult> qureyDataByNickID(String nickId) {
        ArrayList<UploadTrackResult> list = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so "id DESC" lists the newest records first.
        try (Cursor c = db().query(TABLE, null, "nickid = ?", new String[]{nickId}, null, null, "id DESC")) {
            while (c.moveToNext()) {
                UploadTrackResult r = new UploadTrackResult();
                // The INTEGER id is read as text, to match the String id that insert stores.
                r.setId(XsDbHelper.str(c, "id"));
                r.setNickId(XsDbHelper.str(c, "nickid"));
                r.setFileUid(XsDbHelper.str(c, "fileuid"));
                r.setTitle(XsDbHelper.str(c, "title"));
                r.setPic(XsDbHelper.str(c, "pic"));
                r.setFilePath(XsDbHelper.str(c, "filepath"));
                r.setSize(XsDbHelper.str(c, "size"));
                r.setUploadsize(XsDbHelper.str(c, "uploadsize"));
                r.setState(XsDbHelper.integer(c, "state"));
                r.setIsCheck(XsDbHelper.str(c, "ischeck"));
                r.setcTime(XsDbHelper.str(c, "ctime"));
                r.setLabelid(XsDbHelper.str(c, "labelid"));
                list.add(r);
            }
        }
        return list;
    }

    public static void deleteDataById(String id) {
        // The id is bound as text; the id column's integer affinity makes "5" match row 5.
        db().delete(TABLE, "id = ?", new String[]{id});
    }

    public static void updateUploadTrackByFileUid(UploadTrackResult r) {
        // Rewrites all columns, nickid and ctime included, in every row sharing the fileuid. A
        // null fileuid cannot be bound and throws.
        db().update(TABLE, values(r), "fileuid = ?", new String[]{r.getFileUid()});
    }

    /**
     * id is left out, so the database assigns it on insert and an update never changes it.
     */
    private static ContentValues values(UploadTrackResult r) {
        ContentValues v = new ContentValues();
        v.put("nickid", r.getNickId());
        v.put("fileuid", r.getFileUid());
        v.put("title", r.getTitle());
        v.put("pic", r.getPic());
        v.put("filepath", r.getFilePath());
        v.put("size", r.getSize());
        v.put("uploadsize", r.getUploadsize());
        v.put("state", r.getState());
        v.put("ischeck", r.getIsCheck());
        v.put("ctime", r.getcTime());
        v.put("labelid", r.getLabelid());
        return v;
    }
}
