/*
 * Opens a CFF font from a DataReader by skipping header values, reading two indexes and parsing
 * the second index's data into a WidthTable. It can report whether widths were found, but it
 * cannot be written.
 */
package app.forms.core.rendering.base.fonts;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.engine.drawing.impl.util.BitWriter;

final class CffFont extends FontTableBuilder {

    private AbstractElement reader;
    private final GlyphOffsets glyphOffsets;
    private final WidthTable widths;

    CffFont(DataReader source) {
        reader = new AbstractElement(source);
        // The three bytes and the short are read only to move the reader past them before the
        // indexes are read.
        reader.nextByte();
        reader.nextByte();
        reader.nextByte();
        reader.nextShort();

        // The first index is read and dropped; only the second one feeds DictParser.
        reader.openDecoder();
        glyphOffsets = reader.openDecoder();
        DictParser table = new DictParser(glyphOffsets.getData());
        widths = new WidthTable(table.parse());
    }

    final boolean hasWidths() {
        return widths.getWidths() != null;
    }

    /**
     * Writes Compact Font Format (CFF) font table.
     * Not implemented - throws {@link NotImplementedException}.
     *
     * @param writer The font writer to populate.
     */
    @Override
    final void fill(BitWriter writer) {
        throw new NotImplementedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }
}
