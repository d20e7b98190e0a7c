/*
 * Decodes Golomb-coded prediction errors and run lengths, writing 8-bit samples into row buffers
 * held by the base class. decodeValue rebuilds a regular sample from a context value. It first
 * tries a one-byte lookup in the tables built at class load and otherwise reads the code bit by
 * bit. decodeRuns and decodeRun copy the left neighbour over a run and, unless the run reaches the
 * row limit, decode one ending pixel through decodePixel and decodeSymbol. Every read goes through
 * the inherited reader cast to BitStreamReader, so the order of calls fixes how the stream is
 * consumed.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class PredictiveDecoder extends TrueTypeFont
{
    public PredictiveDecoder(AbstractRasterCodec dictionary, app.forms.core.imaging.internal.common.jpeg.ColorComponent component, BitStreamReader context)
    {
      super(dictionary, component, context);

    }

    /**
     * Each 1 bit adds a block of 1 << shifts[getIndex()] samples, clipped to what is left; a 0 bit
     * ends the blocks, and shifts[getIndex()] remainder bits follow. With shift 2 and maxLength
     * 10, the bits 1, 1, 1 add 4, 4 and then min(4, 2), so the count reaches 10 and no remainder
     * is read. A total above maxLength raises XmpException.
     */
    private int decodeRunLength(int maxLength)
    {
        int count = 0;
        while (((BitStreamReader) reader).readBit())
        {
            int runCount = app.forms.common.runtime.interop.system.core.MathUtils.minInt((1 << shifts[getIndex()]), maxLength - count);
            count = count + runCount;
            app.forms.runtime.platform.core.diagnostics.Logger2.require(count <= maxLength, "InvalidCompressedData");
            // Only a full block calls skipRun. The shift is looked up again for each bit, so a
            // change that skipRun makes applies to the next block.
            if (runCount == (1 << shifts[getIndex()]))
            {
                skipRun();
            }
            if (count == maxLength)
            {
                break;
            }
        }
        if (count != maxLength)
        {
            count += shifts[getIndex()] > 0 ? ((BitStreamReader) reader).readBits(shifts[getIndex()]) : 0;
        }
        if (count > maxLength)
        {
            throw new app.core.lib.engine.exceptions.XmpException("InvalidCompressedData");
        }
        return count;
    }

    // Splits a mapped value into the Golomb code length and its leading bits.
    private static void splitCode(int alpha, int value, int[] bits, int[] code)
    {
        // The length is the unary prefix value >> alpha, a terminating 1 and alpha low bits. For
        // alpha 2 and value 5 that is 1 + 1 + 2 = 4 bits, and the code is 0b100 | 0b01 = 5, read
        // as 0101.
        bits[0] = value >> alpha;
        bits[0] += alpha + 1;
        code[0] = (1 << alpha) | value & (1 << alpha) - 1;
    }


    /**
     * Holds one table per alpha from 0 to 15; decodeValue indexes it with the statistics shift,
     * which must stay below 16.
     */
    private static final PredictiveDecoder.GolombTable[] golombTables = new PredictiveDecoder.GolombTable[]
            {
                    buildTable(0),
                    buildTable(1),
                    buildTable(2),
                    buildTable(3),
                    buildTable(4),
                    buildTable(5),
                    buildTable(6),
                    buildTable(7),
                    buildTable(8),
                    buildTable(9),
                    buildTable(10),
                    buildTable(11),
                    buildTable(12),
                    buildTable(13),
                    buildTable(14),
                    buildTable(15)
            };

    /**
     * The leading-zero count is the high part and alpha more bits are the low part. A count of at
     * least limit - (threshold + 1) marks an escape, and the value is then threshold raw bits plus
     * one. With alpha 0 the count alone is the value.
     */
    private int readGolomb(int alpha, int limit, int threshold)
    {
        int y = ((BitStreamReader) reader).readLeadingZeros();
        if (y >= limit - (threshold + 1))
        {
            return ((BitStreamReader) reader).readBits(threshold) + 1;
        }
        if (alpha == 0)
        {
            return y;
        }
        return (y << alpha) + ((BitStreamReader) reader).readBits(alpha);
    }

    private int decodeSymbol(app.forms.core.imaging.internal.common.jpeg.GolombParamEstimator estimator)
    {
        int alpha = estimator.computeK();
        // The escape limit is lower than in decodeValue by the current run shift plus one. The
        // estimator then maps the raw value plus its sample count to the error and is updated with
        // both values.
        int eValText = readGolomb(alpha, predictor().getPhase() - shifts[getIndex()] - 1, predictor().getCols());
        int eVal = estimator.correctMap(eValText + estimator.getSampleCount(), alpha);
        estimator.update(eVal, eValText);
        return eVal;
    }

    /**
     * A component width of 2, or a gap between left and top above the stride, selects
     * estimators[0]; that error is scaled by signOrOne of top minus left and applied to top.
     * Otherwise estimators[1] applies its error to left. Only the low 8 bits are kept.
     */
    private byte decodePixel(int leftPixel, int topPixel)
    {
        int pVal;
        if (component.getWidth() == 2 || app.forms.common.runtime.interop.system.core.MathUtils.absInt(leftPixel - topPixel) > predictor().getStride())
        {
            int eVal = decodeSymbol(estimators[0]);
            eVal *= app.forms.core.imaging.internal.common.jpeg.IntBits.signOrOne(topPixel - leftPixel);
            pVal = predictor().combine(topPixel, eVal);
        }
        else
        {
            int eVal = decodeSymbol(estimators[1]);
            pVal = predictor().combine(leftPixel, eVal);
        }
        return (byte) pVal;
    }

    // Precomputes every code of at most 8 bits so it can be looked up from one byte.
    private static PredictiveDecoder.GolombTable buildTable(int alpha)
    {
        PredictiveDecoder.GolombTable golombTable = new PredictiveDecoder.GolombTable();
        int i = 0;
        int[] bits = new int[1];
        int[] code = new int[1];
        // Stores errors 0, 1, 2 and so on until the first one whose code, built through
        // TrueTypeFont.zigzag, is longer than 8 bits; the second loop does the same for -1, -2 and
        // so on. The code fits in a byte because it is below 1 << (alpha + 1), which is at most 1
        // << length.
        for (i = 0; true; )
        {
            int value = TrueTypeFont.zigzag(i);
            splitCode(alpha, value, bits, code);
            int length = bits[0];
            if (length > 8)
            {
                break;
            }
            int symbol = code[0];
            PredictiveDecoder.GolombCode golombCode = new PredictiveDecoder.GolombCode(i, length);
            golombTable.addCode((byte) symbol, golombCode.copy());
            i++;
            i = (short) i;
        }
        for (i = -1; true; )
        {
            int value = TrueTypeFont.zigzag(i);
            splitCode(alpha, value, bits, code);
            int length = bits[0];
            if (length > 8)
            {
                break;
            }
            int symbol = code[0];
            PredictiveDecoder.GolombCode golombCode = new PredictiveDecoder.GolombCode(i, length);
            golombTable.addCode((byte) symbol, golombCode.copy());
            i--;
            i = (short) i;
        }
        return golombTable;
    }


    /**
     * For a mask m of -1, (x ^ m) - m negates x, and for 0 it leaves x unchanged. The same flip
     * picks the statistics slot, adjusts the state added to context and signs the final error,
     * while the statistics are updated with the unflipped error.
     */
    @Override
    protected final int decodeValue(int index, int intraBlockOffset, int context)
    {
        int signMask = app.forms.core.imaging.internal.common.jpeg.IntBits.signMask(index);
        app.forms.core.imaging.internal.common.jpeg.ArithmeticStatistics stats = statistics[(index ^ signMask) - signMask];
        int alpha = stats.computeShift();
        context = predictor().transformValue(context + (stats.getState() ^ signMask) - signMask);
        PredictiveDecoder.GolombTable table = golombTables[alpha];
        // peekByte does not consume bits, so a hit skips only the code's own length. A length of 0
        // means no code of 8 bits or fewer begins with this byte.
        PredictiveDecoder.GolombCode code = table.codeAt(((BitStreamReader) reader).peekByte());
        int value;
        if (code.getLength() == 0)
        {
            // readGolomb yields the mapped value: an even v becomes v / 2 and an odd v becomes -(v
            // + 1) / 2, so 4 gives 2 and 5 gives -3. Magnitudes over 65535 are rejected.
            value = readGolomb(alpha, predictor().getPhase(), predictor().getCols());
            // Unfolds the mapped value back into a signed error.
            value = value >> 1 ^ value << 31 >> 31;

            if (app.forms.common.runtime.interop.system.core.MathUtils.absInt(value) > 65535)
            {
                throw new app.core.lib.engine.exceptions.XmpException("InvalidCompressedData");
            }

        }
        else
        {
            ((BitStreamReader) reader).skipBits(code.getLength());
            // Table entries already hold the signed error, so no unfolding is needed.
            value = code.getErrorValue();

            app.forms.runtime.platform.core.diagnostics.Logger2.require(
                    app.forms.common.runtime.interop.system.core.MathUtils.absInt(value) < 65535,
                    "The prediction error must be less than 65535."
            );

        }
        // For alpha 0 the error is XORed with a correction from the statistics before they are
        // updated.
        if (alpha == 0)
        {
            value = value ^ stats.getErrorCorrection(predictor().getStride());
        }
        stats.updateStatistics(value, predictor().getStride(), predictor().getQuality());
        return predictor().combine(context, (value ^ signMask) - signMask);
    }

    /**
     * Limits the run to getMultiplier() - intraRowOffset and fills each component with its sample
     * just before the run, so that sample must exist. The return value counts the samples written
     * from intraRowOffset: the run length if the run hits the limit, otherwise one more for the
     * ending pixel, after which finishRow is called.
     */
    @Override
    protected final int decodeRuns(byte[][] rows, int intraRowOffset)
    {
        int runCount = decodeRunLength(component.getMultiplier() - intraRowOffset);
        for (int s = 0; s < component.getCount(); s++)
        {
            byte value = rows[s][getDestOffset() + intraRowOffset - 1];
            for (int r = 0; r < runCount; r++)
            {
                rows[s][getDestOffset() + intraRowOffset + r] = value;
            }
        }
        int endOffset = runCount + intraRowOffset;
        if (endOffset == component.getMultiplier())
        {
            return endOffset - intraRowOffset;
        }
        for (int s = 0; s < component.getCount(); s++)
        {
            // Because the run copied this sample, it equals the sample directly left of endOffset;
            // top comes from the source row at the same column.
            byte leftPixel = rows[s][getDestOffset() + intraRowOffset - 1];
            byte topPixel = rows[s][getSrcOffset() + endOffset];
            rows[s][getDestOffset() + endOffset] = decodePixel(leftPixel & 0xFF, topPixel & 0xFF);
        }
        finishRow();
        return endOffset - intraRowOffset + 1;
    }

    /**
     * Single-row form of decodeRuns, limited by getCoefficients()[region]. A run of 3 that stops
     * short writes 3 copies plus one decoded pixel and returns 4.
     */
    @Override
    protected final int decodeRun(int region, byte[] row, int intraRowOffset)
    {
        byte leftPixel = row[getDestOffset() + intraRowOffset - 1];
        int runCount = decodeRunLength(component.getCoefficients()[region] - intraRowOffset);
        for (int r = 0; r < runCount; r++)
        {
            row[getDestOffset() + intraRowOffset + r] = leftPixel;
        }
        int endOffset = runCount + intraRowOffset;
        if (endOffset == component.getCoefficients()[region])
        {
            return endOffset - intraRowOffset;
        }
        final byte topPixel = row[getSrcOffset() + endOffset];
        row[getDestOffset() + endOffset] = decodePixel((leftPixel & 0xFF), topPixel & 0xFF);
        finishRow();
        return endOffset - intraRowOffset + 1;
    }


    final static class GolombTable
    {
        private final GolombCode[] codes = (GolombCode[]) app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(
                app.forms.common.runtime.interop.system.core.ArrayBase.newArray(
                        app.forms.core.common.lang.base.types.Conversions.getTypeInfo(GolombCode.class), 256
                )
        );

        public GolombTable()
        {
        }

        public final void addCode(byte code, GolombCode golombCode)
        {
            app.forms.runtime.platform.core.diagnostics.Logger2.require(
                    golombCode.getLength() <= 8,
                    "Invalid length of the Golomb code."
            );

            // A code of length L fills all 2^(8 - L) bytes that start with its bits; for example,
            // L = 3 and code 101 fill bytes 160 to 191. The zero-length check rejects overlapping
            // codes.
            for (int i = 0; i < (1 << (8 - golombCode.getLength())); i++)
            {
                int value = ((code & 0xFF) << (8 - golombCode.getLength())) + i;

                app.forms.runtime.platform.core.diagnostics.Logger2.require(
                        codes[value].getLength() == 0,
                        "The length of the unintialized Golomb code must be equal to zero."
                );

                // Copies into the existing slot object, so all 256 entries must already be
                // allocated.
                golombCode.copyTo(codes[value]);
            }
        }

        public final GolombCode codeAt(int code)
        {
            return codes[code];
        }
    }

    /**
     * Mutable pair of a signed error and the length of its code; length 0 marks an empty table
     * slot.
     */
    public static class GolombCode extends app.forms.core.common.lang.base.types.BaseValueSupplier<GolombCode>
    {
        private int value;
        private int length;

        public GolombCode()
        {
        }

        public GolombCode(int value, int length)
        {
            this.value = value;
            this.length = length;
        }

        /**
         * Copies this code into the given object, not the reverse.
         */
        @Override
        public void setValue2(Object value) {
            this.copyTo((GolombCode) value);
        }

        @Override
        public Object getValueCopy() {
            return this.copy();
        }


        public GolombCode copy()
        {
            GolombCode golombCode = new GolombCode();
            this.copyTo(golombCode);
            return golombCode;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(null, obj)) return false;
            if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(this, obj)) return true;
            if (!(obj instanceof GolombCode )) return false;
            return (((GolombCode ) obj).value == value && ((GolombCode ) obj).length == length);
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        public int getErrorValue()
        {
            return value;
        }

        public void copyTo(GolombCode target)
        {
            target.value = value;
            target.length = length;
        }

        public int getLength()
        {
            return length;
        }
    }

}
