/*
 * Reduces fine variation in a packed 32-bit pixel array in place. refinePalette makes one pass per
 * bit limit, counting down to 1. Each pass rewrites, byte by byte through quantizeChannel, every
 * interior pixel that differs from a direct neighbour by at least the limit in any byte. Neighbour
 * tests read rolling row copies, so a rewrite affects only later passes.
 */
package app.forms.engine.imaging.formats.core.lossless;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.forms.common.runtime.interop.system.core.MathUtils;

public final class PaletteRefiner {

    private static int width2;

    private static int height2;

    private static int[] pixels2;

    /**
     * Passes only when all four bytes differ by less than the given limit in either direction:
     * with a limit of 4, a gap of 3 passes and a gap of 4 fails.
     */
    private static boolean isWithinLimit(int a, int b, int limitBits2) {
        int i2 = 0;
        while (i2 < 4) {
            int shift2 = i2 << 3;
            int codeValue = (a >> shift2) & 255;
            int metricValue = (b >> shift2) & 255;
            int diff = codeValue - metricValue;
            if (diff >= limitBits2 || diff <= (-limitBits2)) {
                return false;
            }
            i2++;
        }
        return true;
    }

    /**
     * Scores the candidates x-2^n, x and x+2^n after refilling each one's low n bits from its top
     * n bits. The centre scores 2*distance and the others 2*distance+1, so the centre wins ties.
     * With n=2 and x=100 the centre becomes 1|100=101 and scores 2.
     */
    private static int quantizeChannel(int x, int n) {
        int bestDiff = 256;
        int bestPos = x;
        int i2 = -1;
        while (i2 <= 1) {
            int v = Primitives.clampToByte((1 << n) * i2 + x) & 255;
            int[] vTrunc = {0};
            int[] diff = {0};
            vTrunc[0] = (v >> (8 - n)) | (~((1 << n) - 1) & v);
            diff[0] = MathUtils.absInt(x - vTrunc[0]) * 2;
            int vTrunc2 = vTrunc[0];
            int diff2 = diff[0];
            if (i2 != 0) {
                diff2++;
            }
            if (diff2 < bestDiff) {
                bestPos = vTrunc2;
                bestDiff = diff2;
            }
            i2++;
        }
        return bestPos;
    }

    static void refinePalette(int width, int height, int quality, int[] pixels) {
        width2 = width;
        height2 = height;
        pixels2 = pixels;
        int[] rgb = new int[width2 * 3];
        // Quality 75 gives 5-3=2, so passes run with limits 4 and 2; quality 100 gives 0 and no
        // pass runs.
        int limitBits2 = 5 - (quality / 20);
        Logger2.logIf(limitBits2 >= 0, "Does not meet the condition limitBits >= 0");
        Logger2.logIf(limitBits2 <= 5, "Does not meet the condition limitBits <= MaxLimitBits");
        // Runs only when the height is at least 3 and at least one dimension reaches 64.
        if (!(width2 < 64 && height2 < 64) && height2 >= 3) {
            while (limitBits2 != 0) {
                int limit = 1 << limitBits2;
                int ra = width2;
                // Seeds slot 0 with row 0 as the previous row and slot 1 with row 1 as the current
                // row.
                System.arraycopy(pixels2, 0, rgb, 0, ra << 1);
                int ga = 0;
                int pa = ra + ra;
                int y = 1;
                while (y < height2 - 1) {
                    System.arraycopy(pixels2, width2 * y + width2, rgb, pa, width2);
                    for (int x = 1; x < width2 - 1; x++) {
                        boolean flat = true && isWithinLimit(rgb[ra + x], rgb[(ra + x) - 1], limit) && isWithinLimit(rgb[ra + x], rgb[(ra + x) + 1], limit) && isWithinLimit(rgb[ra + x], rgb[ga + x], limit) && isWithinLimit(rgb[ra + x], rgb[pa + x], limit);
                        if (!flat) {
                            int p = ra + x;
                            int result = quantizeChannel(rgb[p] >>> 24, limitBits2) << 24;
                            result |= quantizeChannel((rgb[p] >> 16) & 255, limitBits2) << 16;
                            result |= quantizeChannel((rgb[p] >> 8) & 255, limitBits2) << 8;
                            // Written to pixels2 only; neighbour tests keep reading the unmodified
                            // row copies.
                            pixels2[(width2 * y) + x] = result | quantizeChannel(rgb[p] & 255, limitBits2);
                        }
                    }
                    y++;
                    // Rotate the three row buffers: previous, current, next.
                    int tmp = ra;
                    ra = pa;
                    pa = ga;
                    ga = tmp;
                }
                limitBits2--;
            }
        }
    }
}
