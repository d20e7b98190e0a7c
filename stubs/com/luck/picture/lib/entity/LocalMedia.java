// Stands in for com.luck.picture.lib.entity.LocalMedia (PictureSelector): one picked media file.
// I11li1() is the library's getPath(), I11L() its getRealPath().
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String realPath;

    public LocalMedia(String path, String realPath) {
        this.path = path;
        this.realPath = realPath;
    }

    /** The path as the picker found it (a file path here; a content:// uri on newer devices). */
    public String I11li1() {
        return path;
    }

    /** The absolute file path. */
    public String I11L() {
        return realPath;
    }
}
