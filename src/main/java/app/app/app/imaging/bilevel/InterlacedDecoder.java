/*
 * Decodes a dictionary of bitmaps from a segment's data in one pass of parseData. The flags select
 * either table-driven decoding (getType 0) or context-driven integer decoding (getType 1). The
 * bitmaps of referred segments of this same class come first in rows. New bitmaps then follow,
 * decoded class by class, each class sharing one height with growing widths. A final run-length
 * pass keeps only the exported entries, and getPieceCount and getRow read that result, so they
 * hold meaning only after parseData has run.
 */
package app.app.app.imaging.bilevel;

import app.app.app.imaging.bilevel.Segment;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * A symbol dictionary segment (ITU-T T.88, 7.4.2 and the symbol dictionary decoding procedure
 * 6.5): the new symbols, height class by height class, and the exported symbols that text regions
 * and later dictionaries see ({@link #getPieceCount}, {@link #getRow}).
 *
 * The integer contexts it uses are the reader's: symbolHeightContexts (IADH), symbolWidthContexts
 * (IADW), textContexts (IAAI), refinementContexts (IAEX), heightDeltaContexts and
 * widthDeltaContexts (IARDX, IARDY, shared with text regions) and pageStripeContexts (IAID).
 */
class InterlacedDecoder
        extends Segment {

    /**
     * Number of new bitmaps this segment decodes, read after pieceCount; it bounds the class loop
     * and the check inside the inner loop.
     */
    private int rowCount;


    /**
     * These fields are bit fields of flagWord, unpacked once in parseData; the shifts there give
     * each position.
     */
    private int combMode;
    private int useAdam7;
    private boolean interlaced;
    private boolean hasPalette;
    private int filterMode;
    private int filterType;
    private int hasTransparency;
    private int compressionFlag;

    /**
     * Four bytes filled from even positions of the offset block read in parseData and passed to
     * decodeBlock with deltaWidthBuf; with combMode nonzero only slot 0 is refreshed.
     */
    private byte[] deltaHeightBuf = {0, 0, 0, 0};
    private byte[] deltaWidthBuf = {0, 0, 0, 0};


    /**
     * Set only when useAdam7 is 0 and interlaced is set, from a four-byte block; otherwise null is
     * what reaches the refinement and text-region decoders.
     */
    private byte[] evenBytes = null;
    private byte[] oddBytes = null;


    /**
     * Number of exported bitmaps; after parseData, rows has exactly this length.
     */
    private int pieceCount;

    /**
     * During parseData holds referred bitmaps followed by new ones; at the end it is replaced by
     * the exported subset.
     */
    private Bitmap2[] rows;


    /**
     * The four tables are chosen only for getType 0 and stay null otherwise.
     */
    private HuffmanTable rowFilterContext = null;

    private HuffmanTable colFilterContext = null;

    private HuffmanTable passContext = null;

    private HuffmanTable tailContext = null;


    InterlacedDecoder(Segment.DecoderOptions sections) {
        super(sections);
    }

    @Override
    protected final void parseData() {
        super.parseData();

        if (this.deltaHeightBuf == null) this.deltaHeightBuf = new byte[]{0, 0, 0, 0};
        if (deltaWidthBuf == null) deltaWidthBuf = new byte[]{0, 0, 0, 0};

        // Masking after each shift keeps only that field's bits, so sign extension of the short
        // cast never leaks into them.
        short flagWord = (short) reader.readValue(2);

        // Must be stored before the first getType call below, which reads it.
        this.flagWord = flagWord;
        this.combMode = flagWord >> 10 & 0x3;
        this.useAdam7 = flagWord >> 12 & 0x1;
        this.interlaced = (flagWord >> 1 & 0x1) != 0;
        this.hasPalette = (flagWord >> 8 & 0x1) != 0;
        this.filterMode = flagWord >> 4 & 0x3;
        this.filterType = flagWord >> 2 & 0x3;
        this.hasTransparency = flagWord >> 6 & 0x1;
        this.compressionFlag = flagWord >> 7 & 0x1;
        // The offset block exists only in context-driven mode; combMode 0 carries four byte pairs
        // (8 bytes), any other value one pair (2 bytes).
        if (getType() != 0) {
            int len;
            byte[] buf;


            if (this.combMode != 0) {
                len = 2;
            } else {
                len = 8;
            }
            buf = new byte[len];

            reader.fillBuffer(buf, len);
            // Pairs are interleaved: with len 8, buf[6] goes to deltaHeightBuf[3] and buf[7] to
            // deltaWidthBuf[3].
            for (int i = 0; i < len / 2; i++) {
                this.deltaHeightBuf[i] = buf[i << 1];
                this.deltaWidthBuf[i] = buf[(i << 1) + 1];
            }
        }

        // A second four-byte block, also interleaved, used only by refinement-based and
        // text-region decoding.
        if ((this.useAdam7 == 0) && this.interlaced) {
            byte[] bytes = reader.readBytes(4);

            this.evenBytes = new byte[2];
            this.oddBytes = new byte[2];
            int index = 0;
            for (int i = 0; i < 2; i++) {
                this.evenBytes[i] = bytes[(index++)];
                this.oddBytes[i] = bytes[(index++)];
            }
        }


        // The exported count comes before the new count in the stream.
        this.pieceCount = reader.readValue(4);
        this.rowCount = reader.readValue(4);





        int symCodeLen = 0;
        int referredRows = 0;
        // Only referred segments of this class contribute; the total is needed before rows can be
        // sized.
        for (int i = 0; i < getReferredSegments().length; i++) {

            Segment referedToSeg = Coercions.castOrNull(reader.findSegment(getReferredSegments()[i]), Segment.class);
            if ((referedToSeg instanceof InterlacedDecoder)) {

                referredRows += Coercions.castOrNull(referedToSeg, InterlacedDecoder.class).pieceCount;
            }
        }

        // symCodeLen is the smallest n with 2^n at least the total bitmap count: a total of 5
        // gives temp 1, 2, 4, 8 and n = 3; a total of 0 or 1 gives 0.
        int temp = 1;
        while (temp < this.rowCount + referredRows) {
            temp <<= 1;
            symCodeLen++;
        }


        this.rows = new Bitmap2[this.rowCount + referredRows];


        int referedToCurrent = 0;
        // Copies referred bitmaps in the same order as the counting pass, so new bitmap x lands at
        // referredRows + x.
        for (int i = 0; i < getReferredSegments().length; i++) {

            Segment referedToSeg = Coercions.castOrNull(reader.findSegment(getReferredSegments()[i]), Segment.class);
            if ((referedToSeg instanceof InterlacedDecoder)) {

                InterlacedDecoder onearSegmntData = Coercions.castOrNull(referedToSeg, InterlacedDecoder.class);

                for (int j = 0; j < onearSegmntData.pieceCount; j++) {
                    this.rows[(referedToCurrent)] = onearSegmntData.rows[j];
                    referedToCurrent++;
                }
            }
        }

        int symbolCtxOffset = 0;

        // Each custom selection takes the next custom table in order, so with filterType 3 and
        // hasTransparency 1 the rows table is custom table 0 and the pass table custom table 1.
        if (getType() == 0) {
            if (filterType == 0) {
                this.rowFilterContext = HuffmanTable.standardTableB4;
                symbolCtxOffset = 0;
            } else if (filterType == 1) {
                this.rowFilterContext = HuffmanTable.standardTableB5;
                symbolCtxOffset = 0;
            } else {
                this.rowFilterContext = getCustomTable(symbolCtxOffset++);
            }

            if (filterMode == 0) {
                this.colFilterContext = HuffmanTable.standardTableB2;
            } else if (filterMode == 1) {
                this.colFilterContext = HuffmanTable.standardTableB3;
            } else {
                this.colFilterContext = getCustomTable(symbolCtxOffset++);
            }
            if (hasTransparency == 0)
                this.passContext = HuffmanTable.standardTableB1;
            else {
                this.passContext = getCustomTable(symbolCtxOffset++);
            }
            if (compressionFlag == 0)
                this.tailContext = HuffmanTable.standardTableB1;
            else {
                this.tailContext = getCustomTable((symbolCtxOffset++));
            }
        }

        // Both set-ups must happen before any value is decoded: table mode resets its reader,
        // context mode sets stripe lengths, resets contexts sized by symCodeLen and initialises
        // the segment header decoder.
        if (getType() == 0) {
            reader.getArithmeticIntegerDecoder().reset();
        } else {
            boolean typeChoice = hasPalette;
            reader.setStripeLengths(combMode, null);

            reader.resetContexts(symCodeLen);

            reader.getSegmentHeader().init();
        }


        if (this.interlaced) {
            boolean typeChoice = hasPalette;

            reader.setStripeCounts(useAdam7, null);
        }

        // curHeight accumulates height deltas across classes; curWidth restarts at 0 in every
        // class.
        long curHeight = 0L;
        int curWidth = 0;

        // Per-bitmap widths are kept only for the case that later slices one collective bitmap.
        long[] rowWidths = (getType() == 0) && (!this.interlaced) ? new long[rowCount] : null;



        int deltaHeightOffset = 0;
        int deltaWidthOffset = 0;
        int bitmapSize = 0;

        int heightFlagOffset = 0;
        int x;
        // Each pass handles one height class; x ends as the index after its last bitmap, so the
        // next class starts there.
        for (int y = 0; y < this.rowCount; y = x) {
            int[] packed;

            if (getType() == 0) {

                packed = new int[]{deltaHeightOffset};
                reader.getArithmeticIntegerDecoder().decodeTable(this.rowFilterContext, packed);
                deltaHeightOffset = packed[0];
            } else {
                packed = new int[]{deltaHeightOffset};
                reader.getSegmentHeader().decodeInteger(packed, reader.symbolHeightContexts);
                deltaHeightOffset = packed[0];
                // Rejects a delta that would bring the height to zero or below: with curHeight 5,
                // dh = -5 throws while dh = -4 leaves 1.
                if ((deltaHeightOffset < 0) && (-deltaHeightOffset >= (curHeight & 0xFFFFFFFFL)))
                    throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (wrong delta height parameter: dh = ", Integer.valueOf(deltaHeightOffset), ")"}));
            }
            curHeight += deltaHeightOffset;

            curWidth = 0;
            long maxWidth = 0L;

            heightFlagOffset = 0;
            x = y;
            do {
                boolean bNewBitmap;

                if (getType() == 0) {

                    packed = new int[]{deltaWidthOffset};
                    // decodeTable returning false ends the class; the negation makes that the
                    // break condition.
                    bNewBitmap = !reader.getArithmeticIntegerDecoder().decodeTable(this.colFilterContext, packed);
                    deltaWidthOffset = packed[0];
                    if (bNewBitmap) break;
                } else {
                    packed = new int[]{deltaWidthOffset};
                    bNewBitmap = !reader.getSegmentHeader().decodeInteger(packed, reader.symbolWidthContexts);
                    deltaWidthOffset = packed[0];
                    if (bNewBitmap) break;
                    // Same rule as for heights, checked against the width reached so far in this
                    // class.
                    if ((deltaWidthOffset < 0) && (-deltaWidthOffset >= (curWidth & 0xFFFFFFFFL))) {
                        throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (wrong delta width parameter dw = ", Integer.valueOf(deltaWidthOffset), ")"}));
                    }
                }

                curWidth += deltaWidthOffset;

                // x counts all new bitmaps so far, so this fires when one more than rowCount would
                // be decoded.
                if (x >= this.rowCount) {
                    throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (too many symbols in height class: ", Integer.valueOf(x + 1), ")"}));
                }

                // Here widths are only recorded and summed into maxWidth, the full width of one
                // block that is cut into bitmaps after the class ends.
                if ((getType() == 0) && (!this.interlaced)) {
                    rowWidths[x] = curWidth;

                    maxWidth += curWidth;
                } else if (this.interlaced) {
                    if (getType() == 0) {

                        packed = new int[]{heightFlagOffset};
                        bNewBitmap = !reader.getArithmeticIntegerDecoder().decodeTable(this.tailContext, packed);
                        heightFlagOffset = packed[0];
                        if (bNewBitmap) break;
                    } else {
                        packed = new int[]{heightFlagOffset};
                        bNewBitmap = !reader.getSegmentHeader().decodeInteger(packed, reader.textContexts);
                        heightFlagOffset = packed[0];
                        if (bNewBitmap) break;
                    }
                    // A count of 1 refines a single existing bitmap; any other count goes to
                    // text-region decoding.
                    if (heightFlagOffset == 1) {
                        if (getType() == 0) {

                            packed = new int[]{0};
                            packed[0] = (int) reader.getArithmeticIntegerDecoder().readBits(symCodeLen);


                            packed = new int[]{0};
                            packed[0] = (int) reader.getArithmeticIntegerDecoder().readBits(symCodeLen);


                            packed = new int[]{bitmapSize};


                            reader.getArithmeticIntegerDecoder().decodeTable(HuffmanTable.standardTableB1, packed);
                            bitmapSize = packed[0];

                            reader.getArithmeticIntegerDecoder().reset();
                            reader.getSegmentHeader().init();
                        } else {

                            // The id indexes rows, which holds referred bitmaps and those decoded
                            // so far; out-of-range ids are rejected before the lookup.
                            long url = reader.getSegmentHeader().decodeLongBits(symCodeLen, reader.pageStripeContexts);
                            if ((url < 0L) || (url >= this.rows.length)) {
                                throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (wrong symbol id = ", Long.valueOf(url), ")"}));
                            }
                            Bitmap2 bmp = this.rows[((int) url)];

                            packed = new int[]{0};

                            reader.getSegmentHeader().decodeInteger(packed, reader.heightDeltaContexts);

                            int dx = packed[0];

                            packed = new int[]{0};

                            reader.getSegmentHeader().decodeInteger(packed, reader.widthDeltaContexts);

                            int dy = packed[0];

                            // The new bitmap is refined against bmp, shifted by dx and dy, using
                            // useAdam7 and the evenBytes and oddBytes block.
                            this.rows[(referredRows + x)] = RefinementRegion.decodeRefinement(reader, curWidth, (int) curHeight, this.useAdam7, bmp, dx, dy, false, this.evenBytes, this.oddBytes);
                        }
                    } else {
                        // heightFlagOffset is passed as the instance count, and rows with
                        // referredRows + x lets the region draw on every bitmap before the current
                        // one.
                        this.rows[(referredRows + x)] = TextRegionSegment.decodeTextRegion(reader, curWidth, (int) curHeight, getType(), heightFlagOffset, 0, false, true, false, 1, symCodeLen, this.rows, referredRows + x, 0, 0, this.useAdam7, this.evenBytes, this.oddBytes, new TextRegionSegment.HuffmanTableSelection());
                    }
                } else {
                    // Decodes the bitmap directly with combMode and the offset buffers read from
                    // the header.
                    this.rows[(referredRows + x)] = BitPlaneDecoder.decodeBlock(reader, false, curWidth, (int) curHeight, this.combMode, false, false, null, this.deltaHeightBuf, deltaWidthBuf, 0);
                }
                x++;
            } while (true);
            if ((getType() == 0) && (!this.interlaced)) {
                packed = new int[]{bitmapSize};
                reader.getArithmeticIntegerDecoder().decodeTable(this.passContext, packed);
                bitmapSize = packed[0];
                reader.getArithmeticIntegerDecoder().reset();
                Bitmap2 codes;

                // A size of 0 means the class block is stored uncompressed; otherwise bitmapSize
                // is handed to decodeBlock as its length.
                if (bitmapSize == 0) {
                    codes = new Bitmap2((int) maxWidth, (int) curHeight);


                    // Rows are byte padded: maxWidth 13 and height 4 give (13 + 7) >> 3 = 2 bytes
                    // per row, 8 bytes in all.
                    bitmapSize = ((int) ((maxWidth & 0xFFFFFFFFL) + 7L) >> 3) * (int) curHeight;

                    byte[] codesData = codes.getData();
                    byte[] buf = reader.readBytes(bitmapSize);
                    for (int i = 0; i < bitmapSize; i++)
                        codesData[i] = buf[i];
                } else {
                    codes = BitPlaneDecoder.decodeBlock(reader, true, (int) maxWidth, (int) curHeight, 0, false, false, null, null, null, bitmapSize);
                }

                int offset = 0;
                // Slices the block left to right: widths 3 and 5 give slices at offsets 0 and 3.
                for (int i = y; i < x; i++) {

                    this.rows[(referredRows + i)] = codes.subBitmap(offset, 0, (int) rowWidths[i], (int) curHeight);
                    offset += (int) rowWidths[i];
                }
            }
        }

        Bitmap2[] piecesTmp = new Bitmap2[this.pieceCount];

        // runs alternate between skipped and exported entries
        boolean w = false;
        int y = 0;
        int exportIndex = 0;
        deltaWidthOffset = 0;
        // Walks every bitmap, referred ones included, reading alternate run lengths with table B1
        // or refinementContexts.
        while (y < this.rowCount + referredRows) {
            int[] array_for_int;

            if (getType() == 0) {

                array_for_int = new int[]{deltaWidthOffset};
                reader.getArithmeticIntegerDecoder().decodeTable(HuffmanTable.standardTableB1, array_for_int);
                deltaWidthOffset = array_for_int[0];
            } else {
                array_for_int = new int[]{deltaWidthOffset};
                reader.getSegmentHeader().decodeInteger(array_for_int, reader.refinementContexts);
                deltaWidthOffset = array_for_int[0];
            }
            // A run may not pass the end of the list, and an export run may not exceed the slots
            // left in piecesTmp.
            if ((deltaWidthOffset < 0) || (deltaWidthOffset > this.rowCount + referredRows - y)
                    || (w && (deltaWidthOffset > this.pieceCount - exportIndex))) {
                throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (wrong export run length = ", Integer.valueOf(deltaWidthOffset), ")"}));
            }
            // Example: 6 bitmaps and pieceCount 2 with runs 3, 2, 1 skip 0 to 2, export 3 and 4,
            // then skip 5. If the runs end early, the remaining piecesTmp slots stay null.
            if (w) for (int i = 0; i < deltaWidthOffset; i++) {
                piecesTmp[exportIndex] = this.rows[y];
                exportIndex++;
                y++;
            }
            else y += deltaWidthOffset;
            w = !w;
        }
        // From here rows holds only exported bitmaps, indexed 0 to pieceCount - 1 by getRow.
        this.rows = piecesTmp;
    }

    final int getPieceCount() {
        return this.pieceCount;
    }

    /**
     * Index into the exported set; meaningful only after parseData.
     */
    final Bitmap2 getRow(int currentPage) {
        return this.rows[currentPage];
    }

    /**
     * The symbol dictionary flags (two bytes); bit 0 is SDHUFF.
     */
    private int flagWord;

    /**
     * 0 when the dictionary is Huffman coded (SDHUFF set), 1 when it is arithmetic coded.
     */
    private int getType() {
        return (flagWord & 0x01) != 0 ? 0 : 1;
    }
}
