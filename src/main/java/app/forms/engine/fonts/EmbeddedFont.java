package app.forms.engine.fonts;

import app.forms.core.util.base.Coercions;
import app.forms.fonts.core.Font2;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.Operation;
import app.forms.fonts.core.FontTableSource;
import app.forms.pdf.substitution.MappedValue;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.pdf.fonts.encoding.EncodingSource;
import font.encoding.CodeRangeTable;
import app.pdf.engine.model.xref.XrefTable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.docs.engine.model.schema.BaseNode;
import lib.pdf.core.engine.fontutil.FontResolver;

/**
 * Base of the PDF font objects (simple fonts and CID fonts): the indirect object holding the font
 * dictionary, read through its Type, Subtype and BaseFont entries, with the font descriptor, the
 * font program behind it and the subset, embedding and standard-14 flags.
 */
public abstract class EmbeddedFont extends IndirectReference implements PdfObject {
    /** The descriptor; read from the FontDescriptor entry on first use unless a subclass set it. */
    protected PdfFont fontDescriptor;
    private FontMetricsSource fontFile;
    private boolean subset;
    private boolean embedded;
    private boolean standardFont;
    private boolean modified;
    private BaseNode substitute;
    private FontMetricsSource reader;

    /** Wraps the indirect object that holds the font dictionary (same object and generation). */
    protected EmbeddedFont(PdfStringObject fontObject) {
        super(fontObject, fontObject.getObjectNumber(), fontObject.getGeneration());
    }

    /** The font dictionary, or null when the object holds something else. */
    public PdfDictionary getDictionary() {
        return Coercions.castOrNull(getValue(), PdfDictionary.class);
    }

    public PdfDictionary getFontDictionary() {
        return getDictionary();
    }

    private NamedObject nameEntry(String key) {
        PdfDictionary dictionary = getDictionary();
        if (dictionary == null || !dictionary.containsKey(key)) {
            return null;
        }
        return dictionary.getValueOf(key).asName();
    }

    /** The Subtype entry: Type0, TrueType, Type1, CIDFontType0, CIDFontType2 ... */
    @Override
    public NamedObject getBaseType() {
        return nameEntry("Subtype");
    }

    /** The Type entry (Font). */
    @Override
    public NamedObject getType() {
        return nameEntry("Type");
    }

    /** The BaseFont name, null when the dictionary has none. */
    @Override
    public String getKeyName() {
        NamedObject name = nameEntry("BaseFont");
        return name == null ? null : name.getName();
    }

    @Override
    public String toText() {
        return getKeyName();
    }

    /** The descriptor named by the FontDescriptor entry, null when there is none. */
    public FontDescriptor getFontDescriptor() {
        if (fontDescriptor == null) {
            PdfDictionary dictionary = getDictionary();
            if (dictionary != null && dictionary.containsKey("FontDescriptor")) {
                PdfStringObject reference = dictionary.getValueOf("FontDescriptor").getReference();
                if (reference != null) {
                    fontDescriptor = new FontDescriptor(this, reference);
                }
            }
        }
        return Coercions.castOrNull(fontDescriptor, FontDescriptor.class);
    }

    /**
     * Gives the font its own descriptor: getFontDescriptor returns it from now on, and the font
     * dictionary's FontDescriptor entry refers to it.
     */
    public void setFontDescriptor(FontDescriptor descriptor) {
        this.fontDescriptor = descriptor;
        PdfDictionary dictionary = getDictionary();
        if (dictionary.containsKey("FontDescriptor")) {
            dictionary.putItem("FontDescriptor", descriptor);
        } else {
            dictionary.setItem("FontDescriptor", descriptor);
        }
    }

    /** The font program set for this font (null for a font used without one). */
    @Override
    public FontMetricsSource getStream() {
        return fontFile;
    }

    /** The font program glyphs and metrics are read from: the one set by setFontFile. */
    @Override
    public FontMetricsSource getFont() {
        return fontFile;
    }

    /**
     * The program a modified font reads glyph names and codes from: made once from the standard-14
     * entry FontCache3 holds for the BaseFont name (getRegistryEntry); null for a font that is not
     * modified or has no such entry.
     */
    public FontMetricsSource getReader() {
        if (reader == null && isModified2()) {
            Operation entry = getRegistryEntry();
            if (entry != null) {
                reader = Font2.create(entry);
            }
        }
        return reader;
    }

    /**
     * The stand-in of a modified font, chosen once by FontResolver.getEmbeddableFont (an installed
     * font of the BaseFont name, a CJK substitute, else a standard font); null for a font that is
     * not modified.
     */
    public BaseNode getType1Font() {
        if (substitute == null && isModified2()) {
            substitute = FontResolver.getEmbeddableFont(this);
        }
        return substitute;
    }

    /** The font's encoding, made by CodeRangeTable for this font type and cached per font there. */
    @Override
    public EncodingSource getEncodingSource() {
        return CodeRangeTable.createEncoding(this);
    }

    /** The ascent at this font size: the descriptor's Ascent (thousandths of the size), 0 without one. */
    @Override
    public double scale(double fontSize) {
        FontDescriptor descriptor = getFontDescriptor();
        PdfNumber ascent = descriptor == null ? null : descriptor.getCidFont();
        return ascent == null ? 0.0 : ascent.getDoubleValue() / 1000.0 * fontSize;
    }

    /** The descent at this font size from the descriptor's Descent (normally negative), 0 without one. */
    @Override
    public double clampValue(double fontSize) {
        FontDescriptor descriptor = getFontDescriptor();
        PdfNumber descent = descriptor == null ? null : descriptor.getFontDataRef();
        return descent == null ? 0.0 : descent.getDoubleValue() / 1000.0 * fontSize;
    }

    public void setFontFile(FontMetricsSource fontFile) {
        this.fontFile = fontFile;
    }

    public boolean isSubset() {
        return subset;
    }

    public void setSubset(boolean subset) {
        this.subset = subset;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    /** Whether this is one of the standard 14 fonts, which a reader supplies itself. */
    public boolean isStandardFont() {
        return standardFont;
    }

    public void setStandardFont(boolean standardFont) {
        this.standardFont = standardFont;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public boolean isModified2() {
        return modified;
    }

    /** The standard-14 entry of FontCache3 for the BaseFont name (AFM/TTF resources only), null when there is none. */
    @Override
    public Operation getRegistryEntry() {
        String name = getKeyName();
        return name == null ? null : FontCache3.getInstance().findFont(name, true);
    }

    /** The font program FontCache3 holds for the BaseFont name (registered, built-in or standard), null when there is none. */
    @Override
    public Operation getOrderingEntry() {
        String name = getKeyName();
        return name == null ? null : FontCache3.getInstance().getFont(name);
    }

    /**
     * Encodes the text into charIds[0], a string of this font's codes that carries the encoding,
     * through loadFontFile.
     */
    @Override
    public boolean matches(String input, PdfString[] charIds) {
        return loadFontFile(new MappedValue(input), charIds);
    }

    /**
     * Encodes the text of the value into result[0]; fonts with their own code scheme (Type0)
     * override this. False when the font has no encoding.
     */
    public boolean loadFontFile(MappedValue value, PdfString[] result) {
        EncodingSource encoding = getEncodingSource();
        if (encoding == null) {
            return false;
        }
        result[0] = PdfObjectFactory.createStringObject(encoding.encode(value.text, false, false), this, false);
        result[0].setFont(encoding);
        return true;
    }

    /** The BaseFont entry as a name, null when the dictionary has none. */
    @Override
    public NamedObject getObjectType2() {
        return nameEntry("BaseFont");
    }

    /** Whether the font is used as a subset. */
    @Override
    public boolean isIndirect3() {
        return subset;
    }

    /** Whether a font program was found: the one set by setFontFile, else the one FontCache3 holds for the BaseFont name. */
    @Override
    public boolean isEmpty() {
        return getStream() != null || getOrderingEntry() != null;
    }

    /** Whether the program is embedded in the file; a subset font reports false, whatever the flag holds. */
    @Override
    public boolean isClosed() {
        return !subset && embedded;
    }

    /** Whether the font program is a table-backed one. */
    @Override
    public boolean hasChildren() {
        return getStream() instanceof FontTableSource;
    }

    /** Whether the BaseFont name carries a subset prefix ("ABCDEF+Arial"). */
    @Override
    public boolean isValid() {
        NamedObject name = getObjectType2();
        return name != null && CharClassifier.isSubsetName(name.getName());
    }

    /**
     * Renames the font with a new subset prefix (six random capitals, '+', the family name) and
     * marks it modified; fonts without a program and type 2 (CFF) programs keep their name.
     */
    @Override
    public void flush() {
        FontMetricsSource program = getStream();
        if (program == null || program.getFontType() == 2) {
            return;
        }
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            name.append((char) SUBSET_RANDOM.nextInt('A', 'Z' + 1));
        }
        setBaseFont(name.append('+').append(program.getFamilyName()).toString());
        setModified(true);
    }

    /** Undoes a subset rename: the family name of the program becomes the BaseFont again, and the font is marked unmodified. */
    @Override
    public void reset() {
        FontMetricsSource program = getStream();
        if (program != null) {
            setBaseFont(program.getFamilyName());
        }
        setModified(false);
    }

    /**
     * Embeds the whole font program: its bytes go into a new indirect stream (Length1 = their
     * count) that registerDescriptor puts in the descriptor; the font is then embedded and modified.
     */
    @Override
    public void compact() {
        FontMetricsSource program = getStream();
        if (program == null) {
            return;
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        program.saveTo(bytes);
        byte[] data = bytes.toByteArray();
        ContextProvider stream = PdfObjectFactory.createIccColorSpace(this, 0, data, true);
        stream.setItem("Length1", PdfObjectFactory.createIntegerObject(data.length));
        registerDescriptor(stream.getParent());
        setEmbedded(true);
        setModified(true);
    }

    private void setBaseFont(String name) {
        PdfDictionary dictionary = getDictionary();
        if (dictionary.containsKey("BaseFont")) {
            dictionary.putItem("BaseFont", PdfObjectFactory.createName(name));
        } else {
            dictionary.setItem("BaseFont", PdfObjectFactory.createName(name));
        }
    }

    private static final java.util.Random SUBSET_RANDOM = new java.util.Random();

    /** The cross-reference table of the document the font belongs to. */
    public XrefTable getDocument() {
        return getXref();
    }
}
