package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

/**
 * Resolves token sources by address from a font program, caching the sources it creates.
 */
final class LookupResolver extends ParserFrame
{
    /**
     * The source built from the program header.
     */
    private AbstractFont font;

    private ObjectMap<Integer, AbstractFont> cache;
    private ObjectMap<Integer, FontProgram2.BinaryRecord> sourceMap = null;

    /**
     * Initializes a new instance of the {@link LookupResolver} class.
     *
     * @param program
     *            The font program.
     * @param rasterizer
     *            The rasterizer.
     * @param ttf
     *            The font.
     */
    public LookupResolver(FontProgram2 program, TrueTypeSubsetFont rasterizer, TrueTypeFont ttf)
    {
        super(null, rasterizer, ttf);

        FontProgram2.BytesRecord headerRecord;
        headerRecord = (FontProgram2.BytesRecord) program.getHeader();
        // The header must be a BytesRecord, or the cast throws.
        this.font = new ByteArraySource(headerRecord.getBytesValue());

        // The cache is sized to the glyph table, since it holds at most one entry per glyph.
        this.cache = new ObjectMap<Integer, AbstractFont>(program.getGlyphTable().size());
        this.sourceMap = program.getGlyphTable();
    }

    /**
     * Gets the tokens to parse.
     */
    @Override
    public final AbstractFont getTokens()
    {
        return this.font;
    }

    /**
     * Gets the tokens at the given address, or null if there are none.
     * @param glyphAddress
     * @return The source at the address
     */
    @Override
    public final AbstractFont getTokensAt(int glyphAddress)
    {
        // A cache hit skips the glyph table lookup.
        if (this.cache.containsKey(glyphAddress))
            // grab only if we have it cached
            return this.cache.getItem(glyphAddress);
        else
        {
            ByteArraySource source = null;
            if (this.sourceMap.containsKey(glyphAddress))
            {
                // Entries are cast to ShortValue, so any other record type throws here.
                FontProgram2.ShortValue datum = (FontProgram2.ShortValue)this.sourceMap.getItem(glyphAddress);
                source = new ByteArraySource(datum.getData());
                this.cache.addItem(glyphAddress, source);
            }

            // An address missing from the glyph table gives null and is not cached, so each lookup
            // checks the table again.
            return source;
        }
    }
}
