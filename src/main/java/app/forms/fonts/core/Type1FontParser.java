/*
 * Builds a font object from font program data (pfa or pfb operands) and optional afm or pfm
 * metrics. It feeds the raw bytes to collector parsers and turns the tagged values they report
 * back into font settings. createFont picks the sources from the operation's operands and reads
 * the program stream through a SubrCollector pass for the top-level dictionary and subroutines. It
 * then runs a CollectingParser pass over the bytes that first pass left behind, and finally an
 * AfmCollector pass over the metrics stream. Each collector calls accept while this instance is
 * its listener, and accept routes every reported value into the shared fontObject. All passes
 * share one ParserContext, so the lenIV value found in the first pass is set on it before the
 * glyph programs are scanned.
 */
package app.forms.fonts.core;

import java.util.Iterator;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.BoolConverter;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.core.system.InvalidFormatException;
import app.forms.core.collections.ObjectMap;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.forms.text.core.CharsetErrors.util.regex.RegexMatch;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.net.compat.system.globalization.Asn1Object;

/**
 * Acts both as the factory the caller invokes and as the listener the collectors report to, so
 * createFont and accept share the fields below during one call.
 */
final class Type1FontParser extends FontCreator implements Callback {

    /**
     * Single context reused by every pass: createFont swaps its data before each parser is built,
     * and applyOperation pushes the lenIV value into it so the later glyph scan decodes with that
     * setting.
     */
    private ParserContext decoder;

    /**
     * The font under construction; createFont assigns it before any parser runs, and every
     * callback writes into it, so the callbacks assume it is already set.
     */
    private FontRecord fontObject;

    /**
     * Operands chosen in createFont by local name; pfb and pfa hold the font program, afm and pfm
     * the metrics, and pfm is preferred over afm when both are present.
     */
    private QualifiedName pfbSource;
    private QualifiedName pfaSource;
    private QualifiedName afmSource;
    private QualifiedName pfmSource;

    /**
     * Matches the parts of one character-metrics line: group 4 is the number after WX, group 6 the
     * name after N and group 8 the text after B up to the next semicolon. accept scans all matches
     * of a line and keeps the last value seen for each. Example: "C 32 ; WX 250 ; N space ; B 0 0
     * 0 0 ;" gives width "250", name "space" and bbox text that trims to "0 0 0 0".
     */
    private static RegexPattern keywordPattern = new RegexPattern("(^\\W*(-?[0-9a-fA-F]*))|(WX\\W+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B\\W+([^;\r\n]+))", 70);
    /**
     * Splits one kerning line into a first word (group 1), a second word (group 2) and a trailing
     * run of digits (group 3); for "A V 15" that is A, V and 15.
     */
    private static RegexPattern metricPattern = new RegexPattern("^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)\\W*(-?[\\d]*)", 70);
    /**
     * Lookup table for dictionary and metrics keys. Both switches in this class dispatch on a
     * key's position here, so inserting, removing or reordering an entry shifts every case label
     * after it. For example, CharStrings must stay at 22 and lenIV at 51.
     */
    private final static StringIndex knownKeys = new StringIndex(
            "EncodingScheme",
            "FontName",
            "FamilyName",
            "Weight",
            "ItalicAngle",
            "UnderlinePosition",
            "UnderlineThickness",
            "CapHeight",
            "XHeight",
            "Ascender",
            "Descender",
            "StdHW",
            "StdVW",
            "IsFixedPitch",
            "FontBBox",
            "StartCharMetrics",
            "StartComposites",
            "StartKernPairs",
            "StartTrackKern",
            "AdobeStandardEncoding",
            "FontSpecific",
            "JIS12-88-CFEncoding",
            "CharStrings",
            "version",
            "Notice",
            "FullName",
            "isFixedPitch",
            "Encoding",
            "PaintType",
            "FontType",
            "FontMatrix",
            "UniqueID",
            "Metrics",
            "StrokeWidth",
            "RD",
            "ND",
            "NP",
            "Subrs",
            "OtherSubrs",
            "BlueValues",
            "OtherBlues",
            "FamilyBlues",
            "FamilyOtherBlues",
            "BlueScale",
            "BlueShift",
            "BlueFuzz",
            "StemSnapH",
            "StemSnapV",
            "ForceBold",
            "LanguageGroup",
            "password",
            "lenIV",
            "MinFeature",
            "RndStemUp"
    );

    /**
     * Only the shared parsing context is created here; the sources and the font object are filled
     * in by createFont.
     */
    public Type1FontParser() {
        decoder = new ParserContext();
    }

    /**
     * Turns a text entry (code 0 holding a String) into a boolean. Any other code, a non-string
     * value or text that BoolConverter rejects all yield false, so false also stands for
     * unreadable.
     */
    private static boolean parseBoolean(TaggedValue value) {
        boolean temp = false;
        if (value.getCode() == 0 && value.getValue() instanceof String) {
            try {
                temp = BoolConverter.parseBoolean((String) value.getValue());

            } catch (InvalidFormatException e) {
                return temp;
            }
        }
        return temp;
    }

    /**
     * Applies one tagged value from the program dictionary to the font. Entries with code 3 carry
     * a BufferHolder of nested entries; for every key except CharStrings these are applied
     * recursively, as if they sat at top level. CharStrings instead becomes the cmap table's list
     * of named raw entries. All other keys are matched by position in knownKeys and converted with
     * the to* helpers, which return sentinels rather than throwing when the value has an
     * unexpected type.
     */
    private void applyOperation(FontRecord m_font, TaggedValue value) {
        int _index;
        if (value.getCode() == 3) {

            // Only the CharStrings position (22) goes to the table-building branch; any other
            // nested dictionary is flattened into the same switch.
            if (knownKeys.indexOf(value.getName()) != 22
                    /*
                    "CharStrings"*/
                    ) {
                BufferHolder temp2 = (BufferHolder) value.getValue();
                for (TaggedValue namePairs : temp2.getBuffer()) {
                    applyOperation(m_font, namePairs);
                }
            } else {
                BufferHolder buffer = (BufferHolder) value.getValue();
                // Both the array and the name map are replaced, not extended, so a later
                // CharStrings entry discards the earlier one's glyphs; the array is sized to the
                // number of nested entries.
                fontObject.getFontData().getCmapTable().tables = new RawTableData[buffer.getBuffer().size()];
                fontObject.getFontData().getCmapTable().indexByName = new ObjectMap<>();
                // Each nested entry keeps its position: tables[i] holds the entry and indexByName
                // maps its name to i, so a glyph name found at position 3 resolves to tables[3].
                for (_index = 0; (_index < buffer.getBuffer().size()); _index++) {
                    TaggedValue namePair = buffer.getBuffer().get(_index);
                    RawTableData temp = new RawTableData();
                    temp.setName(namePair.getName());
                    // Only entries tagged with code 8 carry a byte array; any other entry gets a
                    // RawTableData with its name and no data set here.
                    if (namePair.getCode() == 8) temp.setData((byte[]) namePair.getValue());
                    fontObject.getFontData().getCmapTable().tables[_index] = temp;
                    fontObject.getFontData().getCmapTable().indexByName.put(temp.getName(), _index);
                }
            }
            return;
        }
        // Non-nested values fall through to the per-key switch; positions without a case reach the
        // default branch and change nothing.
        _index = knownKeys.indexOf(value.getName());
        switch (_index) {
            case 1:
                //@"FontName",
                m_font.getFontData().setFontName(toText(value));
                break;
            case 2:
                //@"FamilyName",
                m_font.getFontData().getNameTable().setName(toText(value));
                break;
            case 3:
                //@"Weight",
                m_font.getFontData().getNameTable().setLabel(toText(value));
                break;
            case 4:
                //@"ItalicAngle",
                m_font.getFontData().getNameTable().setAmount(toDouble(value));
                break;
            case 5:
                //@"UnderlinePosition",
                m_font.getFontData().getNameTable();
                toDouble(value);
                break;
            case 6:
                //@"UnderlineThickness",
                m_font.getFontData().getNameTable();
                toDouble(value);
                break;
            case 11:
                //@"StdHW",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 12:
                //@"StdVW",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 14:
                //@"FontBBox",
                m_font.getFontData().getBoundingBox().setValues(toDoubleArray(value));
                break;
            case 22:
                //@"CharStrings",
                // applied at dedicated place.
                break;
            case 23:
                //@"version",
                m_font.getFontData().getNameTable();
                toText(value);
                break;
            case 24:
                //@"Notice",
                m_font.getFontData().getNameTable();
                toText(value);
                break;
            case 25:
                //@"FullName",
                m_font.getFontData().getNameTable();
                toText(value);
                break;
            case 26:
                //@"isFixedPitch",
                m_font.getFontData().getNameTable();
                parseBoolean(value);
                break;
            case 27:
                //@"Encoding",
                if (value.getCode() == 0) {
                    String encodingName = toText(value);
                    if (!"StandardEncoding".equals(encodingName))
                        throw new UnsupportedOperationException(
                                StringUtils2.format("The encoding named '{0}' is not supporded", encodingName));
                    ((CharacterMap) m_font.getGlyphPen()).getCodeMap().useStandardEncoding();
                } else if (value.getCode() == 4) {
                    // An explicit encoding (code 4) arrives as slices whose offset tells their
                    // kind. Offset 1 holds an ASCII "start step end" triple that fills a range
                    // with .notdef. Offset 2 holds a glyph name for the code given by getLastCode.
                    for (ByteSlice2 slice : ((CodeTableStack) value.getValue()).getTables()) {

                        if (slice.getOffset() == 1) {
                            // All three numbers must be present; a slice whose text lacks any of
                            // them is skipped rather than failing the font.
                            RegexPattern tempPattern = new RegexPattern("(\\d+)\\s(\\d+)\\s(\\d+)");
                            RegexMatch matched = tempPattern.match(Encoding.getAscii().getString(slice.getData()));
                            if (!matched.groups().groupAt(1).isMatched() || !matched.groups().groupAt(2).isMatched() || !matched.groups().groupAt(3).isMatched())
                                continue;
                            int start = IntFormatter.parseInt(matched.groups().groupAt(1).getText());
                            int step = IntFormatter.parseInt(matched.groups().groupAt(2).getText());
                            int _end = IntFormatter.parseInt(matched.groups().groupAt(3).getText());
                            // A zero or negative step would never reach the end of the range, so
                            // such a slice is skipped.
                            if (step <= 0)
                                continue;
                            // The range is clamped to 0..255 before filling. For example, "0 1
                            // 255" marks every code as .notdef, while "10 5 300" clamps the end to
                            // 255 and marks 10, 15, and so on up to 255.
                            start = Math.max(start, 0);
                            _end = Math.min(_end, 255);
                            // The counter is a long, so adding a large step to it cannot wrap to a
                            // negative value and restart the loop.
                            for (long code = start; code <= _end; code += step) {
                                ((CharacterMap) m_font.getGlyphPen()).getCodeMap().assign((int) code, ".notdef");
                            }

                        } else if (slice.getOffset() == 2) {
                            // The slice's bytes are read as ASCII and assigned as the glyph name
                            // for the code in getLastCode.
                            String indexName = Encoding.getAscii().getString(slice.getData());
                            ((CharacterMap) m_font.getGlyphPen()).getCodeMap().assign(slice.getLastCode(), indexName);
                        }

                    }
                }

                break;
            case 28:
                //@"PaintType",
                m_font.getFontData();
                toInt(value);
                break;
            case 29:
                //@"FontType",
                m_font.getFontData();
                toInt(value);
                break;
            case 30:
                //@"FontMatrix",
                m_font.getFontData().getFontMatrix().setValues(toDoubleArray(value));
                break;
            case 31:
                //@"UniqueID",
                m_font.getFontData();
                toInt(value);
                break;
            case 32:
                //@"Metrics",
                m_font.getFontData().getHeadTable();
                toText(value);
                break;
            case 33:
                //@"StrokeWidth",
                m_font.getFontData();
                toInt(value);
                break;
            case 34:
                //@"RD",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 35:
                //@"ND",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 36:
                //@"NP",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 37:
                //@"Subrs",
                applyEncoding(fontObject, value.getCode() == 4 ? (CodeTableStack) value.getValue() : null);
                break;
            case 38:
                //@"OtherSubrs",
                m_font.getFontData().getMaxpTable();
                value.getValue().toString();
                break;
            case 39:
                //@"BlueValues",
                m_font.getFontData().getMaxpTable().setValues(toDoubleArray(value));
                break;
            case 40:
                //@"OtherBlues",
                m_font.getFontData().getMaxpTable().setWeights(toDoubleArray(value));
                break;
            case 41:
                //@"FamilyBlues",
                m_font.getFontData().getMaxpTable();
                toDoubleArray(value);
                break;
            case 42:
                //@"FamilyOtherBlues",
                m_font.getFontData().getMaxpTable();
                toDoubleArray(value);
                break;
            case 43:
                //@"BlueScale",
                m_font.getFontData().getMaxpTable().setScale(toDouble(value));
                break;
            case 44:
                //@"BlueShift",
                m_font.getFontData().getMaxpTable().setCount(toInt(value));
                break;
            case 45:
                //@"BlueFuzz",
                m_font.getFontData().getMaxpTable();
                toInt(value);
                break;
            case 46:
                //@"StemSnapH",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 47:
                //@"StemSnapV",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 48:
                //@"ForceBold",
                m_font.getFontData().getMaxpTable();
                parseBoolean(value);
                break;
            case 49:
                //@"LanguageGroup",
                m_font.getFontData().getMaxpTable();
                toInt(value);
                break;
            case 50:
                //@"password",
                m_font.getFontData().getMaxpTable();
                toInt(value);
                break;
            case 51:
                //@"lenIV",
                m_font.getFontData().getMaxpTable().setFlags(toInt(value));
                decoder.setCode(m_font.getFontData().getMaxpTable().getFlags());
                break;
            case 52:
                //@"MinFeature",
                m_font.getFontData().getMaxpTable();
                toText(value);
                break;
            case 53:
                //@"RndStemUp",
                m_font.getFontData().getMaxpTable();
                parseBoolean(value);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the subroutine table from the slices of a Subrs entry. The array length is
     * getMaxCode() plus one, or zero when there are no slices. Each slice's byte data lands at the
     * index given by its getLastCode, and codes outside the array are dropped. For example, with
     * getMaxCode() of 2 and slices at 0 and 2, the array has length 3 and index 1 stays null.
     */
    private static void applyEncoding(FontRecord m_font, CodeTableStack diffList) {
        m_font.getFontData().getMaxpTable().setHelper(new ScaleHelper());
        int differencesCount = diffList.getTables().size() == 0 ? 0 : diffList.getMaxCode() + 1;
        m_font.getFontData().getMaxpTable().getHelper().setSubroutines(new byte[differencesCount][]);
        for (int _index = 0; (_index < diffList.getTables().size()); _index++) {
            ByteSlice2 temp = diffList.getTables().get(_index);
            byte[] temp2 = null;
            // Slices whose data is null store a null entry at their index.
            if (temp.getData() != null && temp.getData() instanceof byte[]) {
                temp2 = temp.getData();
            }
            if (temp.getLastCode() >= 0 && temp.getLastCode() < m_font.getFontData().getMaxpTable().getHelper().getSubroutines().length) {
                m_font.getFontData().getMaxpTable().getHelper().getSubroutines()[temp.getLastCode()] = temp2;
            }
        }
    }

    /**
     * Reads a number tagged code 1 or 2, truncating a Double toward zero (3.9 gives 3, -3.9 gives
     * -3). Any other code or value type yields Integer.MIN_VALUE, which callers store as-is.
     */
    private static int toInt(TaggedValue value) {
        if (value.getCode() == 2 || value.getCode() == 1) {
            if (value.getValue() instanceof Double) return (int) (double) (Double) value.getValue();
            else if (value.getValue() instanceof Integer) return (int) (Integer) value.getValue();
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Only a Double under code 2 counts; integers or text produce the sentinel -Double.MAX_VALUE
     * instead of an exception.
     */
    private static double toDouble(TaggedValue value) {
        if (value.getCode() == 2 && value.getValue() instanceof Double) return (double) value.getValue();
        return -Double.MAX_VALUE;
    }

    /**
     * Text values are code 0; everything else becomes the empty string, so callers never hit a
     * cast failure here.
     */
    private static String toText(TaggedValue value) {
        if (value.getCode() == 0) return (String) value.getValue();
        return StringUtils2.EMPTY;
    }

    /**
     * Parses code-5 array text into numbers. The text is trimmed and split on spaces and tabs, and
     * empty pieces left by repeated separators are counted out first, so the result has one slot
     * per number. For example, "0 -200  1000 900" yields {0, -200, 1000, 900}. Any other code,
     * empty text or a piece Type1Numbers cannot parse gives an empty array.
     */
    private static double[] toDoubleArray(TaggedValue value) {
        try {
            if (value.getCode() == 5) {
                String strval = (String) value.getValue();
                if (strval.length() > 0) {
                    String[] chunks = StringUtils2.splitByChars(StringUtils2.trimWhitespace(strval), ' ', '\t');
                    int realCount = 0;
                    for (String item : chunks) {
                        if (!StringUtils2.equalsSafe(item, StringUtils2.EMPTY)) {
                            ++realCount;
                        }
                    }
                    double[] results = new double[realCount];
                    int position = 0;
                    for (String item : chunks) {
                        if (!StringUtils2.equalsSafe(item, StringUtils2.EMPTY)) {
                            results[position] = Type1Numbers.parseDouble(item);
                            ++position;
                        }
                    }
                    return results;
                }
            }
        } catch (InvalidFormatException e) {
            StringUtils2.format("Error happened during parsing array: {0}", (String) value.getValue());
        }
        return new double[]{};
    }

    /**
     * Reads metrics values, which may arrive either as a parsed Double (code 2) or as text (code
     * 0). Text is normalized by Type1Numbers and parsed by DoubleBits.parseInto into a one-slot
     * array that is seeded with -Double.MAX_VALUE and read back after the call. Any other code
     * returns that seed value.
     */
    private static double toNumber(TaggedValue value) {
        double number = -Double.MAX_VALUE;
        if (value.getCode() == 2 && value.getValue() instanceof Double) return (double) value.getValue();
        if (value.getCode() == 0 && value.getValue() instanceof String) {
            String temp = (String) value.getValue();

            double[] temp2 = new double[]{number};
            DoubleBits.parseInto(Type1Numbers.normalize(temp), (163 | 4), Asn1Object.getInstance(), temp2);
            number = temp2[0];
        }
        return number;


    }

    /**
     * Resolves the sources from the operation, creates the font object, then runs the program
     * passes and the metrics pass in that fixed order. A FontLoadException passes through
     * unchanged. Any other RuntimeException, including the UnsupportedOperationException for an
     * unknown encoding name, is wrapped in FontParsingException.
     */
    @Override
    public final Font2 createFont(Operation operation) {
        try {
            if (operation == null)
                throw new NamedEntry("Font creation error. Could not find the font.");

            // A single operand without a local name is taken as the pfb source, with long format
            // off.
            if (operation.getOperands().length == 1 && operation.getOperands()[0].getLocalName() == null) {
                pfbSource = operation.getOperands()[0];
                decoder.setLongFormat(false);
            } else {
                // Operands are scanned from last to first, so when a name appears twice the
                // earliest operand wins. The long-format flag likewise ends up matching whichever
                // of pfa or pfb comes first. Example: operands [pfa, pfb] end with pfaSource set
                // and long format on, so the pfa stream is read.
                for (int _index = operation.getOperands().length - 1; _index >= 0; _index--) {
                    if (StringUtils2.equalsSafe(operation.getOperands()[_index].getLocalName(), "pfb")) {
                        pfbSource = operation.getOperands()[_index];

                        decoder.setLongFormat(false);
                    }
                    if (StringUtils2.equalsSafe(operation.getOperands()[_index].getLocalName(), "pfa")) {
                        pfaSource = operation.getOperands()[_index];
                        decoder.setLongFormat(true);
                    } else if (StringUtils2.equalsSafe(operation.getOperands()[_index].getLocalName(), "afm")) {
                        afmSource = operation.getOperands()[_index];
                    } else if (StringUtils2.equalsSafe(operation.getOperands()[_index].getLocalName(), "pfm")) {
                        pfmSource = operation.getOperands()[_index];
                    }
                }
            }

            // A program source makes a full FontRecord, while metrics alone make a
            // MetricsOnlyFont. MetricsOnlyFont is also a FontRecord, hence the extra exclusion in
            // the next check.
            if (pfaSource != null || pfbSource != null) {
                fontObject = new FontRecord(operation);
            } else if (pfmSource != null || afmSource != null) {
                fontObject = new MetricsOnlyFont(operation);
            }

            if (fontObject instanceof FontRecord && !(fontObject instanceof MetricsOnlyFont)) {

                // The long-format flag alone decides which program source is read, so it must
                // agree with the source that was set above.
                AbstractFont pfaFont = (decoder.isLongFormat() ? pfaSource : pfbSource).getValueType();
                AbstractStream font_stream = pfaFont.getFontStream();
                try {
                    // The whole stream is read from its start into one buffer sized by its length
                    // cast to int.
                    font_stream.seek(0, 0);
                    byte[] temp = new byte[(int) font_stream.getLength()];
                    font_stream.readInto(temp, 0, (int) font_stream.getLength());
                    decoder.setData(temp);
                    SubrCollector parser = new SubrCollector(decoder);
                    parser.setListener(this);
                    try {
                        // The first pass reports the dictionary entries and subroutines to accept,
                        // which also stores the remaining bytes as the font bytes. Clearing the
                        // listener in finally detaches this instance even when the pass throws.
                        parser.applyFirst();                               //Parse top level dictionary, and subroutines
                    } finally {
                        parser.setListener(null);
                    }
                    // The second pass runs over the bytes the first pass stored in the font data,
                    // not over the original stream.
                    decoder.setData(fontObject.getFontData().getFontBytes());
                    CollectingParser temp2 = new CollectingParser(decoder);
                    temp2.setListener(this);
                    try {
                        int[] parameters = new int[]{0};
                        temp2.scan(0, parameters);                       //Parse glyph programs
                    } finally {
                        temp2.setListener(null);
                    }
                } finally {
                    // The stream is closed only when the source reports that it owns it.
                    if (pfaFont.ownsStream()) font_stream.closeStream();
                }
            }

            if (pfmSource != null || afmSource != null) {
                // pfm takes precedence over afm; both are read by the same AfmCollector.
                QualifiedName metricsSource = pfmSource;
                if (metricsSource == null) {
                    metricsSource = afmSource;
                }
                AbstractFont afmFont = metricsSource.getValueType();
                // A metrics source whose getValueType returns null is skipped without error.
                if (afmFont != null) {
                    AbstractStream afmStream = afmFont.getFontStream();
                    try {
                        afmStream.seek(0, 0);
                        byte[] temp = new byte[(int) afmStream.getLength()];
                        afmStream.readInto(temp, 0, (int) afmStream.getLength());
                        decoder.setData(temp);
                        AfmCollector parser = new AfmCollector(decoder);
                        parser.setListener(this);
                        try {
                            parser.readStart();
                        } finally {
                            parser.setListener(null);
                        }
                    } finally {
                        if (afmFont.ownsStream()) afmStream.closeStream();
                    }
                }
            }

            // Runs after every pass, so a font named ZapfDingbats always ends with the dingbats
            // table as its base encoding.
            if ("ZapfDingbats".equals(fontObject.getFontName())) {
                ((CharacterMap) fontObject.getGlyphPen()).setBaseEncoding(DingbatsEncoding.getDefault());
            }

            return fontObject;
        } catch (FontLoadException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new FontParsingException("Unexpected font parsing exception", e);
        }
    }

    @Override
    public final void accept(Object buffer) {
        if (buffer instanceof AfmCollector) {
            AfmCollector parser = (AfmCollector) buffer;
            for (TaggedValue value : parser.getOutput().getBuffer()) {
                int trackKernIndex = 0;
                // AFM keys are matched by position in knownKeys like the program keys; inside the
                // EncodingScheme case, trackKernIndex holds the position of the scheme name.
                switch (knownKeys.indexOf(value.getName())) {
                    case 0:
                        //@"EncodingScheme",
                        if (fontObject instanceof MetricsOnlyFont) {
                            trackKernIndex = knownKeys.indexOf((String) value.getValue());
                            switch (trackKernIndex) {
                                case 19:
                                    //@"AdobeStandardEncoding",
                                    ((CharacterMap) fontObject.getGlyphPen()).getCodeMap().useStandardEncoding();
                                    break;
                                case 20:
                                    //@"FontSpecific",
                                    ((CharacterMap) fontObject.getGlyphPen()).getCodeMap().clear();
                                    StandardEncodings.getInstance();
                                    FontEncodingTable enc = StandardEncodings.getFontEncodings().find(fontObject.getFontName());
                                    if (enc != null) {
                                        Iterator iterator = enc.getCodes().iterator();
                                        while (iterator.hasNext()) {
                                            int index7 = (Integer) iterator.next();
                                            ((CharacterMap) fontObject.getGlyphPen()).getCodeMap().assign(index7, enc.getGlyphName(index7));
                                        }
                                    }
                                    break;

                            }
                        }
                        break;
                    case 1:
                        //@"FontName",
                        ((LayoutMetrics) fontObject.getMetrics()).setFontName((String) value.getValue());
                        break;
                    case 2:
                        //@"FamilyName",
                        ((LayoutMetrics) fontObject.getMetrics()).setFamilyName((String) value.getValue());
                        break;
                    case 3:
                        //@"Weight",
                        ((LayoutMetrics) fontObject.getMetrics()).setWeight((String) value.getValue());
                        break;
                    case 4:
                        //@"ItalicAngle",
                        ((LayoutMetrics) fontObject.getMetrics()).setItalicAngle(toNumber(value));
                        break;
                    case 5:
                        //@"UnderlinePosition",
                        ((LayoutMetrics) fontObject.getMetrics()).setUnderlinePosition(toNumber(value));
                        break;
                    case 6:
                        //@"UnderlineThickness",
                        ((LayoutMetrics) fontObject.getMetrics()).setUnderlineThickness(toNumber(value));
                        break;
                    case 7:
                        //@"CapHeight",
                        ((LayoutMetrics) fontObject.getMetrics()).setCapHeight(toNumber(value));
                        break;
                    case 8:
                        //@"XHeight",
                        ((LayoutMetrics) fontObject.getMetrics()).setXHeight(toNumber(value));
                        break;
                    case 9:
                        //@"Ascender",
                        ((LayoutMetrics) fontObject.getMetrics()).setAscent(toNumber(value));
                        break;
                    case 10:
                        //@"Descender",
                        ((LayoutMetrics) fontObject.getMetrics()).setDescent(toNumber(value));
                        break;
                    case 11:
                        //@"StdHW",
                        ((LayoutMetrics) fontObject.getMetrics()).setStdHW(toNumber(value));
                        break;
                    case 12:
                        //@"StdVW",
                        ((LayoutMetrics) fontObject.getMetrics()).setStemWidth(toNumber(value));
                        break;
                    case 13:
                        //@"IsFixedPitch",
                        ((LayoutMetrics) fontObject.getMetrics()).setFixedPitch(parseBoolean(value));
                        break;
                    case 14:
                        //@"FontBBox",
                        String[] chunks = StringUtils2.splitByChars((String) value.getValue(), ' ', '\t');
                        if (chunks.length == 4) {
                            try {
                                ((LayoutMetrics) fontObject.getMetrics()).setBounds(new BoundingBox(Type1Numbers.parseDouble(chunks[0]), Type1Numbers.parseDouble(chunks[1]), Type1Numbers.parseDouble(chunks[2]), Type1Numbers.parseDouble(chunks[3])));
                            } catch (InvalidFormatException e) {
                            }
                        }
                        break;

                    case 15:
                        //@"StartCharMetrics",
                        for (TaggedValue value8 : ((BufferHolder) value.getValue()).getBuffer()) {

                            // Only text lines (code 0) are parsed, and each one becomes at most
                            // one width entry.
                            if (value8.getCode() == 0) {
                                String charValue = (String) value8.getValue();
                                Iterable<RegexMatch> matches = keywordPattern.matchAll(charValue);
                                String localValue = StringUtils2.EMPTY;
                                String charWidth = localValue;
                                String charName = localValue;
                                // Width and name start as the empty string and bbox as null, so a
                                // line without a B part stores its width with no bounds.
                                BoundingBox bbox = null;
                                for (RegexMatch value9 : matches) {
                                    if (value9.groups().groupAt(4).isMatched()) {
                                        charWidth = value9.groups().groupAt(4).getText();
                                    }
                                    if (value9.groups().groupAt(6).isMatched()) {
                                        charName = value9.groups().groupAt(6).getText();
                                    }
                                    if (value9.groups().groupAt(8).isMatched()) {
                                        localValue = StringUtils2.trimWhitespace(value9.groups().groupAt(8).getText());
                                    }
                                }
                                // The B text must hold exactly four numbers; other counts or a
                                // parse failure leave bbox null while the width is still stored.
                                if (!StringUtils2.equalsSafe(localValue, StringUtils2.EMPTY)) {
                                    String[] bboxs = StringUtils2.splitByChars(localValue, ' ', '\t');
                                    if (bboxs.length == 4) {
                                        try {
                                            bbox = new BoundingBox(Type1Numbers.parseDouble(bboxs[0]), Type1Numbers.parseDouble(bboxs[1]), Type1Numbers.parseDouble(bboxs[2]), Type1Numbers.parseDouble(bboxs[3]));
                                        } catch (InvalidFormatException e) {
                                        }
                                    }
                                }
                                try {
                                    LayoutMetrics metrics = (LayoutMetrics) fontObject.getMetrics();
                                    GlyphName glyph = new GlyphName(charName);
                                    // The width text is parsed as an integer and widened to
                                    // double; if parsing throws InvalidFormatException, this glyph
                                    // is skipped and nothing is stored.
                                    double width = IntFormatter.parseInt(charWidth);
                                    ValuePair pair = new ValuePair();
                                    pair.value = width;
                                    pair.bounds = bbox;
                                    // Widths are keyed by the GlyphName's hash code, so a lookup
                                    // has to build a GlyphName from the same name string.
                                    metrics.glyphWidths.addItem(glyph.hashCode(), pair);
                                } catch (InvalidFormatException e) {
                                    StringUtils2.format("Error happened during parsing glyph {0} metrics", charName);
                                }
                            }
                        }
                        break;
                    case 17:
                        //@"StartKernPairs",
                        for (TaggedValue value10 : ((BufferHolder) value.getValue()).getBuffer()) {

                            if (value10.getCode() == 0) {
                                String charValue = (String) value10.getValue();
                                // An unmatched line is skipped, and the two names and the amount
                                // are taken from groups 1 to 3.
                                RegexMatch match = metricPattern.match(charValue);
                                if (!match.isMatched()) continue;
                                String glyph1 = match.groups().groupAt(1).getText();
                                String glyph2 = match.groups().groupAt(2).getText();
                                String movement = match.groups().groupAt(3).getText();
                                // An amount Type1Numbers cannot parse drops just this pair; the
                                // remaining lines are still read.
                                try {
                                    ((LayoutMetrics) fontObject.getMetrics()).addKerningPair(new GlyphName(glyph1), new GlyphName(glyph2), Type1Numbers.parseDouble(movement));
                                } catch (InvalidFormatException e) {
                                    StringUtils2.format("Error happened during parsing kerning pair glyph1: {0}; glyph2: {0}", glyph1, glyph2);
                                }
                            }
                        }
                        break;
                    default:
                        break;

                }
            }
        } else if (buffer instanceof CollectingParser) {
            // Here decoder names the collector, not the shared ParserContext field; every entry it
            // collected during the glyph scan goes through applyOperation.
            CollectingParser decoder = (CollectingParser) buffer;
            for (TaggedValue item : decoder.getCollected()) {
                applyOperation(fontObject, item);
            }

        } else if (buffer instanceof SubrCollector) {
            // The entries are applied before the remaining bytes are stored, and createFont reads
            // those bytes right after applyFirst returns to feed the second pass.
            SubrCollector decoder = (SubrCollector) buffer;
            for (TaggedValue item : decoder.getEntries()) {
                applyOperation(fontObject, item);
            }
            fontObject.getFontData().setFontBytes(decoder.getLastBytes());
        }
    }
}
