package app.forms.core.engine.common.TypeNames;

import app.forms.imaging.drawing.Rect2;

/**
 * The wavelet coefficients of one image plane, in 32x32 blocks, and their reconstruction into
 * signed 8-bit samples by the inverse lifting transform (vertical then horizontal pass at each
 * scale, from 16 down to the wanted scale).
 */
final class DctTransform {

    private static final int SHIFT = 6;
    private static final int ROUND = 1 << (SHIFT - 1);

    private int width;
    private int height;
    /** Width and height rounded up to whole blocks of 32. */
    private int blockWidth;
    private int blockHeight;
    private AuthParams[] blocks = new AuthParams[0];

    DctTransform setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.blockWidth = (width + 31) & ~31;
        this.blockHeight = (height + 31) & ~31;
        int count = (blockWidth * blockHeight) / 1024;
        blocks = new AuthParams[count];
        for (int i = 0; i < count; i++) {
            blocks[i] = new AuthParams();
        }
        return this;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getBlockCount() {
        return blocks.length;
    }

    AuthParams[] getBlocks() {
        return blocks;
    }

    /**
     * Writes the whole plane at full size into out: sample (row, column) goes to
     * channel + row * rowStride + column * pixelStride. half reconstructs at half size and repeats
     * each sample over a 2x2 square (for subsampled chroma).
     */
    void writeTo(int channel, byte[] out, int rowStride, int pixelStride, boolean half) {
        fillFrom(1, new Rect2(0, 0, width, height), channel, out, rowStride, pixelStride, half);
    }

    /**
     * Writes the part region of the plane reduced by subsample (1, 2, 4, 8, 16 or 32) into out, the
     * region given in reduced coordinates; (region.x, region.y) lands at out's first pixel.
     */
    void fillFrom(int subsample, Rect2 region, int channel, byte[] out, int rowStride,
            int pixelStride, boolean half) {
        if (subsample < 1 || subsample > 32 || Integer.bitCount(subsample) != 1) {
            throw new IllegalArgumentException("subsample must be a power of two up to 32");
        }
        short[] data = reconstruct(half ? Math.max(2, subsample) : subsample);
        if (half && subsample == 1) {
            // repeat every even sample over its 2x2 square
            for (int i = 0; i < blockHeight; i += 2) {
                int p = i * blockWidth;
                for (int j = 0; j < blockWidth; j += 2, p += 2) {
                    short v = data[p];
                    data[p + 1] = v;
                    data[p + blockWidth] = v;
                    data[p + blockWidth + 1] = v;
                }
            }
        }
        int outW = (width + subsample - 1) / subsample;
        int outH = (height + subsample - 1) / subsample;
        int x0 = Math.max(0, region.getLeft());
        int y0 = Math.max(0, region.getTop());
        int x1 = Math.min(outW, region.getLeft() + region.getWidth());
        int y1 = Math.min(outH, region.getTop() + region.getHeight());
        for (int y = y0; y < y1; y++) {
            int src = y * subsample * blockWidth;
            int dst = channel + (y - region.getTop()) * rowStride + (x0 - region.getLeft()) * pixelStride;
            for (int x = x0; x < x1; x++, dst += pixelStride) {
                int v = (data[src + x * subsample] + ROUND) >> SHIFT;
                out[dst] = (byte) (v < -128 ? -128 : (v > 127 ? 127 : v));
            }
        }
    }

    /** Lays the blocks out as one plane and runs the inverse transform down to scale end. */
    private short[] reconstruct(int end) {
        short[] data = new short[blockWidth * blockHeight];
        short[] block = new short[1024];
        int b = 0;
        for (int i = 0; i < blockHeight; i += 32) {
            for (int j = 0; j < blockWidth; j += 32) {
                blocks[b++].writeTo(block);
                for (int r = 0; r < 32; r++) {
                    System.arraycopy(block, r * 32, data, (i + r) * blockWidth + j, 32);
                }
            }
        }
        for (int scale = 16; scale >= end; scale >>= 1) {
            liftVertical(data, width, height, blockWidth, scale);
            liftHorizontal(data, width, height, blockWidth, scale);
        }
        return data;
    }

    /**
     * Inverse vertical step at one scale: first undoes the update of the even rows (4 taps, /32),
     * then predicts the odd rows from their even neighbours (4 taps, /16; the mean of two at the
     * edges). Rows past the plane count as zero.
     */
    private static void liftVertical(short[] d, int w, int h, int rowSize, int scale) {
        int s = scale * rowSize;
        int s3 = 3 * s;
        h = ((h - 1) / scale) + 1;
        for (int y = 0, p = 0; y - 3 < h; y += 2, p += s + s) {
            if (y >= 3 && y + 3 < h) {
                for (int q = p; q < p + w; q += scale) {
                    int a = d[q - s] + d[q + s];
                    int c = d[q - s3] + d[q + s3];
                    d[q] -= (short) (((a << 3) + a - c + 16) >> 5);
                }
            } else if (y < h) {
                boolean has1 = y + 1 < h;
                boolean has3 = y + 3 < h;
                for (int q = p; q < p + w; q += scale) {
                    int a = (y >= 1 ? d[q - s] : 0) + (has1 ? d[q + s] : 0);
                    int c = (y >= 3 ? d[q - s3] : 0) + (has3 ? d[q + s3] : 0);
                    d[q] -= (short) (((a << 3) + a - c + 16) >> 5);
                }
            }
            int base = p - s3;
            if (y >= 6 && y < h) {
                for (int q = base; q < base + w; q += scale) {
                    int a = d[q - s] + d[q + s];
                    int c = d[q - s3] + d[q + s3];
                    d[q] += (short) (((a << 3) + a - c + 8) >> 4);
                }
            } else if (y >= 3) {
                int other = y - 2 < h ? s : -s;
                for (int q = base; q < base + w; q += scale) {
                    int a = d[q - s] + d[q + other];
                    d[q] += (short) ((a + 1) >> 1);
                }
            }
        }
    }

    /** The same inverse step along each row at one scale. */
    private static void liftHorizontal(short[] d, int w, int h, int rowSize, int scale) {
        int s = scale;
        int s3 = 3 * s;
        for (int y = 0, p = 0; y < h; y += scale, p += rowSize * scale) {
            int q = p;
            int e = p + w;
            int a0 = 0, a1 = 0, a2 = 0, a3 = 0;
            int b0 = 0, b1 = 0, b2 = 0, b3 = 0;
            if (q < e) {
                // x = 0
                if (q + s < e) {
                    a2 = d[q + s];
                }
                if (q + s3 < e) {
                    a3 = d[q + s3];
                }
                b2 = b3 = d[q] - ((((a1 + a2) << 3) + (a1 + a2) - a0 - a3 + 16) >> 5);
                d[q] = (short) b3;
                q += s + s;
            }
            if (q < e) {
                // x = 2
                a0 = a1;
                a1 = a2;
                a2 = a3;
                if (q + s3 < e) {
                    a3 = d[q + s3];
                }
                b3 = d[q] - ((((a1 + a2) << 3) + (a1 + a2) - a0 - a3 + 16) >> 5);
                d[q] = (short) b3;
                q += s + s;
            }
            if (q < e) {
                // x = 4: also predicts x = 1 from its two neighbours
                b1 = b2;
                b2 = b3;
                a0 = a1;
                a1 = a2;
                a2 = a3;
                if (q + s3 < e) {
                    a3 = d[q + s3];
                }
                b3 = d[q] - ((((a1 + a2) << 3) + (a1 + a2) - a0 - a3 + 16) >> 5);
                d[q] = (short) b3;
                d[q - s3] = (short) (d[q - s3] + ((b1 + b2 + 1) >> 1));
                q += s + s;
            }
            while (q + s3 < e) {
                a0 = a1;
                a1 = a2;
                a2 = a3;
                a3 = d[q + s3];
                b0 = b1;
                b1 = b2;
                b2 = b3;
                b3 = d[q] - ((((a1 + a2) << 3) + (a1 + a2) - a0 - a3 + 16) >> 5);
                d[q] = (short) b3;
                d[q - s3] = (short) (d[q - s3] + ((((b1 + b2) << 3) + (b1 + b2) - b0 - b3 + 8) >> 4));
                q += s + s;
            }
            while (q < e) {
                a0 = a1;
                a1 = a2;
                a2 = a3;
                a3 = 0;
                b0 = b1;
                b1 = b2;
                b2 = b3;
                b3 = d[q] - ((((a1 + a2) << 3) + (a1 + a2) - a0 - a3 + 16) >> 5);
                d[q] = (short) b3;
                d[q - s3] = (short) (d[q - s3] + ((((b1 + b2) << 3) + (b1 + b2) - b0 - b3 + 8) >> 4));
                q += s + s;
            }
            while (q - s3 < e) {
                // odd places past the last even one: mean of the two neighbours
                b1 = b2;
                b2 = b3;
                if (q - s3 >= p) {
                    d[q - s3] = (short) (d[q - s3] + ((b1 + b2 + 1) >> 1));
                }
                q += s + s;
            }
        }
    }
}
