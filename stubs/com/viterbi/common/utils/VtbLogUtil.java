// Stand-in for com.viterbi.common.utils.VtbLogUtil (the app maker's common kit): error-level log
// lines of any value.
package com.viterbi.common.utils;

import android.util.Log;

public class VtbLogUtil {
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
