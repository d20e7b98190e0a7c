package com.ixrotra.camera45.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for the names of saved files.
 */
public class VTBTimeUtils {

    /** The current time in milliseconds, e.g. 1700000000000. */
    public static long currentDateParserLong() {
        return System.currentTimeMillis();
    }

    /** The current time as yyyyMMddHHmmss, safe in a file name. */
    public static String getNowDate() {
        // Locale.ROOT keeps ASCII digits whatever the device language, always 14 digits. A new
        // format is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    }
}
