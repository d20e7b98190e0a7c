// Stand-in for blankj utilcode's com.blankj.utilcode.util.ImageUtils: decode, draw and save
// bitmaps. save2Album writes into the shared pictures folder (DCIM/<folder>) and tells the media
// scanner about the new file.
package com.blankj.utilcode.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {
    /** Decodes the image file, or null when there is none or it is not an image. */
    public static Bitmap getBitmap(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Draws the view, at its laid-out size and with its background, into a new bitmap; it stays
     * clear where neither paints (a view with no background leaves its empty parts transparent).
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /** The drawable as a bitmap, at its own size (1x1 where it has none). */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap to filePath in the given format; false when it cannot. */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled() || StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return src.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves into the album folder named after the app; the file, or null on failure. */
    public static File save2Album(Bitmap src, Bitmap.CompressFormat format) {
        return save2Album(src, "", format);
    }

    /**
     * Saves into the album folder dirName (the app's package name when empty; an absolute path is
     * used as the folder itself), named by the current time; the file, or null on failure.
     */
    public static File save2Album(Bitmap src, String dirName, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        String folder = StringUtils.isEmpty(dirName) ? Utils.getApp().getPackageName() : dirName;
        File dir = folder.startsWith("/") ? new File(folder)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        String ext = format == Bitmap.CompressFormat.JPEG ? "jpg" : format == Bitmap.CompressFormat.PNG ? "png" : "webp";
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + "." + ext);
        if (!save(src, file.getPath(), format)) {
            return null;
        }
        Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
