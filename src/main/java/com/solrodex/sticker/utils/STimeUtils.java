package com.solrodex.sticker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for file names.
 */
public class STimeUtils {

    /** The current time in milliseconds, e.g. 1700000000000. */
    public static long currentDateParserLong() {
        return System.currentTimeMillis();
    }

    /** The current time as yyyyMMdd_HHmmss_SSS, safe in a file name. */
    public static String getNowDate() {
        // Locale.ROOT keeps ASCII digits in any locale. A new format is built on each call because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(new Date());
    }
}
