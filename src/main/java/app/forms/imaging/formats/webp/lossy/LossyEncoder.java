/*
 * encode runs encodeFrame and then writeChunk. encodeFrame first calls toYuv, which sizes and
 * fills the source and reconstruction planes. It then sets the quantiser steps, codes the frame
 * header into one BoolEncoder and walks the macroblocks in raster order. Each macroblock's mode
 * bits go to that header encoder and its coefficient tokens to a second one. Prediction always
 * reads the reconstruction planes, never the source, so the encoder sees the same neighbours a
 * decoder rebuilds. Planes, steps and non-zero contexts live in fields, so every call on one
 * instance overwrites the previous frame's state.
 */
package app.forms.imaging.formats.webp.lossy;

import app.core.media.video.render.pipeline.image.PredictionTables;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Lossy WebP encoder: writes ARGB pixels as one VP8 key frame (RFC 6386) in a 'VP8 ' chunk.
 * Pixels go to YUV 4:2:0, each macroblock is predicted whole (DC, TM, vertical or horizontal),
 * the residual goes through the 4x4 DCT (luma DC through the WHT), is quantised by a step taken
 * from the quality, and its tokens are coded with the default coefficient probabilities.
 */
public class LossyEncoder {
    private static final int DC = 0, V = 1, H = 2, TM = 3;
    /**
     * Bit probabilities for the extra bits of the four large token categories, highest bit first:
     * CAT3 carries 3 extra bits, CAT4 4, CAT5 5 and CAT6 11.
     */
    private static final int[] CAT3 = {173, 148, 140}, CAT4 = {176, 155, 140, 135},
            CAT5 = {180, 157, 141, 134, 130}, CAT6 = {254, 254, 243, 230, 196, 177, 153, 140, 133, 130, 129};

    private final AbstractStream output;
    private final float quality;

    /**
     * Macroblock counts across and down, plus the row strides of the luma and chroma planes, all
     * set by toYuv.
     */
    private int mbw, mbh, yStride, cStride;
    /**
     * Source planes hold the converted input; rec planes hold what a decoder would rebuild, and
     * only they feed prediction.
     */
    private byte[] srcY, srcU, srcV, recY, recU, recV;
    /**
     * Quantiser steps per block type: index 0 is the step for coefficient 0 (DC), index 1 the step
     * for the other fifteen.
     */
    private int[] y1q = new int[2], y2q = new int[2], uvq = new int[2];
    /**
     * Non-zero flags of neighbouring blocks, 9 per macroblock: 0-3 luma columns or rows, 4-5 U,
     * 6-7 V, 8 the Y2 block; topNz spans the whole row of macroblocks, leftNz only the current
     * one.
     */
    private int[] topNz, leftNz;

    public LossyEncoder(AbstractStream output) {
        this(output, 75.0f);
    }

    public LossyEncoder(AbstractStream output, float quality) {
        this.output = output;
        // Quality is clamped to 0..100 so that the quantiser index derived from it in encodeFrame
        // stays within 0..127.
        this.quality = Math.max(0.0f, Math.min(100.0f, quality));
    }

    /** Writes the 'VP8 ' chunk of the image. */
    public void encode(int[] pixels, int width, int height) {
        byte[] frame = encodeFrame(pixels, width, height);
        writeChunk(0x20385056, frame);
    }

    /** Writes an uncompressed 'ALPH' chunk first when {@code withAlpha}, then the 'VP8 ' chunk. */
    public void encodeArgb(int[] pixels, int width, int height, boolean withAlpha) {
        if (withAlpha) {
            // One byte longer than the pixel count; byte 0 stays 0 as the chunk's header byte and
            // pixel i's alpha lands at i + 1.
            byte[] alpha = new byte[width * height + 1];
            for (int i = 0; i < width * height; i++) {
                alpha[i + 1] = (byte) (pixels[i] >>> 24);
            }
            writeChunk(0x48504C41, alpha);
        }
        encode(pixels, width, height);
    }

    private void writeChunk(int fourCc, byte[] data) {
        // Both the tag and the length are little-endian; the length counts the data without the
        // padding byte.
        output.write(le32(fourCc), 0, 4);
        output.write(le32(data.length), 0, 4);
        output.write(data, 0, data.length);
        // An odd data length gets one zero byte after the data so the next chunk starts on an even
        // offset.
        if ((data.length & 1) != 0) {
            output.write(new byte[1], 0, 1);
        }
    }

    private static byte[] le32(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private byte[] encodeFrame(int[] pixels, int width, int height) {
        // Width and height go into 14-bit fields of the frame header, so 16383 is the largest
        // value that fits.
        if (width < 1 || height < 1 || width > 16383 || height > 16383) {
            throw new IllegalArgumentException("image size out of range: " + width + "x" + height);
        }
        toYuv(pixels, width, height);
        // Higher quality gives a lower index: quality 75 gives round(25 * 127 / 100) =
        // round(31.75) = 32, quality 100 gives 0 and quality 0 gives 127.
        int qi = Math.round((100.0f - quality) * 127.0f / 100.0f);
        // The DC and AC base steps for that index are read from the two PredictionTables arrays.
        int dcq = PredictionTables.clipTable[qi] & 0xFF;
        int acq = PredictionTables.shortClip[qi];
        y1q[0] = dcq;
        y1q[1] = acq;
        // Y2 steps are derived from the luma ones: DC doubled, AC scaled by 155/100 but never
        // below 8; chroma DC is capped at 132.
        y2q[0] = dcq * 2;
        y2q[1] = Math.max(8, acq * 155 / 100);
        uvq[0] = Math.min(dcq, 132);
        uvq[1] = acq;

        // First partition: frame fields, then the per-macroblock mode bits that encodeMacroblock
        // appends later.
        BoolEncoder head = new BoolEncoder();
        head.putLiteral(0, 1); // colour space
        head.putLiteral(0, 1); // clamping type
        head.putLiteral(0, 1); // no segmentation
        head.putLiteral(0, 1); // normal loop filter
        head.putLiteral(0, 6); // filter level 0: no loop filter
        head.putLiteral(0, 3); // sharpness
        head.putLiteral(0, 1); // no filter deltas
        // Partition count field 0 means a single token partition, which is the separate tokens
        // encoder below.
        head.putLiteral(0, 2); // one token partition
        // The 7-bit base quantiser index; with all five deltas 0, a decoder derives its steps from
        // this alone.
        head.putLiteral(qi, 7);
        for (int i = 0; i < 5; i++) {
            head.putLiteral(0, 1); // no quantiser deltas
        }
        head.putLiteral(0, 1); // refresh entropy probabilities: no
        // One "no update" flag per token probability, 4 x 8 x 3 x 11 = 1056 in all, each coded
        // with its entry from coeffDefaults.
        for (int t = 0; t < 4; t++) {
            for (int b = 0; b < 8; b++) {
                for (int c = 0; c < 3; c++) {
                    for (int p = 0; p < 11; p++) {
                        head.putBit(false, PredictionTables.coeffDefaults[t][b][c][p] & 0xFF);
                    }
                }
            }
        }
        // With the skip flag off no per-macroblock skip bit is written, which is why
        // encodeMacroblock codes every block.
        head.putLiteral(0, 1); // no skip flag

        BoolEncoder tokens = new BoolEncoder();
        // Contexts restart at zero for each frame; topNz keeps its values from row to row because
        // it carries the row above.
        topNz = new int[mbw * 9];
        leftNz = new int[9];
        for (int my = 0; my < mbh; my++) {
            // Each new row of macroblocks has no left neighbour, so the left contexts start at
            // zero.
            java.util.Arrays.fill(leftNz, 0);
            for (int mx = 0; mx < mbw; mx++) {
                encodeMacroblock(mx, my, head, tokens);
            }
        }
        byte[] first = head.finish();
        byte[] second = tokens.finish();

        // Ten header bytes, then the first partition, then the token partition.
        byte[] out = new byte[10 + first.length + second.length];
        // Bit 0 clear marks a key frame, bits 1-3 hold version 0, bit 4 sets "show frame" and bits
        // 5 and up hold the first partition's byte length; three bytes of this are stored.
        int tag = (1 << 4) | (first.length << 5); // key frame, version 0, shown
        out[0] = (byte) tag;
        out[1] = (byte) (tag >> 8);
        out[2] = (byte) (tag >> 16);
        // The key-frame start code, followed by width and height as 16-bit little-endian values
        // whose top two scale bits are zero.
        out[3] = (byte) 0x9d;
        out[4] = 0x01;
        out[5] = 0x2a;
        out[6] = (byte) width;
        out[7] = (byte) (width >> 8);
        out[8] = (byte) height;
        out[9] = (byte) (height >> 8);
        System.arraycopy(first, 0, out, 10, first.length);
        System.arraycopy(second, 0, out, 10 + first.length, second.length);
        return out;
    }

    /** Converts to BT.601 YUV 4:2:0, padding to whole macroblocks by repeating the edge pixels. */
    private void toYuv(int[] pixels, int width, int height) {
        // Rounds up to whole 16-pixel macroblocks: a 20x10 image gives mbw 2, mbh 1, yStride 32,
        // cStride 16 and a 512-byte luma plane.
        mbw = (width + 15) >> 4;
        mbh = (height + 15) >> 4;
        yStride = mbw * 16;
        cStride = mbw * 8;
        srcY = new byte[yStride * mbh * 16];
        srcU = new byte[cStride * mbh * 8];
        srcV = new byte[cStride * mbh * 8];
        recY = new byte[srcY.length];
        recU = new byte[srcU.length];
        recV = new byte[srcV.length];
        for (int y = 0; y < mbh * 16; y++) {
            for (int x = 0; x < yStride; x++) {
                // Coordinates past the image edge are clamped to the last column or row, so
                // padding repeats the edge pixels.
                int p = pixels[Math.min(y, height - 1) * width + Math.min(x, width - 1)];
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                // Fixed-point BT.601 with studio range: black gives 16, white gives ((220 * 255 +
                // 128) >> 8) + 16 = 235.
                srcY[y * yStride + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            }
        }
        for (int y = 0; y < mbh * 8; y++) {
            for (int x = 0; x < cStride; x++) {
                int r = 0, g = 0, b = 0;
                // Each chroma sample averages a 2x2 block of pixels, with the index clamped at the
                // edges the same way as for luma.
                for (int k = 0; k < 4; k++) {
                    int px = Math.min(2 * x + (k & 1), width - 1);
                    int py = Math.min(2 * y + (k >> 1), height - 1);
                    int p = pixels[py * width + px];
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                // Rounds the sum of four to the nearest average, for example 10 + 11 + 11 + 11 =
                // 43 becomes (43 + 2) >> 2 = 11.
                r = (r + 2) >> 2;
                g = (g + 2) >> 2;
                b = (b + 2) >> 2;
                // A grey pixel with r = g = b makes both weighted sums zero, giving the neutral
                // chroma value 128.
                srcU[y * cStride + x] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                srcV[y * cStride + x] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
            }
        }
    }

    private void encodeMacroblock(int mx, int my, BoolEncoder head, BoolEncoder tokens) {
        // Luma: choose the mode with the least squared error against the source.
        int yMode = chooseMode(srcY, recY, yStride, mx * 16, my * 16, 16, mx, my);
        // The chroma mode is chosen on U alone; V is then coded with the same mode, as both share
        // one mode field.
        int cMode = chooseMode(srcU, recU, cStride, mx * 8, my * 8, 8, mx, my);
        // key-frame luma mode tree: B_PRED | (DC V) | (H TM)
        head.putBit(true, 145);
        head.putBit(yMode == H || yMode == TM, 156);
        head.putBit(yMode == V || yMode == TM, yMode == H || yMode == TM ? 128 : 163);
        // chroma mode tree: DC | V | (H TM)
        head.putBit(cMode != DC, 142);
        if (cMode != DC) {
            head.putBit(cMode != V, 114);
            if (cMode != V) {
                head.putBit(cMode == TM, 183);
            }
        }

        // Luma prediction for the whole 16x16 block; each 4x4 residual uses its slice of it, at an
        // offset of (b & 3) * 4 across and (b >> 2) * 4 down.
        int[] pred = predict(recY, yStride, mx * 16, my * 16, 16, yMode, mx, my);
        int[][] blocks = new int[16][];
        int[] dcs = new int[16];
        for (int b = 0; b < 16; b++) {
            blocks[b] = forward(srcY, yStride, mx * 16 + (b & 3) * 4, my * 16 + (b >> 2) * 4, pred, 16, (b & 3) * 4, (b >> 2) * 4);
            dcs[b] = blocks[b][0];
        }
        // The sixteen DC values travel in a separate Y2 block, coded before the luma blocks with
        // type 1 and context slot 8.
        int[] y2 = forwardWht(dcs);
        int[] y2q2 = quantise(y2, y2q, 0);
        int ctx = topNz[mx * 9 + 8] + leftNz[8];
        int nz = putCoeffs(tokens, 1, ctx, y2q2, 0);
        topNz[mx * 9 + 8] = nz;
        leftNz[8] = nz;
        int[] dq2 = new int[16];
        // Dequantised Y2 values feed inverseWht so that each luma block's DC matches what a
        // decoder rebuilds, not the exact source value.
        for (int i = 0; i < 16; i++) {
            dq2[i] = y2q2[i] * y2q[i == 0 ? 0 : 1];
        }
        int[] dcRec = inverseWht(dq2);
        for (int b = 0; b < 16; b++) {
            // Luma blocks start at coefficient 1 and use type 0, because their DC already went
            // through Y2.
            int[] q = quantise(blocks[b], y1q, 1);
            int bx = b & 3, by = b >> 2;
            ctx = topNz[mx * 9 + bx] + leftNz[by];
            nz = putCoeffs(tokens, 0, ctx, q, 1);
            topNz[mx * 9 + bx] = nz;
            leftNz[by] = nz;
            int[] dq = new int[16];
            dq[0] = dcRec[b];
            for (int i = 1; i < 16; i++) {
                dq[i] = q[i] * y1q[1];
            }
            // The block is reconstructed right away, since later blocks and macroblocks predict
            // from these reconstructed pixels.
            inverse(dq, pred, 16, bx * 4, by * 4, recY, yStride, mx * 16 + bx * 4, my * 16 + by * 4);
        }
        // U and V use context slots 4-5 and 6-7; each has four 4x4 blocks per macroblock, coded as
        // type 2 from coefficient 0.
        encodeChroma(tokens, srcU, recU, mx, my, cMode, 4);
        encodeChroma(tokens, srcV, recV, mx, my, cMode, 6);
    }

    private void encodeChroma(BoolEncoder tokens, byte[] src, byte[] rec, int mx, int my, int mode, int nzBase) {
        int[] pred = predict(rec, cStride, mx * 8, my * 8, 8, mode, mx, my);
        for (int b = 0; b < 4; b++) {
            int bx = b & 1, by = b >> 1;
            int[] coeffs = forward(src, cStride, mx * 8 + bx * 4, my * 8 + by * 4, pred, 8, bx * 4, by * 4);
            int[] q = quantise(coeffs, uvq, 0);
            int ctx = topNz[mx * 9 + nzBase + bx] + leftNz[nzBase + by];
            int nz = putCoeffs(tokens, 2, ctx, q, 0);
            topNz[mx * 9 + nzBase + bx] = nz;
            leftNz[nzBase + by] = nz;
            int[] dq = new int[16];
            for (int i = 0; i < 16; i++) {
                dq[i] = q[i] * uvq[i == 0 ? 0 : 1];
            }
            inverse(dq, pred, 8, bx * 4, by * 4, rec, cStride, mx * 8 + bx * 4, my * 8 + by * 4);
        }
    }

    /** DC only on the frame's first row and column (as the decoder's edges differ); else the best of four. */
    private int chooseMode(byte[] src, byte[] rec, int stride, int x0, int y0, int size, int mx, int my) {
        if (mx == 0 || my == 0) {
            return DC;
        }
        int best = DC;
        long bestErr = Long.MAX_VALUE;
        // Tries all four modes by summed squared error; a tie keeps the earlier mode because only
        // a strictly smaller error replaces it.
        for (int mode = DC; mode <= TM; mode++) {
            int[] pred = predict(rec, stride, x0, y0, size, mode, mx, my);
            long err = 0;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int d = (src[(y0 + y) * stride + x0 + x] & 0xFF) - pred[y * size + x];
                    err += d * d;
                }
            }
            if (err < bestErr) {
                bestErr = err;
                best = mode;
            }
        }
        return best;
    }

    /**
     * V copies the row above, H the column to the left, and TM adds left plus above minus the
     * corner, clipped to 0..255. Only DC may be used without a row above or a column to the left;
     * chooseMode ensures that.
     */
    private static int[] predict(byte[] rec, int stride, int x0, int y0, int size, int mode, int mx, int my) {
        int[] pred = new int[size * size];
        int shift = size == 16 ? 4 : 3;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int v;
                if (mode == V) {
                    v = rec[(y0 - 1) * stride + x0 + x] & 0xFF;
                } else if (mode == H) {
                    v = rec[(y0 + y) * stride + x0 - 1] & 0xFF;
                } else if (mode == TM) {
                    v = clip((rec[(y0 + y) * stride + x0 - 1] & 0xFF) + (rec[(y0 - 1) * stride + x0 + x] & 0xFF)
                            - (rec[(y0 - 1) * stride + x0 - 1] & 0xFF));
                } else {
                    // Placeholder only; the DC branch below overwrites every entry.
                    v = -1;
                }
                pred[y * size + x] = v;
            }
        }
        if (mode == DC) {
            int sum = 0, count = 0;
            if (my > 0) {
                for (int i = 0; i < size; i++) {
                    sum += rec[(y0 - 1) * stride + x0 + i] & 0xFF;
                }
                count++;
            }
            if (mx > 0) {
                for (int i = 0; i < size; i++) {
                    sum += rec[(y0 + i) * stride + x0 - 1] & 0xFF;
                }
                count++;
            }
            // Rounded mean of the available edges: with both 16-sample edges it is (sum of 32 +
            // 16) >> 5; with one it is (sum of 16 + 8) >> 4; with none it is 128.
            int dc = count == 0 ? 128 : count == 1 ? (sum + (size >> 1)) >> shift : (sum + size) >> (shift + 1);
            java.util.Arrays.fill(pred, dc);
        }
        return pred;
    }

    private static int clip(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    /** Forward 4x4 DCT of source minus prediction. */
    private static int[] forward(byte[] src, int stride, int sx, int sy, int[] pred, int pstride, int px, int py) {
        // Two passes over the residual: the rows first, into tmp, then the columns into out, with
        // the fixed-point rounding of each pass as written.
        int[] tmp = new int[16];
        for (int i = 0; i < 4; i++) {
            int s = (sy + i) * stride + sx;
            int p = (py + i) * pstride + px;
            int d0 = (src[s] & 0xFF) - pred[p];
            int d1 = (src[s + 1] & 0xFF) - pred[p + 1];
            int d2 = (src[s + 2] & 0xFF) - pred[p + 2];
            int d3 = (src[s + 3] & 0xFF) - pred[p + 3];
            int a0 = d0 + d3, a1 = d1 + d2, a2 = d1 - d2, a3 = d0 - d3;
            tmp[i * 4] = (a0 + a1) * 8;
            tmp[1 + i * 4] = (a2 * 2217 + a3 * 5352 + 1812) >> 9;
            tmp[2 + i * 4] = (a0 - a1) * 8;
            tmp[3 + i * 4] = (a3 * 2217 - a2 * 5352 + 937) >> 9;
        }
        int[] out = new int[16];
        for (int i = 0; i < 4; i++) {
            int a0 = tmp[i] + tmp[12 + i], a1 = tmp[4 + i] + tmp[8 + i];
            int a2 = tmp[4 + i] - tmp[8 + i], a3 = tmp[i] - tmp[12 + i];
            out[i] = (a0 + a1 + 7) >> 4;
            out[4 + i] = ((a2 * 2217 + a3 * 5352 + 12000) >> 16) + (a3 != 0 ? 1 : 0);
            out[8 + i] = (a0 - a1 + 7) >> 4;
            out[12 + i] = (a3 * 2217 - a2 * 5352 + 51000) >> 16;
        }
        return out;
    }

    /** Forward Walsh-Hadamard transform of the 16 luma DC values (raster order). */
    private static int[] forwardWht(int[] in) {
        int[] tmp = new int[16];
        for (int i = 0; i < 4; i++) {
            // Row pass of the Hadamard butterflies; the column pass below halves each result.
            int a0 = in[i * 4] + in[i * 4 + 2], a1 = in[i * 4 + 1] + in[i * 4 + 3];
            int a2 = in[i * 4 + 1] - in[i * 4 + 3], a3 = in[i * 4] - in[i * 4 + 2];
            tmp[i * 4] = a0 + a1;
            tmp[1 + i * 4] = a3 + a2;
            tmp[2 + i * 4] = a3 - a2;
            tmp[3 + i * 4] = a0 - a1;
        }
        int[] out = new int[16];
        for (int i = 0; i < 4; i++) {
            int a0 = tmp[i] + tmp[8 + i], a1 = tmp[4 + i] + tmp[12 + i];
            int a2 = tmp[4 + i] - tmp[12 + i], a3 = tmp[i] - tmp[8 + i];
            out[i] = (a0 + a1) >> 1;
            out[4 + i] = (a3 + a2) >> 1;
            out[8 + i] = (a3 - a2) >> 1;
            out[12 + i] = (a0 - a1) >> 1;
        }
        return out;
    }

    /** Inverse WHT as the decoder does it; returns the DC of each luma block, raster order. */
    private static int[] inverseWht(int[] in) {
        int[] tmp = new int[16];
        for (int i = 0; i < 4; i++) {
            int a0 = in[i] + in[12 + i], a1 = in[4 + i] + in[8 + i];
            int a2 = in[4 + i] - in[8 + i], a3 = in[i] - in[12 + i];
            tmp[i] = a0 + a1;
            tmp[8 + i] = a0 - a1;
            tmp[4 + i] = a3 + a2;
            tmp[12 + i] = a3 - a2;
        }
        int[] out = new int[16];
        for (int i = 0; i < 4; i++) {
            // Adding 3 before the final >> 3 rounds the result in the same way as the decoder.
            int dc = tmp[i * 4] + 3;
            int a0 = dc + tmp[3 + i * 4], a1 = tmp[1 + i * 4] + tmp[2 + i * 4];
            int a2 = tmp[1 + i * 4] - tmp[2 + i * 4], a3 = dc - tmp[3 + i * 4];
            out[i * 4] = (a0 + a1) >> 3;
            out[i * 4 + 1] = (a3 + a2) >> 3;
            out[i * 4 + 2] = (a0 - a1) >> 3;
            out[i * 4 + 3] = (a3 - a2) >> 3;
        }
        return out;
    }

    /**
     * Fixed-point multiply by 1 + 20091 / 65536; the integer part is added separately as a.
     */
    private static int mul1(int a) {
        return ((a * 20091) >> 16) + a;
    }

    /**
     * Fixed-point multiply by 35468 / 65536.
     */
    private static int mul2(int a) {
        return (a * 35468) >> 16;
    }

    /** Inverse DCT as the decoder does it, added to the prediction into the reconstruction. */
    private static void inverse(int[] in, int[] pred, int pstride, int px, int py, byte[] rec, int stride, int rx, int ry) {
        int[] tmp = new int[16];
        for (int i = 0; i < 4; i++) {
            int a = in[i] + in[8 + i], b = in[i] - in[8 + i];
            int c = mul2(in[4 + i]) - mul1(in[12 + i]);
            int d = mul1(in[4 + i]) + mul2(in[12 + i]);
            tmp[i * 4] = a + d;
            tmp[i * 4 + 1] = b + c;
            tmp[i * 4 + 2] = b - c;
            tmp[i * 4 + 3] = a - d;
        }
        for (int i = 0; i < 4; i++) {
            // The + 4 with the final >> 3 rounds each output sample before it is added to the
            // prediction and clipped to 0..255.
            int dc = tmp[i] + 4;
            int a = dc + tmp[8 + i], b = dc - tmp[8 + i];
            int c = mul2(tmp[4 + i]) - mul1(tmp[12 + i]);
            int d = mul1(tmp[4 + i]) + mul2(tmp[12 + i]);
            int[] v = {a + d, b + c, b - c, a - d};
            for (int x = 0; x < 4; x++) {
                rec[(ry + i) * stride + rx + x] = (byte) clip(pred[(py + i) * pstride + px + x] + (v[x] >> 3));
            }
        }
    }

    /** Quantises in zigzag order; entries before {@code first} stay 0. */
    private static int[] quantise(int[] coeffs, int[] q, int first) {
        int[] out = new int[16];
        for (int n = first; n < 16; n++) {
            // defaultProbs serves here as the map from scan index n to coefficient position; only
            // position 0 uses the DC step.
            int pos = PredictionTables.defaultProbs[n];
            int step = q[pos == 0 ? 0 : 1];
            int c = coeffs[pos];
            // Rounds to the nearest multiple: c = -37 with step 10 gives (37 + 5) / 10 = 4, stored
            // as -4.
            int v = (Math.abs(c) + (step >> 1)) / step;
            // The cap keeps every level within the largest value the CAT6 token can code, 67 plus
            // an 11-bit extra value.
            v = Math.min(v, 2048);
            out[pos] = c < 0 ? -v : v;
        }
        return out;
    }

    private static int[] probs(int type, int n, int ctx) {
        // Probabilities are chosen by block type, by the band rowMap gives for scan index n, and
        // by the context 0..2.
        byte[] p = PredictionTables.headerProbs[type][PredictionTables.rowMap[n] & 0xFF][ctx];
        int[] r = new int[11];
        for (int i = 0; i < 11; i++) {
            r[i] = p[i] & 0xFF;
        }
        return r;
    }

    /** Codes one block's tokens (RFC 6386 section 13); returns 1 when any coefficient is non-zero. */
    private static int putCoeffs(BoolEncoder bw, int type, int ctx, int[] q, int first) {
        int[] c = new int[16];
        // last ends as the scan index of the final non-zero coefficient at or after first, or -1
        // if there is none.
        int last = -1;
        for (int n = 0; n < 16; n++) {
            c[n] = q[PredictionTables.defaultProbs[n]];
            if (n >= first && c[n] != 0) {
                last = n;
            }
        }
        int n = first;
        int[] p = probs(type, n, ctx);
        // An empty block costs one "no more coefficients" bit and reports 0 to the neighbours'
        // contexts.
        if (!bw.putBit(last >= 0, p[0])) {
            return 0;
        }
        while (n < 16) {
            int value = c[n++];
            boolean sign = value < 0;
            int v = Math.abs(value);
            // After a zero no end-of-block bit follows, so the loop goes on with context 0 and
            // skips the check at its end.
            if (!bw.putBit(v != 0, p[1])) {
                p = probs(type, n == 16 ? 15 : n, 0);
                continue;
            }
            if (!bw.putBit(v > 1, p[2])) {
                p = n == 16 ? p : probs(type, n, 1);
            } else {
                // Levels 2, 3 and 4 are coded on the p[4] and p[5] branches; higher levels go to
                // the categories below.
                if (!bw.putBit(v > 4, p[3])) {
                    if (bw.putBit(v != 2, p[4])) {
                        bw.putBit(v == 4, p[5]);
                    }
                } else if (!bw.putBit(v > 10, p[6])) {
                    // Levels 5 and 6 take one extra bit; levels 7 to 10 take two, for example 8 is
                    // coded as 0 (not 9 or more) then 1 (even).
                    if (!bw.putBit(v > 6, p[7])) {
                        bw.putBit(v == 6, 159);
                    } else {
                        bw.putBit(v >= 9, 165);
                        bw.putBit((v & 1) == 0, 145);
                    }
                } else {
                    int[] tab;
                    // Each category subtracts its base before writing the extra bits, for example
                    // 20 uses CAT4 with bits 0, 0, 0, 1.
                    if (v < 19) {
                        bw.putBit(false, p[8]);
                        bw.putBit(false, p[9]);
                        v -= 11;
                        tab = CAT3;
                    } else if (v < 35) {
                        bw.putBit(false, p[8]);
                        bw.putBit(true, p[9]);
                        v -= 19;
                        tab = CAT4;
                    } else if (v < 67) {
                        bw.putBit(true, p[8]);
                        bw.putBit(false, p[10]);
                        v -= 35;
                        tab = CAT5;
                    } else {
                        bw.putBit(true, p[8]);
                        bw.putBit(true, p[10]);
                        v -= 67;
                        tab = CAT6;
                    }
                    for (int i = 0; i < tab.length; i++) {
                        bw.putBit(((v >> (tab.length - 1 - i)) & 1) != 0, tab[i]);
                    }
                }
                // Levels above 1 switch to context 2; at the end of the block the current
                // probabilities stay, since none follow.
                p = n == 16 ? p : probs(type, n, 2);
            }
            bw.putBit(sign, 128);
            // After the last position no end-of-block bit is written; otherwise a 1 means more
            // coefficients follow up to last.
            if (n == 16 || !bw.putBit(n <= last, p[0])) {
                return 1;
            }
        }
        return 1;
    }

    /** Boolean entropy encoder of RFC 6386 section 7. */
    private static final class BoolEncoder {
        private byte[] buf = new byte[1024];
        private int pos;
        private int range = 255;
        private long bottom;
        private int bitCount = 24;

        boolean putBit(boolean bit, int prob) {
            // Splits the range in proportion to prob/256; a 1 bit takes the upper part, a 0 bit
            // keeps the lower part.
            int split = 1 + (((range - 1) * prob) >> 8);
            if (bit) {
                bottom += split;
                range -= split;
            } else {
                range = split;
            }
            // Keeps the range in 128..255 by doubling it, shifting one bit of bottom out each
            // time.
            while (range < 128) {
                range <<= 1;
                // A set bit 31 is a carry out of bottom, added into the bytes already written.
                if ((bottom & (1L << 31)) != 0) {
                    carry();
                }
                bottom = (bottom << 1) & 0xFFFFFFFFL;
                // bitCount starts at 24 so the first byte leaves only after 24 shifts; later bytes
                // leave every 8 shifts.
                if (--bitCount == 0) {
                    put((int) (bottom >>> 24));
                    bottom &= 0xFFFFFF;
                    bitCount = 8;
                }
            }
            return bit;
        }

        void putLiteral(int value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                putBit(((value >> i) & 1) != 0, 128);
            }
        }

        private void carry() {
            int i = pos - 1;
            // A carry into a 0xFF byte turns it to 0 and moves on to the byte before it.
            while (i >= 0 && buf[i] == (byte) 0xFF) {
                buf[i--] = 0;
            }
            if (i >= 0) {
                buf[i]++;
            }
        }

        private void put(int b) {
            if (pos == buf.length) {
                // The buffer doubles when full, so no length has to be known in advance.
                buf = java.util.Arrays.copyOf(buf, pos * 2);
            }
            buf[pos++] = (byte) b;
        }

        byte[] finish() {
            // 32 zero bits at probability 128 each force a shift, pushing the remaining bits of
            // bottom out into the buffer.
            for (int i = 0; i < 32; i++) {
                putBit(false, 128);
            }
            return java.util.Arrays.copyOf(buf, pos);
        }
    }
}
