/*
 * Converts XML Schema lexical strings into runtime values (integers, floats, decimals, booleans,
 * durations, date-time codecs and hex-binary bytes), formats a few values back to text, and checks
 * or escapes XML names. Every member is static. The only shared state is the format tables and the
 * boolean lookup index, both filled once by the static initializers. Most parsers hand the string
 * to a helper library with the invariant culture and a fixed style value. The float and double
 * parsers first try the special tokens through parseSpecialFloat, and name encoding runs
 * encodeLocalName, then escapeXmlName, then escapeName.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import lib.shared.core.runtime.port.system.xml.XmlChars;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.common.runtime.interop.system.core.ByteReader;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.CodePoints;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.LongReader;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickUtils;
import app.forms.common.runtime.interop.system.core.TimeSpan;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.common.runtime.interop.system.core.TransformRecord;
import app.forms.lib.core.system.text.TextBuilder;

/**
 * Static helpers that convert XML Schema datatype lexical forms to and from
 * runtime values, and encode or check XML names.
 */
public class XmlDatatypeConverter {
    /**
     * Date and time patterns used only by parseDateTime; each base layout appears with no zone
     * suffix, with zzz, and with Z, in both seven-digit fraction and whole-second forms where
     * seconds apply.
     */
    private static String[] dateFormats;

    /**
     * Eight base layouts with no zone designator; the static initializer derives kindFormats,
     * zonedFormats, tripleFormats and allFormats from them.
     */
    private static String[] basicFormats;

    /**
     * Style value handed to BlockCodec.parseExactWithStyles by parseWithFormats; the static
     * initializer sets it to 3.
     */
    private static int defaultMode;

    /**
     * Holds two entries per base layout: the layout followed by K, then the layout followed by Z.
     */
    private static String[] kindFormats;

    /**
     * Holds two entries per base layout: the layout with zzz appended only when it ends in s or F
     * (otherwise the layout unchanged), then the layout followed by Z.
     */
    private static String[] zonedFormats;

    /**
     * Holds three entries per base layout: the bare layout, the layout with Z, and the layout with
     * zzz.
     */
    private static String[] tripleFormats;

    /**
     * Holds five slots per base layout: the bare layout, the layout with Z, and then one value
     * each taken from zonedFormats, kindFormats and tripleFormats.
     */
    private static String[] allFormats;

    static {
        dateFormats = new String[]{"yyyy-MM-ddTHH:mm:sszzz", "yyyy-MM-ddTHH:mm:ss.FFFFFFFzzz", "yyyy-MM-ddTHH:mm:ssZ", "yyyy-MM-ddTHH:mm:ss.FFFFFFFZ", "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss.FFFFFFF", "HH:mm:ss", "HH:mm:ss.FFFFFFF", "HH:mm:sszzz", "HH:mm:ss.FFFFFFFzzz", "HH:mm:ssZ", "HH:mm:ss.FFFFFFFZ", "yyyy-MM-dd", "yyyy-MM-ddzzz", "yyyy-MM-ddZ", "yyyy-MM", "yyyy-MMzzz", "yyyy-MMZ", "yyyy", "yyyyzzz", "yyyyZ", "--MM-dd", "--MM-ddzzz", "--MM-ddZ", "---dd", "---ddzzz", "---ddZ"};
        basicFormats = new String[]{"yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss.FFFFFFF", "yyyy-MM-dd", "HH:mm:ss", "yyyy-MM", "yyyy", "--MM-dd", "---dd"};
        defaultMode = 3;
        // With eight base layouts these tables get 16, 16, 24 and 40 slots.
        XmlDatatypeConverter.kindFormats = new String[basicFormats.length * 2];
        zonedFormats = new String[basicFormats.length * 2];
        XmlDatatypeConverter.tripleFormats = new String[basicFormats.length * 3];
        XmlDatatypeConverter.allFormats = new String[basicFormats.length * 5];
        for (int base = 0; base < basicFormats.length; ++base) {
            String trim = basicFormats[base];
            String concat = StringUtils2.concatObjects(trim, 'Z');
            // A time-bearing layout such as yyyy-MM-ddTHH:mm:ss ends in s and becomes
            // yyyy-MM-ddTHH:mm:sszzz, while yyyy-MM-dd ends in d and is stored unchanged.
            XmlDatatypeConverter.zonedFormats[base * 2] = StringUtils2.concatAll(trim, (trim.charAt(trim.length() - 1) == 's' || trim.charAt(trim.length() - 1) == 'F') ? "zzz" : StringUtils2.EMPTY);
            XmlDatatypeConverter.zonedFormats[base * 2 + 1] = concat;
            XmlDatatypeConverter.kindFormats[base * 2] = StringUtils2.concatObjects(trim, 'K');
            XmlDatatypeConverter.kindFormats[base * 2 + 1] = concat;
            XmlDatatypeConverter.tripleFormats[base * 3] = trim;
            XmlDatatypeConverter.tripleFormats[base * 3 + 1] = concat;
            XmlDatatypeConverter.tripleFormats[base * 3 + 2] = StringUtils2.concatAll(trim, "zzz");
            XmlDatatypeConverter.allFormats[base * 5] = trim;
            XmlDatatypeConverter.allFormats[base * 5 + 1] = concat;
            // The last three slots read index base of the other tables, not base times their
            // stride, so for base 1 they take zonedFormats[1], kindFormats[1] and
            // tripleFormats[1].
            XmlDatatypeConverter.allFormats[base * 5 + 2] = XmlDatatypeConverter.zonedFormats[base];
            XmlDatatypeConverter.allFormats[base * 5 + 3] = XmlDatatypeConverter.kindFormats[base];
            XmlDatatypeConverter.allFormats[base * 5 + 4] = XmlDatatypeConverter.tripleFormats[base];
        }
    }

    /**
     * Treats start and end as inclusive, so the span length is end - start + 1; in "  INF " start
     * 2 and end 4 give length 3, which matches INF. The match is case-sensitive and exact.
     */
    private static boolean regionEquals(final String expected, final String s, final int start, final int end) {
        return end - start + 1 == expected.length() && StringUtils2.compareSubstring(expected, 0, s, start, expected.length()) == 0;
    }

    /**
     * Null and empty names throw ArgumentNullException; a name that fails the NCName check throws
     * LocatedSchemaException; otherwise the same string comes back.
     */
    public static String requireNCName(final String name) {
        if (name == null || name.length() == 0) {
            throw new ArgumentNullException("ncname");
        }
        if (!XmlChars.isNCName(name)) {
            throw new LocatedSchemaException(StringUtils2.concatAll("'", name, "' is not a valid XML NCName"));
        }
        return name;
    }

    public static String formatLong(final long i) {
        return Long.toString(i);
    }

    /**
     * Writes into buffer starting at start, but reads characters from data starting at index 0.
     * Returns the number of bytes written. A character above '9' maps to ch - 'A' + 10, so 'A' is
     * 10 and 'F' is 15.
     */
    static int decodeHexInto(final char[] data, final int start, final int length, final byte[] buffer) {
        int n = start;
        int i = 0;
        while (i < length - 1) {
            buffer[n] = Conversions.toByte((data[i] > '9') ? (data[i] - 'A' + 10) : (data[i] - '0'), 9);
            // Moves the first digit into the high nibble and adds the second digit, so "1F" gives
            // 1 * 16 + 15 = 31.
            buffer[n] = (byte) (Conversions.toInt(buffer[n], 6) << 4);
            buffer[n] = (byte) (Conversions.toInt(buffer[n], 6) + Conversions.toInt(Conversions.toByte((data[i + 1] > '9') ? (data[i + 1] - 'A' + 10) : (data[i + 1] - '0'), 9), 6));
            ++n;
            i += 2;
        }
        // With an odd count the lone last digit fills the high nibble and the low nibble stays
        // zero, so "ABC" gives 0xAB then 0xC0.
        if (length % 2 != 0) {
            buffer[n++] = Conversions.toByte(Conversions.toInt(Conversions.toByte((data[length - 1] > '9') ? (data[length - 1] - 'A' + 10) : (data[length - 1] - '0'), 9), 6) << 4, 9);
        }
        return n - start;
    }

    public static long parseLongValue(final String s) {
        return TickUtils.parseExact(s, 7, CharsetUtil.getInvariantCulture());
    }

    /**
     * Any ArgumentOutOfRangeException during the parse turns into BlockCodec.MinValue instead of
     * being thrown.
     */
    public static BlockCodec parseWithFormats(final String s, final String[] formats) {
        return tryParseDate(s, formats, XmlDatatypeConverter.defaultMode);
    }

    /**
     * Reads an ISO 8601 style duration with a state machine: 0 start, 1 after Y, 2 after month M,
     * 3 after D, 4 after T, 5 after H, 6 after minute M, 7 after '.', 8 after S. A designator is
     * accepted only when the current state is low enough, so designators out of order set isError
     * and end in FormatException.
     */
    public static TimeSpan parseDuration(final String s) {
        final String value = StringUtils2.trimChars(s, XmlChars.EncoderConfig);
        if (value.length() == 0) {
            throw new FormatException("Invalid format string for duration schema datatype.");
        }
        int state = 0;
        boolean isNegative = false;
        boolean isDate = false;
        boolean isError = false;
        int startOfNumber = 0;
        int endOfNumber = 0;
        int fractionDigits = 0;
        int days = 0;
        int months = 0;
        int years = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        long milliseconds = 0L;
        // A leading minus is remembered here and applied only to the final tick total.
        if (value.charAt(startOfNumber) == '-') {
            isNegative = !isNegative;
            ++startOfNumber;
        }
        if (value.charAt(startOfNumber) != 'P') {
            throw new FormatException("Invalid format string for duration schema datatype.");
        }
        ++startOfNumber;
        while (startOfNumber < value.length()) {
            // After T, the H, minute M and S designators become legal, and Y and D now fail
            // because state 4 is above their limits.
            if (value.charAt(startOfNumber) == 'T') {
                ++startOfNumber;
                isDate = true;
                state = 4;
            } else {
                for (endOfNumber = startOfNumber; endOfNumber < value.length() && '0' <= value.charAt(endOfNumber) && '9' >= value.charAt(endOfNumber); ++endOfNumber) {
                }
                if (state == 7) {
                    // Counts the digits of the fractional part so they can be scaled to seven
                    // places below.
                    fractionDigits = endOfNumber - startOfNumber;
                }
                int tempNum = IntConversions.parseIntWith(StringUtils2.substringRange(value, startOfNumber, endOfNumber - startOfNumber), CharsetUtil.getInvariantCulture());
                if (state == 7) {
                    // scale the fraction to exactly seven digits
                    while (fractionDigits > 7) {
                        // For example ".5S" reads 5 with one digit, which becomes 5000000 and is
                        // later added directly to the tick count.
                        tempNum /= 10;
                        --fractionDigits;
                    }
                    while (fractionDigits < 7) {
                        tempNum *= 10;
                        ++fractionDigits;
                    }
                }
                switch (value.charAt(endOfNumber)) {
                    case 'H': {
                        if (isDate && state <= 4) {
                            state = 5;
                            hours = tempNum;
                            break;
                        }
                        hours = tempNum;
                        isError = true;
                        break;
                    }
                    case 'M': {
                        if (state >= 2) {
                            if (isDate && state < 6) {
                                state = 6;
                                minutes = tempNum;
                                break;
                            }
                            isError = true;
                            break;
                        } else {
                            // Months beyond twelve carry into years, and both become days at 365
                            // per year and 30 per month; "P14M" gives 14 % 12 = 2 and 14 / 12 = 1,
                            // so 365 + 60 = 425 days.
                            months = tempNum % 12;
                            final int years2 = tempNum / 12;
                            days += years2 * 365;
                            days += months * 30;
                            state = 2;
                            break;
                        }
                    }
                    case 'Y': {
                        years = tempNum;
                        // Years become 365 days each, with no leap-year adjustment, so "P2Y" adds
                        // 730 days.
                        days += years * 365;
                        if (state <= 0) {
                            state = 1;
                            break;
                        }
                        isError = true;
                        break;
                    }
                    case 'D': {
                        days += tempNum;
                        if (state <= 2) {
                            state = 3;
                            break;
                        }
                        isError = true;
                        break;
                    }
                    case 'S': {
                        if (state == 7) {
                            milliseconds = tempNum;
                        } else {
                            seconds = tempNum;
                        }
                        if (isDate && state <= 7) {
                            state = 8;
                            break;
                        }
                        isError = true;
                        break;
                    }
                    // The digits before the dot are the whole seconds, and state 7 makes the next
                    // digit run count as the fraction ended by S.
                    case '.': {
                        if (state > 7) {
                            isError = true;
                        }
                        seconds = tempNum;
                        state = 7;
                        break;
                    }
                    default: {
                        isError = true;
                        break;
                    }
                }
                // Stops scanning at the first bad designator; the exception is thrown after the
                // loop.
                if (isError) {
                    break;
                }
                // Skips the designator character so the next digit run starts just after it.
                startOfNumber = endOfNumber + 1;
            }
        }
        if (isError) {
            throw new FormatException("Invalid format string for duration schema datatype.");
        }
        // Builds the value from days, hours, minutes and seconds, then adds the scaled fraction as
        // raw ticks before any negation; "-P1DT2H" yields minus one day and two hours.
        final TimeSpan duration = new TimeSpan(days, hours, minutes, seconds);
        final long ticks = duration.getTicks() + milliseconds;
        if (isNegative) {
            return TimeSpan.fromTicks(-ticks);
        }
        return TimeSpan.fromTicks(ticks);
    }

    /**
     * Colons are always kept. The first character is checked against the name-start rule unless
     * preserveWhiteSpace is set, and every other character is checked against the name-character
     * rule. A failing character becomes _x plus four uppercase hex digits plus _, so a space
     * becomes _x0020_. Null and empty input come back unchanged.
     */
    private static String escapeName(final String name, final boolean preserveWhiteSpace) {
        if (name == null || name.length() == 0) {
            return name;
        }
        final TextBuilder result = new TextBuilder();
        for (int length = name.length(), i = 0; i < length; ++i) {
            char ch = name.charAt(i);
            boolean invalidChar = false;
            if (ch == ':') {
                invalidChar = false;
            } else if (i == 0 && !preserveWhiteSpace) {
                invalidChar = !XmlChars.isNameStartChar(ch);
            } else {
                invalidChar = !XmlChars.isNameChar(ch);
            }
            if (invalidChar) {
                result.appendFormat("_x{0:X4}_", (int) ch);
            } else {
                // An underscore that opens an _x????_ shape is written as _x005F_ so it cannot be
                // read as an escape; the characters after it are still copied, so "_x0041_"
                // becomes "_x005F_x0041_".
                if (ch == '_' && i + 6 < length && name.charAt(i + 1) == 'x' && name.charAt(i + 6) == '_') {
                    result.appendString("_x005F_");
                } else {
                    result.append(ch);
                }
            }
        }
        return result.toString();
    }

    public static String toLexicalString(final Decimal value) {
        return value.toString();
    }

    /**
     * Null throws ArgumentNullException. parseSpecialFloat uses 0.0f to mean that no special token
     * matched, so NaN and the infinities return early, while "0" still falls through to the
     * general parse with style 423.
     */
    public static double parseDoubleValue(final String s) {
        if (s == null) {
            throw new ArgumentNullException();
        }
        final float d = parseSpecialFloat(s);
        if (d != 0.0f) {
            return d;
        }

        return DoubleUtils.parseDouble(s, 423, CharsetUtil.getInvariantCulture());
    }

    public static Decimal parseDecimal(final String s) {
        return Decimal.parse(s, CharsetUtil.getInvariantCulture());
    }

    private static BlockCodec tryParseDate(final String val, final String[] formats, final int defaultMode) {
        try {
            return BlockCodec.parseExactWithStyles(val, formats, CharsetUtil.getInvariantCulture(), defaultMode);
        } catch (final ArgumentOutOfRangeException e) {
            return BlockCodec.MinValue;
        }
    }

    /**
     * Null returns null. Because escapeName keeps colons, they are replaced here afterward, so
     * "a:b" becomes "a_x003A_b".
     */
    public static String encodeLocalName(final String name) {
        if (name == null) {
            return name;
        }
        final String result = escapeXmlName(name);
        if (StringUtils2.indexOfChar(result, ':') == -1) {
            return result;
        }
        return StringUtils2.replace(result, ":", "_x003A_");
    }

    /**
     * Like the other integral parsers here, it delegates with style value 7 and the invariant
     * culture.
     */
    public static byte parseByte(final String s) {
        return ByteReader.readByte(s, 7, CharsetUtil.getInvariantCulture());
    }

    public static short parseShort(final String s) {
        return app.forms.common.runtime.interop.system.core.AbstractRecordHandler.parseShort(s, 7, CharsetUtil.getInvariantCulture());
    }

    public static byte parseByteValue(final String s) {
        return AbstractElement.parseByteAt(s, 7, CharsetUtil.getInvariantCulture());
    }

    public static long parseLong(final String s) {
        return LongReader.readLong(s, 7, CharsetUtil.getInvariantCulture());
    }

    /**
     * Same contract as requireNCName but uses the full XML Name rule, which allows colons.
     */
    public static String requireName(final String name) {
        if (name == null || name.length() == 0) {
            throw new ArgumentNullException("name");
        }
        if (!XmlChars.isName(name)) {
            throw new LocatedSchemaException(StringUtils2.concatAll("'", name, "' is not a valid XML Name"));
        }
        return name;
    }

    /**
     * Uses FormatSymbols.getInvariant for the culture instead of CharsetUtil, unlike parseDecimal.
     */
    public static Decimal parseDecimalWithStyle(final String value) {
        return Decimal.parseStyled(value, 7, FormatSymbols.getInvariant());
    }

    /**
     * Mirrors parseDoubleValue: special tokens first, then the general float parse with style 423.
     */
    public static float parseFloat(final String s) {
        if (s == null) {
            throw new ArgumentNullException();
        }
        final float d = parseSpecialFloat(s);
        if (d != 0.0f) {
            return d;
        }
        return FloatUtils.parseFloatAt(s, 423, CharsetUtil.getInvariantCulture());
    }

    /**
     * Tries every pattern in dateFormats through parseWithFormats, so an out-of-range value yields
     * BlockCodec.MinValue.
     */
    @Deprecated
    public static BlockCodec parseDateTime(final String s) {
        return parseWithFormats(s, XmlDatatypeConverter.dateFormats);
    }

    public static long parseLongAlt(final String s) {
        return TransformRecord.parseWithRadix(s, 7, CharsetUtil.getInvariantCulture());
    }

    /**
     * Empty or all-whitespace input throws FormatException. Because a non-whitespace character
     * then exists, the trailing-trim loop always stops at or after startIdx. Tokens match
     * case-sensitively, so "  -INF\t" gives negative infinity, while "inf" gives the 0.0f no-match
     * result.
     */
    private static float parseSpecialFloat(final String s) {
        int startIdx;
        for (startIdx = 0; startIdx < s.length() && CharCategory.isWhiteSpace(s.charAt(startIdx)); ++startIdx) {
        }
        if (startIdx == s.length()) {
            throw new FormatException();
        }
        int endIdx = s.length() - 1;
        while (CharCategory.isWhiteSpace(s.charAt(endIdx))) {
            --endIdx;
        }
        if (regionEquals("NaN", s, startIdx, endIdx)) {
            return Float.NaN;
        }
        if (regionEquals("INF", s, startIdx, endIdx)) {
            return Float.POSITIVE_INFINITY;
        }
        if (regionEquals("-INF", s, startIdx, endIdx)) {
            return Float.NEGATIVE_INFINITY;
        }
        if (regionEquals("Infinity", s, startIdx, endIdx)) {
            return Float.POSITIVE_INFINITY;
        }
        if (regionEquals("-Infinity", s, startIdx, endIdx)) {
            return Float.NEGATIVE_INFINITY;
        }
        return 0.0f;
    }

    public static int parseInt(final String value) {
        return CodePoints.indexOf(value, 7, CharsetUtil.getInvariantCulture());
    }

    /**
     * Always emits the lowercase canonical forms that parseBoolean accepts at indices 1 and 3.
     */
    public static String booleanToString(final boolean b) {
        return b ? "true" : "false";
    }

    public static int parseIntValue(final String value) {
        return IntConversions.parseIntAt(value, 7, CharsetUtil.getInvariantCulture());
    }

    public static String escapeXmlName(final String name) {
        return escapeName(name, false);
    }

    static byte[] decodeHexBinary(final String value) {
        final char[] values = StringUtils2.toCharArray(value);
        // Rounds up to whole bytes, so five hex characters need three bytes.
        final byte[] buffer = new byte[values.length / 2 + values.length % 2];
        decodeHexInto(values, 0, values.length, buffer);
        return buffer;
    }

    public static boolean parseBoolean(final String s) {
        final String value = StringUtils2.trimChars(s, XmlChars.EncoderConfig);
        // The position in booleanValues decides the result; any string not in the index, including
        // "TRUE" if the index matches exactly, falls to FormatException.
        switch (XmlDatatypeConverter.booleanValues.indexOf(value)) {
            case 0:
            case 1:
                return true;
            case 2:
            case 3:
                return false;
            default:
                throw new FormatException(StringUtils2.concatAll(value, " is not a valid boolean value"));
        }
    }

    static {
        // Positions 0 and 1 hold the true spellings and positions 2 and 3 the false ones;
        // parseBoolean's switch relies on this order.
        booleanValues = new StringIndex("1", "true", "0", "false");
    }

    /**
     * Assigned once in the static initializer above; Java allows this assignment before the
     * declaration.
     */
    private static final StringIndex booleanValues;
}
