/*
 * Static helpers for a media app. They format millisecond and byte counts as display strings,
 * split an FFmpeg command template into an argument array, resolve picker paths, scale bitmaps and
 * save a recording row. The methods keep no shared state apart from the CMDKEY constant used by
 * getFFmpegCmd. insert chains formatDuration with a video-duration lookup and writes a
 * RecordEntity through DatabaseManager.
 */
package com.ixrotra.camera45.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.viterbi.common.utils.VTBStringBaseUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.ixrotra.camera45.dao.DatabaseManager;
import com.ixrotra.camera45.entitys.RecordEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class VTBStringUtils {

    /**
     * Temporary separator: spaces in a command template are swapped for it before formatting, so
     * spaces inside substituted parameters do not split an argument.
     */
    public static final String CMDKEY = "-789-456-";

    //格式化视频时长
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        // Converts to whole seconds first, e.g. 3725000 ms gives 3725 s, minute 62, hour 1, sec 5,
        // then minute 2, so the result is "01:02:05"; the hour field appears only when nonzero.
        duration /= 1000;
        long minute = duration / 60;
        long hour = minute / 60;
        long sec = duration % 60;
        minute = minute % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, sec);
        } else {
            return String.format("%02d:%02d",minute,sec);
        }
    }

    public static String formatTime2(long time) {
        String min = time / (1000 * 60) + "";
        // sec holds the leftover milliseconds, not seconds; padding them to five digits and
        // keeping the first two characters yields the seconds.
        String sec = time % (1000 * 60) + "";
        if (min.length() < 2) {
            min = 0 + min;
        } else {
            min = time / (1000 * 60) + "";
        }
        // Example: 65432 ms gives min "1", padded to "01", and remainder 5432 becomes "05432", so
        // the result is "01:05"; a remainder of 0 becomes "00000" and shows "00".
        if (sec.length() == 4) {
            sec = 0 + "" + (time % (1000 * 60));
        } else if (sec.length() == 3) {
            sec = "00" + (time % (1000 * 60));
        } else if (sec.length() == 2) {
            sec = "000" + (time % (1000 * 60));
        } else if (sec.length() == 1) {
            sec = "0000" + (time % (1000 * 60));
        }
        return min + ":" + sec.trim().substring(0, 2);
    }

    /**
     * 格式化文件大小
     */
    public static String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        // Each unit is chosen by the first threshold the size falls below, e.g. 1536 is divided by
        // 1024 and gives "1.50KB".
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public static String[] getFFmpegCmd(String format, Object... params) {

        VtbLogUtil.e("------------------", format);
        // Example: "-i %s -y %s" becomes separator-joined, is filled in, then split back into
        // {"-i", in, "-y", out}; a parameter containing CMDKEY itself would be split.
        format = format.replaceAll(" ", CMDKEY);
        format = String.format(format, params);
        VtbLogUtil.e("------------------", "cmd==" + format);
        return format.split(CMDKEY);
    }

    public static void closeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context is cast to Activity, so it must be one; nothing happens when no view has
        // focus.
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据文件的毫秒数获取文件时长
     */
    public static String getFileDurationStr(int duration) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GTM+0"));
        // The int is formatted as an instant since the epoch, so durations wrap after 24 hours.
        String hms = formatter.format(duration);
        // With a zero hour field the "00:" prefix is dropped, e.g. 65000 gives "00:01:05" and then
        // "01:05".
        if (hms.startsWith("00")) {
            return hms.substring(3);
        }
        return hms;
    }

    public static Map<String, String> getPersmissionsPrompt(Context context) {
        Map map = new HashMap<String, String>();

        // Keys are permission names and values are prompt texts; both storage permissions map to
        // the same text.
        map.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "存储权限--\n  用于在视频和图片编辑等场景中读取和写入相册和文件内容" +
                "\n\n\n");
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限--\n  用于在视频和图片编辑等场景中读取和写入相册和文件内容" +
                "\n\n\n");
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位权限--\n  用于获取定位" +
                "\n\n\n");
        map.put(Manifest.permission.CAMERA, "相机权限--\n  通过相机拍照获取需要的照片" +
                "\n\n\n");
        return map;
    }

    public static String getPictureSelectorPath(Context context, LocalMedia media) {
        String path = media.getPath();
        // Only content URIs are resolved to a file path; other paths are returned unchanged.
        if (PictureMimeType.isContent(path)) {
            path = PictureFileUtils.getPath(context, Uri.parse(path));
        }
        return path;
    }

    public static String getSaveFileName(String nName) {
        // Null or empty names give ""; otherwise every space is removed.
        if (StringUtils.isEmpty(nName)) return "";

        return nName.replaceAll(" ", "");
    }

    /**
     * 将一个长度的毫秒转换为时分秒的格式<br>
     * 如：00:03:45
     *
     * @param milliseconds 要转换的长度(毫秒值)
     * @return 转换后的格式
     */
    public static String millisecondsConvertToHMSS(long milliseconds) {
        if (milliseconds == 0) {
            return "00:00:00";
        }
        long Sec = milliseconds / 1000;

        String H = "";
        // Hours are not capped, e.g. 3723000 ms gives "01:02:03", while 100 hours gives a
        // three-digit hour field.
        long hour = Sec / 3600;
        if (hour < 10) {
            H = 0 + "" + hour;
        } else {
            H = hour + "";
        }

        long minute = Sec % 3600 / 60;
        String M = "";
        if (minute < 10) {
            M = 0 + "" + minute;
        } else {
            M = minute + "";
        }
        String S = "";
        long second = Sec % 60;
        if (second < 10) {
            S = 0 + "" + second;
        } else {
            S = second + "";
        }
        return H + ":" + M + ":" + S;
    }

    public static Bitmap small(Bitmap bitmap, float wbs, float hbs) {
        Matrix matrix = new Matrix();
        matrix.postScale(wbs, hbs); //长和宽放大缩小的比例
        // Both factors scale the whole bitmap, e.g. 0.5 and 0.5 turn 200x100 into 100x50; true
        // enables filtering.
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void insert(Context context, String name, String path) {
        RecordEntity entity = new RecordEntity();
        // The time is stored as "MM.dd HH:mm" text in the default zone, without a year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd HH:mm");
        String date = formatter.format(System.currentTimeMillis());
        entity.setTime(date);
        entity.setVideoUrl(path);
        String duration = formatDuration(VTBStringBaseUtils.getLocalVideoDuration(path));
        entity.setDuration(duration);
        // The display name is the last path segment of the file path.
        entity.setName(new File(path).getName());
        // The row is written through the DAO on the calling thread.
        DatabaseManager.getInstance(context).getRecordDao().insert(entity);
    }
}
