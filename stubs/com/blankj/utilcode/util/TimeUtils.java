// Stand-in for blankj utilcode's com.blankj.utilcode.util.TimeUtils.
package com.blankj.utilcode.util;

public final class TimeUtils {
    /** Current time in milliseconds since the epoch. */
    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
