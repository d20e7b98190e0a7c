package app.forms.core.rendering.base.fonts;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.engine.drawing.internal.util.BinaryReader;
import app.forms.core.engine.drawing.internal.util.BinaryWriter;

final class CffFont extends FontTableBuilder {

    private DataReader reader;
    private final GlyphOffsets glyphOffsets;
    private final WidthTable widths;

    CffFont(BinaryReader source) {
        // The four header fields are read and dropped only so the reader moves past them. Changing
        // the read order would misalign the index reads below.
        reader = new DataReader(source);
        reader.readUnsignedByte();
        reader.readUnsignedByte();
        reader.readUnsignedByte();
        reader.readByteAsShort();

        // The first index is skipped. The second index supplies the dictionary data that the width
        // table is parsed from.
        reader.openReader();
        glyphOffsets = reader.openReader();
        DictParser table = new DictParser(glyphOffsets.getData());
        widths = new WidthTable(table.parse());
    }

    final boolean hasWidths() {
        // Reports whether the parsed dictionary has an entry under key 1230.
        return widths.getWidths() != null;
    }

    /**
     * Writes Compact Font Format (CFF) font table.
     * Not implemented - throws {@link NotImplementedException}.
     *
     * @param writer The font writer to populate.
     */
    @Override
    final void fill(BinaryWriter writer) {
        // Always throws, so a CffFont can be read but never written out.
        throw new NotImplementedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }
}
