/*
 * Loads a ComponentLoader of EntryParser entries from a position derived from the table offset and
 * the rule index.
 */
package app.forms.fonts.core;

public class GlyphLocaTable extends BaseLigatureSubtable {
    GlyphLocaTable(ParserFrame frame, long offset, long length, long checksum) {
        super(frame, offset, length, checksum);
    }

    @Override
    final void readRule(int ruleIndex, FontDataInput reader) {
        // The position is the offset plus ruleIndex, e.g. 256 and 4 give 260.
        long glyphTable = app.forms.core.util.base.Coercions.toLong(app.forms.core.util.base.Coercions.toUnsignedLong(getOffset(), 10) + app.forms.core.util.base.Coercions.toUnsignedLong(ruleIndex, 8), 10);

        this.offsets = TableBase.loadTable(new ComponentLoader<>(glyphTable), reader, EntryParser.class);
    }

    private ComponentLoader<EntryParser> offsets;
}
