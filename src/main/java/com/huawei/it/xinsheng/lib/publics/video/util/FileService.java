/*
 * Deletes a path depth first.
 */
package com.huawei.it.xinsheng.lib.publics.video.util;

import java.io.File;

/**
 * File helpers of the video section.
 */
public final class FileService {

    private FileService() {
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file, so only folders recurse. Children go first because a
        // folder must be empty before its own delete succeeds.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
