/*
 * Converts between single-byte character codes and Unicode text for simple fonts. codeToChars
 * tries several sources in turn: an encoding object, then a symbolic TrueType subset's own glyph
 * mapping, then the glyph-name list, and finally the raw code. mapCharToGlyph goes the other way
 * through the same encoding object or glyph-name list. readEncodingDict pulls the base encoding
 * name and Differences array out of the font dictionary, and the glyph-name paths only take part
 * once setGlyphList has supplied a list.
 */
package app.forms.pdf.fonts.encoding;

import pdf.chart.PdfSignatureUtils;
import font.encoding.GlyphEncoding;
import font.encoding.GlyphNameUtil;
import font.encoding.UnicodeHelper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.core.document.CharClassifier;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.ValueNode;
import pdf.engine.core.common.glyphs.GlyphNameParser;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.core.system.text.TextBuilder;

import java.util.Iterator;

public abstract class FontEncoding extends AbstractFontEncoding {
    private static GlyphNameParser defaultCharMap = new GlyphNameParser();
    private GlyphEncoding glyphList;
    /**
     * While true, which is the default, codeToChars skips the font program's glyph mapping for
     * symbolic TrueType subsets.
     */
    protected boolean symbolicFallback = true;

    public FontEncoding(PdfObject fontObject) {
        super(fontObject);
    }

    /**
     * Each character is mapped through mapCharToGlyph, so characters with no code come out as char
     * 0.
     */
    @Override
    public String decode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            result = StringUtils2.appendChar(result, mapCharToGlyph(str.charAt(i)));
        }
        return result;
    }

    final void setGlyphList(GlyphEncoding glyphEncoding) {
        this.glyphList = glyphEncoding;
    }

    /** The code-to-glyph-name list in use: the base encoding with any differences applied. */
    final GlyphEncoding getGlyphList() {
        return this.glyphList;
    }

    /**
     * Returns the Unicode characters for one code; the first source that yields a nonzero
     * character wins.
     */
    public final char[] codeToChars(int code, boolean forDisplay) {
        if (this.encoding != null) {
            return UnicodeHelper.toChars(this.encoding.toUnicodeString((char) code), forDisplay);
        }
        // Symbolic font: try the font program's own glyph-to-character mapping first
        if ((super.getFont().getStream() instanceof TrueTypeSubsetFont) && super.getFont().getFontDescriptor() != null && (super.getFont().getFontDescriptor().getFlags() & 4) != 0 && !this.symbolicFallback && ((TrueTypeSubsetFont) super.getFont().getStream()).getTables3().getPost() != null && (((TrueTypeSubsetFont) super.getFont().getStream()).getTables3().getPost().getTableVersion() != 3.0f || CharClassifier.isSymbolicSubfamily(super.getFont().getStream().getSubfamilyName()))) {
            char ch = ((TrueTypeSubsetFont) super.getFont().getStream()).getGlyphPen().nodeToChar(super.getGlyph(code));
            // Zero means the font program had no mapping, so the glyph-name list is tried next.
            if (ch != 0) {
                return new char[]{ch};
            }
        }
        if (this.glyphList != null) {
            String glyphName = this.glyphList.nameForCode(code);
            char ch2 = GlyphNameUtil.nameToChar(glyphName);
            if (ch2 != 0) {
                // For a space-class character, the name's alternatives from index 1 on are
                // scanned, and a plain U+0020 space is returned as soon as one is found.
                if (CharClassifier.isSpaceChar(ch2)) {
                    int altOrd = GlyphNameUtil.countAlternatives(glyphName);
                    if (altOrd > 1) {
                        for (int j = 1; j < altOrd; j++) {
                            ch2 = GlyphNameUtil.alternativeChar(glyphName, j);
                            if (ch2 == ' ') {
                                return new char[]{ch2};
                            }
                        }
                    }
                }
                return new char[]{ch2};
            }
            // Names the lookup table doesn't know are parsed by GlyphNameParser, where zero again
            // means failure.
            char ch3 = GlyphNameParser.parseGlyphName(glyphName);
            if (ch3 != 0) {
                return new char[]{ch3};
            }
        }
        // The last resort treats the code itself as the character; for example, code 65 yields
        // 'A'.
        return new char[]{(char) code};
    }

    /**
     * Each char of the raw text is one code, and glyphForCode is always called with false whatever
     * the embedded flag says.
     */
    @Override
    public final ValueNode[] getGlyphs(PdfString str, boolean embedded) {
        java.util.ArrayList<ValueNode> list = new java.util.ArrayList<ValueNode>();
        for (int i = 0; i < str.getRawText().length(); i++) {
            list.add(glyphForCode(str.getRawText().charAt(i), false));
        }
        ValueNode[] arr = new ValueNode[list.size()];
        int i2 = 0;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            arr[i2] = (ValueNode) iterator.next();
            i2++;
        }
        return arr;
    }

    @Override
    public final String encodeWith(String str, boolean translate, boolean forDisplay) {
        // Only when translation is requested is a hex-encoded string unpacked, one character per
        // pair of digits, before mapping.
        if (translate && CharClassifier.isHexEncoded(str)) {
            // Hex string: turn each pair of digits into one character before mapping
            String hstr = PdfSignatureUtils.trimAtChar(PdfSignatureUtils.stripChar(str, '<'), '>');
            StringBuilder asciibuf = new StringBuilder();
            // If the stripped text is not all hex digits, the original string, brackets included,
            // is mapped as it stands.
            if (CharClassifier.isHexDigit(hstr)) {
                for (int i = 0; i < hstr.length(); i += 2) {
                    // Each step takes two digits; for example, "<4142>" is stripped to "4142" and
                    // read as the pairs "41" and "42", giving two characters.
                    asciibuf.append((char) IntFormatter.parse(hstr.length() > 2 ? PdfSignatureUtils.substringByLength(hstr, i, 2) : StringUtils2.substringFrom(hstr, i), 515));
                }
                str = asciibuf.toString();
            }
        }
        TextBuilder buf = new TextBuilder(str.length());
        for (int i2 = 0; i2 < str.length(); i2++) {
            buf.appendObject(codeToChars(str.charAt(i2), forDisplay));
        }
        return buf.toString();
    }

    /**
     * Keeps only the first character of the codeToChars result.
     */
    public final char mapCodeToChar(int code, boolean forValidation) {
        return codeToChars(code, forValidation)[0];
    }

    /**
     * Results come back through one-element arrays, and both are reset to null first so a missing
     * Encoding entry leaves them null. A name sets only the base encoding, a dictionary may set
     * either one, and a bare array sets only the differences.
     */
    protected final void readEncodingDict(String[] baseEncoding, SequenceNode[] differences) {
        baseEncoding[0] = null;
        differences[0] = null;
        if (super.getFont().getFontDictionary().containsKey("Encoding")) {
            PdfObject encodingDict = super.getFont().getFontDictionary().getValueOf("Encoding");
            // Indirect references are resolved before the type checks run.
            if (encodingDict.isReference()) {
                encodingDict = encodingDict.getReference().resolve();
            }
            if (encodingDict.isName()) {
                baseEncoding[0] = encodingDict.asName().getName();
            } else if (encodingDict.isDictionary()) {
                PdfDictionary origDict = encodingDict.asDictionary();
                if (origDict.containsKey("BaseEncoding")) {
                    baseEncoding[0] = origDict.getValueOf("BaseEncoding").asName().getName();
                }
                if (origDict.containsKey("Differences")) {
                    differences[0] = origDict.getValueOf("Differences").asArray();
                }
            } else if (encodingDict.isArray()) {
                differences[0] = encodingDict.asArray();
            }
        }
    }

    /**
     * Returns the current glyph list, the same value as getGlyphList, without changing any state.
     */
    public final GlyphEncoding enableSymbolic() {
        return this.glyphList;
    }

    /**
     * An encoding object, when present, decides alone. Otherwise each glyph name for the character
     * is tried in order, .notdef is skipped, and the first nonzero code in the list wins. 0 is
     * returned when nothing matches or no list is set, so a real code 0 can't be told apart from
     * failure.
     */
    public char mapCharToGlyph(char ch) {
        if (this.encoding != null) {
            return this.encoding.getCharCode(ch);
        }
        if (this.glyphList != null) {
            int count = GlyphNameUtil.countGlyphNames(ch);
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    String glyphName = GlyphNameUtil.alternativeName(ch, i);
                    if (!".notdef".equals(glyphName)) {
                        char code = (char) this.glyphList.getCode(glyphName);
                        if (code != 0) {
                            return code;
                        }
                    }
                }
                return (char) 0;
            }
            return (char) 0;
        }
        return (char) 0;
    }
}
