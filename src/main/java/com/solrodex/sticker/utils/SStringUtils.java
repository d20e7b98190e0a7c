/*
 * Small static helpers used across the app. They parse color strings, hide the soft keyboard, copy
 * text to the clipboard, load drawables from assets, files or resources, read asset text, and
 * build the storage-permission prompt text. The save screen passes the prompt map to
 * XXPermissionManager alongside the permissions it requests. Most loaders return null, 0 or an
 * empty string on failure instead of throwing; StringtoColor is the exception and lets parse
 * errors escape.
 */
package com.solrodex.sticker.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.solrodex.sticker.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SStringUtils {

    /**
     * Null or empty gives black. Otherwise Color.parseColor applies, so "#FF0000" gives red, and
     * an unparsable string throws IllegalArgumentException.
     */
    public static int StringtoColor(String color) {
        if (StringUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        return Color.parseColor(color);
    }

    public static void closeSoftKeyboard(Context conText) {
        InputMethodManager IMM = (InputMethodManager) conText.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (IMM != null) {
            // The context must be an Activity or this cast throws. Nothing is hidden when no view
            // has focus.
            Activity activity = (Activity) conText;
            if (activity.getCurrentFocus() != null) {
                IMM.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void copyText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Empty text returns before touching the clipboard. Otherwise the text is stored as plain
        // text with the label "text", and a toast confirms the copy.
        ClipData myClip = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(myClip);
        ToastUtils.showShort(context.getString(R.string.sl_01_toast_04));
    }

    /**
     * 从assets下获取本地文件
     */
    public static Drawable getDrawableFromAssetsFile(Context context, String fileName) {
        Resources r = context.getResources();
        AssetManager am = r.getAssets();
        Drawable image = null;
        try {
            // An IOException returns null. A file that opens but fails to decode yields a
            // BitmapDrawable around a null bitmap.
            InputStream is = am.open(fileName);

            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            image = new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return image;
    }

    // 从assets 文件夹中获取文件并读取数据
    public static String getJson(String fileName, Context context) {

        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //打开assets中的文件
            InputStream assetManager = context.getAssets().open(fileName);
            //使用IO流读取json文件内容
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager));
            String line;
            // readLine drops the line breaks, so lines are joined with nothing between them. Read
            // errors return whatever was read so far, which is "" if the file failed to open.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 权限说明，key为权限名
     */
    public static Map<String, String> getPersmissionsPrompt(Context mContext) {
        // Keys are permission names: only MANAGE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE have
        // text, both with the same storage explanation.
        Map<String, String> persmissionsPrompt = new HashMap<>();
        persmissionsPrompt.put("android.permission.MANAGE_EXTERNAL_STORAGE","存储权限--\n  用于在视频和图片编辑等场景中读取和写入相册和文件内容\n\n\n");
        persmissionsPrompt.put("android.permission.READ_EXTERNAL_STORAGE","存储权限--\n  用于在视频和图片编辑等场景中读取和写入相册和文件内容\n\n\n");
        return persmissionsPrompt;
    }
    public static int getResource(Context context, String imageName) {
        // getIdentifier looks the name up among drawable resources of this package and returns 0
        // when there is no match.
        int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        VtbLogUtil.e("--------------------", resId + "=========" + imageName);
        return resId;
    }

    public static boolean isColor(String color) {
        try {
            // Counts as a color whenever StringtoColor does not throw, so null and "" return true
            // because they map to black.
            StringtoColor(color);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Drawable path2Drawable(Context context, String imagePath) {
        Drawable drawable = null;
        // A null or empty path, or a missing file, returns null.
        if (null != imagePath && !imagePath.isEmpty()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(
                        new FileInputStream(imagePath));
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    public static Drawable zoomImage(Context context, int id, int newWidth, int newHeight) {
        Drawable drawable = ContextCompat.getDrawable(context, id);//获取srcID图片赋值给bitmap对象
        // The resource must decode to a BitmapDrawable or this cast throws.
        Bitmap oldBitmap = ((BitmapDrawable) drawable).getBitmap(); // 这边可以定义为任意的bitmap来源

        // Passing false for the filter gives unfiltered scaling to exactly newWidth by newHeight,
        // without keeping the aspect ratio.
        Bitmap newbmp = Bitmap.createScaledBitmap(oldBitmap, newWidth, newHeight, false);

        return new BitmapDrawable(context.getResources(), newbmp);
    }
}
