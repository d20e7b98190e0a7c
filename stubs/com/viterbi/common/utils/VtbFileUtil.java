// Stand-in for com.viterbi.common.utils.VtbFileUtil (the app maker's common kit): the app's
// folders on external storage (app-specific, so no permission is needed), and saving pictures
// and videos there with a media scan so the gallery lists them.
package com.viterbi.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VtbFileUtil {
    private static final String TAG = "VtbFileUtil";

    /** The folder dirName in the app's external files (internal files when none), created. */
    public static String getBaseFilePath(Context context, String dirName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName == null ? "" : dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Saves the bitmap as JPEG fileName in the pictures folder dirName; returns its path, or null
     * when it could not be written. With notifyGallery the media scanner is told of the file.
     */
    public static String saveImageToGalleryJPG(Context context, Bitmap bitmap, String dirName,
            String fileName, boolean notifyGallery) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(picturesDir(context), dirName == null ? "" : dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "save image failed", e);
            return null;
        }
        if (notifyGallery) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
        return file.getAbsolutePath();
    }

    /** Copies the video into the app's movies folder and tells the media scanner; its new path or null. */
    public static String saveVideoToAlbum(Context context, String videoPath) {
        File source = new File(videoPath);
        if (!source.isFile()) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, source.getName());
        if (!target.getAbsolutePath().equals(source.getAbsolutePath())) {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.e(TAG, "save video failed", e);
                return null;
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{"video/mp4"}, null);
        return target.getAbsolutePath();
    }

    private static File picturesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }
}
