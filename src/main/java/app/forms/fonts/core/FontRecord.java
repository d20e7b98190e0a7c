/*
 * Exposes a parsed font through the Font2 interface: style flags, glyph lookup, string widths,
 * metrics and a character map, all backed by the FontInfo in fontData. Glyph lookups turn a name
 * or numeric ID into an index into the cmap table's raw glyph records, then parse that record's
 * bytes with a FontProgramImpl driven by an OutlineListener. getStringWidth goes through the
 * character map and metrics objects, which are built on first use, each under its own lock object.
 * The source Operation and the width cache are stored as given and handed out unchanged.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class FontRecord extends Font2 
{
    
    private Object lock = new Object();
    private Object glyphLock = new Object();
    private Object charMapLock = new Object();
    private Object metricsLock = new Object();
    private CharacterMap charMap;
    private LayoutMetrics metrics;
    private FontInfo fontData = new FontInfo();
    /**
     * Shared stack reused by every getGlyph call; each call pushes one glyph's bytes and pops them
     * before returning.
     */
    private BufferStack tableReader = new BufferStack();
    private Operation fontFile;
    private ResizableList<Double> widthCache;
    
    FontRecord(Operation fontFile)
    {
        this.fontFile = fontFile;
        widthCache = new ResizableList<Double>();
    }
    
    final ResizableList<Double> getWidthCache()
    {
        return this.widthCache;
    }
    
    /**
     * Returns an object which is used for the font subsetting. Note: It should always return new instance.
     */
    @Override
    public FontTableSource createSubsetter()
    {
        // Each call builds a fresh RawDataRecord; symbol fonts are rejected with a TokenBuffer
        // exception before any object is made.
        if (this instanceof SymbolFont)
            //not supported fonts
            throw new TokenBuffer("Requested font type subsetting is not supported.");

        return new RawDataRecord(this);
    }
    
    @Override
    public int getStyleFlags()
    {
        String subFamily = this.getFontData().getNameTable().getLabel();
        double italic = this.getFontData().getNameTable().getAmount();
        // Bits are OR-ed together: 2 when the lowercased subfamily contains "bold", and 4 when it
        // contains "italic" or "oblique" or the name table amount is non-zero. For example, "Bold
        // Italic" gives 2 | 4 = 6.
        int flags = 0;
        if (subFamily != null)
        {
            String family = StringUtils2.toLowerInvariant(subFamily);
            if (StringUtils2.indexOfOrdinal(family, "bold")!=-1)
                flags |= 2;

            if (italic != 0 || StringUtils2.indexOfOrdinal(family, "italic")!=-1 || StringUtils2.indexOfOrdinal(family, "oblique")!=-1)
                flags |= 4;
        }

        // Falls back to 1 when neither bit was set, which includes every null subfamily, since the
        // italic amount is only checked inside the null test; the result is never zero.
        if (flags == 0)
            flags |= 1;

        return flags;
    }

    @Override
    public int getMaxGlyphs()
    {
        return 1;
    }

    FontInfo getFontData()
    {
        return fontData;
    }

    /**
     * Reads, parses the glyph instructions and returns the glyph outline.
     */
    public GlyphMetrics getGlyph(int indexOfGlyph)
    {
        // The index goes straight into the cmap table's glyph records, so it must lie below
        // getGlyphCount().
        RawTableData data = this.getFontData().getCmapTable().tables[indexOfGlyph];
        GlyphMetrics lGlyph = new GlyphMetrics();
        FontProgram p = new FontProgramImpl(this.getFontData().getMaxpTable().getHelper());
        // The listener is given lGlyph, the same object handed back to the caller.
        p.setListener(new OutlineListener(p, this, lGlyph));
        try
        {
            // The glyph bytes stay on the shared reader only for the setBuffers call. The finally
            // pops them even if parsing throws, which keeps the stack balanced for the next
            // lookup.
            tableReader.pushBytes(data.getData());
            p.setBuffers(tableReader);
            return lGlyph;
        }
        finally
        {
            tableReader.pop();
        }
    }

    /**
     * Returns the width of the entire string.
     */
    @Override
    public double getStringWidth(String str, double value)
    {
        // Widths add up in glyph units and are scaled once at the end by value / 1000. For
        // example, 1500 units at a value of 12 gives 18.
        StringIntMap glyphs = ((CharacterMap)this.getGlyphPen()).getFontData();
        double size = 0;
        for (int i = 0; i < str.length(); i++)
        {
            // codeOf gives how many candidate glyph names the character has. They are tried in
            // order and only the first that yields a width counts, so a character with no match
            // adds nothing.
            int chars = LazyTables.getInstance().getCodeTable().codeOf(str.charAt(i));
            for (int variant = 0; variant < chars; variant++)
            {
                String variantName = LazyTables.getInstance().getCodeTable().nameOf(str.charAt(i), variant);
                // Symbol fonts take widths by glyph name from the metrics and skip zero widths.
                // Other fonts need the name in the character map and a non-null glyph.
                if (this instanceof SymbolFont)
                {
                    double scale = ((LayoutMetrics)this.getMetrics()).getWidth(new GlyphName(variantName));
                    if (scale != 0)
                    {
                        size += scale;
                        break;
                    }
                }
                else if (glyphs.has(variantName))
                {
                    int index = glyphs.getValue(variantName);
                    GlyphMetrics metrics = this.getGlyphByCode(new NumberValue(index));
                    if (metrics != null)
                    {
                        size += metrics.getScale();
                        break;
                    }
                }
            }
        }

        return size * value / 1000.0;
    }

    @Override
    public NumericFunction getMetrics()
    {
        // Double-checked creation: the unlocked test skips locking once metrics exists, and the
        // second test inside the lock stops two threads from each building one.
        if(this.metrics == null)
        {
            synchronized(this.metricsLock)
            {
                if(this.metrics == null)
                {
                    this.metrics = new LayoutMetrics(this);
                }
            }
        }
        return this.metrics;
    }

    @Override
    public GlyphMetrics getGlyphByCode(ValueNode key)
    {
        // A GlyphName key is resolved through the name index and a NumberValue is used as a raw
        // glyph index. Any other key type throws FontFormatException.
        GlyphName nameKey = Coercions.castOrNull(key, GlyphName.class);
        if (nameKey != null)
            return this.getGlyphByName(nameKey.getName());

        NumberValue idKey;
        idKey = Coercions.castOrNull(key, NumberValue.class);
        if (idKey == null)
            throw new FontFormatException("Integer Glyph ID is not supported for this font type.");
        return this.getGlyph(idKey.getValue());
    }

    /**
     * Reads the glyph instruction data for the specified glyph using a name.
     */
    public GlyphMetrics getGlyphByName(String name)
    {
        // Returns null for an unknown name instead of throwing.
        if (this.getFontData().getCmapTable().indexByName.containsKey(name))
        {
            return this.getGlyph(this.getFontData().getCmapTable().indexByName.get(name));
        }
        return null;
    }

    /**
     *  Returns the character map of the font.
     */
    @Override
    public Codec getGlyphPen()
    {
        // Same double-checked pattern as getMetrics, with a separate lock, so building the
        // character map never waits on building the metrics.
        if (this.charMap == null)
        {
            synchronized (this.charMapLock)
            {
                if (this.charMap == null)
                {
                    this.charMap = new CharacterMap(this);
                }
            }
        }
        return this.charMap; 
    }

    @Override
    public Operation getOperation()
    {
        return fontFile;
    }

    /**
     * Returns the total number of glyphs in the font.
     */
    @Override
    public int getGlyphCount()
    {
        // Counts the cmap table's glyph records, the same array that getGlyph indexes into.
        return ArrayBase.asArray(this.getFontData().getCmapTable().tables).getTotalLength();
    }

    /**
     * Returns the family name of the font.
     */
    @Override
    public String getFamilyName()
    {
        return this.getFontData().getNameTable().getName();
    }

    /**
     * Returns the computer friendly identifier of the font.
     */
    @Override
    public String getFontName()
    {
        return this.getFontData().getFontName();
    }
    
    
}
