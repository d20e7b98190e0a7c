/*
 * Converts YCbCr pixels to BGRA with opaque alpha, from either interleaved triples or three
 * planes. Luma plus the palette buffer's size forms the base index into the buffer's bytes.
 * Offsets from the static chroma tables in YccConverter then pick the red, green and blue bytes
 * around that base.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.imaging.drawing.Rect2;

/**
 * Converts YCbCr samples to BGRA bytes through lookup tables and a range-limit table.
 */
public class LookupBgraConverter extends YccConverter {
    @Override
    protected final void convertLine(byte[] src, int srcOff, int x, int width, int height, byte[] dst, int dstOff, int dstAdj) {
        final int base = paletteBuffer.getSize();
        final byte[] bytes = paletteBuffer.getBytes();

        int dstPix = 0;
        // The whole source array is walked in steps of three from index 0, and the destination is
        // written from index 0.
        for (int prim = 0; prim < src.length; prim += 3) {
            int lum = src[prim] & 0xff;
            int cb = src[prim + 1] & 0xff;
            int cr = src[prim + 2] & 0xff;

            int ys = lum + base;
            byte red = bytes[YccConverter.crToR[cr] + ys];
            // Because + binds tighter than >>, the two green contributions are summed before the
            // 16-bit shift, and ys is added afterwards.
            byte green = bytes[(YccConverter.cbToG[cb] + YccConverter.crToG[cr] >> 16) + ys];
            dst[dstPix] = bytes[ys + YccConverter.cbToB[cb]]; dstPix++;  /* B */
            dst[dstPix] = green; dstPix++;  /* G */
            dst[dstPix] = red; dstPix++;  /* R */
            dst[dstPix] = (byte) 0xff; dstPix++; /* A */
        }
    }

    @Override
    protected final void interleavePlanes(Rect2 r, byte src[][], int srcOff, int x, int y, int height,
                                          byte dst[], int dstOff, int dstAdj, int srcAdj) {
        // After this subtraction, srcAdj is the gap from one row's right edge to the next row's
        // left edge, since i already advances once per column.
        srcAdj -= r.getWidth();
        int i = srcOff + r.getX();
        final int base = paletteBuffer.getSize();
        final byte[] bytes = paletteBuffer.getBytes();

        final byte[] srcr = src[0];
        final byte[] srcg = src[1];
        final byte[] srcb = src[2];

        final int left = r.getX();
        final int right = r.getRight();

        int dstPos = 0;

        for (int row = 0; row < height; row++) {
            for (int col = left; col < right; col++) {
                int lum = srcr[i] & 0xFF;
                int cb = srcg[i] & 0xFF;
                int cr = srcb[i] & 0xFF;
                int ys = lum + base;
                byte red = bytes[ys + YccConverter.crToR[cr]];
                byte green = bytes[(YccConverter.cbToG[cb] + YccConverter.crToG[cr] >> 16) + ys];
                dst[dstPos] = bytes[ys + YccConverter.cbToB[cb]]; dstPos++; /* B */
                dst[dstPos] = green; dstPos++; /* G */
                dst[dstPos] = red; dstPos++; /* R */
                dst[dstPos] = (byte) 0xff; dstPos++; /* A */
                i++;
            }
            i += srcAdj;
        }
    }
}
