/*
 * Keeps loaded Typeface objects in a static table keyed by the font name string, so each font is
 * loaded at most once per process and then reused.
 */
package com.solrodex.sticker.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    /**
     * isasset equal to 1 reads fontname as an asset path; any other value reads it as a file path.
     * The cache key is fontname alone, so the same name reaches the same cached entry whichever
     * source is asked for.
     */
    public static Typeface getTypeface(String fontname, Context context, int isasset) {
        Typeface tf = fontCache.get(fontname);
        if (tf == null) {
            try {
                if (isasset == 1) {
                    tf = Typeface.createFromAsset(context.getAssets(), fontname);
                } else {
                    File file = new File(fontname);
                    tf = Typeface.createFromFile(file);
                }

            } catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call for that name
                // tries loading again.
                return null;
            }
            fontCache.put(fontname, tf);
        }
        return tf;
    }
}
