package com.ixrotra.camera45.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.luck.picture.lib.ILil.Iu4e28L;
import com.luck.picture.lib.engine.ImageEngine;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The picker's thumbnail loader: decodes a small picture of an image or of a video's first frame
 * off the main thread and shows it in the ImageView.
 */
public class GlideEngine2 implements ImageEngine {
    private static final int THUMB = 256;
    private static GlideEngine2 instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "thumbnails");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    private GlideEngine2() {
    }

    public static synchronized GlideEngine2 createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine2();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        imageView.setTag(url);
        executor.execute(() -> {
            Bitmap bitmap = decode(url);
            main.post(() -> {
                // the row may show another file by now
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap decode(String path) {
        try {
            if (Iu4e28L.isVideoFile(path)) {
                return ThumbnailUtils.createVideoThumbnail(new File(path), new android.util.Size(THUMB, THUMB), null);
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= THUMB && o.outHeight / (o.inSampleSize * 2) >= THUMB) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, o);
        } catch (Exception | LinkageError e) {
            return null; // no picture: the grey placeholder stays
        }
    }
}
