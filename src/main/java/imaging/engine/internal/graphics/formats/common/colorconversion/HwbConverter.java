/*
 * Turns three-byte pixels into four output bytes. Each component is inverted to the 0–1 range, and
 * w is the smallest of the three. The remaining amount of each component is rescaled by 1 − w.
 * Every value is clamped to 0–255 before it is narrowed to a byte.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class HwbConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        sourceFormat.getComponentCount();
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            for (int x = 0; x < pixelCount; x++) {
                int sourceOffset3 = sourceOffset2 + 1;
                // Inverts and normalises each component, so 0 becomes 1.0 and 255 becomes 0.0.
                double r = 1.0d - ((source[sourceOffset2] & 255) / 255.0d);
                int sourceOffset4 = sourceOffset3 + 1;
                double g = 1.0d - ((source[sourceOffset3] & 255) / 255.0d);
                sourceOffset2 = sourceOffset4 + 1;
                double b = 1.0d - ((source[sourceOffset4] & 255) / 255.0d);
                // Taking the minimum with 1.0 keeps w at most 1, and w equals 1 − max(r, g, b)/255
                // of the original pixel.
                double w = MathUtils.minDouble(MathUtils.minDouble(MathUtils.minDouble(1.0d, r), g), b);
                // w near 1 means an all-black source pixel, and dividing by 1 − w would blow up,
                // so the three components become 0 instead.
                if (MathUtils.absDouble(w - 1.0d) < 0.001d) {
                    b = 0.0d;
                    g = 0.0d;
                    r = 0.0d;
                } else {
                    // Example: the source pixel (255, 128, 0) gives r = 0, g = 127/255 and b = 1,
                    // with w = 0. The components stay unchanged, and the output bytes are 0, 127,
                    // 255 and 0.
                    r = (r - w) / (1.0d - w);
                    g = (g - w) / (1.0d - w);
                    b = (b - w) / (1.0d - w);
                }
                double r2 = MathUtils.maxDouble(0.0d, MathUtils.minDouble(255.0d, 255.0d * r));
                double g2 = MathUtils.maxDouble(0.0d, MathUtils.minDouble(255.0d, 255.0d * g));
                double b2 = MathUtils.maxDouble(0.0d, MathUtils.minDouble(255.0d, 255.0d * b));
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = Conversions.doubleToByteSafe(r2);
                int destOffset4 = destOffset3 + 1;
                dest[destOffset3] = Conversions.doubleToByteSafe(g2);
                int w2 = destOffset4 + 1;
                dest[destOffset4] = Conversions.doubleToByteSafe(b2);
                destOffset2 = w2 + 1;
                // The fourth output byte carries w scaled to 0–255.
                dest[w2] = Conversions.doubleToByteSafe(MathUtils.maxDouble(0.0d, MathUtils.minDouble(255.0d, w * 255.0d)));
            }
        }
    }
}
