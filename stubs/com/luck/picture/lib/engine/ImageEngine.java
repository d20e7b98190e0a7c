// Stands in for com.luck.picture.lib.engine.ImageEngine (PictureSelector): loads a thumbnail
// of a media path into an ImageView for the picker's grid.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
