// Stands in for com.luck.picture.lib.entity.LocalMedia (PictureSelector): one picked media file,
// its getPath() and getRealPath().
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String realPath;

    public LocalMedia(String path, String realPath) {
        this.path = path;
        this.realPath = realPath;
    }

    /** The path as the picker found it (a file path here; a content:// uri on newer devices). */
    public String getPath() {
        return path;
    }

    /** The absolute file path. */
    public String getRealPath() {
        return realPath;
    }
}
