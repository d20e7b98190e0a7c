/*
 * Decodes strings for a composite (Type0) font through two maps: `cmap`, built from the font
 * itself, gives the code width and code-to-character mapping, and the inherited `encoding` acts as
 * the ToUnicode map. `initialize` must run before `getGlyphs`, `encodeWith` or `getCodePoints`,
 * since `cmap` stays null until then. `getGlyphs` and `getCodePoints` split raw bytes into
 * big-endian codes of the cmap's code length. `encodeWith` turns hex or raw input into Unicode
 * text through both maps.
 */
package app.forms.pdf.fonts.encoding;

import pdf.chart.PdfSignatureUtils;
import pdf.core.document.CharClassifier;
import font.encoding.CMapEncoding;
import font.encoding.UnicodeHelper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.pdf.cmaps.CMapParser;
import app.forms.pdf.cmaps.CMapRegistry;
import app.forms.engine.fonts.CIDFont;
import app.forms.engine.fonts.ElementContext;
import app.forms.fonts.core.CodePageMapper;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.ValueNode;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.IntFormatter;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;

import java.util.Iterator;

public abstract class Type0Encoding extends AbstractFontEncoding {

    /**
     * Built once in `initialize`; every later call reads its code length and code mapping.
     */
    private CMapEncoding cmap;

    /**
     * The constructor's font kept with its ElementContext type, so `getGlyphs` and `getCidFont`
     * need no cast.
     */
    private ElementContext context;

    public Type0Encoding(ElementContext font) {
        super(font);
        context = font;
    }

    @Override
    public final void initialize() {
        super.initialize();
        // The Type0 context is the font itself or, for a CIDFont, its stream object; anything else
        // ends in NotSupportedException.
        ElementContext type0 = Coercions.castOrNull(super.getFont(), ElementContext.class);
        if (type0 == null) {
            CIDFont cidFont = Coercions.castOrNull(super.getFont(), CIDFont.class);
            if (cidFont != null) {
                type0 = Coercions.castOrNull(cidFont.getStreamObject(), ElementContext.class);
            }
        }
        if (type0 == null) {
            throw new NotSupportedException("Debug exception: please handle the case");
        }
        cmap = new CMapEncoding(type0);
        // The `return` at the end of this branch means the stream context below is only used when
        // the font dictionary has a ToUnicode entry.
        if (!super.getFont().getFontDictionary().containsKey("ToUnicode")) {
            PdfString registryProperty = type0.getDescendantFont().getCidInfo().getValues();
            Object orderingProperty = type0.getDescendantFont().getCidInfo().getSnapshot();
            // Builds the "Registry-Ordering" key with NUL characters removed, e.g. registry
            // "Adobe" and ordering "Japan1" give "Adobe-Japan1", which the next steps turn into
            // "Adobe-Japan1-UCS2".
            String registryOrderingProperty = StringUtils2.replace(StringUtils2.replace(StringUtils2.format("{0}-{1}", new Object[] { registryProperty, orderingProperty }), "\0", ""), "\0", "");
            if (type0.getEncodingEntry().isName()) {
                String cmapName = type0.getEncodingEntry().asName().getName();
                if (CMapRegistry.getInstance().hasCmap(cmapName) || (CMapRegistry.getInstance().hasAdobeCmap(registryOrderingProperty))) {
                    String tableCmapName = PdfSignatureUtils.concatStrings(registryOrderingProperty, "-UCS2");
                    // Identity and UCS orderings get no UCS2 CMap here, so `encoding` stays null
                    // unless the TrueType fallback below fills it.
                    if (!"Adobe-Identity".equals(registryOrderingProperty) && !"Adobe-UCS".equals(registryOrderingProperty)) {
                        // A name that is not a predefined CMap gets an empty parser instead.
                        CMapParser cmapParser = CMapParser.isPredefinedCMap(tableCmapName) ? new CMapParser(tableCmapName) : new CMapParser();
                        encoding = new CMapEncoding(cmapParser);
                    }
                }
            }
            // Fallback taken only when no ToUnicode map was found yet and the descendant is an
            // open CIDFontType2 font.
            if (encoding == null && type0.getDescendantFont().getBaseType() != null && "CIDFontType2".equals(type0.getDescendantFont().getBaseType().getName()) && !type0.getDescendantFont().isClosed()) {
                TrueTypeSubsetFont ttf = Coercions.castOrNull(type0.getDescendantFont().getStream(), TrueTypeSubsetFont.class);
                if (ttf != null) {
                    CodePageMapper cmapTable = ttf.getTables3().getCmap().getCmap();
                    if (cmapTable != null) {
                        // Build a ToUnicode map from the embedded TrueType cmap table.
                        CMapParser tableCmapParser = new CMapParser();
                        // Each char from 0 through 65534 is added under the value the TrueType
                        // cmap gives for it, so lookups of that value return the char.
                        for (char i = 0; i < 65535; i++) {
                            char ch = i;
                            tableCmapParser.addMapping(cmapTable.getCodeLength(ch), String.valueOf(ch), true, 2);
                        }
                        encoding = new CMapEncoding(tableCmapParser);
                    }
                }
            }
            return;
        }
        // With a ToUnicode entry but no stream context, `encoding` is left as the base class set
        // it.
        if (type0.getStreamContext() != null) {
            encoding = new CMapEncoding(type0.getStreamContext());
        }
    }

    public final CMapEncoding getCmap() {
        return cmap;
    }

    @Override
    public final ValueNode[] getGlyphs(PdfString str, boolean removeFlags) {
        NodeList2 result = new NodeList2();
        // Three paths: an unloaded font that needs a subset name and is open maps decoded
        // characters to points; any other unloaded font decodes raw byte codes; a loaded font maps
        // decoded characters to offsets.
        if (!context.hasLoadedFont()) {
            if (context.needsSubsetName() && !context.isClosed()) {
                for (int i = 0; i < str.getText().length(); i++) {
                    char text = str.getText().charAt(i);
                    result.addValue(context.getStream().getGlyphPen().charToPoint(text));
                }
            } else {
                // Bytes are joined big-endian, e.g. code length 2 and raw chars 0x01, 0x41 give
                // 0x0141 = 321. The raw length must be a multiple of the code length, or `charAt`
                // throws.
                for (int i = 0; i < str.getRawText().length(); i += cmap.cMap.getCodeLength()) {
                    int value = 0;
                    for (int shift = 0; shift < cmap.cMap.getCodeLength(); shift++) {
                        value |= str.getRawText().charAt(shift + i) << (8 * (cmap.cMap.getCodeLength() - shift - 1));
                    }
                    result.addValue(super.getGlyph(value));
                }
            }
        } else {
            for (int i = 0; i < str.getText().length(); i++) {
                char text = str.getText().charAt(i);
                result.addValue(context.getStream().getGlyphPen().charToOffset(text));
            }
        }
        // Copies the list into an array, keeping the glyph order of the string.
        ValueNode[] array = new ValueNode[result.size()];
        int i = 0;
        Iterator iterator = result.iterator();
        while (iterator.hasNext()) {
            array[i] = (ValueNode) iterator.next();
            i++;
        }
        return array;
    }

    @Override
    public final String encodeWith(String str, boolean flag, boolean indexedChars) {
        // `flag` marks hex input: '<' is stripped and the text is cut at '>'.
        if (flag) {
            str = PdfSignatureUtils.trimAtChar(PdfSignatureUtils.stripChar(str, '<'), '>');
        }
        StringBuilder result = new StringBuilder();
        int i = 0;
        int[] allCodes = cmap.getCMap().getAllCodes();
        while (i < str.length()) {
            int charVal;
            int charLen = cmap.getCMap().getCodeLength();
            if (flag) {
                String value = null;
                // Hex input takes two digits per code byte, so code length 2 reads four digits.
                if (str.length() >= i + (charLen << 1)) {
                    value = PdfSignatureUtils.substringByLength(str, i, charLen << 1);
                    i += charLen << 1;
                    // A leading code that is a known code only consumes one code space width.
                    for (int j = 0; j < Math.min(allCodes.length, 128); j++) {
                        // Only the first 128 known codes are compared against the leading digits.
                        if (allCodes[j] == IntFormatter.parse(value.substring(0, charLen), 515)) {
                            value = PdfSignatureUtils.substringByLength(str, i - (charLen << 1), charLen);
                            i -= charLen;
                        }
                    }
                } else {
                    // When fewer digits than a full code remain, the rest is taken whole and `i`
                    // moves past the end, ending the loop.
                    try {
                        value = StringUtils2.substringFrom(str, i);
                        i += charLen << 1;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                charVal = IntFormatter.parse(value, 515);
            } else {
                charVal = 0;
                int j = 0;
                // Raw input joins up to `charLen` chars big-endian, e.g. 0x30 and 0x42 with length
                // 2 give 0x3042. A short tail is joined from the chars left.
                while (j < Math.min(charLen, str.length() - i)) {
                    charVal |= str.charAt(i + j) << (8 * (charLen - j - 1));
                    j++;
                }
                // Steps at least one char, so a code length of 0 still advances through the
                // string.
                int step = charLen > 0 ? charLen : 1;
                i += step;
            }
            // The code goes through `cmap` first, then through the ToUnicode map and normalization
            // when one exists. A failure there is printed, and that character adds nothing.
            char unicodeChar = cmap.toUnicode((char) charVal);
            if (encoding != null) {
                try {
                    result.append(UnicodeHelper.normalize(encoding.toUnicodeString(unicodeChar), indexedChars));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                result.append(unicodeChar);
            }
        }
        return result.toString();
    }

    protected final ElementContext getCidFont() {
        return context;
    }

    /**
     * Codes are split as in the byte path of `getGlyphs`. Each code's Unicode string is parsed to
     * a number, and codes with an empty string are skipped, so the array can be shorter than the
     * number of codes.
     */
    public final int[] getCodePoints(PdfString str) {
        NodeList2 result = new NodeList2();
        for (int i = 0; i < str.getRawText().length(); i += cmap.getCMap().getCodeLength()) {
            int value = 0;
            for (int shift = 0; shift < cmap.getCMap().getCodeLength(); shift++) {
                value |= str.getRawText().charAt(shift + i) << (8 * (cmap.getCMap().getCodeLength() - shift - 1));
            }
            String unicode = cmap.getCMap().getUnicode(value);
            if (!unicode.equals("")) {
                result.addValue(IntFormatter.parse(unicode, 515));
            }
        }
        // Unboxes the collected values in the order the codes appear.
        int[] array = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            array[i] = (Integer) result.getAt(i);
        }
        return array;
    }
}
