// Stands in for com.luck.picture.lib.config.SelectMimeType (PictureSelector, obfuscated name):
// I1I() = ofImage(), I丨L() = ofVideo().
package com.luck.picture.lib.ILil;

public final class lu4e28Li1LL {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int I1I() {
        return TYPE_IMAGE;
    }

    public static int I丨L() {
        return TYPE_VIDEO;
    }
}
