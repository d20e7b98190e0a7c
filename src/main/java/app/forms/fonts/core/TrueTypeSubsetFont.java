/*
 * Represents a TrueType font that is either built from scratch or assembled from parsed tables,
 * and answers name, glyph, width and count queries from those tables. The no-argument constructor
 * creates every core table plus a default box glyph, while the two-argument constructor starts
 * empty and relies on addTableEntry being called once per table tag. Name ids 1, 2, 4 and 6 are
 * cached in fields, kept current by a listener on the name table and by setters that write through
 * to it. Glyph lookups prefer CFF outlines, which getCffFont resolves once, and fall back to glyf.
 * addGlyph appends glyph data while keeping loca, hhea, hmtx and maxp in step.
 */
package app.forms.fonts.core;

import app.forms.fonts.core.ValueNode;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import java.util.Iterator;

public class TrueTypeSubsetFont extends Font2
{
    /**
     * The table container that every getter and setter reads through getTables3.
     */
    private TrueTypeFont font;
    
    /**
     * Derived from subfamily, and recomputed whenever subfamily changes through the listener or
     * setSubfamily.
     */
    private int styleFlags;
    /**
     * Cached from name id 1 and returned by getFontName.
     */
    private String postScriptName;
    private String subfamily;
    /**
     * Cached from name id 4 and returned by getFamilyName.
     */
    private String fullName;
    private boolean subsetFlag;
    /**
     * Localized name id 4 entries, set by the listener or by setFullNames.
     */
    private FontNames headTable;
    /**
     * Localized name id 6 entries, set by the listener or by setPostScriptNames.
     */
    private FontNames cmapTable;
    private CharToGlyphMap glyphPen;
    /**
     * Set at most once by getCffFont, and stays null when the font has no CFF data.
     */
    private Font2 cffFont;
    private Operation operation;
    /**
     * Guards the one-time CFF lookup in getCffFont.
     */
    private Object cffLock = new Object();
    private Object nameLock;
    private Object subfamilyLock;
    private CachedGlyphMetrics metricsCache;
    /**
     * Every tag passed to addTableEntry, recognised or not, in call order.
     */
    private ResizableList<String> addedNames;
    /**
     * Tables that addTableEntry did not recognise, kept with their source and positions.
     */
    private ResizableList<LabeledTable> pending;
    private boolean cffInitialized;
    /**
     * Looked up by addTableEntry to pick which table type a tag becomes.
     */
    private static final StringIndex tableNames;
    
    /**
     * Table order matters here. head must exist before the default glyph reads yMax, and hhea,
     * hmtx, maxp, loca and glyf must exist before addGlyph writes to them.
     */
    TrueTypeSubsetFont() {
        this.nameLock = new Object();
        this.subfamilyLock = new Object();
        this.addedNames = new ResizableList<String>();
        this.pending = new ResizableList<LabeledTable>();
        this.subsetFlag = false;
        // The pen is bound to this font and maps characters for getStringWidth.
        this.glyphPen = new CharToGlyphMap(this);
        (this.font = TrueTypeFont.create()).setHead(new FontHeaderTable(this.font, this));
        // Format 1 selects 32-bit loca offsets, which addGlyph relies on when appending offsets.
        this.font.getHead().setIndexToLocFormat((short)1);
        this.font.setHhea(new ValueRecordTable(this.font, this));
        this.font.setHmtx(new CffSubset(this.font, this));
        this.font.setMaxp(new FontMetricsTable(this.font, this));
        this.font.setOs2(new Os2Table(this.font, this));
        this.font.setName(new NameTable2(this.font, this));
        final TrueTypeSubsetFont self = this;
        // Keep the cached names in sync with the name table.
        this.font.getName().listeners.add(new FormatHandler() {
            @Override
            public final void onChange(final Object s, final EmptyHolder holder) {
                switch (((NameTable2.NameChangedEvent)holder).nameId) {
                    case 1: {
                        // Each case reads the value back from the name table, so the cached field
                        // matches what the table now holds. Name ids other than 1, 2, 4 and 6
                        // change nothing.
                        self.postScriptName = self.getTables3().getName().getName(1);
                        break;
                    }
                    case 2: {
                        self.subfamily = self.getTables3().getName().getName(2);
                        self.styleFlags = parseStyleFlags(self.subfamily);
                        break;
                    }
                    case 4: {
                        self.fullName = self.getTables3().getName().getName(4);
                        self.headTable = self.getTables3().getName().getLocalizedNames(4);
                        break;
                    }
                    case 6: {
                        self.cmapTable = self.getTables3().getName().getLocalizedNames(6);
                        break;
                    }
                }
            }
        });
        // cmap, loca and glyf are installed before the default glyph is added, because addGlyph
        // and remapGlyphs use them.
        this.font.setPost(new PostTable(this.font, this));
        this.font.setCmap(new CmapTableSet(this.font, this));
        this.font.setLoca(new SimpleGlyph(this.font, this));
        this.font.setGlyf(new GlyphLoader(this.font, this));
        // Default glyph: an outer rectangle with an inner rectangle inset by 5 units.
        final GlyphMetrics metrics = new GlyphMetrics();
        // The default glyph is 600 units wide and as tall as the head yMax.
        metrics.setScale(600.0);
        metrics.getPath().getGlyphSet().add(new DoublePoint2(0.0, 0.0));
        // yMax is read from the head table created above, at this moment; later head changes do
        // not move these points.
        metrics.getPath().getGlyphSet().add(new MutablePoint2(0.0, this.font.getHead().getYMax()));
        metrics.getPath().getGlyphSet().add(new MutablePoint2(metrics.getScale(), this.font.getHead().getYMax()));
        metrics.getPath().getGlyphSet().add(new MutablePoint2(metrics.getScale(), 0.0));
        // The outer ring closes back at the origin before the inner ring starts at (5, 5).
        metrics.getPath().getGlyphSet().add(new Point2(0.0, 0.0));
        metrics.getPath().getGlyphSet().add(new DoublePoint2(5.0, 5.0));
        metrics.getPath().getGlyphSet().add(new MutablePoint2(metrics.getScale() - 5.0, 5.0));
        // The inner corners run (5, 5), (595, 5), (595, yMax - 5) and (5, yMax - 5), for a
        // 600-unit-wide glyph.
        metrics.getPath().getGlyphSet().add(new MutablePoint2(metrics.getScale() - 5.0, this.font.getHead().getYMax() - 5L));
        metrics.getPath().getGlyphSet().add(new MutablePoint2(5.0, this.font.getHead().getYMax() - 5L));
        metrics.getPath().getGlyphSet().add(new Point2(5.0, 5.0));
        // The default glyph is added first, so it takes the first glyph index.
        this.addGlyph(metrics);
        // Runs after the default glyph exists, so the remap has a glyph to point at.
        this.font.getCmap().remapGlyphs(65535, 0);
    }
    
    /**
     * Used for parsed fonts: no tables are created here, and addTableEntry installs them one by
     * one. Style flags start at 0 rather than the 1 that parseStyleFlags would give.
     */
    TrueTypeSubsetFont(final Operation formatHandler, final TrueTypeFont font) {
        // Only the shared fields are set up here; metrics and CFF outlines are later resolved
        // lazily from whatever tables the container holds.
        this.nameLock = new Object();
        this.subfamilyLock = new Object();
        this.addedNames = new ResizableList<String>();
        this.pending = new ResizableList<LabeledTable>();
        this.subsetFlag = false;
        this.glyphPen = new CharToGlyphMap(this);
        this.font = font;
        // Returned by getOperation.
        this.operation = formatHandler;
        this.styleFlags = 0;
    }
    
    /**
     * Maps a subfamily name to style bits. "italic" gives 4 and "bold" gives 2, so "Bold Italic"
     * gives 6. A null name, or one with neither word, gives 1. Matching ignores case.
     */
    private static int parseStyleFlags(final String o) {
        int n = 0;
        if (o != null) {
            final String lowerInvariant = StringUtils2.toLowerInvariant(o);
            if (StringUtils2.indexOfOrdinal(lowerInvariant, "italic") != -1) {
                n |= 0x4;
            }
            if (StringUtils2.indexOfOrdinal(lowerInvariant, "bold") != -1) {
                n |= 0x2;
            }
        }
        if (n == 0) {
            n = 1;
        }
        return n;
    }
    
    /**
     * Builds a new default font and copies selected tables from the source. If the source is not a
     * TrueTypeSubsetFont, the bare default font is returned unchanged.
     */
    public static Font2 create(final Font2 f2, final Flag flag) {
        // The result is always a fresh default font, and f2 is only read from.
        final TrueTypeSubsetFont basicRasterizer = new TrueTypeSubsetFont();
        if (f2 instanceof TrueTypeSubsetFont) {
            final TrueTypeSubsetFont basicRasterizer2 = (TrueTypeSubsetFont)f2;
            // The flag controls copying of the cvt, prep and fpgm tables. The byte buffer and the
            // two positions pass through the one-element arrays from one readTable call to the
            // next. Each call therefore starts from the state the previous one left.
            if (flag.isSet()) {
                basicRasterizer.getTables3().getGlyf().getSource().setParent(basicRasterizer2.getTables3().getHead().getSource());
                // b and n start empty and at zero; the first readTable call that runs receives
                // them.
                byte[] b = null;
                long n = 0L;
                long n2;
                // Each hinting table is created in the new font only when the source has one.
                if (basicRasterizer2.getTables3().getCvt() != null) {
                    basicRasterizer.getTables3().setCvt(new Strings(basicRasterizer.getTables3(), basicRasterizer));
                    final byte[][] array = { b };
                    final long[] array2 = { n };
                    final long[] array3 = { 0L };
                    basicRasterizer2.getTables3().getCvt().readTable(array, array2, array3);
                    b = array[0];
                    n = array2[0];
                    n2 = array3[0];
                    // The bytes read become the data of the new cvt table.
                    basicRasterizer.getTables3().getCvt().data = b;
                }
                else {
                    // With no cvt, the third position starts prep and fpgm reads at 0.
                    n2 = 0L;
                }
                if (basicRasterizer2.getTables3().getPrep() != null) {
                    basicRasterizer.getTables3().setPrep(new GlyphDataSubtable(basicRasterizer.getTables3(), basicRasterizer));
                    final byte[][] array4 = { b };
                    final long[] array5 = { n };
                    final long[] array6 = { n2 };
                    basicRasterizer2.getTables3().getPrep().readTable(array4, array5, array6);
                    b = array4[0];
                    n = array5[0];
                    n2 = array6[0];
                    basicRasterizer.getTables3().getPrep().extraData = b;
                }
                if (basicRasterizer2.getTables3().getFpgm() != null) {
                    basicRasterizer.getTables3().setFpgm(new FontTable2(basicRasterizer.getTables3(), basicRasterizer));
                    final byte[][] array7 = { b };
                    final long[] array8 = { n };
                    final long[] array9 = { n2 };
                    basicRasterizer2.getTables3().getFpgm().readTable(array7, array8, array9);
                    // The positions after the fpgm read are not kept, since nothing after this
                    // step reads them.
                    final byte[] data = array7[0];
                    basicRasterizer.getTables3().getFpgm().fontData = data;
                }
            }
            if (basicRasterizer2.getTables3().getMaxp() != null) {
                // Only these six maxp values are copied; anything else keeps the new font's value.
                basicRasterizer.getTables3().getMaxp().setCacheSize(basicRasterizer2.getTables3().getMaxp().getCacheSize());
                basicRasterizer.getTables3().getMaxp().setMinSize(basicRasterizer2.getTables3().getMaxp().getMinSize());
                basicRasterizer.getTables3().getMaxp().setBlockSize(basicRasterizer2.getTables3().getMaxp().getBlockSize());
                basicRasterizer.getTables3().getMaxp().setStepSize(basicRasterizer2.getTables3().getMaxp().getStepSize());
                basicRasterizer.getTables3().getMaxp().setTableSize(basicRasterizer2.getTables3().getMaxp().getTableSize());
                basicRasterizer.getTables3().getMaxp().setMaxLevels(basicRasterizer2.getTables3().getMaxp().getMaxLevels());
            }
            if (basicRasterizer2.getTables3().getHead() != null) {
                // yMax is not among the copied fields, so the default glyph keeps the height it
                // was built with.
                basicRasterizer.getTables3().getHead().setFlags(basicRasterizer2.getTables3().getHead().getFlags());
                basicRasterizer.getTables3().getHead().setXMin(basicRasterizer2.getTables3().getHead().getXMin());
                // Because unitsPerEm is copied, getStringWidth on the new font scales by the
                // source's em size.
                basicRasterizer.getTables3().getHead().setUnitsPerEm(basicRasterizer2.getTables3().getHead().getUnitsPerEm());
                basicRasterizer.getTables3().getHead().setCreated(basicRasterizer2.getTables3().getHead().getCreated());
                basicRasterizer.getTables3().getHead().setFlagBits(basicRasterizer2.getTables3().getHead().getFlagBits());
                basicRasterizer.getTables3().getHead().setMajorVersion(basicRasterizer2.getTables3().getHead().getMajorVersion());
                basicRasterizer.getTables3().getHead().setMinorVersion(basicRasterizer2.getTables3().getHead().getMinorVersion());
            }
            if (basicRasterizer2.getTables3().getOs2() != null) {
                basicRasterizer.getTables3().getOs2().copyFrom(basicRasterizer2.getTables3().getOs2());
                // After the OS/2 copy, its flags are always overwritten with 8.
                basicRasterizer.getTables3().getOs2().setFlags(8);
            }
            // Only name ids 1 to 6 are copied, and ids missing in the source keep the default
            // font's values.
            if (basicRasterizer2.getTables3().getName() != null) {
                copyNameRecord(basicRasterizer, basicRasterizer2, 1);
                copyNameRecord(basicRasterizer, basicRasterizer2, 2);
                copyNameRecord(basicRasterizer, basicRasterizer2, 3);
                copyNameRecord(basicRasterizer, basicRasterizer2, 4);
                copyNameRecord(basicRasterizer, basicRasterizer2, 5);
                copyNameRecord(basicRasterizer, basicRasterizer2, 6);
            }
        }
        return basicRasterizer;
    }
    
    /**
     * Copies one name id from the second font to the first. A null name in the source leaves the
     * target's entry as it was.
     */
    private static void copyNameRecord(final TrueTypeSubsetFont basicRasterizer, final TrueTypeSubsetFont basicRasterizer2, final int n) {
        final String name = basicRasterizer2.getTables3().getName().getName(n);
        if (name != null) {
            basicRasterizer.getTables3().getName().setName(n, name);
        }
    }
    
    public TrueTypeFont getTables3() {
        return this.font;
    }
    
    /**
     * Lazy, lock-guarded initialisation. The flag is set even when there is no CFF data, so a null
     * result is also remembered and the lookup runs only once.
     */
    public Font2 getCffFont() {
        // Checked outside the lock first so that later calls skip synchronisation, and again
        // inside so that only one caller performs the lookup.
        if (!this.cffInitialized) {
            synchronized (this.cffLock) {
                if (!this.cffInitialized) {
                    // Both the CFF table and its font data must exist; otherwise cffFont stays
                    // null.
                    if (this.getTables3().getCff() != null && this.getTables3().getCff().getCffFont() != null) {
                        this.cffFont = fromStream(2, this.getTables3().getCff().getCffFont());
                    }
                    this.cffInitialized = true;
                }
            }
        }
        return this.cffFont;
    }
    
    @Override
    public FontTableSource createSubsetter() {
        // A new CachedFont is made on every call.
        return new CachedFont(this);
    }
    
    @Override
    public String getFamilyName() {
        // Returns the value cached from name id 4, which the name-table listener and setFullName
        // both update.
        return this.fullName;
    }
    
    @Override
    public String getFontName() {
        // Returns the value cached from name id 1.
        return this.postScriptName;
    }
    
    @Override
    public int getStyleFlags() {
        return this.styleFlags;
    }
    
    public void setFullName(final String fullName) {
        this.fullName = fullName;
        // A null full name is stored in the field only; the name table keeps its previous id 4
        // entry.
        if (this.getTables3().getName() != null && this.fullName != null) {
            this.getTables3().getName().setName(4, this.fullName);
        }
    }
    
    @Override
    public int getMaxGlyphs() {
        return 0;
    }
    
    public void setPostScriptName(final String postScriptName) {
        this.postScriptName = postScriptName;
        // Unlike setFullName, this writes the value to the name table even when it is null.
        if (this.getTables3().getName() != null) {
            this.getTables3().getName().setName(1, this.postScriptName);
        }
    }
    
    /**
     * When CFF outlines are present, they take precedence over glyf.
     */
    public GlyphMetrics getGlyphByIndex(final int n) {
        GlyphMetrics glyphMetrics;
        // This also triggers the one-time CFF lookup. The result is cast to SfntFont, so whatever
        // fromStream builds must be one.
        if (this.getCffFont() != null) {
            glyphMetrics = ((SfntFont)this.getCffFont()).loadGlyph(n);
        }
        else {
            glyphMetrics = this.getTables3().getGlyf().getGlyph(n);
        }
        return glyphMetrics;
    }
    
    public GlyphMetrics getGlyphByName(final String s) {
        GlyphMetrics glyphByIndex;
        if (this.getCffFont() != null) {
            // A CFF font resolves names itself, and post is not consulted in that case.
            glyphByIndex = ((SfntFont)this.getCffFont()).getGlyphByName(s);
        }
        else if (this.getTables3().getPost() != null) {
            // A name is resolved to an index through post. Without a CFF font or a post table, the
            // result is null.
            glyphByIndex = this.getGlyphByIndex(this.getTables3().getPost().getGlyphIndex(s));
        }
        else {
            glyphByIndex = null;
        }
        return glyphByIndex;
    }
    
    /**
     * Returns the glyph's index: the cached index when glyf already holds the glyph, otherwise the
     * maxp count taken before the append.
     */
    public int addGlyph(final GlyphMetrics o) {
        // Components of a collection are added first, so each one is already indexed before the
        // collection itself is checked and encoded.
        if (o instanceof GlyphCollection) {
            final GlyphCollection glyphCollection = (GlyphCollection)o;
            final Iterator iterator = glyphCollection.getEntries().iterator();
            while (iterator.hasNext()) {
                // The recursion adds nested components depth first, before the glyphs that contain
                // them.
                this.addGlyph(((Pair)iterator.next()).getFirst());
            }
        }
        // A glyph the loader already holds is not added again; its existing index is returned
        // instead.
        if (!this.getTables3().getGlyf().isCached(o)) {
            if (this.getTables3().getGlyf() != null) {
                // The maxp value is taken before this glyph is counted, so it is the index the new
                // glyph gets. It is returned below whether or not bytes were appended.
                final int version = this.getTables3().getMaxp().getNumGlyphs();
                final byte[][] array = { null };
                final boolean[] array2 = { false };
                // encodeGlyph returns the encoded bytes in array[0] and whether it produced data
                // in array2[0].
                this.getTables3().getGlyf().encodeGlyph(o, array, array2);
                final byte[] array3 = array[0];
                final boolean b = array2[0];
                // The offsets list must start with 0 so that every glyph has both a start and an
                // end offset. The first glyph added supplies that leading entry.
                if (this.getTables3().getLoca().getOffsets().size() == 0) {
                    this.getTables3().getLoca().getOffsets().add(0);
                }
                // When encoding reports no data, nothing is appended to loca, hhea or hmtx, and
                // the count stays as it was.
                if (b) {
                    // With offsets [0] and a 120-byte glyph, the list becomes [0, 120]; a
                    // following 80-byte glyph then appends 200.
                    final long value = this.getTables3().getLoca().getOffsets().get(this.getTables3().getLoca().getOffsets().size() - 1);
                    // The last offset is read as an unsigned 32-bit value before the encoded
                    // length is added. This matches the long loca format set in the constructor.
                    this.getTables3().getLoca().getOffsets().add((value & 0xFFFFFFFFL) + array3.length);
                    // The hhea metric count and the hmtx list grow together, one entry per
                    // appended glyph.
                    this.getTables3().getHhea().setNumberOfHMetrics(this.getTables3().getHhea().getNumberOfHMetrics() + 1);
                    // Each hmtx entry pairs the glyph's scale, truncated to int, with its xMin as
                    // a short; for the default glyph the scale is 600.
                    this.getTables3().getHmtx().getMetrics().add(new CffSubset.Pair((int)o.getScale(), (short)o.getXMin()));
                    // The glyph count is set to the number of metric records.
                    // getGlyphCount reads the count back from here.
                    this.getTables3().getMaxp().setVersion(this.getTables3().getHmtx().getMetrics().size());
                }
                return version;
            }
            return 0;
        }
        else {
            // A cached glyph skips encoding, so loca, hmtx and maxp are left untouched.
            return this.getTables3().getGlyf().getCacheIndex(o);
        }
    }
    
    @Override
    public double getStringWidth(final String s, final double n) {
        double n2 = 0.0;
        // Only the presence of a cmap is checked here; the glyph pen does the actual mapping.
        if (this.getTables3().getCmap() != null) {
            // Characters that the pen cannot map to a glyph add nothing to the width.
            for (int i = 0; i < s.length(); ++i) {
                // Each char is mapped on its own, so a surrogate pair is looked up as two separate
                // code units.
                final ValueNode charToOffset = this.getGlyphPen().charToOffset(s.charAt(i));
                if (charToOffset != null) {
                    // Each advance is scaled to a 1000-unit em, with unitsPerEm read as unsigned.
                    // For example, a width of 500 at 2048 units per em adds about 244.14.
                    n2 += this.getMetrics().getWidth(charToOffset) / (this.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0;
                }
            }
        }
        // Turns the 1000-unit total into the requested size. The 244.14 total at size 12 gives
        // about 2.93. An empty string, or a font without a cmap, gives 0.
        return n2 * n / 1000.0;
    }
    
    /**
     * The metrics wrapper is created on first use and reused afterwards. It is built from whatever
     * font tables exist at that point.
     */
    @Override
    public NumericFunction getMetrics() {
        if (this.metricsCache == null) {
            this.metricsCache = new CachedGlyphMetrics(this.getTables3());
        }
        return this.metricsCache;
    }
    
    /**
     * Values that are neither a number nor a glyph name are ignored.
     */
    public void setCharString(final ValueNode valueNode, final GlyphList glyphList) {
        // Number values take precedence; a value is tried as a glyph name only when it is not a
        // number.
        final NumberValue numberValue = Coercions.castOrNull(valueNode, NumberValue.class);
        if (numberValue != null) {
            this.setCharStringForIndex(numberValue.getValue(), glyphList);
        }
        else {
            final GlyphName glyphName = Coercions.castOrNull(valueNode, GlyphName.class);
            if (glyphName != null) {
                this.setCharStringForName(glyphName.getName(), glyphList);
            }
        }
    }
    
    /**
     * Setting char strings is refused whenever CFF data is present, before any post lookup is
     * tried.
     */
    public void setCharStringForName(final String s, final GlyphList glyphList) {
        if (this.getCffFont() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        }
        if (this.getTables3().getPost() != null) {
            // Without a post table, a name is silently ignored.
            this.setCharStringForIndex(this.getTables3().getPost().getGlyphIndex(s), glyphList);
        }
    }
    
    @Override
    public GlyphMetrics getGlyphByCode(final ValueNode valueNode) {
        // Returns null for values that are neither numbers nor names, and for names that
        // getGlyphByName cannot resolve.
        GlyphMetrics glyphMetrics = null;
        final NumberValue numberValue = Coercions.castOrNull(valueNode, NumberValue.class);
        if (numberValue != null) {
            glyphMetrics = this.getGlyphByIndex(numberValue.getValue());
        }
        else {
            final GlyphName glyphName = Coercions.castOrNull(valueNode, GlyphName.class);
            if (glyphName != null) {
                glyphMetrics = this.getGlyphByName(glyphName.getName());
            }
        }
        return glyphMetrics;
    }
    
    /** The subfamily (name ID 2) read from the name table, or the one set; null when neither. */
    @Override
    public String getSubfamilyName() {
        return this.subfamily;
    }

    public void setSubfamily(final String subfamily) {
        this.subfamily = subfamily;
        // Style flags are recomputed before the name table is written, so they match the new
        // subfamily even when there is no name table.
        this.styleFlags = parseStyleFlags(this.subfamily);
        if (this.getTables3().getName() != null) {
            this.getTables3().getName().setName(2, this.subfamily);
        }
    }
    
    /**
     * Numbers are returned as they are, and names are resolved through post. Anything else, or a
     * name when there is no post table, gives glyph 0.
     */
    final int getGlyphIndex(final ValueNode valueNode) {
        final NumberValue numberValue = Coercions.castOrNull(valueNode, NumberValue.class);
        if (numberValue != null) {
            return numberValue.getValue();
        }
        if (this.getTables3().getPost() != null) {
            final GlyphName glyphName = Coercions.castOrNull(valueNode, GlyphName.class);
            if (glyphName != null) {
                return this.getTables3().getPost().getGlyphIndex(glyphName.getName());
            }
        }
        return 0;
    }
    
    public void setCharStringForIndex(final int n, final GlyphList list) {
        if (this.getCffFont() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        }
        this.getTables3().getGlyf().collectComponentPoints(n, list);
    }
    
    public void setPostScriptNames(final FontNames cmapTable) {
        // Replaces the localized name id 6 entries only; the name table is not written.
        this.cmapTable = cmapTable;
    }
    
    @Override
    public Codec getGlyphPen() {
        return this.glyphPen;
    }
    
    @Override
    public Operation getOperation() {
        // Null for fonts made by the no-argument constructor, which includes every result of
        // create.
        return this.operation;
    }
    
    @Override
    public int getGlyphCount() {
        int n;
        // Without maxp, a count comes from CFF only when the subset flag is set; otherwise it is
        // 0.
        if (this.getTables3().getMaxp() == null) {
            if (this.subsetFlag && this.getTables3().getCff() != null && this.getCffFont() != null) {
                n = this.getCffFont().getGlyphCount();
            }
            else {
                n = 0;
            }
        }
        else {
            // Values above 65535 wrap under the mask below as well: a stored 70000 reads back as
            // 4464.
            n = this.getTables3().getMaxp().getNumGlyphs();
        }
        // The count is masked to its low 16 bits, so a stored value of -1 reads back as 65535
        // rather than a negative count.
        return n & 0xFFFF;
    }
    
    /**
     * n, n2 and n3 are passed unchanged to each table constructor, so their meaning is whatever
     * those table classes give them.
     */
    final void addTableEntry(final String s, final ParserFrame source, final long n, final long n2, final long n3) {
        // Recorded before the switch, so even a tag that ends up in pending appears here.
        this.addedNames.add(s);
        // The index follows the order of the tableNames array. Tags are lower-cased and trimmed,
        // so "OS/2" and a padded "CFF " both match. Every tag is recorded in addedNames, and a
        // repeated tag replaces the table set earlier.
        switch (TrueTypeSubsetFont.tableNames.indexOf(StringUtils2.trimWhitespace(StringUtils2.toLowerInvariant(s)))) {
            case 0: {
                // Replacing the name table does not refresh the cached names by itself; they
                // change only when the new table raises a change event or a setter runs.
                this.font.setName(new NameTable2(source, n, n2, n3));
                final TrueTypeSubsetFont self = this;
                // A new name table instance has no listeners, so the cache-sync handler is
                // registered again. Without it, the cached names would go stale after the table is
                // replaced.
                this.font.getName().listeners.add(new FormatHandler() {
                    @Override
                    public final void onChange(final Object s, final EmptyHolder holder) {
                        switch (((NameTable2.NameChangedEvent)holder).nameId) {
                            case 1: {
                                self.postScriptName = self.getTables3().getName().getName(1);
                                break;
                            }
                            case 2: {
                                self.subfamily = self.getTables3().getName().getName(2);
                                self.styleFlags = parseStyleFlags(self.subfamily);
                                break;
                            }
                            case 4: {
                                self.fullName = self.getTables3().getName().getName(4);
                                self.headTable = self.getTables3().getName().getLocalizedNames(4);
                                break;
                            }
                            case 6: {
                                self.cmapTable = self.getTables3().getName().getLocalizedNames(6);
                                break;
                            }
                        }
                    }
                });
                break;
            }
            case 1: {
                // getGlyphCount reads maxp; until one is set, the count comes from CFF or is 0.
                this.font.setMaxp(new FontMetricsTable(source, n, n2, n3));
                break;
            }
            case 2: {
                this.font.setHead(new FontHeaderTable(source, n, n2, n3));
                break;
            }
            case 3: {
                this.font.setGlyf(new GlyphLoader(source, n, n2, n3));
                break;
            }
            case 4: {
                this.font.setLoca(new SimpleGlyph(source, n, n2, n3));
                break;
            }
            case 5: {
                // getStringWidth returns 0 until a cmap is set.
                this.font.setCmap(new CmapTableSet(source, n, n2, n3));
                break;
            }
            case 6: {
                this.font.setHhea(new ValueRecordTable(source, n, n2, n3));
                break;
            }
            case 7: {
                this.font.setHmtx(new CffSubset(source, n, n2, n3));
                break;
            }
            case 8: {
                this.font.setPost(new PostTable(source, n, n2, n3));
                break;
            }
            case 9: {
                this.font.setKern(new PairPosSubtable(source, n, n2, n3));
                break;
            }
            case 10: {
                // getCffFont reads this table only on its first call, so a CFF table added after
                // that call is not picked up.
                this.font.setCff(new TransformRecord(source, n, n2, n3));
                break;
            }
            case 11: {
                this.font.setCvt(new Strings(source, n, n2, n3));
                break;
            }
            case 12: {
                this.font.setFpgm(new FontTable2(source, n, n2, n3));
                break;
            }
            case 13: {
                this.font.setPrep(new GlyphDataSubtable(source, n, n2, n3));
                break;
            }
            case 14: {
                this.font.setOs2(new Os2Table(source, n, n2, n3));
                break;
            }
            case 15: {
                this.font.setGdef(new GdefTable(source, n, n2, n3));
                break;
            }
            case 16: {
                this.font.setGpos(new SegmentTable(source, n, n2, n3));
                break;
            }
            case 17: {
                this.font.setGsub(new GlyphLocaTable(source, n, n2, n3));
                break;
            }
            // Tags not in the list are kept in pending with their source and positions instead of
            // being dropped.
            default: {
                // Unrecognised tags keep their original spelling, not the trimmed lower-case form
                // used for matching.
                this.pending.add(new LabeledTable(s, source, n, n2, n3));
                break;
            }
        }
    }
    
    public void setSubsetFlag(final boolean subsetFlag) {
        this.subsetFlag = subsetFlag;
    }
    
    public void setFullNames(final FontNames headTable) {
        // Replaces the localized name id 4 entries only; neither fullName nor the name table
        // changes.
        this.headTable = headTable;
    }
    
    // Recognises particular fonts by their fpgm program, their name or their OS/2 vendor id.
    final boolean isFixedPitchOrCff() {
        // When the shared registry flag is set, the result is true regardless of the font.
        if (SharedRegistry.getInstance().isValid()) {
            return true;
        }
        // This check applies only to fonts with no name table, and both the fpgm size and the
        // loaded data length must match.
        if (this.getTables3().getName() == null && this.getTables3().getFpgm() != null && this.getTables3().getFpgm().loadTable().size() == 441) {
            final FontTable2 fpgm = this.getTables3().getFpgm();
            fpgm.ensureWritten();
            if (fpgm.fontData.length == 36963) {
                return true;
            }
        }
        // The name checks use getFontName, the cached name id 1, and match the marker strings
        // anywhere within it.
        if (this.getFontName() != null) {
            if (StringUtils2.indexOfOrdinal(this.getFontName(), "MingLi") >= 0) {
                return true;
            }
            if (StringUtils2.indexOfOrdinal(this.getFontName(), "DFKai") >= 0) {
                return true;
            }
            // All four OS/2 vendor id bytes must match, together with the "+___" marker in the
            // name.
            if (StringUtils2.indexOfOrdinal(this.getFontName(), "+___") >= 0 && Coercions.toIntSafe(this.getTables3().getOs2().getVendorId()[0], 6) == 68 && Coercions.toIntSafe(this.getTables3().getOs2().getVendorId()[1], 6) == 89 && Coercions.toIntSafe(this.getTables3().getOs2().getVendorId()[2], 6) == 78 && Coercions.toIntSafe(this.getTables3().getOs2().getVendorId()[3], 6) == 65) {
                return true;
            }
        }
        return false;
    }
    
    static {
        // Positions here must match the case numbers in addTableEntry: name is 0 and gsub is 17,
        // so inserting a tag shifts every later case.
        tableNames = new StringIndex(new String[] { "name", "maxp", "head", "glyf", "loca", "cmap", "hhea", "hmtx", "post", "kern", "cff", "cvt", "fpgm", "prep", "os/2", "gdef", "gpos", "gsub" });
    }
}
