/*
 * Builds three mode-indexed tables of intra predictors, for 16x16 luma, 8x8 chroma and 4x4
 * sub-blocks, and supplies the static routines behind them. A caller takes a table from a getter
 * and calls writeBlock on the entry for the decoded mode, passing the plane array, the block's
 * top-left offset and the row stride; the block is overwritten in place. The routines here other
 * than the constant fills read pixels just outside the block: the row at offset - stride, the
 * column at offset - 1 and the corner at offset - stride - 1. Those neighbours must already hold
 * their final values, and the indices must exist, before a block is predicted. The tables are
 * built once in the constructor and the getters hand out the same arrays.
 */
package app.forms.core.media.codec.decoder.block;

/**
 * VP8 intra predictors. Luma 16x16 and chroma 8x8 blocks are predicted by mode 0..8 (DC,
 * horizontal, vertical, TrueMotion, left DC, top DC, DC 128, DC 127, DC 129); 4x4 sub-blocks by
 * mode 0..14 (averaged vertical, averaged horizontal, DC, down-left, down-right, vertical-right,
 * horizontal-down, vertical-left, horizontal-up, TrueMotion, plain vertical, DC 128, DC 127,
 * DC 129, plain horizontal). Every predictor reads its neighbours from the target plane: the row
 * above the block, the column left of it and the corner pixel; 4x4 predictors read the four
 * pixels above-right from the separate aboveRight array.
 */
public class BlockCipher {

    /** Predicts a square block from the pixels around it in the same plane. */
    public abstract static class PlanePredictor {
        /**
         * Overwrites a square block starting at offset, with rows stride bytes apart; any
         * neighbour pixels the mode needs are read from the same array just above and left of the
         * block.
         */
        public abstract void writeBlock(byte[] dst, int offset, int stride);
    }

    /** Predicts a 4x4 sub-block; aboveRight holds the four pixels above and right of it. */
    public abstract static class SubblockPredictor {
        /**
         * The four above-right pixels come from aboveRight starting at aboveRightOffset rather
         * than from dst, so the caller decides where those pixels are taken from.
         */
        public abstract void writeBlock(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride);
    }

    /**
     * Non-static, so subclasses need an enclosing BlockCipher. writeBlock is final and only
     * forwards to apply, so subclasses put their work in apply.
     */
    public abstract class ByteSink extends PlanePredictor {
        public abstract void apply(byte[] dst, int offset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, int stride) {
            apply(dst, offset, stride);
        }
    }

    /**
     * Same forwarding shape as ByteSink; writeBlock cannot be overridden.
     */
    public abstract class ByteRangeSink extends PlanePredictor {
        public abstract void apply(byte[] dst, int offset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, int stride) {
            apply(dst, offset, stride);
        }
    }

    /**
     * Static variant, needing no enclosing instance; writeBlock forwards to filter.
     */
    public abstract static class RangeFilter extends PlanePredictor {
        public abstract void filter(byte[] dst, int offset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, int stride) {
            filter(dst, offset, stride);
        }
    }

    /**
     * Static forwarder to filter, same contract as RangeFilter.
     */
    public abstract static class RangeFilterB extends PlanePredictor {
        public abstract void filter(byte[] dst, int offset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, int stride) {
            filter(dst, offset, stride);
        }
    }

    /**
     * Static forwarder to filter.
     */
    public abstract static class Handler extends PlanePredictor {
        public abstract void filter(byte[] dst, int offset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, int stride) {
            filter(dst, offset, stride);
        }
    }

    /**
     * Static forwarder to transform.
     */
    public abstract static class TailTransform extends PlanePredictor {
        public abstract void transform(byte[] dst, int offset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, int stride) {
            transform(dst, offset, stride);
        }
    }

    /**
     * Non-static 4x4 forwarder; the above-right array and offset pass through unchanged to apply.
     */
    public abstract class ByteFillSink extends SubblockPredictor {
        public abstract void apply(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
            apply(dst, offset, aboveRight, aboveRightOffset, stride);
        }
    }

    /**
     * Static 4x4 forwarder to filter.
     */
    public abstract static class ArrayFilter extends SubblockPredictor {
        public abstract void filter(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
            filter(dst, offset, aboveRight, aboveRightOffset, stride);
        }
    }

    /**
     * Static 4x4 forwarder to transform.
     */
    public abstract static class BlockTransform extends SubblockPredictor {
        public abstract void transform(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride);

        @Override
        public final void writeBlock(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
            transform(dst, offset, aboveRight, aboveRightOffset, stride);
        }
    }

    /** Chroma DC 129 (8x8). */
    private static final class Fill8With129 extends PlanePredictor {
        @Override
        public void writeBlock(byte[] dst, int offset, int stride) {
            fill(dst, offset, stride, 8, 129);
        }
    }

    /** Plain (unaveraged) 4x4 vertical or horizontal copy. */
    private static final class PlainCopy4 extends SubblockPredictor {
        /**
         * True copies the row above down the block; false copies the left column across it.
         */
        private final boolean vertical;

        PlainCopy4(boolean vertical) {
            this.vertical = vertical;
        }

        @Override
        public void writeBlock(byte[] dst, int offset, byte[] aboveRight, int aboveRightOffset, int stride) {
            if (vertical) {
                // aboveRight is not read: each of the four rows receives the four pixels directly
                // above the block.
                vertical(dst, offset, stride, 4);
            } else {
                // Each row is filled with the pixel just left of that row.
                horizontal(dst, offset, stride, 4);
            }
        }
    }

    /**
     * Indexed by luma mode 0..8; a decoded mode number selects its entry directly.
     */
    private final PlanePredictor[] lumaBlocks;
    private final PlanePredictor[] chromaBlocks;
    /**
     * Indexed by 4x4 sub-block mode 0..14.
     */
    private final SubblockPredictor[] modeBlocks;

    public BlockCipher() {
        // Array position is the mode number, so reordering entries changes which predictor a
        // decoded mode selects.
        this.lumaBlocks = new PlanePredictor[]{
                new ByteUpdater(this, this), new ByteCopy3Adapter(this, this), new ByteCopyAdapter(this, this),
                new ByteRelayF(this, this), new ByteRelayH(this, this), new ByteRelayI(this, this),
                new ByteFill2Adapter(this, this), new ByteRelayJ(this, this), new ByteRelayK(this, this)};
        this.chromaBlocks = new PlanePredictor[]{
                new ByteRelayL(this, this), new ByteCopy4Adapter(this, this), new ByteCopy2Adapter(this, this),
                new TailBlockAdapter1(this, this), new TailBlockAdapter2(this, this), new ByteRelayC(this, this),
                new ByteRelayD(this), new ByteRelayE(this, this), new Fill8With129()};
        // Indices 10 and 14 are the same class built with opposite directions.
        this.modeBlocks = new SubblockPredictor[]{
                new ByteRelayA(this, this), new ByteRelayB(this, this), new ByteFillAdapter(this, this),
                new NarrowBlockAdapter1(this, this), new NarrowBlockAdapter2(this, this), new NarrowBlockAdapter3(this, this),
                new NarrowBlockAdapter4(this, this), new NarrowBlockAdapter5(this, this), new NarrowBlockAdapter6(this, this),
                new ByteRelayG(this, this), new PlainCopy4(true), new ByteFill3Adapter(this, this),
                new ByteFill4Adapter(this, this), new ByteFill5Adapter(this, this), new PlainCopy4(false)};
    }

    /**
     * Returns the internal array itself, so writing into it changes the table for every user of
     * this instance.
     */
    public final PlanePredictor[] getLumaBlocks() {
        return this.lumaBlocks;
    }

    public final PlanePredictor[] getChromaBlocks() {
        return this.chromaBlocks;
    }

    public final SubblockPredictor[] getModeBlocks() {
        return this.modeBlocks;
    }

    // ---- shared helpers -------------------------------------------------------------------

    private static int px(byte[] data, int index) {
        // Java bytes are signed, so masking restores 0..255; a stored -1 reads back as 255.
        return data[index] & 0xff;
    }

    private static byte clip(int value) {
        // Saturates before narrowing: 300 becomes 255 and -5 becomes 0. Values 128..255 are stored
        // as negative bytes but read back correctly through px.
        return (byte) (value < 0 ? 0 : (value > 255 ? 255 : value));
    }

    private static int avg3(int a, int b, int c) {
        // A 1:2:1 weighted average rounded to nearest; a=10, b=20, c=40 gives (10 + 40 + 40 + 2)
        // >> 2 = 23.
        return (a + 2 * b + c + 2) >> 2;
    }

    private static int avg2(int a, int b) {
        // Rounds halves up: 3 and 4 give 4.
        return (a + b + 1) >> 1;
    }

    static void fill(byte[] dst, int offset, int stride, int size, int value) {
        // Writes size bytes on each of size rows; the rest of each stride-long row is left
        // untouched.
        for (int y = 0; y < size; y++) {
            java.util.Arrays.fill(dst, offset + y * stride, offset + y * stride + size, (byte) value);
        }
    }

    private static int sumTop(byte[] dst, int offset, int stride, int size) {
        int sum = 0;
        for (int x = 0; x < size; x++) {
            // Reads the row above the block, so offset must be at least stride.
            sum += px(dst, offset - stride + x);
        }
        return sum;
    }

    private static int sumLeft(byte[] dst, int offset, int stride, int size) {
        int sum = 0;
        for (int y = 0; y < size; y++) {
            // Reads the pixel just left of each block row.
            sum += px(dst, offset + y * stride - 1);
        }
        return sum;
    }

    /** shift is log2(size): DC of both edges rounds by size and shifts by shift + 1. */
    private static void dc(byte[] dst, int offset, int stride, int size, int shift) {
        int sum = sumTop(dst, offset, stride, size) + sumLeft(dst, offset, stride, size);
        // For 16x16 the 32 edge pixels are divided by 32 with rounding: edges all 100 give (3200 +
        // 16) >> 5 = 100.
        fill(dst, offset, stride, size, (sum + size) >> (shift + 1));
    }

    private static void leftDc(byte[] dst, int offset, int stride, int size, int shift) {
        // Only the left column is averaged, rounded by half its count: an 8x8 left sum of 1004
        // gives (1004 + 4) >> 3 = 126.
        fill(dst, offset, stride, size, (sumLeft(dst, offset, stride, size) + (size >> 1)) >> shift);
    }

    private static void topDc(byte[] dst, int offset, int stride, int size, int shift) {
        // Same as leftDc but over the row above.
        fill(dst, offset, stride, size, (sumTop(dst, offset, stride, size) + (size >> 1)) >> shift);
    }

    private static void vertical(byte[] dst, int offset, int stride, int size) {
        for (int y = 0; y < size; y++) {
            // Every row copies from the row above the block, never from a row just written, so
            // each copy reads unchanged data although source and destination share the array.
            System.arraycopy(dst, offset - stride, dst, offset + y * stride, size);
        }
    }

    private static void horizontal(byte[] dst, int offset, int stride, int size) {
        for (int y = 0; y < size; y++) {
            int row = offset + y * stride;
            // dst[row - 1] lies outside the filled range, so the fill cannot overwrite the value
            // it is copying.
            java.util.Arrays.fill(dst, row, row + size, dst[row - 1]);
        }
    }

    /** TrueMotion: left + above - corner, clamped to 0..255. */
    private static void trueMotion(byte[] dst, int offset, int stride, int size) {
        // The corner is read once and subtracted from every left pixel.
        int corner = px(dst, offset - stride - 1);
        for (int y = 0; y < size; y++) {
            int row = offset + y * stride;
            // left minus corner is computed once per row so the inner loop adds only the above
            // pixel: left 120, corner 100, above 250 gives 270, clipped to 255.
            int left = px(dst, row - 1) - corner;
            for (int x = 0; x < size; x++) {
                dst[row + x] = clip(left + px(dst, offset - stride + x));
            }
        }
    }

    private static void put(byte[] dst, int offset, int stride, int x, int y, int value) {
        // Narrows without clamping; the averaging callers pass values already in 0..255 because
        // they average bytes.
        dst[offset + y * stride + x] = (byte) value;
    }

    // ---- 16x16 luma ------------------------------------------------------------------------

    /** DC of the 16 pixels above and the 16 to the left. */
    public void filter(byte[] dst, int offset, int stride) {
        // Size 16 with shift 4: the 32 edge pixels are summed, 16 is added and the sum is shifted
        // right by 5.
        dc(dst, offset, stride, 16, 4);
    }

    static void copyBytes3(BlockCipher cipher, byte[] dst, int offset, int stride) {
        horizontal(dst, offset, stride, 16);
    }

    static void copyBytes(BlockCipher cipher, byte[] dst, int offset, int stride) {
        vertical(dst, offset, stride, 16);
    }

    static void access$7700(BlockCipher cipher, byte[] dst, int offset, int stride) {
        trueMotion(dst, offset, stride, 16);
    }

    static void access$9900(BlockCipher cipher, byte[] dst, int offset, int stride) {
        leftDc(dst, offset, stride, 16, 4);
    }

    static void access$9400(BlockCipher cipher, byte[] dst, int offset, int stride) {
        topDc(dst, offset, stride, 16, 4);
    }

    static void fillBytes2(BlockCipher cipher, byte[] dst, int offset, int stride) {
        fill(dst, offset, stride, 16, 128);
    }

    static void access$8800(BlockCipher cipher, byte[] dst, int offset, int stride) {
        fill(dst, offset, stride, 16, 127);
    }

    static void access$8200(BlockCipher cipher, byte[] dst, int offset, int stride) {
        fill(dst, offset, stride, 16, 129);
    }

    // ---- 8x8 chroma ------------------------------------------------------------------------

    static void access$10000(BlockCipher cipher, byte[] dst, int offset, int stride) {
        // Size 8 with shift 3: 16 edge pixels, (sum + 8) >> 4.
        dc(dst, offset, stride, 8, 3);
    }

    static void copyBytes4(BlockCipher cipher, byte[] dst, int offset, int stride) {
        horizontal(dst, offset, stride, 8);
    }

    static void copyBytes2(BlockCipher cipher, byte[] dst, int offset, int stride) {
        vertical(dst, offset, stride, 8);
    }

    static void access$9300(BlockCipher cipher, byte[] dst, int offset, int stride) {
        trueMotion(dst, offset, stride, 8);
    }

    static void access$11100(BlockCipher cipher, byte[] dst, int offset, int stride) {
        leftDc(dst, offset, stride, 8, 3);
    }

    static void access$8400(BlockCipher cipher, byte[] dst, int offset, int stride) {
        topDc(dst, offset, stride, 8, 3);
    }

    static void access$8500(byte[] dst, int offset, int stride) {
        fill(dst, offset, stride, 8, 128);
    }

    static void access$10300(BlockCipher cipher, byte[] dst, int offset, int stride) {
        fill(dst, offset, stride, 8, 127);
    }

    // ---- 4x4 sub-blocks --------------------------------------------------------------------

    /** Averaged vertical: each column is the 3-tap average of the row above (corner..above-right). */
    static void access$10200(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        // Row above the block, from which the corner and four top pixels are read.
        int top = offset - stride;
        int lt = px(dst, top - 1);
        int t0 = px(dst, top), t1 = px(dst, top + 1), t2 = px(dst, top + 2), t3 = px(dst, top + 3);
        // The fifth top pixel comes from the above-right array, so the last column blends t2, t3
        // and the first above-right pixel.
        int t4 = px(ar, arOffset);
        // Each of the four rows receives these same four column values.
        int[] v = {avg3(lt, t0, t1), avg3(t0, t1, t2), avg3(t1, t2, t3), avg3(t2, t3, t4)};
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                put(dst, offset, stride, x, y, v[x]);
            }
        }
    }

    /** Averaged horizontal: each row is the 3-tap average of the left column (corner..last). */
    static void access$10500(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        int lt = px(dst, offset - stride - 1);
        int l0 = px(dst, offset - 1), l1 = px(dst, offset + stride - 1);
        int l2 = px(dst, offset + 2 * stride - 1), l3 = px(dst, offset + 3 * stride - 1);
        // The last entry repeats l3 because no pixel lies below the left column: l2 = 40, l3 = 60
        // gives (40 + 120 + 60 + 2) >> 2 = 55.
        int[] v = {avg3(lt, l0, l1), avg3(l0, l1, l2), avg3(l1, l2, l3), avg3(l2, l3, l3)};
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                put(dst, offset, stride, x, y, v[y]);
            }
        }
    }

    static void fillBytes(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        // Four above plus four left pixels, (sum + 4) >> 3.
        dc(dst, offset, stride, 4, 2);
    }

    /** Down-left: 45 degree diagonal from the row above and the above-right pixels. */
    static void access$8700(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        int[] t = new int[8];
        for (int i = 0; i < 4; i++) {
            // t[0..3] is the row above and t[4..7] the above-right pixels, giving one eight-pixel
            // run.
            t[i] = px(dst, offset - stride + i);
            t[i + 4] = px(ar, arOffset + i);
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Pixels with equal x + y lie on one anti-diagonal and share a value. i runs 0..6,
                // and at i = 6 (the bottom-right pixel) t[i + 2] would be t[8], past the run, so
                // that pixel weights t7 three times instead.
                int i = x + y;
                put(dst, offset, stride, x, y, i == 6 ? (t[6] + 3 * t[7] + 2) >> 2 : avg3(t[i], t[i + 1], t[i + 2]));
            }
        }
    }

    /** Edge run from the bottom-left pixel round the corner to the top-right one: l3 l2 l1 l0 lt t0 t1 t2 t3. */
    private static int[] edge(byte[] dst, int offset, int stride) {
        int[] e = new int[9];
        for (int i = 0; i < 4; i++) {
            // e[0..3] holds l3, l2, l1, l0, so the left column runs bottom to top into the corner
            // at e[4].
            e[3 - i] = px(dst, offset + i * stride - 1);
            e[5 + i] = px(dst, offset - stride + i);
        }
        e[4] = px(dst, offset - stride - 1);
        return e;
    }

    /** Down-right: 45 degree diagonal towards the bottom right. */
    static void access$10100(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        int[] e = edge(dst, offset, stride);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // i = 4 + x - y puts the main diagonal on the corner e[4]. x = 3, y = 0 gives i =
                // 7 (t1, t2, t3); x = 0, y = 3 gives i = 1 (l3, l2, l1). i stays within 1..7, so i
                // - 1 and i + 1 stay within 0..8.
                int i = 4 + x - y;
                put(dst, offset, stride, x, y, avg3(e[i - 1], e[i], e[i + 1]));
            }
        }
    }

    /** Vertical-right. */
    static void access$9200(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        int[] e = edge(dst, offset, stride);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // zone = 2x - y sorts the pixels. Even zones from 0 up take a two-tap average of
                // neighbouring edge pixels, other zones from -1 up take a three-tap average
                // centred on e[i], and zones below -1 (x = 0 in rows 2 and 3) use the left column.
                // Examples: x = 0, y = 0 gives zone 0, i = 4 and avg2(lt, t0); x = 0, y = 3 gives
                // zone -3, i = 2 and avg3(l2, l1, l0).
                int zone = 2 * x - y;
                int value;
                if (zone >= 0 && (zone & 1) == 0) {
                    int i = 4 + x - (y >> 1);
                    value = avg2(e[i], e[i + 1]);
                } else if (zone >= -1) {
                    int i = 4 + x - (y >> 1);
                    value = avg3(e[i - 1], e[i], e[i + 1]);
                } else {
                    int i = 4 - y + 1;
                    value = avg3(e[i - 1], e[i], e[i + 1]);
                }
                put(dst, offset, stride, x, y, value);
            }
        }
    }

    /** Horizontal-down. */
    static void access$10600(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        int[] e = edge(dst, offset, stride);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The transpose of vertical-right with zone = 2y - x: even zones average e[i - 1]
                // and e[i] down the left edge. x = 0, y = 0 gives avg2(l0, lt) and x = 0, y = 3
                // gives avg2(l3, l2). Zones below -1 lie in row 0 and use the top edge: x = 3
                // gives i = 6 and avg3(t0, t1, t2).
                int zone = 2 * y - x;
                int value;
                if (zone >= 0 && (zone & 1) == 0) {
                    int i = 4 - y + (x >> 1);
                    value = avg2(e[i - 1], e[i]);
                } else if (zone >= -1) {
                    int i = 4 - y + (x >> 1);
                    value = avg3(e[i - 1], e[i], e[i + 1]);
                } else {
                    int i = 4 + x - 1;
                    value = avg3(e[i - 1], e[i], e[i + 1]);
                }
                put(dst, offset, stride, x, y, value);
            }
        }
    }

    /** Vertical-left, in VP8's form (the last two pixels use 3-tap averages). */
    static void access$10700(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        int[] t = new int[8];
        for (int i = 0; i < 4; i++) {
            t[i] = px(dst, offset - stride + i);
            t[i + 4] = px(ar, arOffset + i);
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Rows 2 and 3 repeat rows 0 and 1 shifted one pixel left, because i advances by
                // one every two rows. Even rows use two-tap and odd rows three-tap averages: x =
                // 0, y = 2 gives i = 1 and avg2(t1, t2).
                int i = x + (y >> 1);
                int value;
                if (x == 3 && y == 2) {
                    value = avg3(t[4], t[5], t[6]);
                } else if (x == 3 && y == 3) {
                    value = avg3(t[5], t[6], t[7]);
                } else if ((y & 1) == 0) {
                    value = avg2(t[i], t[i + 1]);
                } else {
                    value = avg3(t[i], t[i + 1], t[i + 2]);
                }
                put(dst, offset, stride, x, y, value);
            }
        }
    }

    /** Horizontal-up: from the left column towards the bottom, the rest is the last left pixel. */
    static void access$9000(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        int[] l = new int[4];
        for (int i = 0; i < 4; i++) {
            l[i] = px(dst, offset + i * stride - 1);
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // zone = x + 2y runs 0..9 and i = zone >> 1 steps down the left column. Zone 5 (x
                // = 1, y = 2) would need l[4], so it weights l3 three times. All zones above 5
                // repeat l3.
                int zone = x + 2 * y;
                int i = zone >> 1;
                int value;
                if (zone > 5) {
                    value = l[3];
                } else if (zone == 5) {
                    value = (l[2] + 3 * l[3] + 2) >> 2;
                } else if ((zone & 1) == 0) {
                    value = avg2(l[i], l[i + 1]);
                } else {
                    value = avg3(l[i], l[i + 1], l[i + 2]);
                }
                put(dst, offset, stride, x, y, value);
            }
        }
    }

    static void access$9600(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        // TrueMotion at size 4; the above-right pixels are not read.
        trueMotion(dst, offset, stride, 4);
    }

    static void fillBytes3(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        fill(dst, offset, stride, 4, 128);
    }

    static void fillBytes4(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        fill(dst, offset, stride, 4, 127);
    }

    static void fillBytes5(BlockCipher cipher, byte[] dst, int offset, byte[] ar, int arOffset, int stride) {
        fill(dst, offset, stride, 4, 129);
    }
}
