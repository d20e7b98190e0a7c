package app.forms.imaging.segments;

import app.app.app.imaging.bilevel.Segment;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

class AnimationRenderer
        extends Segment {

    private int rowCount;


    private int combMode;
    private int useAdam7;
    private boolean interlaced;
    private boolean hasPalette;
    private int filterMode;
    private int filterType;
    private int hasTransparency;
    private int compressionFlag;

    private byte[] deltaHeightBuf = {0, 0, 0, 0};
    private byte[] deltaWidthBuf = {0, 0, 0, 0};


    private byte[] evenBytes = null;
    private byte[] oddBytes = null;


    private int pieceCount;

    private Bitmap2[] rows;


    private HuffmanTable rowFilterContext = null;

    private HuffmanTable colFilterContext = null;

    private HuffmanTable passContext = null;

    private HuffmanTable tailContext = null;


    AnimationRenderer(Segment.DecoderOptions sections) {
        super(sections);
    }

    @Override
    protected final void parseHeader() {
        super.parseHeader();

        if (this.deltaHeightBuf == null) this.deltaHeightBuf = new byte[]{0, 0, 0, 0};
        if (deltaWidthBuf == null) deltaWidthBuf = new byte[]{0, 0, 0, 0};

        bitReader.byteAlign();
        short flagWord = (short) bitReader.readBits(2);

        this.flagWord = flagWord;
        this.combMode = flagWord >> 10 & 0x3;
        this.useAdam7 = flagWord >> 12 & 0x1;
        this.interlaced = (flagWord >> 1 & 0x1) != 0;
        this.hasPalette = (flagWord >> 8 & 0x1) != 0;
        this.filterMode = flagWord >> 4 & 0x3;
        this.filterType = flagWord >> 2 & 0x3;
        this.hasTransparency = flagWord >> 6 & 0x1;
        this.compressionFlag = flagWord >> 7 & 0x1;
        if (getType() != 0) {
            int len;
            byte[] buf;


            if (this.combMode != 0) {
                len = 2;
            } else {
                len = 8;
            }
            buf = new byte[len];

            bitReader.readBytes(buf, len);
            for (int i = 0; i < len / 2; i++) {
                this.deltaHeightBuf[i] = (byte) buf[i << 1];
                this.deltaWidthBuf[i] = (byte) buf[(i << 1) + 1];
            }
        }

        if ((this.useAdam7 == 0) && this.interlaced) {
            byte[] bytes = bitReader.readBytes(4);

            this.evenBytes = new byte[2];
            this.oddBytes = new byte[2];
            int index = 0;
            for (int i = 0; i < 2; i++) {
                this.evenBytes[i] = (byte) bytes[(index++)];
                this.oddBytes[i] = (byte) bytes[(index++)];
            }
        }


        this.pieceCount = bitReader.readBits(4);
        this.rowCount = bitReader.readBits(4);





        int symCodeLen = 0;
        int referredRows = 0;
        for (int i = 0; i < referredSegments().length; i++) {

            Segment referedToSeg = Coercions.castOrNull(bitReader.getSegment(this.referredSegments()[i]), Segment.class);
            if ((referedToSeg instanceof AnimationRenderer)) {

                referredRows += ((AnimationRenderer) Coercions.castOrNull(referedToSeg, AnimationRenderer.class)).pieceCount;
            }
        }

        int temp = 1;
        while (temp < this.rowCount + referredRows) {
            temp <<= 1;
            symCodeLen++;
        }


        this.rows = new Bitmap2[this.rowCount + referredRows];


        int referedToCurrent = 0;
        for (int i = 0; i < this.referredSegments().length; i++) {

            Segment referedToSeg = Coercions.castOrNull(bitReader.getSegment(this.referredSegments()[i]), Segment.class);
            if ((referedToSeg instanceof AnimationRenderer)) {

                AnimationRenderer onearSegmntData = Coercions.castOrNull(referedToSeg, AnimationRenderer.class);

                for (int j = 0; j < onearSegmntData.pieceCount; j++) {
                    this.rows[(referedToCurrent)] = onearSegmntData.rows[j];
                    referedToCurrent++;
                }
            }
        }

        int symbolCtxOffset = 0;

        if (getType() == 0) {
            if (filterType == 0) {
                this.rowFilterContext = HuffmanTable.standardTableB4;
                symbolCtxOffset = 0;
            } else if (filterType == 1) {
                this.rowFilterContext = HuffmanTable.standardTableSingle;
                symbolCtxOffset = 0;
            } else {
                this.rowFilterContext = newTable(symbolCtxOffset++);
            }

            if (filterMode == 0) {
                this.colFilterContext = HuffmanTable.standardTableB2;
            } else if (filterMode == 1) {
                this.colFilterContext = HuffmanTable.standardTableB3;
            } else {
                this.colFilterContext = newTable(symbolCtxOffset++);
            }
            if (hasTransparency == 0)
                this.passContext = HuffmanTable.standardTableB1;
            else {
                this.passContext = newTable(symbolCtxOffset++);
            }
            if (compressionFlag == 0)
                this.tailContext = HuffmanTable.standardTableB1;
            else {
                this.tailContext = newTable((symbolCtxOffset++));
            }
        }

        if (getType() == 0) {
            bitReader.huffReader().reset();
        } else {
            boolean typeChoice = hasPalette;
            bitReader.initGenericContexts(combMode, null);

            bitReader.setSymbolBits(symCodeLen);

            bitReader.arithReader().reset();
        }


        if (this.interlaced) {
            boolean typeChoice = hasPalette;

            bitReader.initPasses(useAdam7, null);
        }

        long curHeight = 0L;
        int curWidth = 0;

        long[] rowWidths = (getType() == 0) && (!this.interlaced) ? new long[rowCount] : null;



        int deltaHeightOffset = 0;
        int deltaWidthOffset = 0;
        int bitmapSize = 0;

        int heightFlagOffset = 0;
        int x;
        for (int y = 0; y < this.rowCount; y = x) {
            int[] packed;

            if (getType() == 0) {

                packed = new int[]{deltaHeightOffset};
                bitReader.huffReader().decodeTable(this.rowFilterContext, packed);
                deltaHeightOffset = packed[0];
            } else {
                packed = new int[]{deltaHeightOffset};
                bitReader.arithReader().decodeInt(packed, bitReader.heightCtx);
                deltaHeightOffset = packed[0];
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
                    bNewBitmap = !bitReader.huffReader().decodeTable(this.colFilterContext, packed);
                    deltaWidthOffset = packed[0];
                    if (bNewBitmap) break;
                } else {
                    packed = new int[]{deltaWidthOffset};
                    bNewBitmap = !bitReader.arithReader().decodeInt(packed, bitReader.widthCtx);
                    deltaWidthOffset = packed[0];
                    if (bNewBitmap) break;
                    if ((deltaWidthOffset < 0) && (-deltaWidthOffset >= (curWidth & 0xFFFFFFFFL))) {
                        throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (wrong delta width parameter dw = ", Integer.valueOf(deltaWidthOffset), ")"}));
                    }
                }

                curWidth += deltaWidthOffset;

                if (x >= this.rowCount) {
                    throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (too many symbols in height class: ", Integer.valueOf(x + 1), ")"}));
                }

                if ((getType() == 0) && (!this.interlaced)) {
                    rowWidths[x] = curWidth;

                    maxWidth += curWidth;
                } else if (this.interlaced) {
                    if (getType() == 0) {

                        packed = new int[]{heightFlagOffset};
                        bNewBitmap = bitReader.huffReader().decodeTable(this.tailContext, packed);
                        heightFlagOffset = packed[0];
                        if (bNewBitmap) break;
                    } else {
                        packed = new int[]{heightFlagOffset};
                        bNewBitmap = !bitReader.arithReader().decodeInt(packed, bitReader.flagCtx);
                        heightFlagOffset = packed[0];
                        if (bNewBitmap) break;
                    }
                    if (heightFlagOffset == 1) {
                        if (getType() == 0) {
                            bitReader.huffReader().setCodeLength(symCodeLen);

                            packed = new int[]{0};
                            bitReader.huffReader().decodeTable(HuffmanTable.standardTableZero, packed);


                            packed = new int[]{0};
                            bitReader.huffReader().decodeTable(HuffmanTable.standardTableZero, packed);


                            packed = new int[]{bitmapSize};


                            bitReader.huffReader().decodeTable(HuffmanTable.standardTableB1, packed);
                            bitmapSize = packed[0];

                            bitReader.huffReader().reset();
                            bitReader.arithReader().reset();
                        } else {

                            long url = bitReader.arithReader().decodeSymbol(symCodeLen, bitReader.idCtx);
                            if ((url < 0L) || (url >= this.rows.length)) {
                                throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (wrong symbol id = ", Long.valueOf(url), ")"}));
                            }
                            Bitmap2 bmp = this.rows[((int) url)];

                            packed = new int[]{0};

                            bitReader.arithReader().decodeInt(packed, bitReader.instCtx);

                            int dx = packed[0];

                            packed = new int[]{0};

                            bitReader.arithReader().decodeInt(packed, bitReader.lenCtx);

                            int dy = packed[0];

                            this.rows[(referredRows + x)] = RefinementRegion.decodeRefinement(bitReader, curWidth, (int) curHeight, this.useAdam7, bmp, dx, dy, false, this.evenBytes, this.oddBytes);
                        }
                    } else {
                        this.rows[(referredRows + x)] = TextRegionSegment.decodeTextRegion(bitReader, curWidth, (int) curHeight, getType(), heightFlagOffset, 0, false, true, false, 1, symCodeLen, this.rows, referredRows + x, 0, 0, this.useAdam7, this.evenBytes, this.oddBytes, new TextRegionSegment.HuffmanTableSelection());
                    }
                } else {
                    this.rows[(referredRows + x)] = BitPlaneDecoder.decodeBlock(bitReader, false, curWidth, (int) curHeight, this.combMode, false, false, null, this.deltaHeightBuf, deltaWidthBuf, 0);
                }
                x++;
            } while (true);
            if ((getType() == 0) && (!this.interlaced)) {
                packed = new int[]{bitmapSize};
                bitReader.huffReader().decodeTable(this.passContext, packed);
                bitmapSize = packed[0];
                bitReader.huffReader().reset();
                Bitmap2 codes;

                if (bitmapSize == 0) {
                    codes = new Bitmap2((int) maxWidth, (int) curHeight);


                    bitmapSize = ((int) ((maxWidth & 0xFFFFFFFFL) + 7L) >> 3) * (int) curHeight;

                    byte[] codesData = codes.getData();
                    byte[] buf = bitReader.readBytes(bitmapSize);
                    for (int i = 0; i < bitmapSize; i++)
                        codesData[i] = buf[i];
                } else {
                    codes = BitPlaneDecoder.decodeBlock(bitReader, true, (int) maxWidth, (int) curHeight, 0, false, false, null, null, null, bitmapSize);
                }

                int offset = 0;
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
        while (y < this.rowCount + referredRows) {
            int[] array_for_int;

            if (getType() == 0) {

                array_for_int = new int[]{deltaWidthOffset};
                bitReader.huffReader().decodeTable(HuffmanTable.standardTableB1, array_for_int);
                deltaWidthOffset = array_for_int[0];
            } else {
                array_for_int = new int[]{deltaWidthOffset};
                bitReader.arithReader().decodeInt(array_for_int, bitReader.runCtx);
                deltaWidthOffset = array_for_int[0];
            }
            if ((deltaWidthOffset < 0) || (deltaWidthOffset > this.rowCount + referredRows - y)
                    || (w && (deltaWidthOffset > this.pieceCount - exportIndex))) {
                throw new BaseException(StringUtils2.concatObjects(new Object[]{"Error in data (wrong export run length = ", Integer.valueOf(deltaWidthOffset), ")"}));
            }
            if (w) for (int i = 0; i < deltaWidthOffset; i++) {
                piecesTmp[exportIndex] = this.rows[y];
                exportIndex++;
                y++;
            }
            else y += deltaWidthOffset;
            w = !w;
        }
        this.rows = piecesTmp;
    }

    final int getPieceCount() {
        return this.pieceCount;
    }

    final Bitmap2 getRow(int currentPage) {
        return this.rows[currentPage];
    }
}
