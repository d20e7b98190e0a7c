// Stand-in for blankj utilcode's com.blankj.utilcode.util.ConvertUtils.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.view.View;

public final class ConvertUtils {
    /** Draws the view, at its laid-out size, into a new bitmap (null for a view of no size). */
    public static Bitmap view2Bitmap(View view) {
        return ImageUtils.view2Bitmap(view);
    }
}
