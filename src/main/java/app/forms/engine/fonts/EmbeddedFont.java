package app.forms.engine.fonts;

import app.forms.core.util.base.Coercions;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.pdf.fonts.encoding.EncodingSource;
import font.encoding.CodeRangeTable;
import app.pdf.engine.model.xref.XrefTable;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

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

    /** The cross-reference table of the document the font belongs to. */
    public XrefTable getDocument() {
        return getXref();
    }
}
