// Stands in for com.luck.picture.lib.config.PictureMimeType (PictureSelector): isContent(path),
// plus the file-type tests the picker's scan uses.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private static final String[] VIDEO = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".webm", ".ts", ".m4v"};
    private static final String[] IMAGE = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp", ".heic"};

    /** True for a content:// uri string. */
    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isVideoFile(String name) {
        return endsWith(name, VIDEO);
    }

    public static boolean isImageFile(String name) {
        return endsWith(name, IMAGE);
    }

    private static boolean endsWith(String name, String[] exts) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String e : exts) {
            if (lower.endsWith(e)) {
                return true;
            }
        }
        return false;
    }
}
