/*
 * Owns the SQLite file behind the download, upload and history code, creating all three tables on
 * first open. get gives one helper per application context, and callers use its
 * getWritableDatabase. str and integer read cursor columns by name for the adapters.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.olddb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's local database: downloads, upload records and the browse history.
 */
public class XsDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "xinsheng_lib.db";
    private static final int DB_VERSION = 1;

    /**
     * Read and replaced only inside the synchronized get, so threads never see a half-built
     * replacement.
     */
    private static XsDbHelper instance;

    private final Context appContext;

    /** One helper per application (a new Application, as in each test run, gets its own). */
    public static synchronized XsDbHelper get(Context context) {
        // Falls back to the given context when it has no application context, for example a bare
        // test context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The application context is compared by identity; a different one builds a new helper in
        // place of the old.
        if (instance == null || instance.appContext != app) {
            instance = new XsDbHelper(app);
        }
        return instance;
    }

    private XsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, creating all three tables together.
        db.execSQL("CREATE TABLE tattach (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, size TEXT, path TEXT,"
                + " downloadsize TEXT, pic TEXT, state INTEGER, downloadpath TEXT, resouceid TEXT, type INTEGER,"
                + " nickid TEXT, uid TEXT, infoid TEXT, videotype INTEGER, picpath TEXT, extension TEXT)");
        db.execSQL("CREATE TABLE uploadtrack (id INTEGER PRIMARY KEY AUTOINCREMENT, nickid TEXT, fileuid TEXT,"
                + " title TEXT, pic TEXT, filepath TEXT, size TEXT, uploadsize TEXT, state INTEGER, ischeck TEXT,"
                + " ctime TEXT, labelid TEXT)");
        // This composite key is what lets HistoryType's CONFLICT_REPLACE keep one row per type,
        // mask and video.
        db.execSQL("CREATE TABLE history (type TEXT, maskid TEXT, videoid TEXT, maskname TEXT, title TEXT,"
                + " ttime TEXT, url TEXT, viewcount TEXT, browsetime INTEGER, PRIMARY KEY (type, maskid, videoid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static String str(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name.
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    static int integer(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
