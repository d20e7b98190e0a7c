package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 * A subtable that loads its entries at an offset relative to its own.
 */
public class SegmentTable extends BaseLigatureSubtable
{
    /**
     * A collection of subtable entries.
     */
    private ComponentLoader<GlyphEntryParser> entries;

    /**
     * Initializes a new instance of the SegmentTable class.
     *
     * @param makeup
     *            The parser frame.
     * @param tblStartPos
     *            The table start position.
     * @param refaddr
     *            The reference address.
     * @param m
     *            The third position value passed to the base class.
     */
    SegmentTable(ParserFrame makeup, long tblStartPos, long refaddr, long m)
    {
        super(makeup, tblStartPos, refaddr, m);
    }

    /**
     * Reads the entries found at the given index past this table's offset.
     * @param index
     * @param dataInput
     */
    @Override
    final void readRule(int index, FontDataInput dataInput)
    {
        // The entry address is this table's offset plus the index, both taken unsigned; for
        // example, offset 100 and index 6 load entries at 106.
        this.entries = TableBase.loadTable(
                new ComponentLoader<GlyphEntryParser>(Coercions.toLong(
                        Coercions.toUnsignedLong(this.getOffset(), 10) + Coercions.toUnsignedLong(index, 8),
                        10)),
                dataInput,
                GlyphEntryParser.class
        );
    }
}
