package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;

/**
 * Mark-to-base attachment positioning subtable.
 */
class MarkBasePos extends LimitedStream {

    MarkBasePos(long offset, int length) {
        super(offset, length);
    }


    /**
     * Coverage table for marks
     */
    private Coverage markCoverage;

    /**
     * Array for marks
     */
    private MetricsReader markArray;

    /**
     * Coverage table for bases
     */
    private Coverage baseCoverage;
    private int classCount;
    /**
     * Array for bases, with an entry for each mark class per base glyph
     */
    private CompositeHandler baseArray;

    /**
     * Reads the header, then the coverage tables and arrays at offsets relative to the subtable
     * start.
     */
    @Override
    void readTable(FontDataInput input, Class<? extends Object> type) {
        // move past the format field unless already there
        if (input.position() != Coercions.toLong(Long.valueOf(Coercions.toLong(Long.valueOf(offset), 10) + 2L), 10))
        {
            // Seeks only when the stream is not already at offset + 2; a table at offset 100
            // starts its fields at 102.
            input.seek(Coercions.toUnsignedLong(Coercions.toLong(offset, 10) + 2L, 10));
        }

        int markCoverageOffset = input.readUnsignedShort();
        int baseCoverageOffset = input.readUnsignedShort();
        classCount = Coercions.toIntSafe(input.readUnsignedShort(), 8);
        // The five header fields are read in a fixed order; reordering these reads shifts every
        // later value.
        int markArrayOffset = Coercions.toIntSafe(input.readUnsignedShort(), 8);
        int baseArrayOffset = Coercions.toIntSafe(input.readUnsignedShort(), 8);
        markCoverage = TableBase.loadTable(new Coverage(Coercions.toUnsignedLong(Long.valueOf(offset), 10), Coercions.toUnsignedLong(Integer.valueOf(markCoverageOffset), 8)), input, Coverage.class);
        baseCoverage = TableBase.loadTable(new Coverage(Coercions.toUnsignedLong(Long.valueOf(offset), 10), Coercions.toUnsignedLong(Integer.valueOf(baseCoverageOffset), 8)), input, Coverage.class);
        markArray = TableBase.loadTable(new MetricsReader(Coercions.toLong(Long.valueOf(Coercions.toUnsignedLong(Long.valueOf(offset), 10) + markArrayOffset), 11)), input, MetricsReader.class);
        // Each covered mark must have exactly one mark-array entry, so unequal counts reject the
        // subtable.
        if (markArray.getCount() != markCoverage.getGlyphCount()) {
            throw new TableFormatException(StringUtils2.format("Length in glyphs for MarkCoverage={0}and MarkArray={1} differs but must be the same for {2}",
                    Coercions.unwrap(Integer.valueOf(markCoverage.getGlyphCount())), Coercions.unwrap(Integer.valueOf(markArray.getCount())), getDescription()));
        }
        // The base array holds one entry per covered base glyph times classCount; 3 bases and 2
        // classes give 6 entries.
        baseArray = TableBase.loadTable(new CompositeHandler(Coercions.toLong(Coercions.toUnsignedLong(offset, 10) + baseArrayOffset, 11), baseCoverage.getGlyphCount(), classCount), input, CompositeHandler.class);
    }

    String getDescription() {
        return "Lookup mark to base";
    }
}
