package app.forms.fonts.core;

/**
 * Writes the contents of a {@link GlyphIndex} to an {@link OutputEncoder}
 */
final class GlyphWriter {

    private OutputEncoder out;

    /**
     * Creates a new instance of {@link GlyphWriter} writing to the specified {@link OutputEncoder}.
     */
    public GlyphWriter(OutputEncoder output) {
        out = output;
    }

    /**
     * Writes the count, offset size, offsets and data of the specified {@link GlyphIndex}
     * to the target {@link OutputEncoder}.
     */
    final void write(FontTableState glyph, long offset) {

        // Writing always starts at position 0; the offset argument is not used.
        out.seek(0L);

        out.writeShort(glyph.getCount());

        // An empty index writes only the count, with no offset size, offsets or data.
        if (glyph.getCount() > 0) {

            out.writeByteAlt(glyph.getFlags());

            int flagCount = 0;

            /* ... first write all count + 1 offsets */
            for (int pointCount = 0; pointCount <= glyph.getCount(); pointCount+=1) {
                out.writeBytes((int)(glyph.getFlags()) & 0xFF, glyph.getIndices()[pointCount]);
            }

            /* ... then write the data bytes */
            for ( ; flagCount < glyph.getBuffer().length; ++flagCount) {
                out.writeByte(glyph.getBuffer()[flagCount]);
            }

        }

    }
}
