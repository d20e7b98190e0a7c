package com.ixrotra.camera45.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's thumbnail loader: shows a small picture of an image, or of a video's first frame,
 * in the ImageView through Glide.
 */
public class GlideEngine2 implements ImageEngine {
    /**
     * Pixels per side; pictures are decoded to at most 256 x 256 instead of at full size.
     */
    private static final int THUMB = 256;
    private static GlideEngine2 instance;

    private GlideEngine2() {
    }

    /**
     * Synchronized so two threads calling at once still share one instance.
     */
    public static synchronized GlideEngine2 createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine2();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(THUMB, THUMB).into(imageView);
    }
}
