// Stands in for com.luck.picture.lib.basic.PictureSelector (the media picker): create(context)
// then openGallery(mimeType), which gives the selection settings.
package com.luck.picture.lib.basic;

import android.content.Context;

public final class PictureSelector {
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    /** openGallery(mimeType): SelectMimeType.ofImage() images, SelectMimeType.ofVideo() videos. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(context, mimeType);
    }
}
