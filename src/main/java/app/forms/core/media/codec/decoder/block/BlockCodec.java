/*
 * Does sub-pixel motion compensation and inverse transforms for decoded blocks. The constructor
 * fills filterTables, three groups of three rows of three FilterBank objects, which callers fetch
 * through getFilterTables and call filter on. The banks route to the static routines below, most
 * of which call predict with a fixed width and tap counts. predict reads source rows around the
 * block, takes a kernel from PredictionTables.kernels by eighth-pixel phase and uses
 * PredictionTables.clipTable to saturate, then writes the predicted rows into dst.
 * inverseTransform4x4 and addDcResidual then add a decoded residual onto such a prediction in
 * place, zeroing the coefficients they consume.
 */
package app.forms.core.media.codec.decoder.block;

import app.forms.imaging.formats.webp.codec.ByteUtils;
import app.core.media.video.render.pipeline.image.PredictionTables;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.imaging.core.NamedOption;

public class BlockCodec {
    /**
     * Several slots hold the same bank object, so a bank must not keep state between calls.
     */
    private FilterBank[][][] filterTables;

    public BlockCodec() {
        OuterBlockRelayA outerBlockRelayA = new OuterBlockRelayA(this, this);
        WideBlockAdapter5 wideBlockAdapter5 = new WideBlockAdapter5(this, this);
        WideBlockAdapter2 wideBlockAdapter2 = new WideBlockAdapter2(this, this);
        OuterBlockRelayD wideBlockAdapter13 = new OuterBlockRelayD(this, this);
        CidFont cidFont = new CidFont(this, this);
        WideBlockAdapter3 emptyCredentials = new WideBlockAdapter3(this, this);
        WideBlockAdapter4 dateParseException = new WideBlockAdapter4(this, this);
        AlphaInfo alphaInfo = new AlphaInfo(this, this);
        WideBlockAdapter1 wideBlockAdapter1 = new WideBlockAdapter1(this, this);
        WideBlockAdapter9 encoding = new WideBlockAdapter9(this, this);
        BlockCopyAdapter eventHandler = new BlockCopyAdapter(this, this);
        WideBlockAdapter6 wideBlockAdapter6 = new WideBlockAdapter6(this, this);
        WideBlockAdapter12 wideBlockAdapter12 = new WideBlockAdapter12(this, this);
        FormattableValue formattableValue = new FormattableValue(this, this);
        AppearanceForm appearanceForm = new AppearanceForm(this, this);
        BitmapUtil bitmapUtil = new BitmapUtil(this, this);
        WideBlockAdapter10 wideBlockAdapter10 = new WideBlockAdapter10(this, this);
        BlockCopy5Adapter iccProfile = new BlockCopy5Adapter(this, this);
        WideBlockAdapter11 wideBlockAdapter11 = new WideBlockAdapter11(this, this);
        BlockCopy6Adapter pdfObject = new BlockCopy6Adapter(this, this);
        BlockFillAdapter pdfWriter = new BlockFillAdapter(this, this);
        WideBlockAdapter8 wideBlockAdapter8 = new WideBlockAdapter8(this, this);
        OuterBlockRelayE outerBlockRelayE = new OuterBlockRelayE(this, this);
        CopyForwarder wideBlockAdapter14 = new CopyForwarder(this, this);
        OuterBlockRelayF outerBlockRelayF = new OuterBlockRelayF(this, this);
        CopyForwarderB filterBankEntry = new CopyForwarderB(this, this);
        CopyForwarderC action = new CopyForwarderC(this, this);
        // This first table is replaced by the one built below.
        this.filterTables = new FilterBank[][][]{new FilterBank[][]{new FilterBank[]{outerBlockRelayA, wideBlockAdapter5, wideBlockAdapter2}, new FilterBank[]{wideBlockAdapter13, cidFont, emptyCredentials}, new FilterBank[]{dateParseException, alphaInfo, wideBlockAdapter1}}, new FilterBank[][]{new FilterBank[]{encoding, eventHandler, wideBlockAdapter6}, new FilterBank[]{wideBlockAdapter12, formattableValue, appearanceForm}, new FilterBank[]{bitmapUtil, wideBlockAdapter10, iccProfile}}, new FilterBank[][]{new FilterBank[]{wideBlockAdapter11, pdfObject, pdfWriter}, new FilterBank[]{wideBlockAdapter8, outerBlockRelayE, wideBlockAdapter14}, new FilterBank[]{outerBlockRelayF, filterBankEntry, action}}};
        OuterBlockRelayC outerBlockRelayC = new OuterBlockRelayC(this, this);
        TrueTypeFont trueTypeFont = new TrueTypeFont(this, this);
        // Width 16, vertical blend only.
        BilinearBlockAdapter glyphNames = new BilinearBlockAdapter(this, 16, false);
        ByteSink byteSink = new ByteSink(this, this);
        DctTransform dctTransform = new DctTransform(this, this);
        OuterBlockRelayB outerBlockRelayB = new OuterBlockRelayB(this, this);
        BilinearBlockAdapter emfPlusIntArrayCodec = new BilinearBlockAdapter(this, 8, false);
        DecimalConverter decimalConverter = new DecimalConverter(this, this);
        WideBlockAdapter11 beginPathRecord = new WideBlockAdapter11(this, this);
        ElementContext elementContext = new ElementContext(this, this);
        RawFilter rawFilter = new RawFilter(this, this);
        // Width 4, blending on both axes.
        BilinearBlockAdapter emfPlusPathCodec = new BilinearBlockAdapter(this, 4, true);
        // Within each group rows 1 and 2 are identical and column 2 repeats column 1, so indices 1
        // and 2 select the same bank on both inner axes. The bilinear adapters sit at [0][1..2][0]
        // (16 wide, vertical), [1][1..2][0] (8 wide, vertical) and [2][1..2][1..2] (4 wide, both
        // axes).
        this.filterTables = new FilterBank[][][]{new FilterBank[][]{new FilterBank[]{outerBlockRelayC, trueTypeFont, trueTypeFont}, new FilterBank[]{glyphNames, byteSink, byteSink}, new FilterBank[]{glyphNames, byteSink, byteSink}}, new FilterBank[][]{new FilterBank[]{dctTransform, outerBlockRelayB, outerBlockRelayB}, new FilterBank[]{emfPlusIntArrayCodec, decimalConverter, decimalConverter}, new FilterBank[]{emfPlusIntArrayCodec, decimalConverter, decimalConverter}}, new FilterBank[][]{new FilterBank[]{beginPathRecord, elementContext, elementContext}, new FilterBank[]{rawFilter, emfPlusPathCodec, emfPlusPathCodec}, new FilterBank[]{rawFilter, emfPlusPathCodec, emfPlusPathCodec}}};
    }

    /**
     * Vertical bilinear blend in eighths, where weight is the share of the pixel one row below;
     * reads rows + 1 source rows. Weight 3 on 80 over 160 gives (80 * 5 + 160 * 3 + 4) >> 3 = 110.
     */
    static void blendWithStride(int width, byte[] dst, int pos, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int weight) {
        int inverseWeight = 8 - weight;
        for (int row = 0; row < rows; row++) {
            for (int x = 0; x < width; x++) {
                dst[pos + x] = (byte) ((((src[srcOff + x] & 0xff) * inverseWeight) + ((src[(srcOff + srcStride) + x] & 0xff) * weight) + 4) >> 3);
            }
            pos += dstStride;
            srcOff += srcStride;
        }
    }

    // The bias parameter is not used; the table index is always offset by 1024.
    private static byte sixTapFilter(byte[] data, int pos, byte[] clipTable, int bias, byte[] kernel, int stride, int offset) {
        // Taps run from center - 2 strides to center + 3 strides, and kernel[1] and kernel[4] are
        // subtracted, so the kernel bytes are read as magnitudes. The + 64 binds before >> 7, so
        // the whole sum is rounded, and the + 1024 gives clipTable a non-negative index for sums
        // down to -1024.
        int center = pos + offset;
        return clipTable[((kernel[2] & 0xff) * (data[center] & 0xff) - (kernel[1] & 0xff) * (data[center - stride] & 0xff)
                + (kernel[0] & 0xff) * (data[center - stride * 2] & 0xff) + (kernel[3] & 0xff) * (data[center + stride] & 0xff)
                - (kernel[4] & 0xff) * (data[center + stride * 2] & 0xff)
                + (kernel[5] & 0xff) * (data[center + stride * 3] & 0xff) + 64 >> 7) + 1024];
    }

    private static int scaleBy20091(int value) {
        // Multiplies by 1 + 20091/65536 in fixed point: 1000 gives 306 + 1000 = 1306.
        return ((value * 20091) >> 16) + value;
    }

    private static byte applyFilter(int filterType, byte[] data, int pos, byte[] clipTable, byte[] kernel, int stride, int offset) {
        // Only 4 selects the four-tap form; 6 and every other value take the six-tap path.
        switch (filterType) {
            case 4:
                return fourTapFilter(data, pos, clipTable, 1024, kernel, stride, offset);
            case 6:
                return sixTapFilter(data, pos, clipTable, 1024, kernel, stride, offset);
            default:
                return sixTapFilter(data, pos, clipTable, 1024, kernel, stride, offset);
        }
    }

    // The bias parameter is not used; the table index is always offset by 1024.
    private static byte fourTapFilter(byte[] data, int pos, byte[] clipTable, int bias, byte[] kernel, int stride, int offset) {
        int center = pos + offset;
        // Four taps from center - stride to center + 2 strides; kernel[0] and kernel[5] are not
        // read.
        return clipTable[((kernel[2] & 0xff) * (data[center] & 0xff) - (kernel[1] & 0xff) * (data[center - stride] & 0xff)
                + (kernel[3] & 0xff) * (data[center + stride] & 0xff)
                - (kernel[4] & 0xff) * (data[center + stride * 2] & 0xff) + 64 >> 7) + 1024];
    }

    final void filterRows(int filterType, int height, byte[] buffer, int pos, int srcStride, byte[] src, int srcPos,
            int pitch, int rowCount, int rows) {
        // The kernel is chosen by rows - 1, so rows must be at least 1 and within the kernel
        // table's length.
        byte[] kernel = PredictionTables.kernels[rows - 1].clone();
        byte[] clipTable = PredictionTables.clipTable.clone();
        for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
            for (int colIdx = 0; colIdx < height; colIdx++) {
                switch (filterType) {
                    case 4:
                        buffer[colIdx] = fourTapFilter(src, srcPos, clipTable, 1024, kernel, 1, colIdx);
                        break;
                    case 6:
                        buffer[colIdx] = sixTapFilter(src, srcPos, clipTable, 1024, kernel, 1, colIdx);
                        break;
                }
            }
            srcPos += pitch;
        }
    }

    final void filterTwoPass(int filterType, int tileWidth, int height, byte[] buffer, int pos, int srcStride, byte[] src, int srcPos,
            int pitch, int rowCount, int rows) {
        boolean flag = true;
        byte[] kernel = PredictionTables.kernels[rows - 1].clone();
        byte[] clipTable = PredictionTables.clipTable.clone();
        byte[] firstPass = new byte[((height * 2) + tileWidth - 1) * height];
        // Start one row (four-tap) or two rows (six-tap) above the block.
        int srcOffset = srcPos - ((2 - ByteStream.toInt32FromBoolean(tileWidth == 4)) * pitch);
        int firstPassPos = 0;
        // The first pass filters rowCount + tileWidth - 1 rows horizontally, height bytes each,
        // into firstPass, starting above the block so that the second pass has rows above and
        // below each output row.
        for (int row = 0; row < rowCount + tileWidth - 1; row++) {
            for (int x = 0; x < height; x++) {
                firstPass[firstPassPos + x] = applyFilter(filterType, src, srcOffset, clipTable, kernel, 1, x);
            }
            firstPassPos += height;
            srcOffset += pitch;
        }
        // The second pass starts past the rows that were filtered above the block, so its first
        // center falls on the block's first row.
        int readPos = (2 - ByteStream.toInt32FromBoolean(tileWidth == 4 ? flag : false)) * height;
        int row = 0;
        while (row < rowCount) {
            for (int x = 0; x < height; x++) {
                buffer[x] = applyFilter(tileWidth, firstPass, readPos, clipTable, kernel, height, x);
            }
            readPos += height;
            row++;
        }
    }

    static void bilinearTwoPass(int blockSize, byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff,
            int srcStride, int rows, int xOffset, int yOffset) {
        int leftWeight = 8 - xOffset;
        int topWeight = 8 - yOffset;
        byte[] temp2 = new byte[((blockSize * 2) + 1) * blockSize];
        int tempPos = 0;
        for (int y = 0; y < rows + 1; y++) {
            int inputIdx = srcOff;
            srcOff += srcStride;
            for (int x = 0; x < blockSize; x++) {
                // Even at xOffset 0 the right neighbour is read. xOffset 2 on 100 and 200 gives
                // (600 + 400 + 4) >> 3 = 125.
                temp2[tempPos + x] = (byte) (((((src[inputIdx] & 0xff) * leftWeight) + ((src[inputIdx + 1] & 0xff) * xOffset)) + 4) >> 3);
                inputIdx++;
            }
            tempPos += blockSize;
        }
        int temp2Pos = 0;
        for (int y2 = 0; y2 < rows; y2++) {
            int outIdx = dstOff;
            int tempIdx = temp2Pos;
            dstOff += dstStride;
            temp2Pos += blockSize;
            for (int x2 = 0; x2 < blockSize; x2++) {
                dst[outIdx] = (byte) (((((temp2[tempIdx] & 0xff) * topWeight) + ((temp2[tempIdx + blockSize] & 0xff) * yOffset)) + 4) >> 3);
                outIdx++;
                tempIdx++;
            }
        }
    }

    /**
     * Same blend as blendWithStride but with the pixel to the right, so each row reads width + 1
     * source pixels.
     */
    static void blendHorizontal(int width, byte[] dst, int pos, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int weight) {
        int inverseWeight = 8 - weight;
        for (int row = 0; row < rows; row++) {
            for (int x = 0; x < width; x++) {
                dst[pos + x] = (byte) ((((src[srcOff + x] & 0xff) * inverseWeight) + ((src[(srcOff + 1) + x] & 0xff) * weight) + 4) >> 3);
            }
            pos += dstStride;
            srcOff += srcStride;
        }
    }

    /**
     * Whole-pixel motion: copies width bytes from each source row into each destination row.
     */
    static void copyRows(int width, byte[] dst, int pos, int dstStride, byte[] src, int srcOff, int srcStride, int rows) {
        for (int row = 0; row < rows; row++) {
            System.arraycopy(src, srcOff, dst, pos, width);
            pos += dstStride;
            srcOff += srcStride;
        }
    }

    final void filterRowsKernel(int width, int height, byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int filterKernelIndex) {
        // width is passed to applyFilter as the tap count, not as a pixel count.
        byte[] kernel = PredictionTables.kernels[filterKernelIndex - 1].clone();
        byte[] clip  = PredictionTables.clipTable.clone();
        for(int y = 0; y < rows; y++) {
            for(int x = 0; x < height; x++) {
                dst[x] = applyFilter(width, src, srcOff, clip, kernel, srcStride, x);
            }
            srcOff += srcStride;
        }
    }

    static void addDcResidual(byte[] rawData, int stringOffset, short[] values, int stride) {
        // A DC-only inverse transform: (values[0] + 4) >> 3 rounds to the nearest eighth, so 80
        // adds 10 to all 16 pixels, clamped through ByteUtils.clampToByte. values[0] is zeroed so
        // the coefficient buffer is left cleared.
        int dc = (values[0] + 4) >> 3;
        values[0] = 0;
        for (int row = 0; row < 4; row++) {
            rawData[stringOffset + 0] = ByteUtils.clampToByte((rawData[stringOffset + 0] & 0xff) + dc);
            rawData[stringOffset + 1] = ByteUtils.clampToByte((rawData[stringOffset + 1] & 0xff) + dc);
            rawData[stringOffset + 2] = ByteUtils.clampToByte((rawData[stringOffset + 2] & 0xff) + dc);
            rawData[stringOffset + 3] = ByteUtils.clampToByte((rawData[stringOffset + 3] & 0xff) + dc);
            stringOffset += stride;
        }
    }

    final FilterBank[][][] getFilterTables() {
        return this.filterTables;
    }

    /**
     * Two 1-D passes. The first works down the columns of coeffs (indices col, col + 4, col + 8,
     * col + 12) and writes its results transposed into tmp, so the second pass, using the same
     * index pattern, works along the rows. 35468 >> 16 and scaleBy20091 are the fixed-point
     * multipliers for the odd terms. The results are rounded with (+ 4) >> 3 and added to dst one
     * output row per stride. With only coeffs[0] = 80, every tmp[0..3] is 80 and all 16 pixels
     * gain (80 + 4) >> 3 = 10.
     */
    final void inverseTransform4x4(byte[] dst, int dstOff, short[] coeffs, int stride) {
        short[] tmp = new short[16];
        for (int col = 0; col < 4; col++) {
            short top = coeffs[col + 0];
            int bottom = coeffs[col + 8];
            int sum = top + bottom;
            int diff = coeffs[col + 0] - bottom;
            int oddA = ((coeffs[col + 4] * 35468) >> 16) - scaleBy20091(coeffs[col + 12]);
            int oddB = ((coeffs[col + 12] * 35468) >> 16) + scaleBy20091(coeffs[col + 4]);
            // Coefficients are cleared as they are consumed, leaving the block's coefficient
            // buffer all zero afterwards.
            coeffs[col + 0] = 0;
            coeffs[col + 4] = 0;
            coeffs[col + 8] = 0;
            coeffs[col + 12] = 0;
            tmp[col << 2] = (short) (sum + oddB);
            tmp[(col << 2) + 1] = (short) (diff + oddA);
            tmp[(col << 2) + 2] = (short) (diff - oddA);
            tmp[(col << 2) + 3] = (short) (sum - oddB);
        }
        for (int col = 0; col < 4; col++) {
            short top = tmp[col + 0];
            int bottom = tmp[col + 8];
            int sum = top + bottom;
            int diff = tmp[col + 0] - bottom;
            int oddA = ((tmp[col + 4] * 35468) >> 16) - scaleBy20091(tmp[col + 12]);
            int oddB = ((tmp[col + 12] * 35468) >> 16) + scaleBy20091(tmp[col + 4]);
            dst[dstOff + 0] = ByteUtils.clampToByte((dst[dstOff + 0] & 0xff) + (((sum + oddB) + 4) >> 3));
            dst[dstOff + 1] = ByteUtils.clampToByte((dst[dstOff + 1] & 0xff) + (((diff + oddA) + 4) >> 3));
            dst[dstOff + 2] = ByteUtils.clampToByte((dst[dstOff + 2] & 0xff) + (((diff - oddA) + 4) >> 3));
            dst[dstOff + 3] = ByteUtils.clampToByte((dst[dstOff + 3] & 0xff) + (((sum - oddB) + 4) >> 3));
            dstOff += stride;
        }
    }

    abstract static class FilterBank extends NamedOption {
        /**
         * Writes rows rows of the block into dst from src at the given eighth-pixel phases.
         */
        public abstract void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int xFrac, int yFrac);
    }


    /** Filter bank bound to a codec instance; the block adapters extend it with _this.super(). */
    public abstract class SubblockPredictor extends FilterBank {
    }

    /** Filter bank that keeps its own codec reference. */
    public abstract static class Predictor extends FilterBank {
    }

    /**
     * Sub-pixel motion compensation of a width-wide block of rows rows. hTaps and vTaps are 0 (no
     * filter on that axis), 4 or 6; mx and my are the eighth-pixel phases (1..7 where filtered).
     * With both axes filtered the horizontal pass runs first over the rows the vertical taps need
     * (one above and two below for four taps, two above and three below for six).
     */
    static void predict(int width, int hTaps, int vTaps, byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff,
            int srcStride, int rows, int mx, int my) {
        // Both tap counts 0 mean a whole-pixel copy; mx and my are not read.
        if (hTaps == 0 && vTaps == 0) {
            copyRows(width, dst, dstOff, dstStride, src, srcOff, srcStride, rows);
            return;
        }
        byte[] clip = PredictionTables.clipTable;
        // Horizontal only: each output pixel is filtered from its own source row with stride 1.
        if (vTaps == 0) {
            // Phases start at 1, so mx = 0 with hTaps set would index kernels[-1] and throw.
            byte[] kernel = PredictionTables.kernels[mx - 1];
            for (int y = 0; y < rows; y++, dstOff += dstStride, srcOff += srcStride) {
                for (int x = 0; x < width; x++) {
                    dst[dstOff + x] = applyFilter(hTaps, src, srcOff, clip, kernel, 1, x);
                }
            }
            return;
        }
        byte[] source = src;
        int sourceOff = srcOff;
        int sourceStride = srcStride;
        if (hTaps != 0) {
            // Both axes filtered: the horizontal pass fills temp with rows + vTaps - 1 rows
            // starting above rows earlier. For 4 rows with six vertical taps that is 9 rows
            // starting two above the block, and the last vertical tap (center + 3) then reads row
            // 8, the final row of temp.
            int above = vTaps == 6 ? 2 : 1;
            int tempRows = rows + vTaps - 1;
            byte[] temp = new byte[tempRows * width];
            byte[] kernel = PredictionTables.kernels[mx - 1];
            int rowOff = srcOff - above * srcStride;
            for (int y = 0; y < tempRows; y++, rowOff += srcStride) {
                for (int x = 0; x < width; x++) {
                    temp[y * width + x] = applyFilter(hTaps, src, rowOff, clip, kernel, 1, x);
                }
            }
            source = temp;
            // Skips the rows above the block so the vertical center lands on the block's first
            // row, and the vertical pass then reads temp with stride width.
            sourceOff = above * width;
            sourceStride = width;
        }
        // Vertical pass; it reads src directly when hTaps is 0.
        byte[] kernel = PredictionTables.kernels[my - 1];
        for (int y = 0; y < rows; y++, dstOff += dstStride, sourceOff += sourceStride) {
            for (int x = 0; x < width; x++) {
                dst[dstOff + x] = applyFilter(vTaps, source, sourceOff, clip, kernel, sourceStride, x);
            }
        }
    }

    // The adapters' routines: copy, h4, h6, v4, h4v4, h6v4, v6, h4v6, h6v6 for 16, 8 and 4 wide
    // blocks (arguments: dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx, my).

    static void access$9500(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 0, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$8400(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 4, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$9000(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 6, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$11300(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 0, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$8200(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 4, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$10200(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 6, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$9800(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 0, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$9700(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 4, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$11400(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(16, 6, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$10300(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 0, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void copyBlock(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 4, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$10400(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 6, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$8800(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 0, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void copyBlock2(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 4, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void copyBlock3(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 6, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void copyBlock4(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 0, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$10600(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 4, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void copyBlock5(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(8, 6, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$9900(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 0, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void copyBlock6(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 4, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void fillBlock(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 6, 0, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$8700(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 0, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$10100(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 4, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    /**
     * An instance method, unlike the surrounding routines, with the same contract: 4 wide, six
     * horizontal taps, four vertical.
     */
    final void filter(byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 6, 4, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    static void access$9100(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 0, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    final void filterAlternate(byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 4, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    final void filterVariant(byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        predict(4, 6, 6, d, dOff, dStride, s, sOff, sStride, h, mx, my);
    }

    /** Bilinear horizontal blend of an 8-wide block (phase mx). */
    static void access$7600(BlockCodec codec, byte[] d, int dOff, int dStride, byte[] s, int sOff, int sStride, int h, int mx, int my) {
        // Mixes each pixel with its right neighbour in eighths of mx; my is not read.
        blendHorizontal(8, d, dOff, dStride, s, sOff, sStride, h, mx);
    }
}
