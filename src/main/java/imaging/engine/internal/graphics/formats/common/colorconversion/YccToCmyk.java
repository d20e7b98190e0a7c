/*
 * Converts Y,Cb,Cr pixels into four bytes each, derived through C, M, Y and K values. convertLine
 * walks one interleaved array with floating-point YCbCr-to-RGB math. interleavePlanes reads three
 * separate planes over a rectangle and gets RGB from the inherited fixed-point tables and
 * paletteBuffer. Both then run the same CMYK steps.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class YccToCmyk extends YccConverter {

    @Override
    protected final void convertLine(final byte[] src, final int spos, final int x, final int width, final int height, final byte[] dst, int dpos, final int scansize) {
        float r, g, b;
        float c, m, y, k, min_cmy;
        float c1, m1, y1;

        // output is written from the start of the destination buffer
        int out = 0;

        // The bound is src.length, so the whole array is converted three bytes at a time whatever
        // spos, width and height say.
        for (int i = 0; i < src.length;) {
            short Y = (short) (src[i++] & 0xff);
            short Cb = (short) (src[i++] & 0xff);
            short Cr = (short) (src[i++] & 0xff);

            // r, g and b hold inverted normalized RGB, the raw C, M and Y amounts; they are not
            // clamped, so they can leave 0..1.
            r = 1.0f - (float) ((1.40200 * (Cr - 128.0)) + Y) / 255.0f;

            g = 1.0f - (float) (Y - (0.34414 * (Cb - 128.0)) - (0.71414 * (Cr - 128.0))) / 255.0f;

            b = 1.0f - (float) (Y + (1.77200 * (Cb - 128.0))) / 255.0f;

            // Including 1.0 caps K at 1 even when all three exceed it.
            min_cmy = Math.min(Math.min(Math.min(1.0f, r), g), b);

            // Near-black pixels, with K within 0.001 of 1, get zero C, M and Y, which avoids
            // dividing by a 1 - K close to zero.
            if (Math.abs(min_cmy - 1.0f) < 0.001) {
                c = y = m = 0.0f;
            } else {
                c1 = r - min_cmy;
                m1 = g - min_cmy;
                y1 = b - min_cmy;

                // Rescales what is left after K; e.g. r=0.5, g=0.2, b=0.2 gives K=0.2,
                // c=0.3/0.8=0.375 and m=y=0.
                c = c1 / (1 - min_cmy);
                m = m1 / (1 - min_cmy);
                y = y1 / (1 - min_cmy);
            }
            k = min_cmy;

            // (1 - c) * 255 * (1 - K) reduces to (1 - r) * 255, so the first three bytes recover
            // red, green and blue; in the example red is 127.5. Results are clamped to 0..255
            // before conversion.
            dst[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f, ((1 - c) * 255f * (1 - min_cmy)))), 13);
            dst[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f, ((1 - m) * 255f * (1 - min_cmy)))), 13);
            dst[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f, ((1 - y) * 255f * (1 - min_cmy)))), 13);
            // The fourth byte is (1 - K) * 255, which is 255 for white and 0 for black.
            dst[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f, ((1 - k) * 255f ))), 13);
        }
    }

    @Override
    protected final void interleavePlanes(final Rect2 rectangle, byte[][] srcbuf, final int sp, final int x, final int width, final int height, byte[] dstbuf, int dp, int dpx, final int scansize) {
        // offset starts at the rectangle's left edge and, after each row, skips scansize minus the
        // rectangle width to reach the next row.
        int scanoffset_src = scansize - rectangle.getWidth();
        int offset = sp + rectangle.getX();

        float r, g, b;
        float c, m, y, k, min_cmy;
        float c1, m1, y1;

        // RGB is read from paletteBuffer at startoffset plus luma plus the chroma offset from the
        // static tables.
        int startoffset = paletteBuffer.getSize();
        byte[] buf = paletteBuffer.getBytes();

        byte[] srcbufChannel1 = srcbuf[0];
        byte[] srcbufChannel2 = srcbuf[1];
        byte[] srcbufChannel3 = srcbuf[2];

        // output is written from the start of the destination buffer
        int out = 0;

        for (int ps_y = 0; ps_y < rectangle.getHeight(); ps_y++) {
            for (int ps_x = rectangle.getX(); ps_x < rectangle.getRight(); ps_x++) {

                byte _y = srcbufChannel1[offset];
                byte _cb = srcbufChannel2[offset];
                byte _cr = srcbufChannel3[offset++];

                byte cr = buf[startoffset + (_y & 0xff) + crToR[(_cr) & 0xff]];
                // The two 16.16 green terms are summed before a single shift; cbToG already
                // carries the rounding half.
                byte cg = buf[startoffset + (_y & 0xff) + ((cbToG[(_cb) & 0xff] + crToG[(_cr) & 0xff]) >> 16)];
                byte cb2 = buf[startoffset + (_y & 0xff) + cbToB[(_cb) & 0xff]];

                // From here each pixel follows the same CMYK steps as convertLine.
                r = 1.0f - (((float) (cr & 0xff)) / 255f);
                g = 1.0f - (((float) (cg & 0xff)) / 255f);
                b = 1.0f - (((float) (cb2 & 0xff)) / 255f);

                min_cmy = Math.min(Math.min(Math.min(1.0f, r), g), b);


                if (Math.abs(min_cmy - 1.0f) < 0.001) {
                    c = y = m = 0.0f;
                } else {
                    c1 = r - min_cmy;
                    m1 = g - min_cmy;
                    y1 = b - min_cmy;

                    c = c1 / (1 - min_cmy);
                    m = m1 / (1 - min_cmy);
                    y = y1 / (1 - min_cmy);
                }
                k = min_cmy;

                dstbuf[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f, ((1 - c) * 255f * (1 - min_cmy)))), 13);
                dstbuf[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f, ((1 - m) * 255f * (1 - min_cmy)))), 13);
                dstbuf[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f,( (1 - y) * 255f * (1 - min_cmy)))), 13);
                dstbuf[out++] = app.forms.core.common.lang.base.types.Conversions.toByte(Math.max(0, Math.min(255f, (1 - k) * 255f)), 13);
            }

            offset += scanoffset_src;
        }
    }

}
