/*
 * Decodes coefficient blocks progressively from a binary bit source, one band of rows per call.
 * decode binds the DctTransform and sets the starting step sizes. Each decodeBlock call then runs
 * the band named by stripe over every block: it marks which cells are already nonzero and which
 * are candidates, and reads a block bit and per-row bits to find rows with new values. It then
 * reads one bit per candidate to set new values, and moves already nonzero magnitudes up or down
 * by fractions of a step. After all ten bands every step is halved, and decoding ends once every
 * step reaches zero. The flags, signFlags and context holders carry state from call to call, so
 * calls must follow in order on one instance.
 */
package app.forms.core.engine.common.TypeNames;

import app.forms.core.runtime.common.compression.ByteSink;
import app.forms.core.runtime.common.compression.ComparableHolder;

final class ContextModeler {

    /**
     * Starting step values, read in order by decode. The first seven entries fill the sixteen
     * per-column thresholds, with entries 4, 5 and 6 each filling four columns. The last nine
     * entries fill weights 1 to 9.
     */
    private static final int[] STATE_SIZES = new int[] { 65536, 131072, 131072,
            262144, 262144, 262144, 524288, 524288, 524288, 1048576, 1048576,
            1048576, 2097152, 1048576, 1048576, 2097152 };

    /**
     * Per band, the first row and the row count within the block's 16-value rows. Bands 0 to 3
     * take one row each, 4 to 6 four rows and 7 to 9 sixteen rows, so the ten bands cover rows 0
     * to 63. The largest band spans 16 rows of 16 cells, which is why flags holds 256 entries.
     */
    private static final Action[] SIZE_CLASSES = new Action[] {
            new Action(0, 1), new Action(1, 1), new Action(2, 1),
            new Action(3, 1), new Action(4, 4), new Action(8, 4),
            new Action(12, 4), new Action(16, 16), new Action(32, 16),
            new Action(48, 16) };

    /**
     * Supplies the blocks; it is set only by decode and read by decodeBlock only when the band is
     * active.
     */
    private DctTransform source;

    /**
     * Contexts for the new-value bits, indexed by the capped candidate count (0 to 7) plus 8 when
     * the row already holds nonzero cells, so only indices 0 to 15 are reached.
     */
    private final ComparableHolder<Byte>[] stateContexts = new ComparableHolder[32];

    /**
     * Eight contexts per band, indexed by the parent-row count (0 to 3) plus 4 when the block
     * already holds nonzero cells.
     */
    private final ComparableHolder<Byte>[][] significanceContexts;

    /**
     * Step size for each of bands 1 to 9; weights[0] stays zero because band 0 takes a separate
     * step per column from thresholds.
     */
    private final int[] weights;

    /**
     * Step size per column for band 0, used both to decide whether band 0 is active and for the
     * magnitudes it writes and refines.
     */
    private final int[] thresholds;

    /**
     * Per-cell state for the current band, 16 cells per row: 1 means skipped, 2 already nonzero, 8
     * a candidate for a new value, and 4 became nonzero in this call.
     */
    private final byte[] flags;

    /**
     * Per row of the current band, the OR of its cell bits (8 alone for a missing row), plus 4
     * once a row bit says the row gets new values.
     */
    private final byte[] signFlags;

    /**
     * Band that the next decodeBlock call decodes, always 0 to 9.
     */
    private int stripe;

    /**
     * Starts at 1 and counts completed cycles of ten bands; -1 marks that every step has reached
     * zero, after which decodeBlock returns 0 without reading bits.
     */
    private int passes;

    /**
     * Context for refinement bits when the magnitude is at most three steps; larger magnitudes
     * read raw bits instead.
     */
    private final ComparableHolder<Byte> zeroContext;

    /**
     * Context for the block-level bit that allows candidate rows in the widest bands when the
     * block has no nonzero cell yet.
     */
    private final ComparableHolder<Byte> signContext;


    /**
     * Gives every context its own holder starting at state 0. Steps stay zero until decode runs,
     * so calling decodeBlock first reads no bits, and its tenth call ends decoding.
     */
    @SuppressWarnings("unchecked")
    public ContextModeler() {

        Byte initialState = Byte.valueOf((byte) 0);
        int g;
        int i;


        g = 0;
        for (; g < 32; g = g + 1) {

            stateContexts[g] = new ComparableHolder<Byte>(initialState);
        }


        significanceContexts = new ComparableHolder[10][];
        for (i = 0; i < 10; i = i + 1) {
            significanceContexts[i] = new ComparableHolder[8];
        }

        for (i = 0; i < 10; i = i + 1) {
            for (g = 0; g < significanceContexts[i].length; g = g + 1) {
                significanceContexts[i][g] = new ComparableHolder<Byte>(initialState);
            }
        }

        weights = new int[10];
        thresholds = new int[16];
        flags = new byte[256];
        signFlags = new byte[16];
        stripe = 0;
        passes = 1;
        zeroContext = new ComparableHolder<Byte>(initialState);
        signContext = new ComparableHolder<Byte>(initialState);
    }


    /**
     * Halves all sixteen column steps and all ten band steps. It returns 1 while any of them is
     * still nonzero and 0 once all have shifted down to zero, which decodeBlock treats as the end
     * of decoding.
     */
    private int shiftWeights() {

        int isNonZero = 0;
        for (int i = 0; i < 16; i++) {
            thresholds[i] = thresholds[i] >> 1;
            if (thresholds[i] != 0) {
                isNonZero = 1;
            }
        }
        for (int i = 0; i < 10; i++) {
            weights[i] = weights[i] >> 1;
            if (weights[i] != 0) {
                isNonZero = 1;
            }
        }
        return isNonZero;
    }


    /**
     * Binds the block source and loads the starting steps, then halves all of them until
     * thresholds[0] drops below 32768. From the table, 65536 needs two halvings, which leaves
     * thresholds[0] at 16384 and every other step at a quarter of its table value. Returns this so
     * calls can be chained.
     */
    public final ContextModeler decode(
            DctTransform dataSource) {
        this.source = dataSource;
        int I = 0;
        int k = 0;
        for (int i = 0; i < 4; i++, k++, I++) {
            thresholds[k] = STATE_SIZES[I];
        }
        for (int i = 0; i < 4; i++, k++) {
            thresholds[k] = STATE_SIZES[I];
        }
        I++;
        for (int i = 0; i < 4; i++, k++) {
            thresholds[k] = STATE_SIZES[I];
        }
        I++;
        for (int i = 0; i < 4; i++, k++) {
            thresholds[k] = STATE_SIZES[I];
        }
        I++;
        weights[0] = 0;
        for (int i = 1; i < 10; i++, I++) {
            weights[i] = STATE_SIZES[I];
        }


        while (thresholds[0] >= 32768) {
            shiftWeights();
        }
        return this;
    }


    /**
     * Decodes one band for every block, then advances to the next band; returns 1 while more data
     * may follow and 0 once decoding has ended.
     */
    public final int decodeBlock(
            ByteSink dataSink) {

        if (passes < 0) {
            return 0;
        }

        boolean processNextStripe = true;
        int absMaxCoefficient = 0;
        int offset = 0;
        // Band 0 is active when any column step lies between 1 and 32767; columns outside that
        // range are flagged 1 and skipped. Other bands test their single weight and, when it is in
        // range, clear the flags of all their cells.
        if (stripe == 0) {
            for (int i = 0; i < 16; i++) {
                absMaxCoefficient = thresholds[i];
                flags[i] = 1;
                if (absMaxCoefficient > 0 && absMaxCoefficient < 32768) {
                    flags[i] = 0;
                    processNextStripe = false;
                }

            }
        }
        else {
            absMaxCoefficient = weights[stripe];
            if (absMaxCoefficient > 0 && absMaxCoefficient < 32768) {
                int count = SIZE_CLASSES[stripe].getLength() << 4;
                for (int i = 0; i < count; i++) {
                    flags[i] = 0;
                }
                processNextStripe = false;
            }
        }

        // a stripe without a usable weight decodes nothing and only advances to the next one
        for (int jnum = 0; !processNextStripe && jnum < source.getBlockCount(); jnum++) {
            offset = 0;
            int i = SIZE_CLASSES[stripe].getOffset();
            int yMax = SIZE_CLASSES[stripe].getLength();
            int ctx = stripe;
            AuthParams buf = source.getBlocks()[jnum];
            int currentState = weights[ctx];
            int refinementHint = 0;
            for (int y = 0; y < yMax; y++, offset += 16) {
                // A missing row counts as all candidates (8) but keeps its old flags; those flags
                // are set when the row is created below.
                int rowHint = 8;
                short[] data = buf.getRow(i + y);
                if (data != null) {
                    rowHint = 0;
                    for (int x = 0; x < 16; x++) {
                        int cx = offset + x;
                        // Cells flagged 1 keep only that bit; the others become 2 if already
                        // nonzero, or 8 if still zero.
                        int cellHint = flags[cx] & 1;
                        if (cellHint == 0) {
                            if (data[x] != 0) {
                                cellHint |= 2;
                            }
                            else {
                                cellHint |= 8;
                            }
                        }
                        flags[cx] = (byte) cellHint;
                        rowHint |= cellHint;
                    }
                }
                signFlags[y] = (byte) rowHint;
                refinementHint |= rowHint;
            }

            // && binds tighter than ||, so the bit from signContext is read only for 16-row bands
            // that have candidates and no nonzero cell. Shorter bands, and blocks with nonzero
            // cells, go straight on to the row bits without reading it.
            if (yMax < 16 || (refinementHint & 2) != 0
                    || ((refinementHint & 8) != 0)
                    && dataSink.decodeBit(signContext) != 0) {
                refinementHint |= 4;
            }
            int codingHint = refinementHint & 4;
            if (codingHint != 0) {
                for (int y = 0; y < yMax; y++) {
                    if ((signFlags[y] & 8) == 0) {
                        continue;
                    }
                    // For bands above 0, the label counts nonzero entries among four values of the
                    // parent row, stopping at 3. The parent row is row/4, starting at (row*4) mod
                    // 16; for example, row 21 looks at entries 4 to 7 of row 5.
                    int contextLabel = 0;
                    if (ctx > 0) {
                        short[] prevRow = buf.getRow((i + y) << 2 >> 4);
                        int prevRowOff = ((i + y) << 2) & 15;
                        int[] ref = new int[] { 0 };
                        if (prevRow != null) {
                            int r = prevRowOff & 15;
                            if (prevRow[r] != 0) {
                                ref[0]++;
                            }
                            if (prevRow[r + 1] != 0) {
                                ref[0]++;
                            }
                            if (prevRow[r + 2] != 0) {
                                ref[0]++;
                            }
                            if (ref[0] < 3 && prevRow[r + 3] != 0) {
                                ref[0]++;
                            }
                        }
                        contextLabel = ref[0];
                    }

                    if ((refinementHint & 2) != 0) {
                        contextLabel |= 4;
                    }
                    if (dataSink
                            .decodeBit(significanceContexts[ctx][contextLabel]) != 0) {
                        signFlags[y] |= 4;
                    }
                }
            }

            // Start magnitude for new values in bands 1 to 9; band 0 replaces it with
            // thresholds[x] for each column.
            int newState = weights[ctx];
            if (codingHint != 0) {
                offset = 0;
                for (int y = 0; y < yMax; y++, offset += 16) {
                    if ((signFlags[y] & 4) == 0) {
                        continue;
                    }
                    byte[] nzTable = flags;
                    int row = i + y;
                    short[] data = buf.getRow(row);
                    // A row is created only when it gets new values, and its cells that are not
                    // skipped all become candidates.
                    if (data == null) {
                        data = buf.createRow(row);
                        for (int x = 0; x < 16; x++) {
                            int idx = offset + x;
                            if ((nzTable[idx] & 1) == 0) {
                                nzTable[idx] = 8;
                            }
                        }
                    }
                    int[] value = { newState };
                    int[] count = { 0 };
                    // count starts as the number of candidates in the row and picks the context.
                    // It drops by one for each candidate that stays zero and resets to 0 right
                    // after a new nonzero value.
                    for (int x = 0; x < 16; x++) {
                        if ((nzTable[offset + x] & 8) != 0) {
                            count[0] += 1;
                        }
                    }
                    for (int x = 0; x < 16; x++) {
                        int cx = offset + x;
                        if ((nzTable[cx] & 8) == 0) {
                            continue;
                        }
                        if (ctx == 0) {
                            value[0] = thresholds[x];
                        }
                        // Capped at 7 so the index stays within 0 to 15 once the 8 is added.
                        int codecContext = (count[0] < 7) ? count[0] : 7;

                        int stateHint = signFlags[y];
                        if ((stateHint & 2) != 0) {
                            codecContext |= 8;
                        }
                        int signFlag = dataSink.decodeBit(stateContexts[codecContext]);
                        if (signFlag != 0) {
                            nzTable[cx] |= 4;
                            absMaxCoefficient = value[0];
                            // A new value starts at about 1.375 steps: for a step of 16384, 16384
                            // + 8192 - 2048 = 22528. A raw bit then gives the sign.
                            int estimator = absMaxCoefficient >> 1;
                            absMaxCoefficient += (estimator - (estimator >> 2));
                            if (dataSink.decodeDirectBit() != 0) {
                                absMaxCoefficient = -absMaxCoefficient;
                            }
                            data[x] = (short) absMaxCoefficient;
                        }
                        if ((nzTable[cx] & 4) != 0) {
                            count[0] = 0;
                        }
                        else if (count[0] > 0) {
                            count[0] -= 1;
                        }
                    }
                    newState = value[0];
                }
            }

            // Refinement runs only when the block had nonzero cells before this call. Newly set
            // cells carry 4, not 2, so they are not refined in the same call.
            if ((refinementHint & 2) == 0) {
                continue;
            }
            byte[] nzTable = flags;
            offset = 0;
            for (int y = 0; y < yMax; y++, offset += 16) {
                int value = 0;
                if ((signFlags[y] & 2) == 0) {
                    continue;
                }
                short[] data = buf.getRow(i + y);
                for (int x = 0; x < 16; x++) {
                    if ((nzTable[offset + x] & 2) == 0) {
                        continue;
                    }
                    absMaxCoefficient = data[x];
                    int[] stateHelper = { currentState };
                    if (absMaxCoefficient < 0) {
                        absMaxCoefficient = -absMaxCoefficient;
                    }
                    if (ctx == 0) {
                        newState = thresholds[x];
                        stateHelper[0] = thresholds[x];
                    }
                    else {
                        newState = currentState;
                        stateHelper[0] = currentState;
                    }
                    // Magnitudes up to three steps read a context bit and are first raised by a
                    // quarter step, so with the later half step a 1 adds three quarters of a step
                    // and a 0 takes away a quarter. For step 4096 and magnitude 6144, that gives
                    // 9216 or 5120. Larger magnitudes read a raw bit and move half a step either
                    // way.
                    if (absMaxCoefficient <= newState * 3) {
                        absMaxCoefficient += (newState >> 2);
                        value = dataSink.decodeBit(zeroContext);
                        if (value != 0) {
                            value = newState;
                        }
                        else {
                            value = newState;
                            absMaxCoefficient -= value;
                        }
                    }
                    else {
                        value = dataSink.decodeDirectBit();
                        if (value != 0) {
                            value = newState;
                        }
                        else {
                            value = newState;
                            absMaxCoefficient -= value;
                        }
                    }
                    absMaxCoefficient += (value >> 1);
                    newState = stateHelper[0];
                    currentState = newState;
                    // Refined cells were nonzero, so a value not above zero is negative and keeps
                    // its minus sign.
                    if (data[x] > 0) {
                        data[x] = (short) absMaxCoefficient;
                    }
                    else {
                        data[x] = (short) (-absMaxCoefficient);
                    }
                }
            }

        }


        // A band with no usable step still counts here, so one cycle is always ten calls, after
        // which every step is halved.
        if (++stripe >= 10) {
            stripe = 0;
            passes++;
            if (shiftWeights() == 0) {
                passes = -1;
                return 0;
            }
        }

        return 1;

    }
}
