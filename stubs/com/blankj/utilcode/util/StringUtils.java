// Stand-in for blankj utilcode's com.blankj.utilcode.util.StringUtils.
package com.blankj.utilcode.util;

public final class StringUtils {
    /** True for null or a zero-length text. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
