package com.monitor.sdk.core.util;

import android.util.Log;

/** Log of the crash and monitor kit, written to the Android log under the tag "npth". */
public final class Logger2 {
    private static final String TAG = "npth";

    private Logger2() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logWarning(Throwable error) {
        // Log.w with a throwable writes its stack trace.
        Log.w(TAG, error);
    }

    public static void logError(Throwable error) {
        // The message is empty; the stack trace carries the content.
        Log.e(TAG, "", error);
    }
}
