// Stand-in for blankj utilcode's com.blankj.utilcode.util.SizeUtils.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {
    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
