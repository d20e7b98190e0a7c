package imaging.engine.internal.graphics.formats.common.colorconversion;

import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class IndexedConverter extends YccConverter {

    private CachedIndexReader indexer;

    private int shift;
    private int mask;
    private byte carry;

    @Override
    protected final void onInitialized() {
        super.onInitialized();

        // Palette output needs a lookup cache; without one the conversion cannot map colors to
        // indices.
        if (bitsPerSample <= 8 && destBuffer == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }

        indexer = new CachedIndexReader(destBuffer);

        // With 4 bits per sample, mask is 15 and shift is 4, so the first index of each byte goes
        // into the high nibble.
        mask = (1 << bitsPerSample) - 1;
        shift =  8 - bitsPerSample;
    }

    @Override
    protected final void convertLine(byte[] srcbuf, int sp, int x, int width, int height, byte[] dstbuf, int dp, int dstscansize) {
        // in case we don't start at the very beginning of a byte, we need to know the correct shift value now
        int _shift = ((pixelsPerByte - ((x / srcBitsPerPixel) % pixelsPerByte)) - 1) * bitsPerSample;

        int s, rgb, index, luma;
        for (int y = 0; y < height; y++) {
            int src = sp + (y * sourceLineSize);
            int dst = dp + (y * dstscansize);

            int startoffset = paletteBuffer.getSize();
            byte[] buf = paletteBuffer.getBytes();

            int shift = _shift;

            for (int i = 0; i < width; i++) {
                s = src;
                // packed as Y, Cb, Cr
                rgb = 0xff000000 | ((((int)srcbuf[s++]) & 0xff) << 16) | ((((int)srcbuf[s++]) & 0xff) << 8) | (((int)srcbuf[s++]) & 0xff);
                src = s;

                // The offset into the clamp buffer starts at its size, so negative chroma
                // corrections still give a valid index into buf.
                luma = startoffset + ((rgb >> 16) & 0xff);
                index = 0xff000000 |
                        (buf[luma + crToR[(rgb) & 0xff]] & 0xff) << 16 |
                        (buf[luma + ((cbToG[(rgb >> 8) & 0xff] + crToG[(rgb) & 0xff]) >> 16)] & 0xff) << 8 |
                        (buf[luma + cbToB[(rgb >> 8) & 0xff]] & 0xff);

                // An index beyond what bitsPerSample can hold is replaced by the transparency
                // index.
                index = indexer.getSpacing(index);
                if (index > mask) {
                    index = transparency;
                }

                // store the palette index
                // to keep full byte use, we need to OR the colors
                carry = (byte) ((((index << shift) & 0xff) | (carry & 0xff)) & 0xff);
                shift -= bitsPerSample;
                // A byte is flushed when it is full or at the end of the row, so every row starts
                // on a byte boundary and carry is zero between rows.
                if (shift < 0 || i + 1 == width) {
                    shift = this.shift;
                    dstbuf[dst++] = carry;
                    carry = 0;
                }
            }
        }
    }

    @Override
    protected final void interleavePlanes(final Rect2 rectangle, byte[][] srcbuf, int sp, int x, int width, int height, byte[] dstbuf, int dp, int dpx, int dstscansize) {
        // in case we don't start at the very beginning of a byte, we need to know the correct shift value now
        int _shift = ((pixelsPerByte - ((x / srcBitsPerPixel) % pixelsPerByte)) - 1) * bitsPerSample;

        // The row advance is based on the destination scan size, so the source planes are taken to
        // share that stride.
        int scanoffset_src = dstscansize - rectangle.getWidth();

        int x_pos = 0;

        int s;
        int index;
        int ps_x, ps_y;
        int shift;

        int rgb;
        int luma;

        int offset = sp + rectangle.getX();

        int startoffset = paletteBuffer.getSize();
        byte[] buf = paletteBuffer.getBytes();

        byte[] srcbufChannel1 = srcbuf[0];
        byte[] srcbufChannel2 = srcbuf[1];
        byte[] srcbufChannel3 = srcbuf[2];

        int _mask = mask;
        int _transparency = transparency;
        int _bitsPerSample = bitsPerSample;
        int _shifting = this.shift;
        // Fields are copied into locals for the inner loop; the carry is never written back, so a
        // partly filled byte does not outlive this call.
        byte _carry = carry;

        // output is written from the start of the destination buffer
        int dst = 0;

        for (ps_y = 0; ps_y < rectangle.getHeight(); ps_y++) {
            shift = _shift;
            x_pos = rectangle.getX();
            for (ps_x = x_pos; ps_x < rectangle.getRight(); ps_x++, x_pos++) {
                s = offset;

                rgb = 0xff000000 | ((((int)srcbufChannel1[s]) & 0xff) << 16) | ((((int)srcbufChannel2[s]) & 0xff) << 8) | (((int)srcbufChannel3[s]) & 0xff);
                // The three channels are separate planes, so one offset addresses the same pixel
                // in each.
                offset++; // advance one pixel in any of the 3 already linear arrays

                luma = startoffset + ((rgb >> 16) & 0xff);
                index = 0xff000000 |
                        (buf[luma + crToR[(rgb) & 0xff]] & 0xff) << 16 |
                        (buf[luma + ((cbToG[(rgb >> 8) & 0xff] + crToG[(rgb) & 0xff]) >> 16)] & 0xff) << 8 |
                        (buf[luma + cbToB[(rgb >> 8) & 0xff]] & 0xff);

                index = indexer.getSpacing(index);
                if (index > _mask) {
                    index = _transparency;
                }

                // store the palette index
                // to keep full byte use, we need to OR the colors
                _carry = (byte) ((((index << shift) & 0xff) | (_carry & 0xff)) & 0xff);
                shift -= _bitsPerSample;
                // Here the row-end test compares x_pos, which starts at rectangle.getX(), against
                // the rectangle's right edge.
                if (shift < 0 || x_pos + 1 == rectangle.getRight()) {
                    shift = _shifting;
                    dstbuf[dst++] = _carry;
                    _carry = 0;
                }
            }

            offset += scanoffset_src;
        }
    }

}
