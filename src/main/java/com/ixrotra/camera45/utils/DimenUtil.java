package com.ixrotra.camera45.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the given screen.
 */
public class DimenUtil {

    /** dp to whole pixels, rounded; 256 dp is 768 px at density 3.0. */
    public static int dp2px(Context context, float dp) {
        // The + 0.5 makes the truncating cast round: 1.5 dp at density 1.5 is 2.25, giving 2, and
        // 2 dp at 1.75 is 3.5, giving 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
