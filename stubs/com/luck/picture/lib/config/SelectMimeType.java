// Stands in for com.luck.picture.lib.config.SelectMimeType (PictureSelector): the media type
// the picker lists, ofImage() or ofVideo().
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
