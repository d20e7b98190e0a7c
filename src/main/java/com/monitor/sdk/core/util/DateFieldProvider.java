package com.monitor.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a note of the last crash in the kit's preferences: its type, the thread that handled it
 * and the time, so the next start can tell that the app crashed.
 */
public final class DateFieldProvider {
    private static final String PREFS = "npth_crash";

    private DateFieldProvider() {
    }

    public static void record(Context context, String crashType, String threadName) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putString("last_crash_type", crashType)
                .putString("last_crash_thread", threadName)
                .putLong("last_crash_time", System.currentTimeMillis())
                .commit();
    }
}
