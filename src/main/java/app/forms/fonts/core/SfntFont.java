package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Contains a representation of a TrueType SFNT font record.
 */
public class SfntFont extends Font2 {
    private Operation source;
    private ParseContext glyfTable;
    private ByteSink cmap;
    private String fontName;
    private int format;
    private String version;
    private ResizableList<Integer> glyphCache;
    private GlyphMetrics2 metrics;
    private RenderState[] glyphFonts;
    private Object lock = new Object();
    private Object cacheLock = new Object();
    private RenderState defaultFont;

    /**
     * Make a new instance of a TrueType font object.
     *
     * @param source    Source to use for this font.
     */
    SfntFont(Operation source) {
        // metrics and cmap receive this font before source is assigned.
        this.metrics    = new GlyphMetrics2(this);
        this.glyfTable  = new ParseContext();
        this.cmap       = new ByteSink(this);
        this.source     = source;
        this.format     = 0;
        this.glyphCache = new ResizableList<Integer>();
    }

    /**
     * Returns the live list, not a copy.
     */
    final ResizableList<Integer> getCache() {
        return glyphCache;
    }

    public boolean isHinted() {
        // setDefaultFont must have been called first, since there is no null check here.
        return defaultFont.getPath().privateSize > 0L;
    }

    /**
     * Create a new instance of a lazily initialised font object.
     *
     * @return  New TrueType font instance.
     */
    @Override
    public FontTableSource createSubsetter() {
        // Each call returns a new wrapper around this same font.
        return new LazyFontWrapper(this);
    }

    /**
     * Get the font format of this instance.
     *
     * @return  Format for this font.
     */
    @Override
    public int getStyleFlags() {
        // Set to 0 in the constructor, with no setter in this class.
        return format;
    }

    /**
     * Get major version number for this Truetype font record
     *
     * @return  2
     */
    @Override
    public int getMaxGlyphs() { return 2; }

    final void setDefaultFont(RenderState font) {
        this.defaultFont = font;
    }

    final void setFontName(String name) {
        this.fontName = name;
    }

    final void setVersion(String version) {
        this.version = version;
    }

    final void setGlyphFonts(RenderState[] fonts) {
        this.glyphFonts = fonts;
    }

    /**
     *  Attempt to load a glyph by the given identification index
     *
     * @param index Index at which to retrieve glyph data
     * @return      Glyph data associated with this index, if present
     */
    public GlyphMetrics loadGlyph(int index) {
        RenderState defaultFont = this.defaultFont;
        // Pick the font assigned to this glyph, if the font has several.
        if (glyphFonts != null && glyphFonts.length != 0) {
            // The byte for this glyph is read unsigned. Example: 0xFF becomes 255, which is
            // outside a 3-entry array, so the default font is kept.
            int unsignedIndex = glyfTable.getDecoder().byteAt(index) & 0xFF;
            if (unsignedIndex < this.glyphFonts.length) {
                defaultFont = this.glyphFonts[unsignedIndex];
            }
        }

        // Example: a matrix entry A of 0.001 gives a scale of 1.0.
        double scale = (defaultFont.getPath().transform != null ? defaultFont.getPath().transform : CharStringState.fontMatrix).getA() * 1000.0;         // Calculate scale-factor to be applied uniformly to each glyph coordinate

        // Find data offset for this GlyphPath
        int offset[] = { 0 }, length[] = { 0 };
        glyfTable.getFlexes().findRun(index, offset, length);
        int dataOffset = offset[0];
        int dataLength = length[0];
        FontProgram newProgram = new ProgramLoader();

        GlyphMetrics defaultGlyph = new GlyphMetrics();
        GlyphBuilder glyphBuilder = new GlyphBuilder(newProgram, this, defaultFont, defaultGlyph);
        // Listener and scale are set before the data is handed over by setBuffers. The returned
        // GlyphMetrics is the object passed to the builder.
        newProgram.setListener(glyphBuilder);
        glyphBuilder.getScaler().setScale(scale);
        // Run the glyph program over the located glyph data.
        newProgram.setBuffers(new BufferStack(glyfTable.getFlexes().getBuffer(), dataOffset, dataLength));

        return defaultGlyph;
    }

    /**
     * @param   string          String to measure
     * @param   fontSize        Desired Font size to be rendered at.
     * @return  Width of the string at the given font size
     */
    @Override
    public double getStringWidth(String string, double fontSize) {
        // Get the name map from the CMAP to get numeric font indices.
        StringIntMap nameMap = ((ByteSink)this.getGlyphPen()).nameMap();
        double ret = 0.0;

        for (int i = 0; i < string.length(); i++) {
            // Each alternate name of the character is tried in turn. The first that maps to a
            // glyph that loads wins. A character with none adds 0.
            int alternates = LazyTables.getInstance().getCodeTable().codeOf(string.charAt(i));
            for (int alt = 0; alt < alternates; alt++) {
                String name = LazyTables.getInstance().getCodeTable().nameOf(string.charAt(i), alt);
                if (!nameMap.has(name)) continue;

                int index = nameMap.getValue(name);
                GlyphMetrics ref = this.getGlyphByCode(new NumberValue(
                        index
                ));
                if (ref != null) {
                    ret += ref.getScale();
                    break;
                }
            }
        }
        // Return (glyph widths for the string) * (points to apply)
        return (ret * fontSize) / 1000.0;
    }

    /**
     * Gets the Metrics function for this Truetype instance
     *
     * @return  Metrics function for this glyph file
     */
    @Override
    public NumericFunction getMetrics() {
        return metrics;
    }

    final RenderState[] getGlyphFonts() {
        return this.glyphFonts;
    }

    final RenderState getDefaultFont() {
        return this.defaultFont;
    }

    /**
     * Return the glyph at the given glyph name or index...
     *
     * @param inAddr    Index of the desired glyph
     * @return  Glyph stroke paths, if found, for the index given.
     */
    @Override
    public GlyphMetrics getGlyphByCode(ValueNode inAddr) {
        // A number is a glyph index and a GlyphName is resolved by name, which may yield null. Any
        // other value throws.
        NumberValue address = Coercions.castOrNull(inAddr, NumberValue.class);
        if (address != null) {
            return loadGlyph(address.getValue());
        } else {
            GlyphName name = Coercions.castOrNull(inAddr, GlyphName.class);
            if (name != null) {
                return this.getGlyphByName(name.getName());
            }
            throw new FontFormatException(
                    "String name Glyph ID is not supported for this font type."
            );
        }
    }

    /**
     * Attempt to load a glyph by the name given
     *
     * @param index Character identifier to retrieve data for
     * @return      Glyph data for character, if found.
     */
    public GlyphMetrics getGlyphByName(String index) {
        // -1 means the name is unknown, so null is returned.
        int letra = this.glyphIdForName(index);
        if (letra != -1) {
            return loadGlyph(letra);
        }
        return null;
    }

    /**
     * Returns the loaded glyf section of this font object.
     *
     * @return  Glyf table.
     */
    final ParseContext getGlyfTable() {
        return glyfTable;
    }

    /**
     * Returns the loaded cmap section of this font object.
     *
     * @return  CMAP table.
     */
    @Override
    public Codec getGlyphPen() {
        return cmap;
    }

    /**
     * Returns the source data for this font.
     *
     * @return  Source for this font file.
     */
    @Override
    public Operation getOperation() {
        return source;
    }

    /**
     * Returns the number of glyphs present in the font object
     *
     * @return  Number of glyphs.
     */
    @Override
    public int getGlyphCount() {
        return glyfTable.getFlexes().getCount();
    }

    /**
     * A CFF font set names each font by its PostScript name only, which is also its family here.
     */
    @Override
    public String getFamilyName() {
        return fontName;
    }

    /**
     * Returns the name associated with this font.
     *
     * @return  Name of this font.
     */
    @Override
    public String getFontName() {
        return fontName;
    }

    /**
     * Attempts to resolve a given character name into a glyph index...
     *
     * @param name  Name to get
     * @return      Index of the character name given.
     */
    final int glyphIdForName(String name) {
        ByteSink idl = Coercions.castOrNull(getGlyphPen(), ByteSink.class);
        if (idl != null) {
            StringIntMap map = idl.codeMap();
            if (map.has(name)) {
                // The cast keeps only the low 16 bits, so 65601 becomes 65. A result other than a
                // NumberValue throws ClassCastException.
                return ((NumberValue) getGlyphPen().charToOffset((char) map.getValue(name))).getValue();
            }
        }
        return -1;
    }

    /**
     * Returns the version string for this font.
     *
     * @return  Version string.
     */
    public String getVersion() {
        return version;
    }
}
