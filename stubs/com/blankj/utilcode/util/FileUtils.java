// Stand-in for blankj utilcode's com.blankj.utilcode.util.FileUtils.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {
    /** Deletes the file, or the folder with all it holds; true when nothing is left at path. */
    public static boolean delete(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }
        return deleteAll(file);
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteAll(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
