package app.forms.fonts.core;

public class GlyphLocaTable extends BaseLigatureSubtable {
    GlyphLocaTable(ParserFrame frame, long offset, long length, long checksum) {
        super(frame, offset, length, checksum);
    }

    @Override
    final void readRule(int ruleIndex, FontDataInput reader) {
        // The entry table sits at the table offset plus ruleIndex, with the sum taken as unsigned.
        var glyphTable = app.forms.core.util.base.Coercions.convertTo(app.forms.core.util.base.Coercions.toUnsignedLong(getOffset(), 10) + app.forms.core.util.base.Coercions.toUnsignedLong(ruleIndex, 8), 10);

        this.offsets = TableReaders.loadTable(new ComponentLoader<>(glyphTable), reader, GlyphLocaEntry.class);
    }

    private ComponentLoader<GlyphLocaEntry> offsets;
}
