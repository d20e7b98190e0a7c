/*
 * Converts inverted YCbCr-plus-K pixels to three-byte colour, either from interleaved four-byte
 * rows (convertLine) or from four separate planes (interleavePlanes). Both paths invert each input
 * byte and apply the YCbCr-to-RGB formulas. They complement the result against 255, scale it to 0
 * to 1, add K, and pass the four values to the inherited convertPixel. The three results are
 * scaled back to bytes and written in reverse order when the pixel format's colour model type is
 * 1.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Rect2;

public class YuvConverter extends CachedColorTransform {
    /**
     * Keeps each channel in 0 to 255 before division, so the values passed on stay between 0 and
     * 1.
     */
    private static double clampRange(double value, double min, double max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    @Override
    protected final void convertLine(byte[] sourceData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        // Decided once per call; it only flips the order of the three output bytes.
        boolean swap = pixelFormat.getColorModelType() == 0b00000001;
        double[] channels = new double[4];
        double[] converted = new double[3];

        for (int line = 0, rowStart, colStart; line < height; ++line, srcStart += sourceLineSize, destStart += destLineSize) {
            rowStart = srcStart;
            colStart = destStart;

            for (int x = 0, y, cb, cr; x < width; ++x) {
                // Each byte is inverted first; the byte casts are undone by & 255 below, so the
                // values stay in 0 to 255.
                y = (byte) (255 - (sourceData[rowStart++] & 255));
                cb = (byte) (255 - (sourceData[rowStart++] & 255));
                cr = (byte) (255 - (sourceData[rowStart++] & 255));
                byte k = (byte) (255 - (sourceData[rowStart++] & 255));
                double yy = y & 255;
                double crr = cr & 255;
                double cbb = cb & 255;

                // The constant terms fold a chroma centre of 128 into each formula, for example
                // 179.456 is 1.402 × 128. Subtracting from 255 turns each colour value into its
                // complement.
                channels[0] = clampRange(255.0 - (yy + 1.402 * crr - 179.456), 0, 255) / 255.0;
                channels[1] = clampRange(255.0 - (yy - 0.34414 * cbb - 0.71414 * crr + 135.45984), 0, 255) / 255.0;
                channels[2] = clampRange(255.0 - (yy + 1.7718 * cbb - 226.816), 0, 255) / 255.0;
                // K is passed as the inverted source byte.
                channels[3] = (k & 255) / 255.0;

                // convertPixel writes three output values into converted, which are scaled by 255
                // here.
                convertPixel(channels, converted);

                if (swap) {
                    destData[colStart++] = Conversions.doubleToByteSafe(converted[2] * 255);
                    destData[colStart++] = Conversions.doubleToByteSafe(converted[1] * 255);
                    destData[colStart++] = Conversions.doubleToByteSafe(converted[0] * 255);
                } else {
                    destData[colStart++] = Conversions.doubleToByteSafe(converted[0] * 255);
                    destData[colStart++] = Conversions.doubleToByteSafe(converted[1] * 255);
                    destData[colStart++] = Conversions.doubleToByteSafe(converted[2] * 255);
                }
            }
        }
    }

    @Override
    protected final void interleavePlanes(Rect2 interleavedRect, byte[][] planes, int srcPlane,
                                          int cDelta, int cWidth, int cHeight, byte[] destData,
                                          int destIndex, int destLineSize, int destBytes) {
        boolean swap = pixelFormat.getColorModelType() == 0b00000001;
        double[] channels = new double[4];
        double[] converted = new double[3];
        // startIndex moves by destBytes per line, so the same index addresses one pixel in all
        // four planes.
        int rowBytes = destBytes;
        int right = interleavedRect.getRight();
        int left = interleavedRect.getX();

        int startIndex = srcPlane;

        for (int line = 0, idx; line < cHeight; ++line, startIndex += rowBytes) {
            // Only columns from the rectangle's left edge up to, but not including, its right edge
            // are converted, for cHeight rows.
            for (int x = left; x < right; ++x) {
                idx = startIndex + x;

                byte y = (byte) (255 - (planes[0][idx] & 255));
                byte cb = (byte) (255 - (planes[1][idx] & 255));
                byte cr = (byte) (255 - (planes[2][idx] & 255));
                byte k = (byte) (255 - (planes[3][idx] & 255));
                double yy = y & 255;
                double crr = cr & 255;
                double cbb = cb & 255;

                channels[0] = clampRange(255.0 - (yy + 1.402 * crr - 179.456), 0, 255) / 255.0;
                channels[1] = clampRange(255.0 - (yy - 0.34414 * cbb - 0.71414 * crr + 135.45984), 0, 255) / 255.0;
                channels[2] = clampRange(255.0 - (yy + 1.7718 * cbb - 226.816), 0, 255) / 255.0;
                channels[3] = (k & 255) / 255.0;

                convertPixel(channels, converted);

                // Output is written contiguously from destIndex, three bytes per converted pixel.
                if (swap) {
                    destData[destIndex++] = Conversions.doubleToByteSafe(converted[2] * 255);
                    destData[destIndex++] = Conversions.doubleToByteSafe(converted[1] * 255);
                    destData[destIndex++] = Conversions.doubleToByteSafe(converted[0] * 255);
                } else {
                    destData[destIndex++] = Conversions.doubleToByteSafe(converted[0] * 255);
                    destData[destIndex++] = Conversions.doubleToByteSafe(converted[1] * 255);
                    destData[destIndex++] = Conversions.doubleToByteSafe(converted[2] * 255);
                }
            }
        }
    }
}
