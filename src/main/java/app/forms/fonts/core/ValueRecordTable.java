/*
 * Reads and writes a fixed-layout table: prepare reads its fields from the font stream in order,
 * and readTable writes them back in that same order. When the table comes from a font, readTable
 * first recomputes four fields from the context's hmtx metrics, maxp glyph count and glyph bounds.
 * These are the largest advance width, the smallest left side bearing, the smallest advance minus
 * bearing minus width, and the largest bearing plus width. Otherwise writing is left to FontTable.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

/**
 * Table whose advance and side bearing extremes are recomputed from the horizontal metrics
 * and glyph bounds when it is written from a font.
 */
public class ValueRecordTable extends FontTable {
    /**
     * After readTable runs on a table from a font, this holds the largest advance width found, or
     * 0 when there is no hmtx data.
     */
    public int getValueFormat() {
        return valueFormat;
    }

    private int valueFormat;

    /** The count of full metric records in the hmtx table (numberOfHMetrics). */
    public int getNumberOfHMetrics() {
        // Backed by coverageOffset, the same field that getCoverageOffset and setCoverageOffset
        // use, so both accessor pairs read and write one value.
        return coverageOffset;
    }

    public void setNumberOfHMetrics(int value) {
        coverageOffset = value;
    }

    public short getAscent() {
        return xPlacement;
    }

    private short xPlacement;

    public short getDescent() {
        return yPlacement;
    }

    private short yPlacement;


    /**
     * Written first, as a fixed-point number; the subset constructor sets it to 1, and prepare
     * overwrites it with the stored value.
     */
    private float scale;
    private short lineGap;
    private short maxValue;
    private short minOffset;
    private short minValue;
    private short classDef;
    private short anchorFlags;
    private short valueFlags;
    private short count;
    /**
     * Read last by prepare as an unsigned 16-bit value and written back unchanged.
     */
    private int coverageOffset;

    ValueRecordTable(ParserFrame source, long offset, long length, long checkSum) {
        super(source, offset, length, checkSum);
    }

    ValueRecordTable(TrueTypeFont font, TrueTypeSubsetFont subset) {
        super(font, subset);
        scale = 1;
    }

    /**
     * {@inheritDoc }
     *
     * @param input Font stream to read data from
     */
    @Override
    final void prepare(FontDataInput input) {
        // The mask keeps the low 32 bits as unsigned, so an offset held as -1 becomes 4294967295.
        input.seek(this.getOffset() & 0xFFFFFFFFL);
        this.scale = input.readFixed();
        this.xPlacement = input.readFWord();
        this.yPlacement = input.readFWord();
        this.anchorFlags = input.readFWord();
        // Read as unsigned, unlike the signed fields around it; readTable later replaces it with
        // the largest advance width.
        this.valueFormat = input.readUnsignedShort();

        this.minValue = input.readFWord();
        this.minOffset = input.readFWord();
        this.maxValue = input.readFWord();
        lineGap = input.readShort();
        this.classDef = input.readShort();
        this.count = input.readShort();
        // Four 2-byte values are skipped here; readTable writes zeros in their place.
        input.readShort();
        input.readShort();
        input.readShort();
        input.readShort();
        this.valueFlags = input.readShort();
        this.coverageOffset = input.readUnsignedShort();
        // The parent's prepare runs only after every field has been read.
        super.prepare(input);
    }

    /**
     * Writes the table; when it comes from a font, the extremes are recomputed first.
     */
    @Override
    final void readTable(byte[][] tables, long[] altLengths, long[] checkSum) {
        // Tables not taken from a font keep their read values and are written by FontTable.
        if (!isFromFont()) {
            super.readTable(tables, altLengths, checkSum);
            return;
        }

        ByteBuffer2 frame = new ByteBuffer2();
        try {
            BinaryWriter writer = new BinaryWriter(frame, true);
            try {
                // reset the values recomputed below
                valueFormat = 0;
                // Maxima start at 0 and minima at Short.MAX_VALUE, so the first real value
                // replaces each minimum.
                maxValue = 0;
                minValue = Short.MAX_VALUE;
                minOffset = Short.MAX_VALUE;

                try {
                    // Without hmtx data nothing is lowered, and the finally block turns both
                    // minima into 0, leaving all four recomputed fields at zero.
                    if ((getContext().getHmtx() != null)) {
                        GlyphMetrics glyph;
                        // With a single metric record, only its advance and the first left side
                        // bearing count; glyph bounds are not read and maxValue stays 0. For
                        // advance 500 and bearing 20, minValue becomes 20 and minOffset 480.
                        if (getContext().getHmtx().getMetrics().size() == 1) {
                            valueFormat = getContext().getHmtx().getMetrics().get(0).index;
                            if (getContext().getHmtx().getLeftSideBearings().length > 0) {
                                if (getContext().getHmtx().getLeftSideBearings()[0] < minValue) {
                                    minValue = getContext().getHmtx().getLeftSideBearings()[0];
                                }
                                minOffset = (short) ((valueFormat & 0xFFFF) - minValue);
                            }
                        } else {
                            // The glyph count is masked so that it is read as unsigned.
                            for (int i = 0; i < (getContext().getMaxp().getNumGlyphs() & 0xFFFF); i++) {
                                // Fetched for every glyph, though only the metric branch below
                                // uses its bounds.
                                glyph = getSource().getContext().getGlyphByIndex(i);
                                if (i <= getContext().getHmtx().getMetrics().size() - 1) {
                                    int advanceWidth = getContext().getHmtx().getMetrics().get(i).index;
                                    short leftSideBearing = getContext().getHmtx().getMetrics().get(i).value;
                                    // Comparing the masked values treats advances as unsigned, so
                                    // 40000 counts as larger than 1000.
                                    if ((getContext().getHmtx().getMetrics().get(i).index & 0xFFFF) > (valueFormat & 0xFFFF)) {
                                        valueFormat = advanceWidth;
                                    }
                                    if (leftSideBearing < minValue) {
                                        minValue = leftSideBearing;
                                    }
                                    // With advance 600, bearing 50 and bounds from 40 to 540, the
                                    // width is 500 and this gives 600 - 50 - 500 = 50, while the
                                    // extent below is 50 + 500 = 550.
                                    double offset = (advanceWidth & 0xFFFF) - leftSideBearing - (glyph.getBounds().urx - glyph.getBounds().llx);
                                    if (offset < minOffset) {
                                        // The cast drops any fraction and wraps values outside the
                                        // short range.
                                        minOffset = (short) offset;
                                    }
                                    // This local shadows the field, so the comparison and
                                    // assignment must go through this.maxValue.
                                    double maxValue = leftSideBearing + (glyph.getBounds().urx - glyph.getBounds().llx);
                                    if (maxValue > this.maxValue) {
                                        this.maxValue = (short) maxValue;
                                    }
                                } else {
                                    // Glyphs past the metric records only carry a bearing: with 3
                                    // records, glyph 5 uses bearing index 2. Only minValue can
                                    // change for these glyphs.
                                    int index = i - getContext().getHmtx().getMetrics().size();
                                    // The range check skips glyphs that have no stored bearing.
                                    if ((index >= 0) && (index < ArrayBase.asArray(getContext().getHmtx().getLeftSideBearings()).getTotalLength())) {
                                        if (getContext().getHmtx().getLeftSideBearings()[index] < minValue) {
                                            minValue = getContext().getHmtx().getLeftSideBearings()[index];
                                        }
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // nothing lowered the starting values
                    if (minValue == Short.MAX_VALUE) {
                        minValue = 0;
                    }

                    // Because this is a finally block, the resets also run when the scan throws,
                    // before the exception leaves the method.
                    if (minOffset == Short.MAX_VALUE) {
                        minOffset = 0;
                    }
                }
                //write data
                writer.writeFixed(scale);
                writer.writeShortValue(xPlacement);
                writer.writeShortValue(yPlacement);
                writer.writeShortValue(anchorFlags);
                writer.writeUint16Value(valueFormat);
                writer.writeShortValue(minValue);
                writer.writeShortValue(minOffset);
                writer.writeShortValue(maxValue);
                writer.writeShort(lineGap);
                writer.writeShort(classDef);
                writer.writeShort(count);
                // Four zero values fill the slots that prepare skipped, keeping coverageOffset at
                // the position it was read from.
                writer.writeShort((short) 0);
                writer.writeShort((short) 0);
                writer.writeShort((short) 0);
                writer.writeShort((short) 0);
                writer.writeShort(valueFlags);
                writer.writeUint16(coverageOffset);
                FontTable.padAndChecksum(writer, frame, tables, altLengths, checkSum);
            } finally {
                writer.dispose();
            }
        } finally {
            frame.dispose();
        }
    }



    public void setCoverageOffset(int value) {
        this.coverageOffset = value;
    }

    public int getCoverageOffset() {
        return coverageOffset;
    }

}
