/*
 * Wraps a PDF font dictionary as an indirect object and resolves its font program on demand.
 * loadFontProgram takes the program from the descriptor's embedded streams, the FontCache3 cache
 * or a FontResolver substitute, and getStream and getReader build metrics from it. Embedding
 * Flate-compresses the program bytes into a new stream object and passes it to the subclass's
 * registerDescriptor. flush, compact and reset rename the font with or without a random subset
 * prefix and keep FontCache2's metrics in step. Parsed names, program, metrics and descriptor are
 * cached in fields, which setBaseFont, reloadFontProgram, setFontFile and compact clear when they
 * go stale.
 */
package app.forms.engine.fonts;

import app.forms.fonts.core.FontException;
import app.forms.pdf.fonts.encoding.EncodingSource;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.core.filters2.FlateFilter;
import app.forms.fonts.core.Operation;
import app.forms.fonts.core.Font2;
import app.forms.fonts.core.FontTableSource;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.TrueTypeSubsetFont;
import lib.pdf.core.engine.fontutil.FontResolver;
import app.docs.engine.model.schema.Namespace;
import app.docs.engine.model.schema.BaseNode;
import app.docs.engine.model.schema.BaseSchema.ParentLink;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.RandomGenerator;
import app.forms.core.collections.ObjectMap;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.text.core.CharsetErrors.util.regex.MatchList;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.pdf.substitution.MappedValue;
import font.encoding.CodeRangeTable;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

import android.util.Log;

import java.io.InputStream;

public abstract class EmbeddedFont
        extends IndirectReference
        implements app.forms.engine.fonts.PdfObject {
    /**
     * Guards only the one-time creation of sharedRandom and is shared by all instances.
     */
    private static Object lock = new Object();
    /**
     * Subtype names whose index loadFontProgram tests; OpenType, at index 4, matches none of the
     * tested indexes and takes the default modes.
     */
    private static final StringIndex acEobFlags = new StringIndex("CIDFontType2", "TrueType", "Type1C", "CIDFontType0C", "OpenType");
    private static volatile RandomGenerator sharedRandom;
    /**
     * Changed only through setSubset. When true, isClosed reports false, loadFontProgram takes the
     * substitute branch, and getReader builds its reader from the dictionary.
     */
    private boolean subset;
    /**
     * Null means not yet parsed. parseSubsetPrefix fills it with the BaseFont name minus any
     * subset prefix, or an empty string when there is no BaseFont.
     */
    private String baseFontName;
    /**
     * Read by isValid; parseSubsetPrefix, flush and compact set it, and flush and reset clear it.
     */
    private boolean hasSubsetPrefix;
    /**
     * The substitute or installed font node. While it is null, loadFontProgram's finally block
     * looks for an installed font, and hasLoadedFont reports whether one is held.
     */
    private BaseNode type1Font;
    /**
     * The cache entry set on the substitute and installed-font paths; getReader builds its reader
     * from it and getRegistryEntry returns it.
     */
    private Operation fontSource;
    protected PdfFont fontDescriptor;
    /**
     * A non-null value makes loadFontProgram return at once.
     */
    private Operation fontProgram;
    /**
     * Metrics built from fontProgram by getStream, or handed in directly through setFontFile.
     */
    private FontMetricsSource fontFile;
    /**
     * Null means not yet parsed, like baseFontName; an empty string means the name has no prefix.
     */
    private String subsetPrefix;
    /**
     * Assigned only in getReader, once, and never cleared in this class.
     */
    private FontMetricsSource cachedFontFile;
    private EncodingSource cmapCache = null;
    /**
     * A cached cast of getValue; when the value is not a dictionary it stays null and the cast is
     * retried on every call.
     */
    private PdfDictionary dictionary = null;
    /**
     * When true, embedAndGetLength skips the license check.
     */
    private boolean forceEmbed;
    /**
     * What isEmpty returns; it turns false when only a substitute could be found or no bytes could
     * be embedded.
     */
    private boolean loaded;
    /**
     * The flag isClosed and isEmbedded report; embedding sets it true only after a new font file
     * object is registered.
     */
    private boolean embedded;
    private String errorMessage;
    /**
     * When true, setErrorMessage throws instead of only storing the message; the constructor
     * starts it false.
     */
    private boolean strictMode;
    private boolean wasRemoved;
    private boolean standardFont;

    protected EmbeddedFont(PdfStringObject obj) {
        super(obj, obj.getObjectNumber(), obj.getGeneration());
        new ObjectMap<>();
        this.forceEmbed = false;
        this.loaded = true;
        this.errorMessage = "";
        this.strictMode = false;
        this.wasRemoved = false;
        // A font counts as embedded when its descriptor holds any one of its three font resource
        // entries.
        this.embedded = this.getFontDescriptor() != null && (this.getFontDescriptor().getFontResources() != null || this.getFontDescriptor().getResourceDict() != null || this.getFontDescriptor().getFontDictionary() != null);

        // An EmfPlusPathCodec with a missing or empty BaseFont triggers a name repair over the
        // whole context before use.
        if (this instanceof EmfPlusPathCodec) {
            if (this.getBaseFont() == null || this.getBaseFont().getName().equals("")) {
                FontNameRepairer.getInstance(obj.getContext()).repairFonts();
            }
        }
    }

    private void parseSubsetPrefix() {
        // Example: the raw BaseFont text "ABCDEF+Arial" is parsed below. With no BaseFont, both
        // fields end up as empty strings.
        this.baseFontName = this.getBaseFont() != null ? this.getBaseFont().asName().getName() : "";
        String[] tempBaseFontName = new String[]{this.baseFontName};
        String[] tempSubsetPrefix = new String[]{this.subsetPrefix};
        // A base name such as "ABCDEF+Arial" splits into prefix "ABCDEF" and name "Arial"; a name
        // without six capitals and a '+' keeps its full text and gets an empty prefix.
        RegexPattern regex = new RegexPattern("([A-Z]{6})\\+(.*)");
        tempBaseFontName[0] = this.baseFontName;
        tempSubsetPrefix[0] = "";
        if (regex.matches(tempBaseFontName[0])) {
            RegexPattern split = new RegexPattern("([A-Z]{6})|(\\+)|((.*))");
            // Match 0 is the six-letter prefix, match 1 the '+', and match 2 the rest of the name,
            // which is why indexes 0 and 2 are read.
            MatchList matches2 = split.matchAll(tempBaseFontName[0]);
            tempSubsetPrefix[0] = matches2.get(0).getText();
            tempBaseFontName[0] = matches2.get(2).getText();
        }
        // After this both fields are non-null, so getKeyName, isValid and toText skip parsing
        // until setBaseFont nulls them again.
        this.baseFontName = tempBaseFontName[0];
        this.subsetPrefix = tempSubsetPrefix[0];
        // hasSubsetPrefix is only ever set true here, never cleared, so a later parse of an
        // unprefixed name leaves a flag set by an earlier one.
        if (!(this.subsetPrefix == null || this.subsetPrefix.equals(""))) {
            this.hasSubsetPrefix = true;
        }
    }

    /**
     * Returns null when the bytes cannot be read; every exception is swallowed, so callers must
     * check for null rather than catch.
     */
    private byte[] readFontBytes() {
        byte[] arrby = null;
        try {
            ByteBuffer2 buffer;
            // getStream also loads the program, so this test can trigger loadFontProgram.
            if (this.getStream() instanceof FontTableSource) {
                buffer = new ByteBuffer2();
                // The buffer is disposed even when saving the metrics throws.
                try {
                    // Table-backed streams are serialized from the cached metrics rather than read
                    // from the raw program stream.
                    FontTableSource fontMetrics = this.findCachedFontFile();
                    fontMetrics.saveTo(buffer.asOutputStream());
                    buffer.flush();
                    return buffer.toByteArray();
                } finally {
                    buffer.dispose();
                }
            } else {
                // getOrderingEntry returns fontProgram; when that is null this line throws, and
                // the outer catch turns the failure into a null result.
                InputStream ms = this.getOrderingEntry().getOperands()[0].getValueType().openStream();
                try {
                    // Reads until the end of the stream, so the array holds the whole program
                    // whatever the stream reports as available.
                    arrby = ms.readAllBytes();
                } catch (Throwable ex) {
                    if (ms != null) {
                        ms.close();
                    }
                    throw ex;
                }
                ms.close();
            }
        } catch (Exception e) {
            // Also reached when only close fails after readAllBytes; arrby then already holds the
            // bytes, and they are returned.
            return arrby;
        }

        return arrby;
    }

    private void setBaseFont(NamedObject nameNode) {
        // An existing entry is replaced with putItem and a missing one is added with setItem.
        if (this.getFontDictionary().containsKey("BaseFont")) {
            this.getFontDictionary().putItem("BaseFont", nameNode);
        } else {
            this.getFontDictionary().setItem("BaseFont", nameNode);
        }

        // Clearing both cached parts makes the next getKeyName, isValid or toText2 re-parse the
        // new BaseFont value.
        this.baseFontName = null;
        this.subsetPrefix = null;
    }

    /**
     * Resolves the font program once; later calls return at once while fontProgram is non-null, so
     * reloadFontProgram and setModified(false) clear it to force a reload.
     */
    private void loadFontProgram() {
        if (this.fontProgram != null) return;
        // For a subset-style name with font info in the descriptor, the descriptor's base font
        // name is used for lookups instead.
        String temp = this.getKeyName();
        // temp is also the name the finally block uses for its installed-font lookup, so the
        // descriptor-name swap applies there too.
        if (CharClassifier.isSubsetName(temp) && this.getFontDescriptor() != null && this.getFontDescriptor().getFontInfo() != null) {
            temp = this.getFontDescriptor().getBaseFont();
        }

        try {
            // Subset fonts, and standard-named fonts that are not embedded, take a substitute
            // program and also record the matching cache entry in fontSource.
            if (this.subset || this.getBaseFont() != null && CharClassifier.isKnownFont(this.getBaseFont().getName()) && !this.isClosed()) {
                this.fontSource = FontCache3.getInstance().findFont(this.getBaseFont().getName(), true);
                this.loaded = true;
                // With type1Font set here, the finally block does no further lookup.
                this.type1Font = FontResolver.getEmbeddableFont(this);
                this.fontProgram = this.type1Font.getParent();
            } else if (this.getFontDescriptor() != null) {
                if (!this.isClosed()) {
                    this.fontProgram = FontCache3.getInstance().getFont(temp);
                    // No cached program for this name: the font is marked not loaded and an
                    // embeddable substitute supplies the program instead.
                    if (this.fontProgram == null) {
                        this.loaded = false;
                        this.type1Font = FontResolver.getEmbeddableFont(this);
                        this.fontProgram = this.type1Font.getParent();
                        this.fontSource = null;
                        return;
                    }
                    // A Type1Font2 whose cached program is not type 1 gets a Namespace node named
                    // after the key name and linked to that program as its parent.
                    if (Coercions.isInstanceOf(this, Type1Font2.class) && this.fontProgram.getType() != 1) {
                        this.type1Font = new Namespace(this.getKeyName(), this.fontProgram.getStartText());
                        ParentLink.setParent(this.type1Font, this.fontProgram);
                    }
                } else {
                    if (this.getFontDescriptor().getFontDictionary() != null) {
                        // Index 0 or 1 of acEobFlags is CIDFontType2 or TrueType, which are read
                        // with mode 0; all other subtypes use mode 1.
                        int n = acEobFlags.indexOf(this.getBaseType().getName());
                        if (n == 0 || n == 1) {
                            PdfStreamSource pdfStreamSource = new PdfStreamSource(this.getFontDescriptor().getFontDictionary().getSourceType());
                            this.fontProgram = Operation.create(pdfStreamSource, 0);
                        } else {
                            PdfStreamSource pdfStreamSource = new PdfStreamSource(this.getFontDescriptor().getFontDictionary().getSourceType());
                            this.fontProgram = Operation.create(pdfStreamSource, 1);
                        }
                    } else if (this.getFontDescriptor().getFontResources() != null) {
                        PdfStreamSource pdfStreamSource = new PdfStreamSource(this.getFontDescriptor().getFontResources().getSourceType());
                        this.fontProgram = Operation.create(pdfStreamSource, 0);
                    } else if (this.getFontDescriptor().getResourceDict() != null) {
                        PdfObject pdfObject = this.getFontDescriptor().getResourceDict().getItem("Subtype");
                        if (pdfObject != null) {
                            try {
                                int n = acEobFlags.indexOf(pdfObject.toString());
                                // Index 2 or 3 is Type1C or CIDFontType0C, which get type 2 font
                                // data; any other subtype, or a failure while matching it, falls
                                // back to mode 0.
                                if (n == 2 || n == 3) {
                                    PdfStreamSource pdfStreamSource = new PdfStreamSource(this.getFontDescriptor().getResourceDict().getSourceType());
                                    this.fontProgram = new Operation(2, pdfStreamSource);
                                } else {
                                    PdfStreamSource pdfStreamSource = new PdfStreamSource(this.getFontDescriptor().getResourceDict().getSourceType());
                                    this.fontProgram = Operation.create(pdfStreamSource, 0);
                                }
                            } catch (RuntimeException e) {
                                Log.i("ASPOSE", "Exception occur", e);
                                PdfStreamSource pdfStreamSource = new PdfStreamSource(this.getFontDescriptor().getResourceDict().getSourceType());
                                this.fontProgram = Operation.create(pdfStreamSource, 0);
                            }
                        }
                    }
                    // An embedded program was read from the descriptor, so no installed-font
                    // fallback is needed beyond the finally block.
                    if (this.fontProgram != null) {
                        this.loaded = true;
                        // Called only to parse and cache baseFontName and subsetPrefix; its result
                        // is not used.
                        this.getKeyName();
                        return;
                    } else {
                        // Nothing embedded could be read, so the descriptor's font info name is
                        // tried in the cache; if that also fails the method returns with
                        // fontProgram null.
                        this.fontProgram = FontCache3.getInstance().getFont(this.getFontDescriptor().getFontInfo().toString());
                        if (this.fontProgram == null) return;
                    }
                }
            } else if (this.getBaseFont() != null) {
                // Without a descriptor, the lookup uses the parsed key name, which has no subset
                // prefix.
                this.fontProgram = FontCache3.getInstance().getFont(this.getKeyName());
                if (this.fontProgram != null) {
                    this.loaded = true;
                    this.type1Font = null;
                    return;
                } else {
                    return;
                }
            } else {
                // Only EmfPlusPathCodec instances may have neither a descriptor nor a BaseFont;
                // every other font without them is rejected.
                if (!(this instanceof EmfPlusPathCodec)) {
                    throw new InvalidOperationException("Invalid font");
                }
                return;
            }
            // Reached only from the subset or known-font branch, and from the descriptor branch of
            // an unclosed font whose cached program was found.
            this.loaded = true;
        } finally {
            // Without a substitute, fall back to an installed font of the same name.
            if (this.type1Font == null) {
                // Runs on every exit path, including early returns, so any font still without a
                // substitute gets one more lookup by name.
                this.type1Font = FontResolver.findInstalledFont(temp, this.isClosed(), false);
                if (this.type1Font != null) {
                    this.loaded = true;
                    // type1Font is still null after the embedded-program return above, so a found
                    // installed font also replaces that program here; fontSource is looked up by
                    // the key name, not by temp.
                    this.fontProgram = this.type1Font.getParent();
                    this.fontSource = FontCache3.getInstance().findFont(this.getKeyName(), true);
                }
            }
        }
    }

    // Six random capital letters, a '+' and the given name.
    public static String generateSubsetName(String prefix) {
        // Double-checked lazy creation; the field is volatile so a thread outside the lock sees a
        // fully built generator, and every caller shares one instance.
        if (sharedRandom == null) {
            synchronized (lock) {
                if (sharedRandom == null) {
                    sharedRandom = new RandomGenerator();
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; ++i) {
            // Draws a code in the 65..88 range and appends it as a char, so each prefix character
            // comes from that contiguous block.
            int val = sharedRandom.nextIntRange(65, 88);
            // Each value is cast straight to a char, so the prefix is exactly six characters long.
            builder.append((char) val);
        }
        // The argument follows the '+': for "Arial" the result has 12 characters, six letters, '+'
        // and "Arial".
        builder.append("+").append(prefix);
        return builder.toString();
    }

    private void setErrorMessage(String msg) {
        this.errorMessage = msg;
        // In strict mode the message is also thrown as a FontException; otherwise it is only
        // stored and the caller sees the return value.
        if (this.strictMode) {
            throw new FontException(this.errorMessage);
        }
    }

    @Override
    public final NamedObject getBaseFont() {
        // Null when the dictionary is missing or has no BaseFont entry.
        if (this.getFontDictionary() != null && this.getFontDictionary().containsKey("BaseFont")) {
            return this.getFontDictionary().getValueOf("BaseFont").asName();
        }
        return null;
    }

    @Override
    public final String getKeyName() {
        // Parses on first use, and the result has any subset prefix removed: "ABCDEF+Arial" gives
        // "Arial".
        if (this.baseFontName == null) {
            this.parseSubsetPrefix();
        }
        return this.baseFontName;
    }

    @Override
    public final boolean isSubset() {
        return this.subset;
    }

    @Override
    public boolean isEmpty() {
        // Also forces the font program to load, so this reports whether a program was found, not
        // whether anything is empty.
        this.loadFontProgram();
        return this.loaded;
    }

    public final void setFontFile(FontMetricsSource fontStructure) {
        // Dropping type1Font and marking the font loaded makes the given metrics and their
        // operation the font's program. Since fontProgram is then non-null, loadFontProgram does
        // not resolve it again.
        this.type1Font = null;
        this.loaded = true;
        this.fontFile = fontStructure;
        this.fontProgram = fontStructure.getOperation();
    }

    @Override
    public boolean isClosed() {
        // Subset fonts always report not embedded, whatever the embedded flag holds.
        if (this.subset) {
            return false;
        }
        return this.embedded;
    }

    public final FontTableSource findCachedFontFile() {
        // Looks up metrics registered in the FontCache2 for this font's dictionary; getStream and
        // setModified test this first.
        return FontCache2.forContext(this.getFontDictionary()).findMetrics(this);
    }

    public final void reloadFontProgram() {
        // Both fields must be cleared: loadFontProgram returns early while fontProgram is set, and
        // getStream rebuilds fontFile only while it is null.
        this.fontFile = null;
        this.fontProgram = null;
        this.loadFontProgram();
    }

    @Override
    public FontMetricsSource getStream() {
        this.loadFontProgram();
        // A registered metrics table takes priority over any loaded program and is returned on
        // every call.
        if (this.findCachedFontFile() != null) {
            return this.findCachedFontFile();
        }
        // fontFile is built at most once per program and stays until setFontFile,
        // reloadFontProgram or compact replaces or clears it.
        if (this.fontFile == null && this.fontProgram != null) {
            try {
                this.fontFile = Font2.create(this.fontProgram);
            } catch (RuntimeException e) {
                // If the program fails to load, the descriptor's resource stream is retried in
                // mode 0, then an embeddable substitute, which is marked not loaded.
                try {
                    // The retry needs the descriptor's resource dictionary. When that dictionary
                    // is missing, the exception thrown here sends control to the substitute below.
                    PdfStreamSource pdfStreamSource = new PdfStreamSource(this.getFontDescriptor().getResourceDict().getSourceType());
                    this.fontProgram = Operation.create(pdfStreamSource, 0);
                    this.fontFile = Font2.create(this.fontProgram);
                } catch (RuntimeException e1) {
                    this.loaded = false;
                    this.type1Font = FontResolver.getEmbeddableFont(this);
                    this.fontProgram = this.type1Font.getParent();
                    this.fontSource = null;
                    this.fontFile = Font2.create(this.fontProgram);
                }
            }
        }
        return this.fontFile;
    }

    @Override
    public final void flush() {
        // getStream comes first, so the program is loaded before its type is tested.
        FontMetricsSource fontMetrics = this.getStream();
        // Type 2 fonts and TrueType subsets carrying CFF data are left unrenamed; others register
        // their metrics and get a fresh random subset name.
        if (fontMetrics.getFontType() == 2 || fontMetrics instanceof TrueTypeSubsetFont && ((TrueTypeSubsetFont) fontMetrics).getCffFont() != null) {
            // No new name is made on this path, so the font keeps its current BaseFont.
            this.hasSubsetPrefix = false;
        } else {
            // The metrics are registered before setModified(true), whose first branch is taken
            // when findCachedFontFile finds metrics for this font.
            FontCache2.forContext(this.getFontDictionary()).putMetrics(this, fontMetrics.createSubsetter());
            // setBaseFont clears the cached name and prefix, so the new random name is parsed
            // again on next use.
            this.setBaseFont(PdfObjectFactory.createName(EmbeddedFont.generateSubsetName(fontMetrics.getFamilyName())));
            this.setModified(true);
            this.hasSubsetPrefix = true;
        }
    }

    public final PdfDictionary getFontDictionary() {
        if (this.dictionary == null) {
            this.dictionary = Coercions.castOrNull(this.getValue(), PdfDictionary.class);
        }
        return this.dictionary;
    }

    @Override
    public void setModified(boolean newValue) {
        // With registered metrics the embedded flag is only stored; clearing it resets this font,
        // or for a ElementContext its descendant font.
        if (this.findCachedFontFile() != null) {
            this.embedded = newValue;
            if (!newValue) {
                if (this instanceof ElementContext) {
                    ((ElementContext) this).getDescendantFont().reset();
                    return;
                }
                this.reset();
            }
            return;
        }
        // Only a loaded font without a substitute, and not a subset font, changes its stored font
        // file entries.
        if (this.isEmpty() && !this.hasLoadedFont() && !this.subset) {
            // isEmpty loads the program and returns loaded, and hasLoadedFont is true when a
            // substitute or installed font is in use; such fonts keep their entries unchanged.
            PdfDictionary dic = null;
            if (newValue) {
                // When the font is already embedded, setting true changes nothing.
                if (!this.embedded) {
                    if (this.getFontDescriptor() != null) {
                        // Old font file entries are dropped before a new FontFile stream is built
                        // so the descriptor ends up holding only one.
                        if (this.getFontDescriptor().getDictionary().containsKey("FontFile")) {
                            this.getFontDescriptor().getDictionary().remove("FontFile");
                        }
                        if (this.getFontDescriptor().getDictionary().containsKey("FontFile2")) {
                            this.getFontDescriptor().getDictionary().remove("FontFile2");
                        }
                        if (this.getFontDescriptor().getDictionary().containsKey("FontFile3")) {
                            this.getFontDescriptor().getDictionary().remove("FontFile3");
                        }
                    }
                    ContextProvider holder = null;
                    // For these two families, when no subset prefix is set and the stream is not
                    // table-backed, the built stream is shared by family name in the context's
                    // font store, so one copy serves every font of that family.
                    if ("Times New Roman".equals(this.getStream().getFamilyName()) || "MS Gothic".equals(this.getStream().getFamilyName())) {
                        if (!this.isValid() && !(this.getStream() instanceof FontTableSource)) {
                            Object[] obj = new Object[]{null};
                            // tryGet returns true on a hit, so hasKey is true when the family is
                            // not cached yet and the stream must be built.
                            boolean hasKey = !this.getContext().getCache().getIndexCache().tryGet(this.getStream().getFamilyName(), obj);
                            // On a hit, the cached holder is used as it is; on a miss, obj[0]
                            // stays null until the stream is built.
                            holder = (ContextProvider) obj[0];
                            if (hasKey) {
                                byte[] arrby = this.readFontBytes();
                                if (arrby != null) {
                                    // Length1 records the uncompressed program size, so a
                                    // 40000-byte program gets Length1 40000 whatever its
                                    // compressed size.
                                    holder = PdfObjectFactory.createIccColorSpace(this, 2, new FlateFilter().encode(arrby), false);
                                    holder.setItem("Length1", PdfObjectFactory.createIntegerObject(arrby.length));
                                    this.getContext().getCache().getIndexCache().put(this.getStream().getFamilyName(), holder);
                                }
                            }
                            if (holder != null) {
                                dic = holder;
                            }
                        } else {
                            byte[] arrby = this.readFontBytes();
                            if (arrby != null) {
                                dic = PdfObjectFactory.createIccColorSpace(this, 2, new FlateFilter().encode(arrby), false);
                                dic.setItem("Length1", PdfObjectFactory.createIntegerObject(arrby.length));
                            }
                        }
                    } else {
                        byte[] arrby = this.readFontBytes();
                        if (arrby != null) {
                            dic = PdfObjectFactory.createIccColorSpace(this, 2, new FlateFilter().encode(arrby), false);
                            dic.setItem("Length1", PdfObjectFactory.createIntegerObject(arrby.length));
                        }
                    }
                    // If no bytes could be read the font is marked not loaded and nothing is
                    // registered.
                    if (dic == null) {
                        this.loaded = false;
                        return;
                    } else {
                        // The new stream object takes the next free object number with generation
                        // 0 and reaches the subclass through registerDescriptor.
                        PdfStringObject obj = PdfObjectFactory.createObjectReference(this, this.getXref().getNextObjectNumber(), 0, dic);
                        this.registerDescriptor(obj);
                        this.embedded = true;
                    }
                }
            } else {
                if (this.getFontDescriptor() != null) {
                    PdfStringObject obj;
                    if (this.getFontDescriptor().getDictionary().containsKey("FontFile")) {
                        // Referenced file objects are released from the cross-reference table
                        // before their entries are removed, for each of the three keys.
                        obj = this.getFontDescriptor().getDictionary().getValueOf("FontFile").getReference();
                        if (obj != null) {
                            this.getXref().releaseObject(obj);
                        }
                        this.getFontDescriptor().getDictionary().remove("FontFile");
                    }
                    if (this.getFontDescriptor().getDictionary().containsKey("FontFile2")) {
                        obj = this.getFontDescriptor().getDictionary().getValueOf("FontFile2").getReference();
                        if (obj != null) {
                            this.getXref().releaseObject(obj);
                        }
                        this.getFontDescriptor().getDictionary().remove("FontFile2");
                    }
                    if (this.getFontDescriptor().getDictionary().containsKey("FontFile3")) {
                        obj = this.getFontDescriptor().getDictionary().getValueOf("FontFile3").getReference();
                        if (obj != null) {
                            this.getXref().releaseObject(obj);
                        }
                        this.getFontDescriptor().getDictionary().remove("FontFile3");
                    }
                    // Clearing fontProgram makes the next access run loadFontProgram again.
                    this.fontProgram = null;
                }
                // In this branch the flag simply follows newValue.
                this.embedded = newValue;
            }
        }
    }

    @Override
    public final boolean hasLoadedFont() {
        this.loadFontProgram();
        return this.type1Font != null;
    }

    @Override
    public final void reset() {
        FontMetricsSource meter;
        // Table-backed streams hand back their underlying metrics so the family name comes from
        // the real font.
        if (this.getStream() instanceof FontTableSource) {
            FontTableSource table = (FontTableSource) this.getStream();
            // meter supplies the family name written as the plain BaseFont.
            meter = table.getFont();
        } else {
            meter = this.getStream();
        }
        // Restores the plain family name as BaseFont and descriptor font info, then clears
        // embedding, undoing a subset rename.
        FontCache2.forContext(this.getFontDictionary()).remove(this);
        this.setBaseFont(PdfObjectFactory.createName(meter.getFamilyName()));
        // The descriptor's font info takes the BaseFont just written.
        this.getFontDescriptor().setFontInfo(this.getBaseFont());
        this.setModified(false);
        this.hasSubsetPrefix = false;
    }

    @Override
    public final NamedObject getBaseType() {
        return this.getFontDictionary().getValueOf("Subtype").asName();
    }

    @Override
    public final boolean hasChildren() {
        return this.getStream() instanceof FontTableSource;
    }

    @Override
    public PdfFont getFontDescriptor() {
        if (this.fontDescriptor == null && this.getFontDictionary() != null
                && (!this.subset && this.getFontDictionary().containsKey("FontDescriptor") || this.getFontDictionary().containsKey("FontDescriptor"))) {
            PdfObject obj = this.getFontDictionary().getValueOf("FontDescriptor");
            // A value that is not a reference is wrapped in a new indirect object so the
            // descriptor always has one.
            this.fontDescriptor = new FontDescriptor(this, !obj.isReference() ? PdfObjectFactory.createObjectReference(this, this.getXref().getNextObjectNumber(), 0, obj) : obj.getReference());
        }
        // Built once and replaced by setFontDescriptor; when the dictionary has no FontDescriptor
        // entry the field stays null and the lookup repeats on each call.
        return this.fontDescriptor;
    }

    @Override
    public double scale(double nominalWidth) {
        if (this.getFontDescriptor() != null && this.getFontDescriptor().getCidFont() != null) {
            // Widths are in thousandths of a unit: a width value of 500 and nominal width 12 give
            // 6.0. Without the entry the result is 0.0.
            return this.getFontDescriptor().getCidFont().getDoubleValue() / 1000.0 * nominalWidth;
        }
        return 0.0;
    }

    @Override
    public final boolean isValid() {
        // The prefix is parsed lazily; after setBaseFont nulls it, the next call re-parses the new
        // name.
        if (this.subsetPrefix == null) {
            this.parseSubsetPrefix();
        }
        return this.hasSubsetPrefix;
    }

    @Override
    public final EncodingSource getEncodingSource() {
        if (this.cmapCache == null) {
            this.cmapCache = CodeRangeTable.createEncoding(this);
        }
        return this.cmapCache;
    }

    @Override
    public final NamedObject getType() {
        return this.getFontDictionary().getValueOf("Type").asName();
    }

    @Override
    public final void compact() {
        // Nothing is changed when readFontBytes cannot read the program.
        byte[] arrby = this.readFontBytes();
        if (arrby == null) {
            return;
        }
        // Builds the same compressed stream with Length1 as embedAndGetLength, but without the
        // license check, without removing old FontFile entries, and even when the font is already
        // embedded.
        PdfDictionary dic = PdfObjectFactory.createIccColorSpace(this, 2, new FlateFilter().encode(arrby), false);
        dic.setItem("Length1", PdfObjectFactory.createIntegerObject(arrby.length));
        PdfStringObject obj = PdfObjectFactory.createObjectReference(this, this.getXref().getNextObjectNumber(), 0, dic);
        this.registerDescriptor(obj);
        // setModified(true) runs after the new object is registered; clearing fontProgram and
        // fontFile afterwards makes the next getStream resolve the program again.
        this.setModified(true);
        this.hasSubsetPrefix = true;
        this.fontProgram = null;
        this.fontFile = null;
        // The font is registered only after the new file stream is attached and the subset flag
        // set.
        FontCache2.forContext(this.getFontDictionary()).registerDescriptor(this);
    }

    protected final void setSubset(boolean value) {
        this.subset = value;
    }

    public abstract void registerDescriptor(PdfStringObject obj);

    /**
     * Returns -1 when already embedded, 0 on any failure (with the message set), or otherwise the
     * id of the new font file object, despite the method name.
     */
    public final int embedAndGetLength() {
        if (this.embedded) {
            return -1;
        }
        if (this.getFontDescriptor() != null) {
            // The old entries are removed before the stream is checked, so a call that then fails
            // leaves the descriptor with none of them.
            if (this.getFontDescriptor().getDictionary().containsKey("FontFile")) {
                this.getFontDescriptor().getDictionary().remove("FontFile");
            }
            if (this.getFontDescriptor().getDictionary().containsKey("FontFile2")) {
                this.getFontDescriptor().getDictionary().remove("FontFile2");
            }
            if (this.getFontDescriptor().getDictionary().containsKey("FontFile3")) {
                this.getFontDescriptor().getDictionary().remove("FontFile3");
            }
        }
        // getStream may itself run loadFontProgram and build the metrics.
        if (this.getStream() == null) {
            this.setErrorMessage("Can't load font");
            return 0;
        } else {
            // Without forceEmbed, a TrueType subset font must pass its license check; other fonts
            // always pass.
            if (!this.forceEmbed) {
                boolean result;
                result = (Coercions.isInstanceOf(this.getStream(), TrueTypeSubsetFont.class) ? new SubsetCheck(Coercions.castOrNull(this.getStream(), TrueTypeSubsetFont.class)) : new AlwaysTrueCheck()).isReady();

                if (!result) {
                    this.setErrorMessage("Font embedding is prohibited because of font license restrictions");
                    return 0;
                }
            }
            byte[] arrby = null;
            PdfDictionary dic = null;
            ContextProvider holder = null;
            // The same shared-stream rule by family name as in setModified: a stream already
            // cached for the family is reused instead of reading bytes.
            if ("Times New Roman".equals(this.getStream().getFamilyName()) || "MS Gothic".equals(this.getStream().getFamilyName())) {
                if (!this.isValid() && !(this.getStream() instanceof FontTableSource)) {
                    ContextProvider[] obj = new ContextProvider[]{null};
                    boolean hasKey = !this.getContext().getCache().getIndexCache().tryGet(this.getStream().getFamilyName(), obj);
                    holder = obj[0];
                    if (hasKey) {
                        arrby = this.readFontBytes();
                        if (arrby != null) {
                            holder = PdfObjectFactory.createIccColorSpace(this, 2, new FlateFilter().encode(arrby), false);
                            holder.setItem("Length1", PdfObjectFactory.createIntegerObject(arrby.length));
                            this.getContext().getCache().getIndexCache().put(this.getStream().getFamilyName(), holder);
                        }
                    }
                    if (holder != null) {
                        dic = holder;
                    }
                } else {
                    arrby = this.readFontBytes();
                    if (arrby != null) {
                        dic = PdfObjectFactory.createIccColorSpace(this, 2, new FlateFilter().encode(arrby), false);
                        dic.setItem("Length1", PdfObjectFactory.createIntegerObject(arrby.length));
                    }
                }
            } else {
                arrby = this.readFontBytes();
                if (arrby != null) {
                    dic = PdfObjectFactory.createIccColorSpace(this, 2, new FlateFilter().encode(arrby), false);
                    dic.setItem("Length1", PdfObjectFactory.createIntegerObject(arrby.length));
                }
            }
            // Reached when bytes could not be read or the shared stream has no holder; the font is
            // then marked not loaded.
            if (dic == null) {
                this.loaded = false;
                this.setErrorMessage("Can't load font");
                return 0;
            } else {
                PdfStringObject obj = PdfObjectFactory.createObjectReference(this, this.getXref().getNextObjectNumber(), 0, dic);
                // The object number is read before registerDescriptor; a new object numbered 57
                // makes the call return 57.
                int length = obj.getObjectNumber();
                this.registerDescriptor(obj);
                this.embedded = true;
                return length;
            }
        }
    }

    /**
     * Recomputes the flag with the same rule as the constructor, false when there is no
     * descriptor.
     */
    public final void updateEmbeddedFlag() {
        if (this.getFontDescriptor() != null) {
            this.embedded = this.getFontDescriptor().getFontResources() != null || this.getFontDescriptor().getResourceDict() != null || this.getFontDescriptor().getFontDictionary() != null;
        } else {
            this.embedded = false;
        }
    }

    @Override
    public final Operation getRegistryEntry() {
        this.loadFontProgram();
        // fontSource is set only on the substitute and installed-font paths, so this is null for a
        // program read from the descriptor or a substitute taken after a failed lookup.
        return this.fontSource;
    }

    @Override
    public final Operation getOrderingEntry() {
        this.loadFontProgram();
        // Null when neither a program nor a substitute was found.
        return this.fontProgram;
    }

    /**
     * result works as a one-element out array; element 0 receives the encoded string object.
     */
    public boolean loadFontFile(MappedValue text, PdfString[] result) {
        // Text is always encoded through the CID map, so this returns true whatever characters it
        // holds.
        result[0] = PdfObjectFactory.createStringObject(this.getEncodingSource().encode(text.text, false, false), this, false);
        return true;
    }

    @Override
    public boolean matches(String s, PdfString[] result) {
        // Returns whatever loadFontFile returns for the wrapped text.
        return this.loadFontFile(new MappedValue(s), result);
    }

    @Override
    public double clampValue(double value) {
        if (this.getFontDescriptor() != null && this.getFontDescriptor().getFontDataRef() != null) {
            // Same thousandths scaling as scale, but from the descriptor's metric entry; 0.0 when
            // it is absent.
            return this.getFontDescriptor().getFontDataRef().getDoubleValue() / 1000.0 * value;
        }
        return 0.0;
    }

    public final BaseNode getType1Font() {
        return this.type1Font;
    }

    @Override
    public final FontMetricsSource getReader() {
        this.loadFontProgram();
        // The reader is built once, only for fonts with a substitute and a cache entry; subset
        // fonts load it as a built-in font.
        if (this.cachedFontFile == null && this.hasLoadedFont() && this.fontSource != null) {
            this.cachedFontFile = this.subset ? PdfObjectFactory.getOrCreateFontFromDictionary(this.fontSource) : Font2.create(this.fontSource);
        }
        return this.cachedFontFile;
    }

    public final void markForceEmbed() {
        // Lasts until clearForceEmbed; only embedAndGetLength reads it.
        this.forceEmbed = true;
    }

    public final void setFontDescriptor(PdfFont font) {
        // Writes the dictionary entry and the cached field together so getFontDescriptor does not
        // rebuild a stale copy.
        this.getFontDictionary().setItem("FontDescriptor", font);
        this.fontDescriptor = font;
    }

    protected final void setEmbedded(boolean value) {
        this.embedded = value;
    }

    @Override
    public final String toText() {
        // Returns the six-letter prefix, or an empty string when the base name has none.
        if (this.subsetPrefix == null) {
            this.parseSubsetPrefix();
        }
        return this.subsetPrefix;
    }

    public final void clearForceEmbed() {
        this.forceEmbed = false;
    }

    /** Whether the font program is embedded in the file (the flag itself; isClosed reports false for a subset). */
    public boolean isEmbedded() {
        return this.embedded;
    }

    /** Whether this is one of the standard 14 fonts, which a reader supplies itself. */
    public boolean isStandardFont() {
        // Starts false and changes only through setStandardFont.
        return this.standardFont;
    }

    public void setStandardFont(boolean standardFont) {
        this.standardFont = standardFont;
    }
}
