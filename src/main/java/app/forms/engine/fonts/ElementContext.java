/*
 * Wraps a descendant CID font as a composite (Type0) font and encodes text for it as two-byte
 * codes under an Identity encoding. Most metric, width, embedding and descriptor queries are
 * forwarded to the descendant, which is resolved lazily from the DescendantFonts array or supplied
 * to the first constructor. loadFontFile is the main path: it maps each character to a code
 * through the ToUnicode CMap or glyph ids, records widths and used glyphs, builds the encoded
 * string and schedules the font with the batch manager. A per-code string cache and a one-entry
 * memo of the last text are shared across calls.
 */
package app.forms.engine.fonts;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ObjectMap;
import app.forms.fonts.core.Codec;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.FontTableSource;
import app.forms.fonts.core.GlyphMetrics;
import app.forms.fonts.core.GlyphList;
import app.forms.fonts.core.NumberValue;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.ValueNode;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.docs.engine.model.schema.BatchManager;
import app.forms.pdf.substitution.MappedValue;
import app.forms.pdf.cmaps.CMapParser;
import app.forms.pdf.cmaps.CMapRegistry;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.core.document.CharClassifier;

/**
 * Внешняя прокладка для Type0 шрифтов.
 */
public class ElementContext extends SimpleFontBase {
    /**
     * Cache from a character code to its two-character encoded form, so a repeated code skips
     * width lookup and hex conversion in loadFontFile.
     */
    private ObjectMap<Integer, String> codeToName;
    /**
     * lastName, lastFont and cachedResult form a one-entry memo of the last loadFontFile call,
     * written in its finally block on every exit.
     */
    private String lastName;
    private PdfString lastFont;
    private boolean cachedResult;
    /**
     * Lazily created once for empty text and then returned for every later empty input.
     */
    private PdfString identityFont = null;
    /**
     * Set directly by the first constructor; for a wrapped existing object it stays null until
     * getDescendantFont resolves it.
     */
    private PdfDocumentNode cidFont;
    /**
     * Builds a new Type0 dictionary in a fresh indirect object numbered from the xref's next free
     * object number, using Identity-H encoding and the descendant's base font name.
     */
    public ElementContext(PdfDocumentNode cidFont) {
        super(PdfObjectFactory.createIndirectObject(cidFont, cidFont.getXref().getNextObjectNumber(), 0));
        codeToName = new ObjectMap<>();
        lastName = null;
        lastFont = null;
        setValue(PdfObjectFactory.createDictionary(cidFont));
        getFontDictionary().setItem("Type", PdfObjectFactory.createName("Font")); //$NON-NLS-1$ //$NON-NLS-2$
        getFontDictionary().setItem("Subtype", PdfObjectFactory.createName("Type0"));//$NON-NLS-1$ //$NON-NLS-2$
        getFontDictionary().setItem("BaseFont", PdfObjectFactory.createName(cidFont.getBaseFont().getName()));//$NON-NLS-1$
        getFontDictionary().setItem("Encoding", PdfObjectFactory.createName("Identity-H"));//$NON-NLS-1$ //$NON-NLS-2$
        // Must be assigned before the DescendantFonts entry is built, otherwise getDescendantFont
        // would try to read a DescendantFonts entry that does not exist yet.
        this.cidFont = cidFont;
        getFontDictionary().setItem("DescendantFonts", PdfObjectFactory.createArray(cidFont, new PdfObject[]{getDescendantFont()}));//$NON-NLS-1$
        // Gives the descendant a back-link to this wrapper, as the other constructor also does.
        cidFont.setStreamObject(this);
    }


    public ElementContext(PdfStringObject node) {
        super(node);
        codeToName = new ObjectMap<>();
        lastName = null;
        lastFont = null;
        // This call also forces the lazy resolution of the descendant from the existing
        // dictionary.
        getDescendantFont().setStreamObject(this);
    }

    @Override
    public final boolean isEmpty() {
        return ((EmbeddedFont) (getDescendantFont())).isEmpty();
    }

    @Override
    public final boolean isEmbedded() {
        return getDescendantFont().isEmbedded();
    }

    /**
     * Get the FontMetricsSource instance of the descendant font.
     */
    @Override
    public final FontMetricsSource getStream() {
        return getDescendantFont().getStream();
    }

    /**
     * Set the flag indicating whether the object has been modified.
     *
     * @param value {@code true} if the object has been modified; otherwise, {@code false}.
     */
    @Override
    public final void setModified(boolean value) {
        getDescendantFont().setModified(value);
    }

    /**
     * Get the font.
     */
    @Override
    public final PdfFont getFontDescriptor() {
        // getDescendantFont returns null when there is no font dictionary, so the descriptor is
        // then null as well.
        if (getDescendantFont() != null) {
            return getDescendantFont().getFontDescriptor();
        }
        return null;
    }


    /**
     * True only when the Encoding entry is a name and either that name is a registered CMap or the
     * hyphen-joined CIDSystemInfo string is a registered Adobe CMap; a non-name encoding always
     * gives false.
     */
    public final boolean needsSubsetName() {
        // Joins the values from getValues and getSnapshot with a hyphen and strips NUL characters
        // before the registry lookup.
        String encoding = StringUtils2.replace(StringUtils2.replace(StringUtils2.format("{0}-{1}", getDescendantFont().getCidInfo().getValues(), getDescendantFont().getCidInfo().getSnapshot()), "\0", ""), "\0", ""); //$NON-NLS-1$ //$NON-NLS-2$
        if (getEncodingEntry().isName()) {
            String name = getEncodingEntry().asName().getName();
            if (CMapRegistry.getInstance().hasCmap(name)) {
                return true;
            }
            if (CMapRegistry.getInstance().hasAdobeCmap(encoding)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final double getDouble(String name, double defaultValue) {
        return getDescendantFont().getDouble(name, defaultValue);
    }

    @Override
    public final double scale(double baseSize) {
        return getDescendantFont().scale(baseSize);
    }


    @Override
    public final double evaluate(PdfString input, double fontSize) {
        return getDescendantFont().evaluate(input, fontSize);
    }


    @Override
    public final void registerDescriptor(PdfStringObject info) {
        ((CIDFont) (getDescendantFont())).registerDescriptor(info);
    }

    public final PdfDocumentNode getDescendantFont() {
        if (cidFont == null) {
            if (getFontDictionary() != null) {
                // Only the first element of the DescendantFonts array is used; a direct object is
                // wrapped in a new reference numbered from the xref's next free number.
                SequenceNode cidSysInfo = getFontDictionary().getValueOf("DescendantFonts").asArray();//$NON-NLS-1$
                cidFont = new CIDFont(cidSysInfo.getNodeAt(0).isReference() ? cidSysInfo.getNodeAt(0).getReference() : PdfObjectFactory.createObjectReference(this, getXref().getNextObjectNumber(), 0, cidSysInfo.getNodeAt(0)));
            }
        }
        return cidFont;
    }

    @Override
    public final double transform(PdfString text, int charCount, int elementCount, double spacing, Rectangle2[][] bondBox) {
        return getDescendantFont().transform(text, charCount, elementCount, spacing, bondBox);
    }

    @Override
    public final double clampValue(double width) {
        return getDescendantFont().clampValue(width);
    }



    /**
     * Encodes mappedValue.text into resultString[0] as two-byte codes; returns false when the
     * encoding is not an Identity one, or when any new code has a cached width of zero, though
     * encoding still continues in that case.
     */
    @Override
    public final boolean loadFontFile(MappedValue mappedValue, PdfString[] resultString) {
        boolean returnValue = true;
        // Cleared first so that the early false return leaves no string, which the finally block
        // then memoizes as null.
        resultString[0] = null;
        String fontName = StringUtils2.EMPTY;
        // A memo hit needs a non-null cached string, so a previous call that produced nothing is
        // recomputed.
        if (StringUtils2.equalsSafe(lastName, mappedValue.text)) {
            if (lastFont != null) {
                resultString[0] = lastFont;
                return cachedResult;
            }
        }
        try
        {
            // Empty text yields a shared empty string marked as two-byte, bound to the encoding
            // source.
            if (StringUtils2.equalsSafe(mappedValue.text, StringUtils2.EMPTY))
            {
                if (identityFont == null) {
                    identityFont = PdfObjectFactory.createStringObject(fontName, this, true);
                    identityFont.setFont(getEncodingSource());
                }
                resultString[0] = identityFont;
                return true;
            }
            if (getEncodingEntry().isName()) {
                String encoding = getEncodingEntry().asName().getName();
                // The match is case-insensitive and by substring, so "Identity-H" and "Identity-V"
                // pass while any other CMap name rejects the text.
                if (encoding.toLowerCase(java.util.Locale.ROOT).indexOf("identity") == -1)//$NON-NLS-1$
                {
                    return false;
                }
            }
            // Without a font program no codes can be computed, so the text is stored unencoded
            // with the hex flag false.
            if (getStream() == null) {
                resultString[0] = PdfObjectFactory.createStringObject(mappedValue.text, this, false);
                resultString[0].setFont(getEncodingSource());
                return true;
            }
            PdfDocumentNode descendant = getDescendantFont();
            // The glyph codec exists only for a TrueTypeSubsetFont program; its only use below
            // sits behind the same type check.
            Codec cMapParser = getStream() instanceof TrueTypeSubsetFont ? ((TrueTypeSubsetFont) getStream()).getGlyphPen() : null;
            // The ToUnicode CMap is built on the first encoding call with its own new stream
            // object and reused by later calls through getStreamContext.
            if (getStreamContext() == null) {
                CMapParser cmap = null;
                cmap = new CMapParser("Acme-Identity-UCS", true, descendant.getCidInfo().getValues().getText(), descendant.getCidInfo().getSnapshot().getText(), descendant.getCidInfo().getSpec().getIntValue());//$NON-NLS-1$
                PdfDictionary cidToUnicode = PdfObjectFactory.createIccColorSpace(this, 0, new byte[0], false);
                cidToUnicode.setItem("Type", PdfObjectFactory.createName("CMap"));//$NON-NLS-1$ //$NON-NLS-2$
                cidToUnicode.setItem("CMapName", PdfObjectFactory.createName("Acme-Identity-UCS"));//$NON-NLS-1$ //$NON-NLS-2$
                cidToUnicode.setItem("CIDSystemInfo", descendant.getCidInfo());
                cidToUnicode.setItem("WMode", PdfObjectFactory.createIntegerObject(0));
                cmap.setDocument(PdfObjectFactory.createObjectReference(this, getXref().getNextObjectNumber(), 0, cidToUnicode).asStream());
                // The CMap rewrites its stream on every mapping it is given below.
                setToUnicode(cmap);
            }
            CMapParser nameToGidMap = getStreamContext();
            SampledFunction fontDict = getDescendantFont().getSampledFunction();
            GlyphMetrics customFont = null;
            boolean usedGlyphs = false;
            int idx = 0;
            // Whitespace characters add no code to the output, but idx still advances at the
            // loop's end so mappedValue.codes stays aligned with text positions.
            for (int i = 0; i < mappedValue.text.length(); i++) {
                char ch = mappedValue.text.charAt(i);
                if (!CharUnicodeInfo.isWhiteSpace(ch))
                {
                    // Four uppercase hex digits, for example 'A' gives "0041", used as the CMap's
                    // Unicode key.
                    String unicode = IntFormatter.formatWithPattern(ch, "X4");//$NON-NLS-1$
                    int[] mapped = mappedValue.codes;
                    int code = 0;
                    // Without explicit codes, the first code the CMap holds for this Unicode value
                    // is taken; zero means no mapping yet.
                    if (mapped == null) {
                        code = nameToGidMap.getCodesForUnicode(unicode)[0];
                    }

                    int glyphId = 0;
                    // For an unmapped character the glyph id comes from the explicit code at this
                    // position, or else from the TrueType cmap via the codec.
                    if (code == 0) {
                        int[] codes = mappedValue.codes;
                        ValueNode gid = null;
                        if ((codes != null) && (codes.length > idx)) {
                            glyphId = codes[idx];
                            gid = new NumberValue(glyphId);
                        } else if (Coercions.isInstanceOf(getStream(), TrueTypeSubsetFont.class))
                        {
                            if (((TrueTypeSubsetFont) getStream()).getTables3().getCmap() != null) {
                                gid = cMapParser.charToOffset(ch);
                                if (Coercions.isInstanceOf(gid, NumberValue.class)) {
                                    glyphId = ((NumberValue) gid).getValue();
                                }
                            }
                        }
                        if (gid != null) {
                            // A glyph id is added to the ToUnicode CMap only once, so the first
                            // character seen for it keeps the mapping.
                            if (!nameToGidMap.cidToUnicode.containsKey(glyphId)) {
                                nameToGidMap.addMapping(glyphId, unicode, true, 2);
                            }
                            // For CIDFontType2 descendants the glyph id is stored on both sides of
                            // the catalog entry.
                            if ((getDescendantFont().getCatalog() != null) && ("CIDFontType2".equals(getDescendantFont().getBaseType().getName())))//$NON-NLS-1$
                            {
                                getDescendantFont().getCatalog().setValue(Coercions.toInt(glyphId, 9), Coercions.toInt(glyphId, 9));
                            }
                            if (getGlyphSet() != null) {
                                if (!getGlyphSet().containsGlyph(gid)) {
                                    getGlyphSet().add(gid);
                                }
                            }
                            // The glyph id becomes the code written to the output; if no glyph was
                            // found, code stays 0.
                            code = glyphId;
                        }
                    } else {
                        // A code already known from the CMap is marked as used through the catalog
                        // lookup of its low 16 bits.
                        if (getGlyphSet() != null) {
                            if (descendant.getCatalog() != null) {
                                if ("CIDFontType2".equals(descendant.getBaseType().getName())) //$NON-NLS-1$
                                {
                                    NumberValue gid = new NumberValue(descendant.getCatalog().getValue(0xFFFF & code));
                                    if (!getGlyphSet().containsGlyph(gid)) {
                                        getGlyphSet().add(gid);
                                    }
                                }
                            }
                        }
                    }
                    // idx is advanced here because continue skips the increment at the loop's end.
                    if (codeToName.containsKey(code)) {
                        fontName = StringUtils2.concat(fontName, codeToName.get(code));
                        idx++;
                        continue;
                    } else {
                        double widthFromCache = 0.0;
                        // A stored width of zero marks the result false, but the code is still
                        // written to the output.
                        if (fontDict.containsIndex(code)) {
                            widthFromCache = fontDict.valueAt(code);
                            if (widthFromCache == 0) {
                                returnValue = false;
                            }
                        } else {
                            if (descendant.getCatalog() != null) {
                                if ("CIDFontType2".equals(descendant.getBaseType().getName())) {//$NON-NLS-1$
                                    glyphId = descendant.getCatalog().getValue((char) code);
                                }
                            }
                            // Uses the catalog glyph id when one is found, otherwise the code
                            // itself.
                            int c = glyphId == 0 ? code : glyphId;
                            customFont = null;
                            // a missing glyph leaves the width unset
                            try {
                                customFont = getStream() instanceof TrueTypeSubsetFont ? ((TrueTypeSubsetFont) getStream()).getGlyphByCode(new NumberValue(c)) : null;
                            }
                            catch (IndexOutOfRangeException ex) {
                            }
                            catch (ArrayIndexOutOfBoundsException ex) {
                            }
                            if (customFont != null) {
                                // Normalized to 1000 units, for example scale 1024 and depth 2048
                                // give a width of 500.
                                fontDict.setValueAt(code, (customFont.getScale() / customFont.getDepth()) * 1000.0);
                                usedGlyphs = true;
                            }
                        }
                        // The code is formatted as four hex digits, and each digit pair passed
                        // through hexPair gives one character, so each code adds two characters.
                        String code2 = CharClassifier.toHex(code, 4);
                        String toCode = StringUtils2.appendChar(StringUtils2.appendChar(StringUtils2.EMPTY, CharClassifier.hexPair(code2.charAt(0), code2.charAt(1))), CharClassifier.hexPair(code2.charAt(2), code2.charAt(3)));
                        fontName = StringUtils2.concat(fontName, toCode);
                        codeToName.put(code, toCode);
                    }
                }
                idx++;
            }
            // The width array is requested only when at least one new width was stored in this
            // call.
            if (usedGlyphs) {
                ((CIDFont) getDescendantFont()).getWidthArray();
            }
            // The encoded string is created with the hex flag true and bound to the encoding
            // source.
            resultString[0] = PdfObjectFactory.createStringObject(fontName, this, true);
            resultString[0].setFont(getEncodingSource());
            // An invalid font without a table-backed program returns here, before the glyph set is
            // updated or the font is scheduled.
            if (!isValid()) {
                if (!(getStream() instanceof FontTableSource)) {
                    return returnValue;
                }
            }
            // The glyph subset handler is created on first use and then records the glyphs used by
            // each encoded string.
            if (getFontDescriptor().getCharSet() == null) {
                getFontDescriptor().setCharSet(new GlyphSubsetHandler(((CIDFont) getDescendantFont())));
            }
            getFontDescriptor().getCharSet().addUsedGlyphs(resultString[0]);
            BatchManager.getInstance(getContext()).schedule(this);
            return returnValue;
        }
        finally {
            lastName = mappedValue.text;
            lastFont = resultString[0];
            cachedResult = returnValue;
        }
    }

    /** The glyph list of a table-backed program (the glyphs its subset keeps); null for other programs. */
    private GlyphList getGlyphSet() {
        return getStream() instanceof FontTableSource ? ((FontTableSource) getStream()).getGlyphList() : null;
    }
}
