/*
 * Measures and describes a Type 1 PDF font, either by wrapping an existing font dictionary or by
 * building a new standard one with a descriptor. A wrapped font is marked standard when its name
 * is a known base font. Text widths come from the Widths array first, then from the metrics
 * program that standard fonts load lazily by fontIndex, and then from a standard fallback font
 * picked from the descriptor's flags and the font's name. Ascent and descent use that same program
 * or fallback when the base class yields zero. getDouble, evaluate and transform all end in
 * sumWidths.
 */
package app.forms.engine.fonts;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.pdf.fonts.encoding.EncodingSource;
import app.forms.pdf.fonts.encoding.FontEncoding;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import pdf.chart.PdfSignatureUtils;
import pdf.core.document.CharClassifier;

public class Type1Font2 extends SimpleFontBase
{
    /**
     * Metrics program of a standard font, loaded on the first getFontProgram call; for a
     * non-standard font it stays null.
     */
    private AfmMetricsParser cachedFontProgram;
    private Object cacheLock = new Object();
    /**
     * Position of this font in CharClassifier's standard font list, set by the name lookup or by
     * the second constructor; it is also the key for the cached metrics program.
     */
    private int fontIndex;
    private Type1Font2 fallbackFont;

    public Type1Font2(PdfStringObject reference)
    {
        super(reference);
        PdfObject value = (PdfObject) getValue();
        if (!value.isDictionary())
            throw new ArgumentOutOfRangeException("Font object should be a dictionary.");
        PdfDictionary dictionary = value.asDictionary();

        // The descriptor's font info wins over the BaseFont entry; when neither exists, the name
        // stays empty.
        String name = "";
        if (getFontDescriptor() != null && getFontDescriptor().getFontInfo() != null)
        {
            var baseFont = getFontDescriptor().getFontInfo();
            name = baseFont.getName();
        }
        else if (dictionary.containsKey("BaseFont"))
        {
            var baseFontObj = dictionary.getValueOf("BaseFont");
            NamedObject baseFont = baseFontObj.asName();
            name = baseFont.getName();
        }
        // 查找指定名称的字体
        if (CharClassifier.isKnownFont(name))
        {
            setStandardFont(true);
            // findFontIndex reports the index through this one-element array, which is read back
            // after the call.
            int[] indexRef = {fontIndex};
            CharClassifier.findFontIndex(name, indexRef);
            fontIndex = indexRef[0];
        }
        else
            setStandardFont(false);
    }

    public Type1Font2(PdfObjectSource doc, int fontIndex)
    {
        super(PdfObjectFactory.createIndirectObject(doc,doc.getXref().getNextObjectNumber(),0));
        var value = PdfObjectFactory.createDictionary(this);
        value.setItem("Type", PdfObjectFactory.createName("Font"));
        value.setItem("Subtype", PdfObjectFactory.createName("Type1"));
        value.setItem("BaseFont", PdfObjectFactory.createName(CharClassifier.getBaseFontName(fontIndex)));
        value.setItem("Encoding", PdfObjectFactory.createName(CharClassifier.getEncodingName(2)));
        setValue(value);
        PdfFont descriptor = PdfObjectFactory.createFontDescriptor(this,fontIndex);
        getFontDictionary().putItem("FontDescriptor", descriptor);
        setStandardFont(true);
        setEmbedded(false);
        this.fontIndex = fontIndex;
    }

    /**
     * Adds up the widths of the raw-text characters firstChar..lastChar inclusive at fontSize.
     * When outMetrics is given, each character's width and fontSize are written at position i -
     * firstChar.
     */
    private double sumWidths(PdfString text, int firstChar, int lastChar, double fontSize, Rectangle2[] outMetrics)
    {
        // This must happen before measuring, because the font program branch below casts the
        // text's font to FontEncoding.
        if (text.getFont() == null)
            text.setFont(getEncodingSource());//设置文本编码为字体编码
        double num4 = 0.0D;
        lib.shared.core.runtime.port.system.xml.NodeList2 widths = getWidths();
        if (widths != null)
        {
            double tmpWidth;
            int firstChar2 = getFirstChar();
            for (int i = firstChar; i <= lastChar; i++)
            {
                // A code of zero, a code below FirstChar or a code past the end of Widths falls to
                // the descriptor's MissingWidth. That entry is used only when it is not a name;
                // otherwise the width counts as 0.
                if (text.getRawText().charAt(i) != '\0' && text.getRawText().charAt(i) >= firstChar2 &&
                        widths.size() > text.getRawText().charAt(i) - firstChar2)
                {
                    // 如果这个宽度数组足够大并且不是空字符，
                    // 查找字符的宽度即可
                    PdfObject num3 = (PdfObject) widths.get(text.getRawText().charAt(i) - firstChar2);
                    tmpWidth = num3.asNumber().getDoubleValue();
                }
                else if (getFontDescriptor() != null && getFontDescriptor().getMissingWidth() != null && !getFontDescriptor().getMissingWidth()
                        .isName())
                {
                    PdfObject num2 = getFontDescriptor().getMissingWidth();
                    tmpWidth = num2.asNumber().getDoubleValue();
                }
                else
                    tmpWidth = 0.0D;
                // Example: with FirstChar 32, the character 'A' (65) reads Widths entry 33, and a
                // width of 722 at size 12 gives 722 * 12 / 1000 = 8.664.
                double getWidth = tmpWidth * fontSize / 1000.0D;
                num4 += getWidth;
                if (outMetrics != null)
                    outMetrics[i - firstChar] = new Rectangle2(getWidth, fontSize);
            }
        }
        else
        {
            // Without a Widths array, a standard font's program measures the whole span and fills
            // outMetrics itself. A non-standard font instead measures each character as a
            // one-character string through its fallback.
            if (getFontProgram() != null)
            {
                return getFontProgram().getStringWidth(text.getRawText(), firstChar, lastChar, fontSize,
                        ((FontEncoding) text.getFont()).enableSymbolic(), outMetrics);
            }
            if (getFallbackFont() != null)
            {
                for (int i = firstChar; i <= lastChar; i++)
                {
                    double getWidth = getFallbackFont()
                            .getDouble(PdfSignatureUtils.repeatChar(text.getRawText().charAt(i), 1),
                                    fontSize);
                    num4 += getWidth;
                    if (outMetrics != null)
                        outMetrics[i - firstChar] = new Rectangle2(getWidth, fontSize);
                }
            }
            // With neither a program nor a fallback, the total is 0 and outMetrics is left
            // untouched.
            return num4;
        }
        return num4;
    }

    @Override
    public final double scale(double value)
    {
        // Only a zero from the base class triggers the ascender lookup; for example, an ascender
        // of 718 at value 12 gives 718 / 1000 * 12 = 8.616.
        double result = super.scale(value);
        if (result == 0.0D)
            if (getFontProgram() != null)
                result = getFontProgram().getAscender() / 1000.0D * value;
            else if (getFallbackFont() instanceof Type1Font2 &&
                    (((Type1Font2) getFallbackFont()).getFontProgram() != null))
                result = ((Type1Font2) getFallbackFont()).getFontProgram().getAscender() / 1000.0D * value;
        return result;
    }

    @Override
    public final double getDouble(String text, double fontSize)
    {
        // Without an Encoding entry the string's font is set to null here, and sumWidths then
        // fills in the encoding source anyway.
        EncodingSource encoding = null;
        if (getEncodingEntry() != null)
            encoding = getEncodingSource();
        PdfString origin = PdfObjectFactory.createStringObject(text, this,false);
        origin.setFont(encoding);
        // For empty text lastChar is -1, so the Widths loop runs zero times.
        return sumWidths(origin, 0, text.length() - 1, fontSize, null);
    }

    @Override
    public final double evaluate(PdfString encodedText, double fontSize)
    {
        return sumWidths(encodedText, 0, encodedText.getText().length() - 1, fontSize, null);
    }

    @Override
    public void registerDescriptor(PdfStringObject descriptor)
    {
        if (getFontDescriptor() != null)
        {
            PdfDictionary fontDict = getFontDescriptor().asDictionary();
            // A replaced FontFile object is registered with the xref first, then the entry is
            // replaced.
            if (fontDict.containsKey("FontFile"))
            {
                PdfStringObject reference = fontDict.getValueOf("FontFile").getReference();
                if (reference != null)
                    getXref().registerObject(reference);
                fontDict.putItem("FontFile", descriptor);
            }
            else
                fontDict.setItem("FontFile", descriptor);
        }
    }

    public final AfmMetricsParser getFontProgram()
    {
        // Only a standard font loads a program, taken from the factory's cache keyed by fontIndex.
        if (this.cachedFontProgram == null && isStandardFont())
            synchronized (this.cacheLock)
            {
                this.cachedFontProgram = PdfObjectFactory.
                        getOrCreateCachedInteger(fontIndex);
            }

        return this.cachedFontProgram;
    }

    @Override
    public final double transform(PdfString encodedText, int firstChar, int lastChar, double fontSize,
                                  Rectangle2[][] outMetricsArr)
    {
        // Allocates one entry per character of the inclusive span (firstChar 2 and lastChar 5 give
        // 4 entries) and returns it through outMetricsArr[0], which must have room for one
        // element.
        outMetricsArr[0] = ArrayUtils.createArray(Rectangle2.class, lastChar - firstChar + 1);
        return sumWidths(encodedText, firstChar, lastChar, fontSize, outMetricsArr[0]);
    }

    @Override
    public final double clampValue(double value)
    {
        double result = super.clampValue(value);
        // This follows the same zero-only rule as scale but uses the descender; for example, a
        // descender of -207 at value 10 gives -2.07.
        if (result == 0.0D)
            if (getFontProgram() != null)
                result = getFontProgram().getDescender() / 1000.0D * value;
            else if (getFallbackFont() instanceof Type1Font2)
                if (((Type1Font2) getFallbackFont()).getFontProgram() != null)
                    result = ((Type1Font2) getFallbackFont()).getFontProgram().getDescender() / 1000.0D * value;
        return result;
    }

    /**
     * The standard font that measures for a non-standard font with neither widths nor built-in
     * metrics, made once: Courier for fixed pitch, Times for serif, else Helvetica, in the bold
     * and italic style the descriptor's flags and the name give. Null for a standard font.
     */
    final app.forms.engine.fonts.PdfObject getFallbackFont()
    {
        if (this.fallbackFont == null && !isStandardFont())
        {
            // Without a descriptor the flags are 0, so only the name can set bold or italic.
            int flags = getFontDescriptor() != null ? getFontDescriptor().getFlags() : 0;
            String name = getKeyName() == null ? "" : getKeyName().toLowerCase();
            // Spec order of the standard 14: Times 0, Helvetica 1, Courier 2; +4 bold, +8 italic, +11 bold italic.
            int index = (flags & 1) != 0 ? 2 : (flags & 2) != 0 ? 0 : 1;
            boolean bold = (flags & 0x40000) != 0 || name.contains("bold");
            boolean italic = (flags & 64) != 0 || name.contains("italic") || name.contains("oblique");
            // Example: flags 2 with a name containing both bold and italic picks 0 above, both
            // name tests hit, and the index becomes 0 + 11 = 11.
            index += bold && italic ? 11 : bold ? 4 : italic ? 8 : 0;
            // The fallback is built by the second constructor with this font as its object source,
            // so it is standard and does not ask for a fallback of its own.
            this.fallbackFont = new Type1Font2(this, index);
        }
        return this.fallbackFont;
    }
}
