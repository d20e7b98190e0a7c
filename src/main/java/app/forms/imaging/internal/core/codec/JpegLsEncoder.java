/*
 * convertPixels unpacks each delivered rectangle into per-component sample planes and counts the
 * pixels it receives. When that count first reaches width times height, encode runs once. encode
 * computes the coding parameters before any header is written, because the preset segment writes
 * them, and then codes each scan. Every scan restarts the shared context arrays (a, b, c, n, nn),
 * the per-component run indexes and the bit buffer. It then walks the rows with two swapped line
 * buffers, sends each sample to run or regular mode, and pads its last byte. All coded bits pass
 * through writeBit, which stuffs a zero bit after each 0xFF byte.
 */
package app.forms.imaging.internal.core.codec;

import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;

/**
 * JPEG-LS (ITU-T T.87) encoder. Collects the converted pixel rows of its frame (samples of up to
 * 8 bits, rows byte-aligned, samples packed most significant bit first) and, once every pixel has
 * arrived, writes the SOF55 frame header, the LSE preset segment when one is given, and the scans
 * (one per component without interleaving, one for all components with line interleaving).
 * The caller writes SOI and EOI. The planes are plain arrays; the memory scope is not drawn on.
 */
public class JpegLsEncoder extends DisposableResource implements PixelConverter {
    /**
     * Run-length exponents by run index: a completed run segment is 1 << J[i] samples long, so
     * segments grow from 1 to 32768 samples as runIndex climbs towards 31.
     */
    private static final int[] J = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3,
            4, 4, 5, 5, 6, 6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    private final ShortBitWriter output;
    private final JpegLsParameters params;
    private final Rect2 frame = new Rect2();
    /**
     * One array per component, holding width * height samples row by row at y * width + x;
     * convertPixels fills them and the scans read them.
     */
    private int[][] planes;
    /**
     * Pixels counted so far across all convertPixels calls; it is compared with width * height to
     * decide when to start encoding.
     */
    private int received;
    /**
     * Set before encode runs, so later calls never encode a second time even when they push
     * received further.
     */
    private boolean written;

    // coding parameters
    private int maxVal, near, range, qbpp, limit, t1, t2, t3, reset;
    // context statistics (365 regular contexts and 2 run interruption contexts)
    private int[] a, b, c, n, nn;
    /**
     * Run index per component, indexed by position in the current scan's component list rather
     * than by component number.
     */
    private int[] runIndex;
    // bit output with marker bit stuffing
    private int bitBuffer, bitCount, bitCapacity;

    public JpegLsEncoder(ShortBitWriter output, JpegLsParameters params, Rect2 frame, MemoryScope memory) {
        this.output = output;
        this.params = params;
        frame.copyTo(this.frame);
        // The planes get their full size at once, so samples for the whole image are held until
        // release.
        this.planes = new int[params.getComponentCount()][params.getWidth() * params.getHeight()];
    }

    @Override
    public void convertPixelsWithInfo(Rect2 outputBounds, byte[] buffer, Point2 stride, Point2 area, PaintState additionalData) {
        // Only convertPixels feeds this encoder; the variant that takes a paint state throws.
        throw new NotImplementedException();
    }

    /**
     * Rows of data are taken as packed, rowBytes apart, with rowBytes computed from the
     * rectangle's width. For example, one 1-bit component over 10 columns gives 10 row bits and 2
     * row bytes, and the last 6 bits are padding.
     */
    @Override
    public void convertPixels(Rect2 r, byte[] data, Point2 stride, Point2 size) {
        checkNotDisposed();
        int width = params.getWidth();
        int components = params.getComponentCount();
        int bits = params.getBitsPerSample();
        int rowBits = r.getWidth() * components * bits;
        int rowBytes = (rowBits + 7) / 8;
        for (int y = r.getTop(); y < r.getBottom(); y++) {
            // bitPos restarts at each row's first byte, so the padding bits at the end of a row
            // are skipped.
            int bitPos = (y - r.getTop()) * rowBytes * 8;
            for (int x = r.getLeft(); x < r.getRight(); x++) {
                for (int comp = 0; comp < components; comp++) {
                    int value = 0;
                    for (int i = 0; i < bits; i++, bitPos++) {
                        // bitPos >> 3 picks the byte and 7 - (bitPos & 7) picks the bit counted
                        // from the top; bitPos 10 reads byte 1 with shift 5, its third bit from
                        // the top.
                        value = (value << 1) | ((data[bitPos >> 3] >> (7 - (bitPos & 7))) & 1);
                    }
                    // Samples go to absolute frame positions, so the rectangle must lie inside
                    // width by height.
                    planes[comp][y * width + x] = value;
                }
                received++;
            }
        }
        // Encoding starts within the call that completes the image; the frame header and every
        // scan are written from inside that call.
        if (!written && received >= width * params.getHeight()) {
            written = true;
            encode();
        }
    }

    private void encode() {
        // Parameters come first, because the preset segment and every scan use the thresholds,
        // range, qbpp and limit computed here.
        setupParameters();
        int components = params.getComponentCount();
        writeFrameHeader();
        if (params.getPreset() != null) {
            writePreset();
        }
        // Interleave mode 0, or a single component, gives one scan per component with ILV 0. Any
        // other mode codes all components in one scan with ILV 1.
        if (params.getInterleaveMode() == 0 || components == 1) {
            for (int comp = 0; comp < components; comp++) {
                writeScanHeader(new int[]{comp}, 0);
                encodeScan(new int[]{comp});
            }
        } else {
            int[] all = new int[components];
            for (int i = 0; i < components; i++) {
                all[i] = i;
            }
            writeScanHeader(all, 1);
            encodeScan(all);
        }
    }

    /**
     * Falls back to j when i exceeds maxVal or is below j, which keeps near + 1 <= T1 <= T2 <= T3.
     */
    private static int clampThreshold(int i, int j, int maxVal) {
        return i > maxVal || i < j ? j : i;
    }

    /** T.87 C.2.4.1.1: default thresholds, RANGE, qbpp and LIMIT. */
    private void setupParameters() {
        int[] preset = params.getPreset();
        maxVal = params.getMaxValue();
        near = params.getAllowedLossyError();
        int dt1, dt2, dt3;
        if (maxVal >= 128) {
            // For maxVal 255 and near 0 the factor is (255 + 128) / 256 = 1, which gives
            // thresholds 3, 7 and 21.
            int factor = (Math.min(maxVal, 4095) + 128) / 256;
            dt1 = clampThreshold(factor * (3 - 2) + 2 + 3 * near, near + 1, maxVal);
            dt2 = clampThreshold(factor * (7 - 3) + 3 + 5 * near, dt1, maxVal);
            dt3 = clampThreshold(factor * (21 - 4) + 4 + 7 * near, dt2, maxVal);
        } else {
            // For maxVal 15 the factor is 16, so 3 / 16, 7 / 16 and 21 / 16 give 0, 0 and 1, and
            // the floors raise the thresholds to 2, 3 and 4.
            int factor = 256 / (maxVal + 1);
            dt1 = clampThreshold(Math.max(2, 3 / factor + 3 * near), near + 1, maxVal);
            dt2 = clampThreshold(Math.max(3, 7 / factor + 5 * near), dt1, maxVal);
            dt3 = clampThreshold(Math.max(4, 21 / factor + 7 * near), dt2, maxVal);
        }
        // Positive preset entries 1 to 4 override T1, T2, T3 and RESET; entries that are zero or
        // negative keep the defaults.
        t1 = preset != null && preset[1] > 0 ? preset[1] : dt1;
        t2 = preset != null && preset[2] > 0 ? preset[2] : dt2;
        t3 = preset != null && preset[3] > 0 ? preset[3] : dt3;
        reset = preset != null && preset[4] > 0 ? preset[4] : 64;
        // For maxVal 255, near 0 gives range 256, qbpp 8 and limit 2 * (8 + 8) = 32; near 2 gives
        // range 259 / 5 + 1 = 52 and qbpp 6.
        range = (maxVal + 2 * near) / (2 * near + 1) + 1;
        qbpp = ceilLog2(range);
        int bpp = Math.max(2, ceilLog2(maxVal + 1));
        limit = 2 * (bpp + Math.max(8, bpp));
    }

    /**
     * Smallest k with 2^k >= value; any value of 1 or less gives 0.
     */
    private static int ceilLog2(int value) {
        int k = 0;
        while ((1 << k) < value) {
            k++;
        }
        return k;
    }

    private void writeFrameHeader() {
        int components = params.getComponentCount();
        // SOF55 marker; the segment length counts its own two bytes plus 3 bytes per component.
        output.writeShort(0xFFF7);
        output.writeShort(8 + 3 * components);
        output.writeByte((byte) params.getBitsPerSample());
        output.writeShort(params.getHeight());
        output.writeShort(params.getWidth());
        output.writeByte((byte) components);
        for (int i = 0; i < components; i++) {
            output.writeByte((byte) (i + 1));
            // Component ids run from 1 to C, each with 1x1 sampling and table 0.
            output.writeByte((byte) 0x11);
            output.writeByte((byte) 0);
        }
    }

    private void writePreset() {
        // LSE marker with id 1, the coding parameters; it writes the values in use, including the
        // defaults for preset entries left at zero.
        output.writeShort(0xFFF8);
        output.writeShort(13);
        output.writeByte((byte) 1);
        output.writeShort(maxVal);
        output.writeShort(t1);
        output.writeShort(t2);
        output.writeShort(t3);
        output.writeShort(reset);
    }

    /**
     * Component ids are comp + 1, which matches the frame header, each with mapping table 0. NEAR,
     * ILV and a zero point transform byte follow.
     */
    private void writeScanHeader(int[] comps, int interleave) {
        output.writeShort(0xFFDA);
        output.writeShort(6 + 2 * comps.length);
        output.writeByte((byte) comps.length);
        for (int comp : comps) {
            output.writeByte((byte) (comp + 1));
            output.writeByte((byte) 0);
        }
        output.writeByte((byte) near);
        output.writeByte((byte) interleave);
        output.writeByte((byte) 0);
    }

    /** Codes the given components, a line of each in turn, with one set of contexts. */
    private void encodeScan(int[] comps) {
        // Each scan starts from fresh statistics and an empty bit buffer, and flushBits ends it on
        // a byte boundary.
        int width = params.getWidth();
        int height = params.getHeight();
        a = new int[367];
        b = new int[367];
        c = new int[367];
        n = new int[367];
        nn = new int[367];
        // A starts at max(2, (range + 32) / 64), which is 4 for range 256; N starts at 1, and B, C
        // and Nn start at 0.
        java.util.Arrays.fill(a, Math.max(2, (range + 32) / 64));
        java.util.Arrays.fill(n, 1);
        runIndex = new int[comps.length];
        bitBuffer = 0;
        bitCount = 0;
        bitCapacity = 8;
        // Each line has one extra cell on each side: index 0 holds Ra for the first sample, and
        // width + 1 holds Rd for the last. The first row's line above is all zeros.
        int[][] prev = new int[comps.length][width + 2];
        int[][] cur = new int[comps.length][width + 2];
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < comps.length; i++) {
                int[] p = prev[i];
                int[] line = cur[i];
                // Edge rule: Rd past the end repeats the last sample above, and Ra before the
                // start is the first sample above.
                p[width + 1] = p[width];
                line[0] = p[1];
                encodeLine(planes[comps[i]], y * width, p, line, width, i);
                // The swap makes the line just coded the next row's line above; the old array is
                // reused and overwritten.
                prev[i] = line;
                cur[i] = p;
            }
        }
        flushBits();
    }

    /**
     * x runs from 1 to width in line positions, so the source sample at x is plane[offset + x -
     * 1].
     */
    private void encodeLine(int[] plane, int offset, int[] prev, int[] cur, int width, int comp) {
        int x = 1;
        while (x <= width) {
            int ra = cur[x - 1];
            int rb = prev[x];
            int rc = prev[x - 1];
            int rd = prev[x + 1];
            int d1 = rd - rb, d2 = rb - rc, d3 = rc - ra;
            // When all gradients are within near, run mode takes over and may consume many
            // samples; otherwise one regular sample is coded. cur keeps the reconstructed values,
            // which the decoder also has, not the source samples.
            if (Math.abs(d1) <= near && Math.abs(d2) <= near && Math.abs(d3) <= near) {
                x = encodeRun(plane, offset, prev, cur, width, x, comp);
            } else {
                cur[x] = encodeRegular(Math.min(plane[offset + x - 1], maxVal), ra, rb, rc, d1, d2, d3);
                x++;
            }
        }
    }

    /**
     * Maps a gradient to -4..4; with near 0 and thresholds 3, 7 and 21, d = 5 gives 2 and d = -25
     * gives -4.
     */
    private int quantizeGradient(int d) {
        if (d <= -t3) return -4;
        if (d <= -t2) return -3;
        if (d <= -t1) return -2;
        if (d < -near) return -1;
        if (d <= near) return 0;
        if (d < t1) return 1;
        if (d < t2) return 2;
        if (d < t3) return 3;
        return 4;
    }

    private int quantizeError(int errval) {
        if (near == 0) {
            return errval;
        }
        // Rounds to the nearest multiple of 2 * near + 1; with near 1, an error of 4 gives 1 and
        // -4 gives -1.
        return errval > 0 ? (errval + near) / (2 * near + 1) : -((near - errval) / (2 * near + 1));
    }

    private int reconstruct(int px, int sign, int errval) {
        int rx = px + sign * errval * (2 * near + 1);
        return rx < 0 ? 0 : (rx > maxVal ? maxVal : rx);
    }

    /**
     * Folds the error into a span of range values centred on zero; for range 256, 200 becomes -56
     * and -200 becomes 56, leaving -128..127.
     */
    private int moduloReduce(int errval) {
        if (errval < 0) {
            errval += range;
        }
        if (errval >= (range + 1) / 2) {
            errval -= range;
        }
        return errval;
    }

    /** Regular mode (T.87 A.4-A.6); returns the reconstructed sample. */
    private int encodeRegular(int ix, int ra, int rb, int rc, int d1, int d2, int d3) {
        // The context 81 * Q1 + 9 * Q2 + Q3 lies in -364..364, and a negative one is mirrored with
        // sign -1. q is never 0 here, since all-zero gradients go to run mode.
        int q = (quantizeGradient(d1) * 9 + quantizeGradient(d2)) * 9 + quantizeGradient(d3);
        int sign = 1;
        if (q < 0) {
            q = -q;
            sign = -1;
        }
        int px;
        // Median edge predictor: the smaller of Ra and Rb when Rc is at or above both, the larger
        // when Rc is at or below both, else Ra + Rb - Rc.
        if (rc >= Math.max(ra, rb)) {
            px = Math.min(ra, rb);
        } else if (rc <= Math.min(ra, rb)) {
            px = Math.max(ra, rb);
        } else {
            px = ra + rb - rc;
        }
        // Adds the context's bias correction in the context's sign, then clamps the prediction to
        // 0..maxVal.
        px += sign * c[q];
        px = px < 0 ? 0 : (px > maxVal ? maxVal : px);
        int errval = quantizeError(sign * (ix - px));
        int rx = near == 0 ? ix : reconstruct(px, sign, errval);
        errval = moduloReduce(errval);
        int k = 0;
        // k is the smallest value with N << k >= A; for example, N 1 and A 4 give k 2.
        while ((n[q] << k) < a[q]) {
            k++;
        }
        int merrval;
        // Errors normally map -1, 0 ... wait
        if (near == 0 && k == 0 && 2 * b[q] <= -n[q]) {
            merrval = errval >= 0 ? 2 * errval + 1 : -2 * (errval + 1);
        } else {
            merrval = errval >= 0 ? 2 * errval : -2 * errval - 1;
        }
        writeGolomb(merrval, k, limit);
        // update the context statistics and the bias correction
        b[q] += errval * (2 * near + 1);
        a[q] += Math.abs(errval);
        // Every RESET samples, A, B and N are halved, with B rounded down, so the statistics stay
        // bounded.
        if (n[q] == reset) {
            a[q] >>= 1;
            b[q] = b[q] >= 0 ? b[q] >> 1 : -((1 - b[q]) >> 1);
            n[q] >>= 1;
        }
        n[q]++;
        // Keeps B within -N < B <= 0 by moving C one step per update towards the mean error, with
        // C held to -128..127.
        if (b[q] <= -n[q]) {
            b[q] += n[q];
            if (c[q] > -128) c[q]--;
            if (b[q] <= -n[q]) b[q] = -n[q] + 1;
        } else if (b[q] > 0) {
            b[q] -= n[q];
            if (c[q] < 127) c[q]++;
            if (b[q] > 0) b[q] = 0;
        }
        return rx;
    }

    /** Run mode (T.87 A.7); returns the position after the run and its interruption sample. */
    private int encodeRun(int[] plane, int offset, int[] prev, int[] cur, int width, int x, int comp) {
        // Samples within near of Ra join the run and are reconstructed as Ra; the run stops at the
        // line end or at the first sample that differs.
        int ra = cur[x - 1];
        int runLength = 0;
        while (x + runLength <= width
                && Math.abs(Math.min(plane[offset + x + runLength - 1], maxVal) - ra) <= near) {
            cur[x + runLength] = ra;
            runLength++;
        }
        boolean endOfLine = x + runLength > width;
        int pos = x + runLength;
        // Each full segment of 1 << J[runIndex] samples costs one 1 bit and raises the index, up
        // to 31.
        while (runLength >= (1 << J[runIndex[comp]])) {
            writeBit(1);
            runLength -= 1 << J[runIndex[comp]];
            if (runIndex[comp] < 31) runIndex[comp]++;
        }
        // A run that reaches the line end writes a single 1 bit for any remainder, with no length
        // bits, and leaves runIndex unchanged; returning width + 1 ends the line loop.
        if (endOfLine) {
            if (runLength > 0) {
                writeBit(1);
            }
            return width + 1;
        }
        // Otherwise the encoder writes a 0 bit and the remainder in J[runIndex] bits, then codes
        // the sample that broke the run.
        writeBit(0);
        writeBits(runLength, J[runIndex[comp]]);
        // the run interruption sample
        int ix = Math.min(plane[offset + pos - 1], maxVal);
        int rb = prev[pos];
        // riType is 1 when Ra and Rb agree within near, and Ra then predicts; otherwise Rb
        // predicts, and the error's sign flips when Ra > Rb.
        int riType = Math.abs(ra - rb) <= near ? 1 : 0;
        int px = riType == 1 ? ra : rb;
        int sign = 1;
        int errval = ix - px;
        if (riType == 0 && ra > rb) {
            errval = -errval;
            sign = -1;
        }
        errval = quantizeError(errval);
        cur[pos] = near == 0 ? ix : reconstruct(px, sign, errval);
        errval = moduloReduce(errval);
        // Interruption contexts 365 (riType 0) and 366 (riType 1) sit after the regular contexts
        // in the same arrays.
        int q = 365 + riType;
        int temp = riType == 0 ? a[q] : a[q] + (n[q] >> 1);
        int k = 0;
        while ((n[q] << k) < temp) {
            k++;
        }
        // map chooses which error of each plus and minus pair gets the smaller code, based on k,
        // the error's sign, and how often errors were negative (Nn against N).
        int map = ((k == 0 && errval > 0 && 2 * nn[q] < n[q])
                || (errval < 0 && 2 * nn[q] >= n[q])
                || (errval < 0 && k != 0)) ? 1 : 0;
        int emerrval = 2 * Math.abs(errval) - riType - map;
        // The limit drops by J[runIndex] + 1, the bits already spent on the run.
        writeGolomb(emerrval, k, limit - J[runIndex[comp]] - 1);
        if (errval < 0) nn[q]++;
        a[q] += (emerrval + 1 - riType) >> 1;
        // Halving includes Nn, so its ratio to N survives the reset.
        if (n[q] == reset) {
            a[q] >>= 1;
            n[q] >>= 1;
            nn[q] >>= 1;
        }
        n[q]++;
        // An interrupted run lowers the index, so the next segments are shorter.
        if (runIndex[comp] > 0) runIndex[comp]--;
        return pos + 1;
    }

    /** Limited-length Golomb code (T.87 A.5.3). */
    private void writeGolomb(int value, int k, int glimit) {
        // Writes the unary high part, then k low bits. When high reaches glimit - qbpp - 1, it
        // writes that many zeros, a 1, and value - 1 in qbpp bits; with limit 32 and qbpp 8 this
        // escape starts at high 23.
        int high = value >> k;
        if (high < glimit - qbpp - 1) {
            writeBits(0, high);
            writeBit(1);
            writeBits(value & ((1 << k) - 1), k);
        } else {
            writeBits(0, glimit - qbpp - 1);
            writeBit(1);
            writeBits(value - 1, qbpp);
        }
    }

    private void writeBits(int value, int count) {
        // Writes the most significant bit first; a count of 0 writes nothing.
        for (int i = count - 1; i >= 0; i--) {
            writeBit((value >> i) & 1);
        }
    }

    /** After a 0xFF byte the next byte carries only 7 bits, its top bit a stuffed 0. */
    private void writeBit(int bit) {
        bitBuffer = (bitBuffer << 1) | bit;
        if (++bitCount == bitCapacity) {
            output.writeByte((byte) bitBuffer);
            // A 0xFF byte lowers the next byte's capacity to 7 bits, so that byte's top bit stays
            // 0 and the data can never form a marker.
            bitCapacity = bitBuffer == 0xFF ? 7 : 8;
            bitBuffer = 0;
            bitCount = 0;
        }
    }

    private void flushBits() {
        // Pads with zeros to a byte boundary; a final 0xFF byte still gets its stuffed zero byte
        // before the next segment.
        while (bitCount != 0) {
            writeBit(0);
        }
        if (bitCapacity == 7) {
            output.writeByte((byte) 0);
        }
    }

    @Override
    protected void onRelease() {
        planes = null;
    }
}
