// Stand-in for EasyImgCompress (com.zs.easy.imgcompress): compresses one picture on a worker
// thread. maxPx(n) caps the longer side at n pixels, maxSize(n) caps the file at n KB (JPEG quality
// is lowered step by step); the result is written to the cache folder and reported on the main thread.
package com.zs.easy.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zs.easy.imgcompress.listener.OnCompressSinglePicListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class EasyImgCompress {

    public static SinglePicBuilder withSinglePic(Context context, String path) {
        return new SinglePicBuilder(context, path);
    }

    public static class SinglePicBuilder {
        private final Context context;
        private final String path;
        private int maxPx = 1200;
        private int maxSizeKb = 200;
        private OnCompressSinglePicListener listener;

        SinglePicBuilder(Context context, String path) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.path = path;
        }

        /** Largest width or height of the result, in pixels. */
        public SinglePicBuilder maxPx(int maxPx) {
            this.maxPx = maxPx;
            return this;
        }

        /** Largest size of the result, in KB. */
        public SinglePicBuilder maxSize(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public SinglePicBuilder setOnCompressSinglePicListener(OnCompressSinglePicListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File out = null;
                    String error = null;
                    try {
                        out = compress();
                    } catch (Exception e) {
                        error = String.valueOf(e.getMessage());
                    }
                    final File result = out;
                    final String message = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null) {
                                return;
                            }
                            if (result != null) {
                                listener.onSuccess(result);
                            } else {
                                listener.onError(message);
                            }
                        }
                    });
                }
            }, "EasyImgCompress").start();
        }

        private File compress() throws Exception {
            if (path == null || !new File(path).isFile()) {
                throw new IllegalArgumentException("no picture at " + path);
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxPx) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + path);
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > maxPx) {
                float scale = maxPx / (float) longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 95;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (bytes.size() > maxSizeKb * 1024L && quality > 5);
            File dir = new File(context.getCacheDir(), "EasyImgCompress");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bytes.writeTo(fos);
            } finally {
                fos.close();
            }
            return file;
        }
    }
}
