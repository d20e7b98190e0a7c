/*
 * Turns one byte per pixel into four C, M, Y, K bytes. Each sample is scaled to 0..1 and black is
 * derived from it. The other inks come from what remains after black, and each result is clamped
 * to 0..255 before Conversions.toByte.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Expands single-channel samples to four CMYK bytes.
 */
public class CurveConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte src[], int srcOff, int x, int width, int height,
                                     byte dst[], int dstOff, int dstAdj) {
        for (int y = 0; y < height; y++) {
            int i = srcOff + y * sourceLineSize;
            int d = dstOff + y * dstAdj;
            for (int x2 = 0; x2 < width; x2++) {
                // The source is read by column from the row start, so it moves one byte per pixel
                // while the destination moves four.
                double val = (src[i + x2] & 0xFF) / 255.0;
                double k;
                double c;
                double m;
                double y2;
                // The nested minimums reduce to val capped at 1.0, so k equals val; for example, a
                // byte of 128 gives k of about 0.502.
                k = MathUtils.minDouble(MathUtils.minDouble(MathUtils.minDouble(1.0, val), val), val);
                // Full black leaves no room for the other inks.
                if (MathUtils.absDouble(k - 1.0) < 0.001) {
                    c = m = y2 = 0.0;
                } else {
                    // Dividing by 1 - k rescales what is left after black; the guard above keeps
                    // this divisor away from zero.
                    c = (val - k) / (1.0 - k);
                    m = c;
                    y2 = c;
                }
                dst[d++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, c * 255.0)), 14); // C
                dst[d++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, m * 255.0)), 14); // M
                dst[d++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, y2 * 255.0)), 14); // Y
                dst[d++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, k * 255.0)), 14); // K
            }
        }
    }
}
