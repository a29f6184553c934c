/*
 * Absolute folder paths under one app folder on shared external storage. They are plain strings
 * fixed at class load, so callers such as DiskLogUtils create the folders themselves.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app keeps its files in on external storage.
 */
public final class FilePath {

    /**
     * The storage directory is read once when the class loads. Later changes to storage are not
     * reflected.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "xinsheng";

    /** Images and recorded short videos. */
    public static final String IMAGE_PATH = ROOT_PATH + File.separator + "image";

    /** Disk log files. */
    public static final String LOG_PATH = ROOT_PATH + File.separator + "log";

    private FilePath() {
    }
}
