/*
 * Writes a caught throwable to logcat and, with a timestamp line, appends it to one text file in
 * the FilePath.LOG_PATH folder. Because write is synchronized on the class, stack traces from
 * concurrent callers never interleave in the file.
 */
package com.huawei.it.xinsheng.lib.publics.publics.config;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends exceptions to a log file under FilePath.LOG_PATH.
 */
public final class DiskLogUtils {

    private static final String TAG = "DiskLogUtils";

    private DiskLogUtils() {
    }

    /**
     * Logs to logcat first, so the error is kept even when the folder cannot be made or the file
     * cannot be opened. Both of those failures end without throwing.
     */
    public static synchronized void write(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
        File dir = new File(FilePath.LOG_PATH);
        // exists() short-circuits, so mkdirs runs only when the folder is missing. If mkdirs
        // fails, the method returns before any file is touched.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The true flag opens the file in append mode, so earlier entries stay. Try-with-resources
        // closes the writer even if printing fails.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "xs_log.txt"), true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            throwable.printStackTrace(out);
        } catch (IOException e) {
            Log.w(TAG, "log file not writable", e);
        }
    }
}
