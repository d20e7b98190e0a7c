/*
 * Converts four-channel samples to three-byte colour through the inherited convertPixel. Input
 * comes either from interleaved pixels in convertLine or from four separate planes in
 * interleavePlanes. Each sample is inverted and scaled to 0..1, and the four values go to
 * convertPixel, which fills three doubles. These are scaled back to bytes in forward or reversed
 * order, depending on the colour model.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Rect2;

/**
 * Converts inverted four-channel pixels to three-byte RGB or BGR output.
 */
public class InvertingConverter extends CachedColorTransform {
    @Override
    protected final void convertLine(byte src[], int srcOff, int x, int width, int height,
                                     byte dst[], int dstOff, int dstAdj) {
        // These scratch arrays are reused for every pixel of the call: splat holds the four
        // inverted inputs, and color holds the three outputs.
        final double splat[] = new double[4];
        final double color[] = new double[3];

        // Byte strides come from the bit depths; for example, 32 source bits give 4 and 24
        // destination bits give 3.
        final int srcAdj = sourceFormat.getBitsPerPixel() / 8;
        final int dstNumBands = pixelFormat.getBitsPerPixel() / 8;
        // Colour model 1 (the BGR-ordered formats) writes the channels reversed.
        final boolean handleSwitch = pixelFormat.getColorModelType() == 1;

        for (int y = 0; y < height; y++) {
            int is = srcOff;
            int id = dstOff;
            for (int x2 = 0; x2 < width; x2++) {
                // Convert the byte values to [0,1]-scale floats and invert them.
                splat[0] = (255 - (src[is] & 0xff)) / 255.0;
                splat[1] = (255 - (src[is + 1] & 0xff)) / 255.0;
                splat[2] = (255 - (src[is + 2] & 0xff)) / 255.0;
                splat[3] = (255 - (src[is + 3] & 0xff)) / 255.0;
                // convertPixel leaves three values on a 0..1 scale, which are multiplied by 255
                // and narrowed with doubleToByteSafe.
                convertPixel(splat, color);
                if (handleSwitch) {
                    dst[id] = Conversions.doubleToByteSafe(color[2] * 255.0);
                    dst[id + 1] = Conversions.doubleToByteSafe(color[1] * 255.0);
                    dst[id + 2] = Conversions.doubleToByteSafe(color[0] * 255.0);
                } else {
                    dst[id] = Conversions.doubleToByteSafe(color[0] * 255.0);
                    dst[id + 1] = Conversions.doubleToByteSafe(color[1] * 255.0);
                    dst[id + 2] = Conversions.doubleToByteSafe(color[2] * 255.0);
                }
                is += srcAdj;
                id += dstNumBands;
            }
            // Row starts move by the source line size and by dstAdj, however far is and id
            // travelled within the row.
            srcOff += sourceLineSize;
            dstOff += dstAdj;
        }
    }

    @Override
    protected final void interleavePlanes(Rect2 r, byte src[][], int srcOff, int x, int y, int height,
                                          byte dst[], int dstOff, int dstAdj, int srcAdj) {
        final double splat[] = new double[4];
        final double color[] = new double[3];
        final boolean handleSwitch = pixelFormat.getColorModelType() == 1;

        for (int y2 = 0; y2 < height; y2++) {
            int os = dstOff;
            // The parameter x is reused as the column counter over the rectangle, and every plane
            // is read at srcOff plus that absolute column.
            for (x = r.getX(); x < r.getRight(); x++) {
                int i = srcOff + x;
                splat[0] = (255 - (src[0][i] & 0xff)) / 255.0;
                splat[1] = (255 - (src[1][i] & 0xff)) / 255.0;
                splat[2] = (255 - (src[2][i] & 0xff)) / 255.0;
                splat[3] = (255 - (src[3][i] & 0xff)) / 255.0;
                convertPixel(splat, color);
                if (handleSwitch) {
                    dst[os++] = Conversions.doubleToByteSafe(color[2] * 255.0);
                    dst[os++] = Conversions.doubleToByteSafe(color[1] * 255.0);
                    dst[os++] = Conversions.doubleToByteSafe(color[0] * 255.0);
                } else {
                    dst[os++] = Conversions.doubleToByteSafe(color[0] * 255.0);
                    dst[os++] = Conversions.doubleToByteSafe(color[1] * 255.0);
                    dst[os++] = Conversions.doubleToByteSafe(color[2] * 255.0);
                }
            }
            // Here srcAdj is the per-row advance shared by all four planes, while os restarts from
            // the new dstOff on each row.
            srcOff += srcAdj;
            dstOff += dstAdj;
        }
    }
}
