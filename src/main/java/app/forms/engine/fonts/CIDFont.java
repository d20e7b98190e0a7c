/*
 * Models a CID-keyed PDF font. It either wraps an existing font object or builds a new font
 * dictionary from a TrueTypeSubsetFont program. It measures text from the dictionary's W, W2, DW
 * and DW2 entries, falling back to the embedded program's glyph metrics. Measurement runs from
 * evaluate, transform and getDouble into computeTextWidths, which decodes multi-byte codes through
 * the string's Type0Encoding CMap. Widths are cached in a SampledFunction and written back into W
 * by getWidthArray. Several getters add missing W, DW or DW2 entries, so reading metrics can
 * change the dictionary.
 */
package app.forms.engine.fonts;

import app.forms.pdf.fonts.encoding.Type0Encoding;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.FontRecord;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.NumberValue;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.GlyphNames;
import app.forms.fonts.core.FontException;
import app.forms.core.util.base.Coercions;

public class CIDFont extends EmbeddedFont implements PdfDocumentNode
{

    /**
     * Cached CIDToGIDMap wrapper, built on demand by getCatalog or replaced by setCatalog; null
     * while the dictionary has no CIDToGIDMap entry.
     */
    private ChannelCodec cidToGidMap;
    /**
     * Vertical metrics lookup, built once by getWidthTable from W2 or, when W2 is absent, from
     * this font.
     */
    private GlyphMetricsTable widthTable;
    /**
     * Horizontal widths keyed by code over the W array; getWidthArray turns it back into W after
     * new widths are cached.
     */
    private SampledFunction widths;
    /**
     * Set through setStreamObject and needed before any measuring: fillGlyphWidths takes its
     * encoding source and matches casts it to ElementContext.
     */
    private PdfStreamObject encoding;
    /**
     * CIDSystemInfo cache, filled by the building constructor or lazily by getCidInfo.
     */
    private SpecProvider cidSystemInfo;

    /**
     * Wraps an existing font object and creates no dictionary entries.
     */
    public CIDFont(PdfStringObject fontFile)
    {
        super(fontFile);
    }

    /**
     * Builds a new font object numbered with the producer xref's next object number; the
     * program-type check comes after that object is created.
     */
    public CIDFont(PdfObjectSource producer, FontMetricsSource base)
    {
        super(PdfObjectFactory.createIndirectObject(producer, producer.getXref().getNextObjectNumber(), 0));
        boolean truetype = base instanceof TrueTypeSubsetFont;
        // Only programs that are TrueTypeSubsetFont instances are accepted by this constructor.
        if (!truetype)
            throw new UnsupportedOperationException();
        TrueTypeSubsetFont rasterizer = (TrueTypeSubsetFont) base;
        // The descriptor is built first because it supplies both BaseFont and FontDescriptor.
        PdfFont descriptor = PdfObjectFactory.createTrueTypeDescriptor(rasterizer, this);
        setValue(PdfObjectFactory.createDictionary(producer));
        getFontDictionary().setItem("Type", PdfObjectFactory.createName("Font"));
        // Picks the subtype from the outlines: a TrueTypeSubsetFont with a non-null CFF font, or a
        // FontRecord, gives CIDFontType0; a plain TrueType program gives CIDFontType2.
        if (base instanceof FontRecord || (truetype && rasterizer.getCffFont() != null))
            getFontDictionary().setItem("Subtype", PdfObjectFactory.createName("CIDFontType0"));
        else
            getFontDictionary().setItem("Subtype", PdfObjectFactory.createName("CIDFontType2"));
        // A null array stops construction with FontException before CIDSystemInfo is written.
        SpecProvider dictionary = PdfObjectFactory.createPdfArray(this);
        if (dictionary == null)
            throw new FontException();
        getFontDictionary().setItem("CIDSystemInfo", dictionary);
        cidSystemInfo = dictionary;
        getFontDictionary().setItem("BaseFont", descriptor.getFontInfo());
        getFontDictionary().setItem("FontDescriptor", descriptor);
        fontDescriptor = descriptor;
        // A newly built font starts marked as neither subset nor embedded.
        setSubset(false);
        setEmbedded(false);
        // getCatalog returns null when no CIDToGIDMap entry exists, so a new CIDFontType2 font
        // gets a fresh ChannelCodec, which setCatalog stores under CIDToGIDMap.
        if (getCatalog() == null && "CIDFontType2".equals(getBaseType().getName()))
            setCatalog(new ChannelCodec(this));
        // The program is attached only after the dictionary entries are in place.
        setFontFile(base);

    }

    // Готовит массив позиций (если нужен) и переводит границы диапазона из кодов по умолчанию
    private void fillGlyphWidths(PdfString element, int charStart, int charEnd, double fontSize,
                                 boolean wantMetrics, double[] horizontalScale, double[] verticalScale,
                                 Rectangle2[][] positions, boolean[] verticalLayout)
    {
        // Cleared first, so callers that ask for no metrics get null positions.
        positions[0] = null;
        // computeTextWidths measures nothing unless the string's font is a Type0Encoding, so any
        // other font is replaced by the encoding source.
        if (element.getFont() == null || !(element.getFont() instanceof Type0Encoding))
            element.setFont(encoding.getEncodingSource());
        if (wantMetrics)
        {
            // The MIN_VALUE and MAX_VALUE pair means the whole string: 12 raw characters with
            // 2-byte codes give 6 positions, while a range of 3 to 5 gives 3.
            if (charStart == Integer.MIN_VALUE && charEnd == Integer.MAX_VALUE)
                positions[0] =
                    ArrayUtils.createArray(Rectangle2.class, element.getRawText().length() / ((Type0Encoding) element.getFont()).getCmap().getCMap().getCodeLength());
            else
                positions[0] = ArrayUtils.createArray(Rectangle2.class, charEnd - charStart + 1);
        }

        // Sentinel bounds become 0 and the last code index; for 12 raw characters and a code
        // length of 2 the end is 12 / 2 - 1 = 5.
        computeTextWidths(element,
                charStart != Integer.MIN_VALUE ? charStart : 0,
                charEnd != Integer.MAX_VALUE ? charEnd : element.getRawText().length() / element.getCodeLength() - 1,
                fontSize, horizontalScale, verticalScale,
                positions[0], verticalLayout);
    }

    /**
     * Returns W2 or null without adding an entry, which lets getWidthTable fall back to the font.
     */
    private SequenceNode getVerticalWidths()
    {
        if (getFontDictionary().containsKey("W2"))
            return getFontDictionary().getValueOf("W2").asArray();
        else
            return null;
    }

    /**
     * Adds DW = 1000 when it is missing, so measuring can add a DW entry to the dictionary.
     */
    private PdfNumber getDefaultWidth()
    {
        if (!getFontDictionary().containsKey("DW"))
            getFontDictionary().setItem("DW", PdfObjectFactory.createIntegerObject(1000));
        return getFontDictionary().getValueOf("DW").asNumber();
    }

    /**
     * Built only on the first call; later W2 changes do not reach the cached table.
     */
    private GlyphMetricsTable getWidthTable()
    {
        if (widthTable == null)
        {
            widthTable = getVerticalWidths() != null ? new GlyphMetricsTable(getVerticalWidths()) : new GlyphMetricsTable(this);
        }
        return widthTable;
    }

    /**
     * Results come back through one-element arrays: total horizontal width, total vertical
     * advance, and the CMap's isHorizontal flag. verticalLayout[0] set to true selects the
     * horizontal branch. When the string's font is not a Type0Encoding, the outputs stay 0,
     * fontSize and true.
     */
    private void computeTextWidths(PdfString element, int charStart, int charEnd, double fontSize,
                                   double[] horizontalScale, double[] verticalScale, Rectangle2[] positions, boolean[] verticalLayout)
    {
        horizontalScale[0] = 0.0;
        verticalScale[0] = fontSize;
        verticalLayout[0] = true;
        FontMetricsSource fontProgram = getStream();
        Type0Encoding cidFont = Coercions.castOrNull(element.getFont(), Type0Encoding.class);
        if (cidFont != null)
        {
            int charCodeLength = cidFont.getCmap().getCMap().getCodeLength();
            verticalLayout[0] = cidFont.getCmap().getCMap().isHorizontal();
            // Code indices become raw-text offsets: codes 2 to 4 with 2-byte codes give offsets 4
            // to 8, and the loop visits 4, 6 and 8.
            int start = charStart * charCodeLength;
            int finish = charEnd * charCodeLength;
            boolean modifiedWidthArray = false;
            double totalWidth = 0.0;
            double totalHeight = 0.0;

            for (int i = start; i <= finish; i += charCodeLength)
            {
                // код символа собирается из байтов строки, старший байт первым
                int code = 0;
                // Bytes beyond the raw text are skipped, so a cut-off final code is read with its
                // missing low-order bytes as zero.
                for (int k = charCodeLength - 1; k >= 0; --k)
                {
                    if (i + k < element.getRawText().length())
                        code |= (element.getRawText().charAt(i + k) << 8 * (charCodeLength - k - 1));
                }
                // A non-empty Unicode mapping replaces the byte code with the countChars result
                // cut to 16 bits; an empty mapping keeps the byte code.
                String glyph = cidFont.getCmap().getCMap().getUnicode(code);
                if (!glyph.equals(""))
                    code = (char) GlyphNames.countChars(glyph, 0x203);

                if (verticalLayout[0])
                {
                    double width;
                    // Horizontal width is taken in order from W, then from the program's glyph
                    // width through its cmap, then from DW, and otherwise is 0.
                    if (getSampledFunction().containsIndex(code))
                        width = getSampledFunction().valueAt(code);
                    else if (fontProgram instanceof TrueTypeSubsetFont && ((TrueTypeSubsetFont) fontProgram).getTables3().getCmap() != null)
                    {
                        // The glyph is found from the decoded text character at the code's index,
                        // i / charCodeLength, not from the raw bytes.
                        NumberValue glyphNumber = Coercions.castOrNull(((TrueTypeSubsetFont) fontProgram).getGlyphPen().charToOffset(element.getText().charAt(i / charCodeLength)), NumberValue.class);
                        if (glyphNumber != null)
                        {
                            width = 0.0;
                            try {
                                // Converts to thousandths of an em, treating units per em as
                                // unsigned: advance 1024 with 2048 units gives 500.
                                width = fontProgram.getMetrics().getWidth(glyphNumber) /
                                        (fontProgram.getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0;
                                // The learned width is cached in W, and the flag makes the loop
                                // rewrite W once it ends.
                                getSampledFunction().setValueAt(code, width);
                                modifiedWidthArray = true;
                            }
                            catch (Exception ex)
                            {
                                // If the metrics lookup throws, DW is used; the width stays 0 only
                                // when DW holds a null value.
                                if (getDefaultWidth() != null && !getDefaultWidth().isNull())
                                    width = getDefaultWidth().getDoubleValue();
                            }
                        } else
                            width = 0.0;
                    } else if (getDefaultWidth() != null && !getDefaultWidth().isNull())
                        width = getDefaultWidth().getDoubleValue();
                    else width = 0.0;
                    // Scales to text space: 500 at size 12 gives 6.0.
                    width = width * fontSize / 1000.0;
                    totalWidth += width;
                    if (positions != null)
                        positions[(i - start) / charCodeLength] = new Rectangle2(width, fontSize);
                }
                else
                {
                    double width;
                    double advance;
                    double originX;
                    double originY;
                    // Vertical metrics come from the W2 table when it covers the code; otherwise
                    // they come from DW2, with the origin x set to half the horizontal width.
                    if (getWidthTable().containsChar(code))
                    {
                        Vector3 metrics = getWidthTable().getMetrics(code).copy();
                        if (getSampledFunction().containsIndex(code))
                        {
                            width = getSampledFunction().valueAt(code);
                            width = width * fontSize / 1000.0;
                        }
                        else if (getDefaultWidth() != null && !getDefaultWidth().isNull())
                        {
                            width = getDefaultWidth().getDoubleValue();
                            width = width * fontSize / 1000.0;
                        }
                        else width = 0.0;

                        // Table x is the vertical advance and y, z are the origin; all three scale
                        // by fontSize / 1000.
                        advance = (metrics.x * fontSize) / 1000.0;
                        originX = (metrics.y * fontSize) / 1000.0;
                        originY = (metrics.z * fontSize) / 1000.0;
                    }
                    else
                    {
                        if (getSampledFunction().containsIndex(code))
                        {
                            width = getSampledFunction().valueAt(code);
                            width = width * fontSize / 1000.0;
                        }
                        else if (getDefaultWidth() != null && !getDefaultWidth().isNull())
                        {
                            width = getDefaultWidth().getDoubleValue();
                            width = width * fontSize / 1000.0;
                        }
                        else width = 0.0;

                        // The origin sits at half the width: a width of 6.0 gives 3.0.
                        originX = width / 2.0;
                        // getDefaultVerticalMetrics adds DW2 when it is missing, so the fallback
                        // runs only for a null DW2 value. With 880 and -1000 at size 10, originY
                        // is 8.8 and advance is -10, so totalHeight grows negative.
                        if (getDefaultVerticalMetrics() != null && !getDefaultVerticalMetrics().isNull())
                        {
                            originY = getDefaultVerticalMetrics().asArray().getNodeAt(0).asNumber().getDoubleValue() * fontSize / 1000.0;
                            advance = getDefaultVerticalMetrics().asArray().getNodeAt(1).asNumber().getDoubleValue() * fontSize / 1000.0;
                        }
                        else
                        {
                            originY = 0.0;
                            advance = fontSize;
                        }
                    }

                    if (positions != null)
                        positions[(i - start) / charCodeLength] = new Rectangle2(width, advance, originX, originY);

                    // Only vertical advances add up here; totalWidth stays 0 in this branch.
                    totalHeight += advance;
                }
            }
            // ширины, добавленные в таблицу, переносятся в массив W
            if (modifiedWidthArray)
                getWidthArray();
            // Outputs are overwritten only on the Type0Encoding path.
            horizontalScale[0] = totalWidth;
            verticalScale[0] = totalHeight;
        }
    }

    /**
     * Missing DW2 is stored as [880, -1000]: index 0 is the vertical origin and index 1 the
     * vertical advance read by computeTextWidths.
     */
    private SequenceNode getDefaultVerticalMetrics()
    {
        if (!getFontDictionary().containsKey("DW2"))
        {
            SequenceNode array = PdfObjectFactory.createEmptyArray(this);
            array.append(PdfObjectFactory.createIntegerObject(880));
            array.append(PdfObjectFactory.createIntegerObject(-1000));
            getFontDictionary().setItem("DW2", array);
        }
        return getFontDictionary().getValueOf("DW2").asArray();
    }

    /**
     * An empty W is added when none exists, so the SampledFunction always has a backing array; it
     * is built once and reused.
     */
    @Override
    public final SampledFunction getSampledFunction()
    {
        if (widths == null)
        {
            if (getWidthArray() == null)
                getFontDictionary().setItem("W", PdfObjectFactory.createEmptyArray(this));
            widths = new SampledFunction(getWidthArray());
        }
        return widths;
    }

    /**
     * Only a stream map, after resolving a reference, is read as GID data; any other CIDToGIDMap
     * value gives a ChannelCodec made with a zero byte. With no entry and no prior setCatalog this
     * returns null.
     */
    @Override
    public final ChannelCodec getCatalog()
    {
        if (cidToGidMap == null)
        {
            if (getFontDictionary().containsKey("CIDToGIDMap"))
            {
                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject srcMap = getFontDictionary().getValueOf("CIDToGIDMap");
                if (getFontDictionary().getValueOf("CIDToGIDMap").isReference())
                    srcMap = getFontDictionary().getValueOf("CIDToGIDMap").getReference().resolve();
                if (srcMap.isStream())
                {
                    ContextProvider map = srcMap.asStream();
                    cidToGidMap = new ChannelCodec(map, this);
                }
                else
                {
                    getFontDictionary().getValueOf("CIDToGIDMap").asName().getName();
                    cidToGidMap = new ChannelCodec(this, (byte) 0);
                }
            }
        }
        return cidToGidMap;
    }

    /**
     * When the base ascent is 0, a TrueType program supplies hhea ascent / unitsPerEm × len: 1854
     * / 2048 × 1000 is about 905.3.
     */
    @Override
    public final double scale(double len)
    {
        double result = super.scale(len);
        if (result == 0)
        {
            if (getStream() instanceof TrueTypeSubsetFont)
            {
                // The hhea ascender in units of the head table's units per em.
                TrueTypeSubsetFont rasterizer = (TrueTypeSubsetFont) getStream();
                result = (double) rasterizer.getTables3().getHhea().getAscent() / (rasterizer.getTables3().getHead().getUnitsPerEm() & 0xffffffffL) * len;
            }
        }
        return result;
    }

    /**
     * W is rebuilt from the cached widths whenever they exist. Without cached widths an existing W
     * is returned unchanged, and null comes back only when both are missing.
     */
    public final SequenceNode getWidthArray()
    {
        SequenceNode array;
        if (getFontDictionary().containsKey("W"))
        {
            if (widths != null)
            {
                array = widths.toDictionary();
                // If W is held indirectly, the old object is registered with the xref, and the new
                // array is stored under a fresh reference numbered at the current xref size.
                if (getFontDictionary().getValueOf("W").isReference())
                {
                    PdfStringObject reference = getFontDictionary().getValueOf("W").getReference();
                    getXref().registerObject(reference);
                    getFontDictionary().putItem("W", PdfObjectFactory.createObjectReference(this, getXref().getNextObjectNumber(), 0, array));
                }
                else getFontDictionary().putItem("W", array);
                return array;
            }
            else return getFontDictionary().getValueOf("W").asArray();
        }
        else if (widths != null)
        {
            array = widths.toDictionary();
            // A W entry created here is always stored as a new indirect object at the next xref
            // number.
            getFontDictionary().setItem("W", PdfObjectFactory.createObjectReference(this, getXref().getNextObjectNumber(), 0, array));
            return array;
        }
        return null;
    }

    /**
     * Measures a Java string by first matching it to an encoded PdfString, and returns 0 when
     * matches fails. The range 0 to length − 1 counts one code per input character, and no
     * positions are collected.
     */
    @Override
    public final double getDouble(String element, double fontSize)
    {
        boolean result;
        Rectangle2[][] glyphPositions = new Rectangle2[1][1];
        glyphPositions[0] = null;
        double delta = 0.0;
        PdfString[] extractedElement = new PdfString[1];
        extractedElement[0] = null;
        result = matches(element, extractedElement);
        PdfString text = extractedElement[0];
        if (result)
        {
            double[] horizontalScale = new double[1];
            horizontalScale[0] = 0.0;
            double[] verticalScale = new double[1];
            verticalScale[0] = 0.0;
            boolean[] verticalLayout = new boolean[1];
            verticalLayout[0] = false;
            computeTextWidths(text, 0, element.length() - 1, fontSize, horizontalScale, verticalScale, glyphPositions[0],
                    verticalLayout);
            delta = horizontalScale[0];
        }
        return delta;
    }

    /**
     * Measures the whole string without collecting positions and returns only the horizontal
     * total.
     */
    @Override
    public final double evaluate(PdfString element, double fontSize)
    {
        double[] horizontalScale = new double[1];
        horizontalScale[0] = 0.0;
        double[] verticalScale = new double[1];
        verticalScale[0] = 0.0;
        Rectangle2[][] glyphPositions = new Rectangle2[1][1];
        glyphPositions[0] = null;
        boolean[] verticalLayout = new boolean[1];
        verticalLayout[0] = false;
        fillGlyphWidths(element,  Integer.MIN_VALUE,Integer.MAX_VALUE, fontSize, false, horizontalScale, verticalScale, glyphPositions, verticalLayout);
        return horizontalScale[0];
    }

    @Override
    public final PdfStreamObject getStreamObject()
    {
        return encoding;
    }

    /**
     * getCatalog runs first and may build the old map from the dictionary. The new map's resource
     * parent then overwrites CIDToGIDMap, so map must not be null.
     */
    @Override
    public final void setCatalog(ChannelCodec map)
    {
        // The old map object is registered with the xref only when it is a different resource from
        // the current map's.
        if (getFontDictionary().containsKey("CIDToGIDMap"))
            if (getCatalog().getResource() != getFontDictionary().getValueOf("CIDToGIDMap").asStream())
                getXref().registerObject(getFontDictionary().getValueOf("CIDToGIDMap").getReference());
        cidToGidMap = map;
        getFontDictionary().putItem("CIDToGIDMap", cidToGidMap.getResource().getParent());
    }

    /**
     * A program with font type 2 goes under FontFile3 with Subtype CIDFontType0C. Otherwise, PDF/A
     * or a program without CFF goes under FontFile2 with no Subtype change, and a CFF program goes
     * under FontFile3 with Subtype OpenType. For example, a CFF TrueTypeSubsetFont under PdfA goes
     * under FontFile2.
     */
    @Override
    public final void registerDescriptor(PdfStringObject stream)
    {
        boolean PdfA;
        boolean cff;
        String streamDescriptionValue1 = "FontFile3";
        String streamDescriptionValue2 = "FontFile2";
        String streamDescription = streamDescriptionValue1;
        PdfDictionary dictionary = stream.resolve().asStream();
        if (getStream().getFontType() == 2)
        {
            if (!dictionary.containsKey("Subtype"))
                dictionary.setItem("Subtype", PdfObjectFactory.createName("CIDFontType0C"));
            else dictionary.putItem("Subtype", PdfObjectFactory.createName("CIDFontType0C"));
        } else
        {
            // A missing PdfA context attribute counts as false; a present one is cast to boolean.
            PdfA = getContext().getAttribute("PdfA") != null
                    ? (boolean)getContext().getAttribute("PdfA") : false;
            cff = getStream() instanceof TrueTypeSubsetFont && ((TrueTypeSubsetFont)getStream()).getCffFont() != null;
            if (PdfA || !cff)
                streamDescription = streamDescriptionValue2;
            else
            {
                if (!dictionary.containsKey("Subtype"))
                    dictionary.setItem("Subtype", PdfObjectFactory.createName("OpenType"));
                else
                    dictionary.putItem("Subtype", PdfObjectFactory.createName("OpenType"));
            }
        }
        // Without a font descriptor, only the stream's own Subtype may change and nothing is
        // linked.
        if (getFontDescriptor() != null)
        {
            PdfDictionary descriptionDescription = getFontDescriptor().getDictionary();
            // An existing font file entry is replaced, and its old indirect object is registered
            // with the xref.
            if (descriptionDescription.containsKey(streamDescription))
            {
                PdfStringObject oldStream = descriptionDescription.getValueOf(streamDescription).getReference();
                if (oldStream != null)
                    getXref().registerObject(oldStream);
                // Returns early so the replaced key is not set a second time below.
                descriptionDescription.putItem(streamDescription, stream);
                return;
            }
            descriptionDescription.setItem(streamDescription, stream);
        }
    }

    /**
     * Measures codes charStart to charEnd and fills glyphPositions[0] with one rectangle per code;
     * MIN_VALUE and MAX_VALUE bounds select the whole string.
     */
    @Override
    public final double transform(PdfString element, int charStart, int charEnd, double fontSize, Rectangle2[][] glyphPositions)
    {
        double[] delta = new double[1];
        delta[0] = 0.0;
        double[] verticalMetrics = new double[1];
        verticalMetrics[0] = 0.0;
        boolean[] verticalLayout = new boolean[1];
        verticalLayout[0] = false;
        fillGlyphWidths(element, charStart, charEnd, fontSize, true, delta, verticalMetrics, glyphPositions, verticalLayout);
        return delta[0];
    }

    @Override
    public final void setStreamObject(PdfStreamObject streamObject)
    {
        encoding = streamObject;
    }

    /**
     * Delegates to the encoding object, which fills accept[0] with the encoded string used by
     * getDouble.
     */
    @Override
    public final boolean matches(String glyphSequence, PdfString[] accept)
    {
        return ((ElementContext) encoding).matches(glyphSequence, accept);
    }

    /**
     * When the base descent is 0, a TrueType program supplies hhea descent / unitsPerEm × len:
     * −434 / 2048 × 1000 is about −211.9.
     */
    @Override
    public final double clampValue(double len)
    {
        double result = super.clampValue(len);
        if (result == 0)
        {
            if (getStream() instanceof TrueTypeSubsetFont)
            {
                // The hhea descender (negative below the baseline) in units of the head table's
                // units per em.
                TrueTypeSubsetFont rasterizer = (TrueTypeSubsetFont) getStream();
                result = (double) rasterizer.getTables3().getHhea().getDescent() / (rasterizer.getTables3().getHead().getUnitsPerEm() & 0xffffffffL) * len;
            }
        }
        return result;
    }

    /**
     * The building constructor already fills this; wrapped fonts resolve the CIDSystemInfo entry
     * on the first call.
     */
    @Override
    public final SpecProvider getCidInfo()
    {
        if (cidSystemInfo == null)
        {
            cidSystemInfo = PdfObjectFactory.createXObjectReference(this,
                    getFontDictionary().getValueOf("CIDSystemInfo"));
        }
        return cidSystemInfo;
    }
}
