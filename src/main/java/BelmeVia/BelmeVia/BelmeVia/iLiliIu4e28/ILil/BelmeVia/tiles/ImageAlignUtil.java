/*
 * Integer helpers for image code: a row stride padded to four bytes, and a parse that reports
 * failure through a flag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.forms.common.runtime.interop.system.core.IntConversions;

public final class ImageAlignUtil {

    // Rounds the byte count up to a multiple of four.
    public static int alignStride(int width, int bytesPerPixel) {
        // For example, width 5 at 3 bytes per pixel is 15 bytes, and (15 + 3) / 4 * 4 gives 16.
        return (width * bytesPerPixel + 3) / 4 * 4;
    }

    /**
     * Writes the parsed value to out[0] and returns true; any RuntimeException from parsing leaves
     * 0 in out[0] and returns false.
     */
    public static boolean tryParseSize(String s, int[] out) {
        try {
            out[0] = IntConversions.parseInt(s);
            return true;
        } catch (RuntimeException ignore) {
            out[0] = 0;
            return false;
        }
    }
}
