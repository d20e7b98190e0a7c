package app.forms.pdf.engine.factory;

import pdf.core.document.PdfDocument;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ByteBuffer2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Comment;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfVersion;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.RawFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.pdf.engine.model.nodes.BeginPathRecord;
import app.pdf.engine.model.nodes.DecimalConverter;
import app.pdf.resources.ResourcesView;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import engine.document.nodes.FontCacheEntry;
import pdf.catalog.FormField;
import pdf.catalog.PageTarget;
import engine.document.catalog.DocumentCatalog;
import pdf.catalog.Page2;
import app.pdf.resources.ContentBuilder;
import app.pdf.resources.ContentBuilderImpl;
import pdf.catalog.PdfGeometry;
import pdf.catalog.PdfRectangle;
import pdf.core.document.PdfDocumentImpl;
import io.randomaccess.FilterChain;
import io.randomaccess.StreamFilter;
import io.randomaccess.ByteWriter;
import io.randomaccess.RandomAccessWriter;
import io.randomaccess.TokenReader;
import io.randomaccess.DelimitedReader;
import app.pdf.engine.model.xref.CrossReferenceTable;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.pdf.engine.model.xref.XrefTable;
import app.text.writer.Token;
import app.text.writer.TokenStack;
import app.text.writer.DefaultTokenStack;
import app.text.writer.ElementWriter;
import app.text.writer.NodeWriter;
import app.text.writer.SimpleToken;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.DefaultPdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import pdf.catalog.PdfArray;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfBoolean;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectType;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import pdf.catalog.Page;
import pdf.catalog.PageTreeNode;
import pdf.catalog.PdfDate;
import pdf.engine.core.impl.color.IccBasedColorSpace;
import app.forms.engine.fonts.AfmMetricsParser;
import app.forms.engine.fonts.FontDescriptor;
import app.forms.engine.fonts.PdfFont;
import app.forms.engine.fonts.TrueTypeFont;
import app.forms.engine.fonts.Type1Font;
import app.forms.engine.graphics.functions.PostScriptFunction;
import app.forms.engine.graphics.functions.SampledFunction;
import app.forms.engine.graphics.functions.StitchingFunction;
import app.pdf.resources.PageResources;
import app.forms.pdf.patterns.ShadingPattern;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.util.Hashtable;
import app.forms.core.internal.platform.system.io.FileStream;
import psd.engine.core.imaging.internal.shared.lookup.StringSwitch;

import android.util.Log;

import java.util.Iterator;

/**
 * Factory that creates PDF objects, fonts, functions, color spaces and related helpers.
 */
public final class PdfObjectFactory {

    /**
     * Shared by every caller across threads; a lock object for the static caches, though nothing
     * in the members shown here ever synchronizes on it.
     */
    private static Object lock = new Object();
    /**
     * Static and process-wide, so any entries stored here live as long as the class stays loaded
     * and are visible to every document the factory serves.
     */
    private static Hashtable indexedCache = new Hashtable();
    /**
     * A second process-wide table, kept apart from the indexed cache so lookups by name and by
     * index never collide on the same key.
     */
    private static Hashtable namedCache = new Hashtable();
    /**
     * The order of these subtype names matters if callers switch on the position a name maps to,
     * so new names belong at the end. Inserting one in the middle would shift every later
     * position.
     */
    private static final StringSwitch fontSubtypes = new StringSwitch("Type0", "TrueType", "Type1", "MMType1", "Type3",
            "Form", "Image", "PS");

    /**
     * Wraps the given indirect object in a reference that points back to it. A new reference is
     * built on every call, so two calls for the same object give two distinct reference instances,
     * and comparisons must not rely on identity.
     */
    public static PdfStringObject createReference(PdfStringObject object) {
        return new IndirectReference(object, object.getObjectNumber(), object.getGeneration());
    }

    /**
     * The font object of a font dictionary, by its Subtype: Type0 fonts, TrueType fonts and Type1
     * (also MMType1) fonts. Null for a dictionary that is not one of these (Type3 and the rest).
     */
    public static app.forms.engine.fonts.PdfObject getOrCreateFont(PdfStringObject reference) {
        PdfObject value = reference.resolve();
        PdfDictionary dictionary = value == null ? null : value.asDictionary();
        if (dictionary == null || !dictionary.containsKey("Subtype")) {
            return null;
        }
        NamedObject subtype = dictionary.getValueOf("Subtype").asName();
        switch (subtype == null ? -1 : fontSubtypes.indexOf(subtype.getName())) {
            case 0:
                return new app.forms.engine.fonts.ElementContext(reference);
            case 1:
                return new TrueTypeFont(reference);
            case 2:
            case 3:
                return new app.forms.engine.fonts.Type1Font2(reference);
            default:
                return null;
        }
    }

    /**
     * A new font object for one of the standard 14 fonts (index in the order of the PDF
     * specification's list: 0 Times-Roman, 1 Helvetica, 2 Courier ...), added to the document.
     */
    public static app.forms.engine.fonts.PdfObject createTypedObject(PdfObjectSource document, int standardFont) {
        return new app.forms.engine.fonts.Type1Font2(document, standardFont);
    }

    /** The metrics of the standard font with this index, read once from its AFM file and kept in the indexed cache. */
    public static app.forms.engine.fonts.AfmMetricsParser getOrCreateCachedInteger(int fontIndex) {
        synchronized (lock) {
            Object metrics = indexedCache.get(fontIndex);
            if (metrics == null) {
                metrics = new app.forms.engine.fonts.AfmMetricsParser(fontIndex);
                indexedCache.put(fontIndex, metrics);
            }
            return (app.forms.engine.fonts.AfmMetricsParser) metrics;
        }
    }

    /**
     * A new descriptor (its own indirect object) for the standard font with this index, from its
     * AFM metrics: flags FixedPitch for Courier, Serif for Times, Symbolic for Symbol and
     * ZapfDingbats (Nonsymbolic otherwise), Italic for the italic and oblique faces.
     */
    public static app.forms.engine.fonts.PdfFont createFontDescriptor(app.forms.engine.fonts.PdfObject font, int fontIndex) {
        app.forms.engine.fonts.AfmMetricsParser metrics = getOrCreateCachedInteger(fontIndex);
        String name = pdf.core.document.CharClassifier.getBaseFontName(fontIndex);
        int flags = name.startsWith("Symbol") || name.startsWith("ZapfDingbats") ? 4 : 32;
        if (name.startsWith("Courier")) {
            flags |= 1;
        }
        if (name.startsWith("Times")) {
            flags |= 2;
        }
        if (name.contains("Italic") || name.contains("Oblique")) {
            flags |= 64;
        }
        int[] box = metrics.getFontBBox();
        double[] bbox = box == null ? new double[4] : new double[]{box[0], box[1], box[2], box[3]};
        return new app.forms.engine.fonts.FontDescriptor(font, createName(name), flags, createNumberArray(font, bbox),
                createRealObject(metrics.getItalicAngle()), createIntegerObject(metrics.getAscender()),
                createIntegerObject(metrics.getDescender()), createIntegerObject(metrics.getCapHeight()),
                createIntegerObject(metrics.getStdVW()));
    }

    /**
     * A new descriptor (its own indirect object) for an embedded TrueType program: FontName is its
     * base font name (the family name without spaces when it has none); Flags Nonsymbolic, with
     * Italic for an italic style; FontBBox, Ascent, Descent and CapHeight from the font box scaled
     * to 1000 units per em; ItalicAngle 0 and StemV 80.
     */
    public static app.forms.engine.fonts.PdfFont createTrueTypeDescriptor(app.forms.fonts.core.TrueTypeSubsetFont program, app.forms.engine.fonts.PdfObject font) {
        app.forms.fonts.core.NumericFunction metrics = program.getMetrics();
        app.forms.fonts.core.BoundingBox box = metrics.getDomain();
        double scale = 1000.0 / (metrics.getUnitsPerEm() & 0xFFFFFFFFL);
        double[] bbox = box == null ? new double[4] : new double[]{box.llx * scale, box.lly * scale, box.urx * scale, box.ury * scale};
        String name = program.getBaseFontName() != null ? program.getBaseFontName() : program.getFamilyName().replace(" ", "");
        int flags = 32 | ((program.getFlags() & 4) != 0 ? 64 : 0);
        return new app.forms.engine.fonts.FontDescriptor(font, createName(name), flags, createNumberArray(font, bbox),
                createIntegerObject(0), createRealObject(bbox[3]), createRealObject(bbox[1]), createRealObject(bbox[3]),
                createIntegerObject(80));
    }

    /**
     * A new CIDSystemInfo dictionary for a CID font, as its own indirect object numbered at the
     * current xref size: Registry "Adobe", Ordering "Identity", Supplement 0.
     */
    public static app.forms.engine.fonts.SpecProvider createPdfArray(PdfObjectSource font) {
        return new app.forms.engine.fonts.CidSystemInfo(font);
    }

    /**
     * The CIDSystemInfo entry of a font dictionary as a SpecProvider: an indirect entry is read
     * through its own reference; a direct dictionary is wrapped in a new indirect object numbered
     * at the current xref size, as DescendantFonts entries are.
     */
    public static app.forms.engine.fonts.SpecProvider createXObjectReference(PdfObjectSource font, PdfObject info) {
        return new app.forms.engine.fonts.CidSystemInfo(info.isReference() ? info.getReference()
                : createObjectReference(font, font.getXref().getNextObjectNumber(), 0, info));
    }

    /**
     * The token filter chain a reader parses objects with; restricted registers fewer candidates
     * for the bytes that can start several kinds of object.
     */
    public static StreamFilter createPdfReader(TokenReader reader, PdfObjectSource source, boolean restricted) {
        return new FilterChain(reader, source, restricted);
    }

    /** A new, empty engine document of PDF version 1.version. */
    public static pdf.core.document.CacheService createIntegerRef(int version) {
        return new pdf.core.document.PdfDocumentHandle(version);
    }

    /** The document state over the given stream, a new document of PDF version 1.version. */
    public static pdf.core.document.PdfDocumentState createDocument(app.forms.core.internal.platform.system.io.AbstractStream stream, int version) {
        return new PdfDocumentImpl(stream, version);
    }

    /** The writer that saves the model to the stream. */
    public static pdf.core.document.PdfWriter createStreamReader(app.forms.core.internal.platform.system.io.AbstractStream stream, PdfDocument model) {
        return new pdf.core.document.PdfDocumentWriter(stream, model);
    }

    // ---- PDF objects by type code (the codes of PdfObjectType: 1 null ... 12 header) --------

    /**
     * A new object of the given type code. The argument is the owning source for strings,
     * arrays, dictionaries, indirect objects, streams and trailers, the value for a number
     * (a Number) and the text for a header (a String); types needing no owner ignore it.
     */
    public static PdfObject createPdfObject(int typeCode, Object argument) {
        PdfObjectSource source = argument instanceof PdfObjectSource ? (PdfObjectSource) argument : null;
        switch (typeCode) {
            case 2:
                return new PdfString2(source);
            case 6:
                return new ArrayWrapper(source);
            case 7:
                return new BeginPathRecord(source);
            case 8:
                return new IndirectReference(source);
            case 9:
                return new LazyPdfStream(source);
            case 10:
                return argument instanceof Number ? createRealObject(((Number) argument).doubleValue()) : new EmfPlusPathCodec();
            case 11:
                return new FontCacheEntry(source);
            case 12:
                return new ByteBuffer2(argument instanceof String ? (String) argument : "");
            case 1:
            case 3:
            case 4:
            case 5:
                return createDefaultObject(typeCode);
            default:
                throw new ArgumentOutOfRangeException("typeCode");
        }
    }

    /** A new empty object of a type that needs no owner: null, name, comment, boolean or number. */
    public static PdfObject createDefaultObject(int typeCode) {
        switch (typeCode) {
            case 1:
                return createNull();
            case 3:
                return new Name();
            case 4:
                return new Comment();
            case 5:
                return new DecimalConverter();
            case 10:
                return new EmfPlusPathCodec();
            default:
                return createPdfObject(typeCode, null);
        }
    }

    /** The null object. */
    public static PdfObject createNull() {
        return new RawFilter();
    }

    public static PdfNumber createRealObject(double value) {
        return new EmfPlusPathCodec(value);
    }

    public static PdfNumber createIntegerObject(int value) {
        return new EmfPlusPathCodec(value);
    }

    public static PdfNumber createNumber(double value) {
        return new EmfPlusPathCodec(value);
    }

    public static PdfBoolean createBooleanObject(boolean value) {
        return new DecimalConverter(value);
    }

    /** The text with its spaces taken out, as a PostScript font name is written ("Times New Roman" gives "TimesNewRoman"). */
    public static String stripSpaces(String text) {
        return text.replace(" ", "");
    }

    public static NamedObject createName(String name) {
        return new Name(name);
    }

    /** The file header object, e.g. "PDF-1.7". */
    public static PdfVersion createNameObject(String text) {
        return new ByteBuffer2(text);
    }

    /** A string owned by the source, written as hex when asked. */
    public static PdfString createStringObject(String text, PdfObjectSource source, boolean hex) {
        return new PdfString2(source, text, hex);
    }

    public static PdfDictionary createDictionary(PdfObjectSource source) {
        return new BeginPathRecord(source);
    }

    public static SequenceNode createEmptyArray(PdfObjectSource source) {
        return new ArrayWrapper(source);
    }

    public static SequenceNode createArray(PdfObjectSource source, PdfObject[] items) {
        return new ArrayWrapper(source, items);
    }

    /** An array of the objects the items hold, in the order they are iterated. */
    public static SequenceNode createArrayFromIterator(PdfObjectSource source, Iterable<?> items) {
        ArrayWrapper array = new ArrayWrapper(source);
        for (Object item : items) {
            array.append((PdfObject) item);
        }
        return array;
    }

    /** An array of real numbers, one for each value. */
    public static SequenceNode createNumberArray(PdfObjectSource source, double[] values) {
        return createArray(source, numbers(values));
    }

    /** An empty indirect object with the given object number and generation. */
    public static PdfStringObject createIndirectObject(PdfObjectSource source, int objectNumber, int generation) {
        return (PdfStringObject) new IndirectReference(source, objectNumber, generation);
    }

    /** An indirect object with the given object number and generation holding the value. */
    public static PdfStringObject createObjectReference(PdfObjectSource source, int objectNumber, int generation, PdfObject value) {
        return (PdfStringObject) new IndirectReference(source, objectNumber, generation, value);
    }

    /** A rectangle read from a four-number array [llx lly urx ury]. */
    public static PdfGeometry createStringFromArray(SequenceNode array) {
        return new PdfRectangle(array);
    }

    private static final java.util.Map<app.forms.fonts.core.Operation, app.forms.fonts.core.FontMetricsSource> systemFonts =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** The font program of a system font (as FontCache3 finds it), created once per font. */
    public static app.forms.fonts.core.FontMetricsSource getOrCreateFontFromDictionary(app.forms.fonts.core.Operation font) {
        return systemFonts.computeIfAbsent(font, app.forms.fonts.core.Font2::create);
    }

    /** The resources view over a Resources dictionary. */
    public static ResourcesView createPatternFromDictionary(PdfDictionary dictionary) {
        return new PageResources(dictionary);
    }

    /** The page-tree node (page or intermediate node) behind the indirect object. */
    public static FormField createOutlineDictionary(PdfStringObject object) {
        return new PageTreeNode(object);
    }

    /** The inherited attributes (boxes, resources, contents) of a page leaf. */
    public static Page createDefaultFontDictionary(FormField page) {
        return new Page(page);
    }

    /** The content builder (contents, resources, drawing) of a page leaf. */
    public static ContentBuilder createResources(Page2 page) {
        return new ContentBuilderImpl(page);
    }

    /** The writer that serializes any object through the writer of its own type. */
    public static NodeWriter createEmptyFilterList() {
        return new ElementWriter();
    }

    /** An empty stack of the tokens (operators) that writers and readers are inside. */
    public static TokenStack createEmptyFilterObject() {
        return new DefaultTokenStack();
    }

    /** A token of the given type code. */
    public static Token createOperatorObject(int type) {
        return new SimpleToken(type);
    }

    /** A fresh object context (document, settings, cache and named attributes). */
    public static PdfContext createEmptyNamedObject() {
        return new DefaultPdfContext();
    }

    /** The object that stands for a missing one: the null object. */
    public static PdfObject createEmptyPdfObject() {
        return createNull();
    }

    // ---- readers (mode 1 is restricted: no streams, for content and object streams) ---------

    /** A writer of PDF tokens into the stream (the buffer of a content or object stream). */
    public static ByteWriter createFontFileFromWrapper(AbstractStream stream) {
        return new RandomAccessWriter(stream);
    }

    /** A reader for the tokens of a content stream; the stream stays open after the reader. */
    public static TokenReader openReader(AbstractStream stream) {
        return new DelimitedReader(stream, 1, false);
    }

    /** A reader for the objects packed in an object stream; the stream stays open. */
    public static TokenReader openEagerReader(AbstractStream stream) {
        return new DelimitedReader(stream, 1, false);
    }

    /** A reader for a whole PDF file, any object allowed; ownsStream closes it with the reader. */
    public static TokenReader openLenientReader(AbstractStream stream, boolean ownsStream) {
        return new DelimitedReader(stream, 0, ownsStream);
    }

    /** The cross-reference table of the document, read through the reader. */
    public static XrefTable createOptionalContent(PdfObjectSource document, TokenReader reader) {
        return new CrossReferenceTable(document, reader);
    }

    // ---- catalog -----------------------------------------------------------------------------

    /**
     * Writes a new catalog into the document's trailer as Root: Type Catalog, Version (e.g. "1.7")
     * and an empty page tree under Pages.
     */
    public static void setDocumentCatalog(PdfDocumentImpl document, String version) {
        PdfDictionary catalog = createDictionary(document);
        catalog.setItem("Type", createName("Catalog"));
        catalog.setItem("Version", createName(version));
        catalog.setItem("Pages", new PageTreeNode(document));
        document.getTrailer().setItem("Root", createObjectReference(document, document.getXref().getNextObjectNumber(), 0, catalog));
    }

    /**
     * The trailer dictionary to write for the document: a new dictionary holding the Root, Info,
     * Encrypt and ID entries of the document's trailer (the writer adds Size).
     */
    public static PdfDictionary createTrailer(pdf.core.document.PdfDocument doc) {
        PdfDocumentImpl document = (PdfDocumentImpl) doc;
        PdfDictionary source = document.getTrailer();
        PdfDictionary trailer = createDictionary(document);
        for (String key : new String[]{"Root", "Info", "Encrypt", "ID"}) {
            PdfObject value = source.getValueOf(key);
            if (value != null) {
                trailer.setItem(key, value);
            }
        }
        return trailer;
    }

    /** The trailer object (xref section, trailer dictionary, startxref) of the document. */
    public static IndirectReference2 createPageReference(pdf.core.document.PdfDocument document, PdfDictionary trailer) {
        // the cross-reference table written with the trailer lists every entry of the document
        return new FontCacheEntry(document.getXref().getIdentifiers(), trailer, document);
    }

    /** The document catalog behind the indirect object the trailer's Root points at. */
    public static PageTarget createPdfStringFromObject(PdfStringObject root) {
        return new DocumentCatalog(root);
    }

    /**
     * The first name made from the format ({0} taking 1, 2, 3, ...) that is not yet a key of the
     * dictionary, e.g. "F{0}" gives F1, or F2 when F1 is taken. A null dictionary takes the first.
     */
    public static NamedObject getOrCreateUniqueName(PdfDictionary dictionary, String format) {
        for (int i = 1; ; i++) {
            String name = StringUtils2.format(format, i);
            if (dictionary == null || !dictionary.containsKey(name)) {
                return createName(name);
            }
        }
    }

    // ---- document information (pdfc) ------------------------------------------------------

    /** A text string owned by the source, e.g. an Info entry or a font's Registry. */
    public static PdfString createNameAndDocument(String text, PdfObjectSource source) {
        return new PdfString2(source, text);
    }

    /** An empty text string owned by the source, to be filled by a date. */
    public static PdfString createDocumentString(PdfObjectSource source) {
        return new PdfString2(source);
    }

    /** The date written into the string in PDF date form (D:YYYYMMDDHHmmSSOHH'mm'). */
    public static PdfDate createFontInstance(DateTime value, PdfString destination) {
        return new pdf.catalog.DefaultPdfDate(value, destination);
    }

    /** The date read from a string in PDF date form. */
    public static PdfDate createCmapFromBuilder(PdfString source) {
        return new pdf.catalog.DefaultPdfDate(source);
    }

    /** The information dictionary of the document as metadata (the document must have one). */
    public static engine.document.DocumentMetadata createFontFromDescriptor(PdfDocument document) {
        return new engine.document.PdfDocumentInfo(document.getInfo().asDictionary());
    }

    // ---- streams, names and outlines of the catalog (pdfc) ---------------------------------

    /**
     * The stream data over already filtered bytes: the dictionary gets the Filter of the filter
     * and the Length of the data.
     */
    public static app.stream.StreamObject createStreamWithData(lib.pdf.engine.core.filters.Filter filter, PdfDictionary dictionary, byte[] data) {
        app.forms.core.internal.platform.system.io.ByteBuffer2 raw = new app.forms.core.internal.platform.system.io.ByteBuffer2();
        raw.write(data, 0, data.length);
        // the stream length is taken from the position, so it is left at the end
        return new app.stream.FilteredStream(filter, dictionary, raw);
    }

    /** The stream data over still encoded bytes (as read from a file), decoded through the filter on use. */
    public static app.stream.StreamObject createStreamWithFilter(lib.pdf.engine.core.filters.Filter filter, PdfDictionary dictionary, app.forms.core.internal.platform.system.io.AbstractStream encoded) {
        return new app.stream.FilteredStream(filter, dictionary, encoded);
    }

    /**
     * A new axial shading pattern (ShadingType 2 with the colour space, background, function and
     * coords x0 y0 x1 y1 given) put in the resources' Pattern dictionary under a new name (P1,
     * P2, ...), which is handed back in name[0].
     */
    public static app.forms.pdf.patterns.ShadingPattern createPatternColorSpace(app.pdf.resources.ResourcesView resources,
            pdf.engine.core.impl.color.CryptFilterSpec colorSpace, app.pdf.engine.model.color.FunctionBase background,
            app.forms.engine.graphics.functions.Action function, double[] coords, NamedObject[] name) {
        PdfDictionary shading = createDictionary(resources);
        shading.setItem("ShadingType", createIntegerObject(2));
        shading.setItem("ColorSpace", colorSpace.getObject());
        if (background != null) {
            shading.setItem("Background", createArray(resources, numbers(background.getValues())));
        }
        shading.setItem("Function", function);
        shading.setItem("Coords", createArray(resources, numbers(coords)));
        app.forms.pdf.patterns.ShadingPattern pattern = new app.forms.pdf.patterns.ShadingPattern(resources, shading);
        PdfDictionary patterns = resources.getPatterns();
        if (patterns == null) {
            patterns = createDictionary(resources);
            resources.setItem("Pattern", patterns);
        }
        name[0] = getOrCreateUniqueName(patterns, "P{0}");
        patterns.setItem(name[0].getName(), pattern);
        return pattern;
    }

    /**
     * A new exponential interpolation function (FunctionType 2) stored as an indirect object of
     * the source: Domain, C0, C1 and the exponent N, and Range when one is given.
     */
    public static app.forms.engine.graphics.functions.Action createExponentialFunction(PdfObjectSource source, double[] domain,
            int n, double[] c0, double[] c1, double[] range) {
        PdfDictionary function = createDictionary(source);
        function.setItem("FunctionType", createIntegerObject(2));
        function.setItem("Domain", createNumberArray(source, domain));
        function.setItem("C0", createNumberArray(source, c0));
        function.setItem("C1", createNumberArray(source, c1));
        function.setItem("N", createIntegerObject(n));
        if (range != null) {
            function.setItem("Range", createNumberArray(source, range));
        }
        return new app.forms.engine.graphics.functions.PlainFunction(
                createObjectReference(source, source.getXref().getNextObjectNumber(), 0, function));
    }

    private static PdfObject[] numbers(double[] values) {
        PdfObject[] items = new PdfObject[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = createRealObject(values[i]);
        }
        return items;
    }

    /** A stream object of the source holding the data. */
    public static BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider createStreamObject(PdfObjectSource source, app.stream.StreamObject data) {
        return new LazyPdfStream(source, data);
    }

    /**
     * A new stream of the source over the bytes (already in the form of the filter type); when
     * indirect, it is stored as a new indirect object at the next free object number.
     */
    public static BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider createIccColorSpace(PdfObjectSource source, int filterType, byte[] data, boolean indirect) {
        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider stream = createStreamObject(source,
                createStreamWithData(lib.pdf.engine.core.filters.FilterChain.createByType(filterType), createDictionary(source), data));
        if (indirect) {
            createObjectReference(source, source.getXref().getNextObjectNumber(), 0, stream);
        }
        return stream;
    }

    /** The names view over a catalog's Names dictionary. */
    public static pdf.catalog.PdfNamesView createOutlineFromDictionary(PdfDictionary dictionary) {
        return new pdf.catalog.PdfNames(dictionary);
    }

    /** A new, empty Names dictionary of the source. */
    public static pdf.catalog.PdfNamesView createCmapStream(PdfObjectSource source) {
        return new pdf.catalog.PdfNames(source);
    }

    /** The outlines dictionary behind the indirect object. */
    public static pdf.engine.core.model.context.ContextHolder createOutlineFromObject(PdfStringObject object) {
        return new pdf.engine.core.model.context.BaseContext(object.asDictionary());
    }

    /** The name tree (Dests, EmbeddedFiles, JavaScript) behind the indirect object. */
    public static pdf.catalog.ContentNode createOutlineItem(PdfStringObject object) {
        return new pdf.catalog.NamesTree(object);
    }

    // ---- cross-reference sections (pdfc) ---------------------------------------------------

    /** The table of the objects packed in the object stream behind the indirect object. */
    public static BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectStreamTable wrapObject(PdfStringObject objectStream) {
        return new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectStream(objectStream);
    }

    /**
     * The security handler of a trailer: it encrypts and decrypts only when the source has an
     * Encrypt dictionary; a null password is read from the source.
     */
    public static doc.encryption.SecurityHandler createFontWithName(PdfObjectSource source, PdfDictionary trailer, String password) {
        return new doc.encryption.AuthParams(source, trailer, password);
    }
}
