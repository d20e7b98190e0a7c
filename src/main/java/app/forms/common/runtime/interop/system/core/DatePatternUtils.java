/*
 * Turns a date-time value into text by following a custom format pattern, and maps
 * single-character standard specifiers to full patterns. formatDateWithOffset scans the pattern
 * once. It uses countRepeats to measure each specifier run, appendQuoted for quoted literals and
 * appendPadded for zero-padded numbers, and takes names, separators, designators and calendar
 * fields from an EncodingSourceBase. formatFieldValue and formatFieldAlternate return the pattern
 * behind a standard specifier and set two flags in one-element boolean arrays. formatDate wraps
 * formatDateWithOffset, passing a copy of the value and no offset.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.runtime.core.system.DateTime;
import java.util.TimeZone;

import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.forms.core.platform.system.runtime.globalization.EncodingSourceBase;

public class DatePatternUtils {
    /**
     * Returns the length of the run of c that begins at start, counting the character at start
     * without checking that it equals c; for "yyyy-MM" with start 0 and c 'y' the result is 4. The
     * formatter uses this as the number of pattern characters a specifier consumes, so the result
     * is at least 1.
     */
    public static int countRepeats(String str, int start, char c) {
        int length = str.length();
        int end = start + 1;
        while (end < length && str.charAt(end) == c) {
            end++;
        }
        return end - start;
    }

    /**
     * Treats the character at start as the opening quote, copies the quoted text without its
     * quotes into sb, and returns how many pattern characters were consumed, both quotes included;
     * for "'at' h" from 0 it appends "at" and returns 4. Inside the quotes a backslash makes the
     * next character literal, so the quote character itself can be embedded. A missing closing
     * quote, or a backslash as the last character, throws FormatException.
     */
    public static int appendQuoted(String str, int start, StringBuilder sb) {
        int length = str.length();
        int pos = start + 1;
        char quote = str.charAt(start);
        while (true) {
            if (pos >= length) {
                break;
            }
            int next = pos + 1;
            char ch = str.charAt(pos);
            if (ch != quote) {
                if (ch == '\\') {
                    if (next < length) {
                        next++;
                        sb.append(str.charAt(next - 1));
                    } else {
                        throw new FormatException("Un-ended quote");
                    }
                } else {
                    sb.append(ch);
                }
                pos = next;
            } else {
                return next - start;
            }
        }
        throw new FormatException("Un-ended quote");
    }

    /**
     * Walks the pattern left to right; each branch appends its output and sets tokenLength to the
     * number of pattern characters it used, and the loop then advances by that amount. A non-null
     * timeSpan is the offset printed by 'K' and 'z'; when it is null, those specifiers fall back
     * to the default time zone. With invariant true, '/' and ':' are copied as they are instead of
     * taking the separators from symbols. Month, day, year, weekday and era are read through the
     * calendar in symbols, while hours, minutes and seconds come straight from dateTime.
     */
    public static String formatDateWithOffset(BlockCodec dateTime, TimeSpan timeSpan, String pattern, EncodingSourceBase symbols, boolean invariant) {
        String str = pattern;
        StringBuilder sb = new StringBuilder(str.length() + 10);
        int tokenLength = 0;
        int pos = 0;
        while (pos < str.length()) {
            char charAt = str.charAt(pos);
            switch (charAt) {
                case '\"':
                case '\'':
                    // tokenLength covers both quotes and the text between them, so scanning
                    // resumes after the closing quote.
                    tokenLength = appendQuoted(pattern, pos, sb);
                    break;
                case '%':
                    if (pos >= pattern.length() - 1) {
                        throw new FormatException("% at end of date time string");
                    } else if (str.charAt(pos + 1) == '%') {
                        throw new FormatException("%% in date string");
                    }
                    // a lone '%' is skipped and the next character is read as a specifier
                    tokenLength = 1;
                    break;
                // A backslash copies the following character literally, so "\\h" prints h instead
                // of the hour.
                case '\\':
                    if (pos < pattern.length() - 1) {
                        sb.append(str.charAt(pos + 1));
                        tokenLength = 2;
                        break;
                    } else {
                        throw new FormatException("\\ at end of date time string");
                    }
                case '/':
                    if (invariant) {
                        sb.append(charAt);
                    } else {
                        sb.append(symbols.getDateSeparator());
                    }
                    tokenLength = 1;
                    break;
                case ':':
                    if (invariant) {
                        sb.append(charAt);
                    } else {
                        sb.append(symbols.getTimeSeparator());
                    }
                    tokenLength = 1;
                    break;
                case 'E':
                    // Only a run of exactly four E's produces output (the full day name); any
                    // other run length is consumed and prints nothing.
                    tokenLength = countRepeats(str, pos, charAt);
                    if (tokenLength == 4) {
                        sb.append(symbols.getDayName(symbols.getCalendar().getDayOfWeek(new DateTime(dateTime.getTicks()))));
                        break;
                    }
                    break;
                case 'H':
                    tokenLength = countRepeats(str, pos, charAt);
                    int hour = dateTime.getHour();
                    // numeric time fields are padded to at most two digits
                    appendPadded(sb, hour, tokenLength == 1 ? 1 : 2);
                    break;
                case 'K':
                    tokenLength = 1;
                    // A supplied offset, or kind 2, prints the offset as +hh:mm; kind 1 prints Z;
                    // any other kind prints nothing. The sign comes from the tick count and the
                    // digits from absolute values, so an offset of -3:30 prints -03:30.
                    if (timeSpan != null || dateTime.getKind() == 2) {
                        TimeSpan offset = timeSpan;
                        if (offset == null) {
                            offset = ZoneOffsets.offsetFor(TimeZone.getDefault(), dateTime);
                        }
                        if (offset.getTicks() >= 0) {
                            sb.append('+');
                        } else {
                            sb.append('-');
                        }
                        sb.append(IntConversions.formatIntPattern(Math.abs(offset.getHours()), "D2"));
                        sb.append(':');
                        sb.append(IntConversions.formatIntPattern(Math.abs(offset.getMinutes()), "D2"));
                        break;
                    } else if (dateTime.getKind() == 1) {
                        sb.append('Z');
                        break;
                    }
                    break;
                case 'M':
                    tokenLength = countRepeats(str, pos, charAt);
                    int month = symbols.getCalendar().getMonth(new DateTime(dateTime.getTicks()));
                    // One or two M's print the month number, so month 3 prints as 3 for "M" and as
                    // 03 for "MM".
                    if (tokenLength <= 2) {
                        appendPadded(sb, month, tokenLength);
                        break;
                    }
                    // Three M's print the abbreviated name; four or more print the full name, or
                    // the genitive name when the pattern has an unquoted d and genitive names are
                    // present, indexed with month - 1.
                    if (tokenLength == 3) {
                        sb.append(symbols.getAbbreviatedMonthName(month));
                    } else if (!hasUnquotedDay(pattern) || symbols.getGenitiveMonthNames() == null || symbols.getGenitiveMonthNames().length <= 0) {
                        sb.append(symbols.getMonthName(month));
                    } else {
                        // genitive month names are used when the pattern also shows the day
                        sb.append(symbols.getGenitiveMonthNames()[month - 1]);
                    }
                    break;
                default:
                    sb.append(charAt);
                    tokenLength = 1;
                    break;
                case 'a':
                    tokenLength = countRepeats(str, pos, charAt);
                    // Any run of a's prints the whole AM or PM designator, choosing AM for hours 0
                    // to 11.
                    if (dateTime.getHour() < 12) {
                        sb.append(symbols.getAmDesignator());
                    } else {
                        sb.append(symbols.getPmDesignator());
                    }
                    break;
                case 'd':
                    tokenLength = countRepeats(str, pos, charAt);
                    // One or two d's print the day of the month, padded to two digits for "dd";
                    // three print the abbreviated day name and four or more the full day name.
                    if (tokenLength <= 2) {
                        int day = symbols.getCalendar().getDayOfMonth(new DateTime(dateTime.getTicks()));
                        appendPadded(sb, day, tokenLength);
                        break;
                    }
                    if (tokenLength == 3) {
                        sb.append(symbols.getAbbreviatedDayName(symbols.getCalendar().getDayOfWeek(new DateTime(dateTime.getTicks()))));
                    } else {
                        sb.append(symbols.getDayName(symbols.getCalendar().getDayOfWeek(new DateTime(dateTime.getTicks()))));
                    }
                    break;
                case 'f':
                case 'F':
                    boolean isTrim = charAt == 'F';
                    tokenLength = countRepeats(str, pos, charAt);
                    if (tokenLength <= 7) {
                        // The remainder of the tick count modulo 10,000,000 holds seven digits
                        // below the whole second; dividing by 10^(7 - tokenLength) keeps its
                        // leading tokenLength digits. For example, a remainder of 1234500 with
                        // "fff" is divided by 10000 and prints 123.
                        int ticks = (int) ((dateTime.getTicks() % 10000000) / ((long) Math.pow(10.0d, (double) (7 - tokenLength))));
                        // length marks where the fraction starts, so trimming for 'F' never
                        // removes text written before it.
                        int length = sb.length();
                        appendPadded(sb, ticks, tokenLength);
                        if (isTrim) {
                            // 'F' drops trailing zeros and a dangling decimal point
                            while (sb.length() > length && sb.charAt(sb.length() - 1) == '0') {
                                sb.setLength(sb.length() - 1);
                            }
                            // When the fraction is zero every digit has been trimmed, so a '.'
                            // right before it is removed too: "ss.F" on a whole second prints just
                            // the seconds. A non-zero fraction keeps the dot; a remainder of
                            // 1234500 with "FFFFFFF" prints 12345.
                            if (ticks == 0 && length > 0 && sb.charAt(length - 1) == '.') {
                                sb.setLength(sb.length() - 1);
                                break;
                            }
                        }
                    } else {
                        // More than seven f or F characters is rejected, because the remainder has
                        // only seven digits to show.
                        throw new FormatException("Invalid Format String");
                    }
                    break;
                case 'g':
                    tokenLength = countRepeats(str, pos, charAt);
                    // Any run of g's prints the era name once.
                    sb.append(symbols.getEraName(symbols.getCalendar().getEra(new DateTime(dateTime.getTicks()))));
                    break;
                case 'h':
                    tokenLength = countRepeats(str, pos, charAt);
                    // The 12-hour clock maps hour 0 to 12 and hour 13 to 1, so midnight prints as
                    // 12.
                    int hour12 = dateTime.getHour() % 12;
                    if (hour12 == 0) {
                        hour12 = 12;
                    }
                    appendPadded(sb, hour12, tokenLength == 1 ? 1 : 2);
                    break;
                case 'm':
                    tokenLength = countRepeats(str, pos, charAt);
                    int minute = dateTime.getMinute();
                    appendPadded(sb, minute, tokenLength == 1 ? 1 : 2);
                    break;
                case 's':
                    tokenLength = countRepeats(str, pos, charAt);
                    int second = dateTime.getSecond();
                    appendPadded(sb, second, tokenLength == 1 ? 1 : 2);
                    break;
                case 't':
                    tokenLength = countRepeats(str, pos, charAt);
                    String designator = dateTime.getHour() < 12 ? symbols.getAmDesignator() : symbols.getPmDesignator();
                    // A single t prints only the first character of the designator, and nothing
                    // when the designator is empty; two or more print it whole.
                    if (tokenLength == 1) {
                        if (designator.length() > 0) {
                            sb.append(designator.charAt(0));
                        }
                    } else {
                        sb.append(designator);
                    }
                    break;
                case 'y':
                    tokenLength = countRepeats(str, pos, charAt);
                    int year = symbols.getCalendar().getYear(new DateTime(dateTime.getTicks()));
                    // One or two y's keep the last two digits: year 2009 prints 9 for "y" and 09
                    // for "yy". "yyyyy" prints 02009, because appendPadded pads but never
                    // truncates.
                    if (tokenLength <= 2) {
                        year %= 100;
                    }
                    appendPadded(sb, year, tokenLength);
                    break;
                case 'z':
                    tokenLength = countRepeats(str, pos, charAt);
                    TimeSpan zoneOffset = timeSpan;
                    if (zoneOffset == null) {
                        zoneOffset = ZoneOffsets.offsetFor(TimeZone.getDefault(), dateTime);
                    }
                    if (zoneOffset.getTicks() >= 0) {
                        sb.append('+');
                    } else {
                        sb.append('-');
                    }
                    // "z" prints the hours unpadded, "zz" prints two-digit hours, and "zzz" or
                    // longer prints hh:mm; an offset of -5:30 gives -5, -05 and -05:30.
                    if (tokenLength == 1) {
                        sb.append(Math.abs(zoneOffset.getHours()));
                        break;
                    } else {
                        if (tokenLength != 2) {
                            sb.append(IntConversions.formatIntPattern(Math.abs(zoneOffset.getHours()), "D2"));
                            sb.append(':');
                        }
                        sb.append(IntConversions.formatIntPattern(Math.abs(tokenLength == 2 ? zoneOffset.getHours() : zoneOffset.getMinutes()), "D2"));
                    }
                    break;
            }
            pos += tokenLength;
        }
        return sb.toString();
    }

    /**
     * Resolves the specifier through formatFieldValue with invariant false, so 'R', 'r' and 'u'
     * never set universalTime[0] here, and 'U' always does.
     */
    public static String formatField(char c, EncodingSourceBase dateTimeFormatInfo, boolean[] universalTime, boolean[] invariantPattern) {
        return formatFieldValue(c, dateTimeFormatInfo, universalTime, invariantPattern, false);
    }

    /**
     * Maps a one-character standard specifier to the pattern it stands for, built from the
     * patterns in dateTimeFormatInfo, and returns null for an unknown character. Element 0 of
     * universalTime and invariantPattern is cleared first and then set by some specifiers, so each
     * call reports only on its own specifier. Unlike formatFieldValue, 'F' and 'U' here join the
     * long date pattern and the long time pattern with a space instead of reading the full
     * date-time pattern.
     */
    public static String formatFieldAlternate(char c, EncodingSourceBase dateTimeFormatInfo, boolean[] universalTime, boolean[] invariantPattern, boolean invariant) {
        universalTime[0] = false;
        invariantPattern[0] = false;
        switch (c) {
            case 'D':
                return dateTimeFormatInfo.getLongDatePattern();
            case 'F':
                return StringUtils2.concatAll(dateTimeFormatInfo.getLongDatePattern(), " ", dateTimeFormatInfo.getLongTimePattern());
            case 'G':
                return StringUtils2.concatAll(dateTimeFormatInfo.getShortDatePattern(), " ", dateTimeFormatInfo.getLongTimePattern());
            case 'M':
                return dateTimeFormatInfo.getMonthDayPattern();
            case 'O':
            case 'o':
                String roundTripPattern = dateTimeFormatInfo.getRoundTripPattern();
                invariantPattern[0] = true;
                return roundTripPattern;
            case 'R':
            case 'r':
                String rfc1123Pattern = dateTimeFormatInfo.getRfc1123Pattern();
                // For 'R', 'r' and 'u', universalTime[0] is set only when invariant is true, while
                // invariantPattern[0] is set either way.
                if (invariant) {
                    universalTime[0] = true;
                }
                invariantPattern[0] = true;
                return rfc1123Pattern;
            case 'T':
                return dateTimeFormatInfo.getLongTimePattern();
            case 'U':
                // With invariant true, 'U' yields null and leaves both flags false; otherwise it
                // returns the pattern and sets universalTime[0].
                if (invariant) {
                    return null;
                }
                String fullPattern = StringUtils2.concatAll(dateTimeFormatInfo.getLongDatePattern(), " ", dateTimeFormatInfo.getLongTimePattern());
                universalTime[0] = true;
                return fullPattern;
            case 'Y':
            case 'y':
                return dateTimeFormatInfo.getYearMonthPattern();
            case 'd':
                return dateTimeFormatInfo.getShortDatePattern();
            case 'f':
                return StringUtils2.concatAll(dateTimeFormatInfo.getLongDatePattern(), " ", dateTimeFormatInfo.getShortTimePattern());
            case 'g':
                return StringUtils2.concatAll(dateTimeFormatInfo.getShortDatePattern(), " ", dateTimeFormatInfo.getShortTimePattern());
            case 'm':
                return dateTimeFormatInfo.getMonthDayPattern();
            case 's':
                String sortablePattern = dateTimeFormatInfo.getSortableDateTimePattern();
                invariantPattern[0] = true;
                return sortablePattern;
            case 't':
                return dateTimeFormatInfo.getShortTimePattern();
            case 'u':
                String universalPattern = dateTimeFormatInfo.getUniversalSortablePattern();
                if (invariant) {
                    universalTime[0] = true;
                }
                invariantPattern[0] = true;
                return universalPattern;
            default:
                return null;
        }
    }

    /**
     * Follows the same mapping and flag rules as formatFieldAlternate, except that 'F' and 'U'
     * read getFullDateTimePattern directly.
     */
    public static String formatFieldValue(char c, EncodingSourceBase dateTimeFormatInfo, boolean[] universalTime, boolean[] invariantPattern, boolean invariant) {
        universalTime[0] = false;
        invariantPattern[0] = false;
        switch (c) {
            case 'D':
                return dateTimeFormatInfo.getLongDatePattern();
            case 'F':
                return dateTimeFormatInfo.getFullDateTimePattern();
            case 'G':
                return StringUtils2.concatAll(dateTimeFormatInfo.getShortDatePattern(), " ", dateTimeFormatInfo.getLongTimePattern());
            case 'M':
                return dateTimeFormatInfo.getMonthDayPattern();
            case 'O':
            case 'o':
                String roundTripPattern = dateTimeFormatInfo.getRoundTripPattern();
                invariantPattern[0] = true;
                return roundTripPattern;
            case 'R':
            case 'r':
                String rfc1123Pattern = dateTimeFormatInfo.getRfc1123Pattern();
                if (invariant) {
                    universalTime[0] = true;
                }
                invariantPattern[0] = true;
                return rfc1123Pattern;
            case 'T':
                return dateTimeFormatInfo.getLongTimePattern();
            case 'U':
                if (invariant) {
                    return null;
                }
                String fullPattern = dateTimeFormatInfo.getFullDateTimePattern();
                universalTime[0] = true;
                return fullPattern;
            case 'Y':
            case 'y':
                return dateTimeFormatInfo.getYearMonthPattern();
            case 'd':
                return dateTimeFormatInfo.getShortDatePattern();
            case 'f':
                return StringUtils2.concatAll(dateTimeFormatInfo.getLongDatePattern(), " ", dateTimeFormatInfo.getShortTimePattern());
            case 'g':
                return StringUtils2.concatAll(dateTimeFormatInfo.getShortDatePattern(), " ", dateTimeFormatInfo.getShortTimePattern());
            case 'm':
                return dateTimeFormatInfo.getMonthDayPattern();
            case 's':
                String sortablePattern = dateTimeFormatInfo.getSortableDateTimePattern();
                invariantPattern[0] = true;
                return sortablePattern;
            case 't':
                return dateTimeFormatInfo.getShortTimePattern();
            case 'u':
                String universalPattern = dateTimeFormatInfo.getUniversalSortablePattern();
                if (invariant) {
                    universalTime[0] = true;
                }
                invariantPattern[0] = true;
                return universalPattern;
            default:
                return null;
        }
    }

    /**
     * Reports whether a 'd' appears outside single-quoted text, which decides whether four or more
     * M's use genitive month names. Each single quote toggles the quoted state, so "'d' MMMM"
     * finds no day while "d MMMM" does.
     */
    private static boolean hasUnquotedDay(String pattern) {
        boolean in = false;
        for (char c : StringUtils2.toCharArray(pattern)) {
            if (c == '\'') {
                in = !in;
            }
            if (c == 'd' && !in) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the decimal digits of value into the buffer from the right, then adds leading zeros
     * until at least width characters have been written. The do-while loop makes zero print as
     * "0". width is only a minimum: 7 with width 3 gives "007", while 123 with width 2 gives
     * "123".
     */
    public static void appendPadded(StringBuilder sb, int value, int width) {
        char[] digits = new char[16];
        int pos = 16;
        do {
            pos--;
            digits[pos] = (char) ((value % 10) + 48);
            value /= 10;
            width--;
        } while (value > 0);
        while (true) {
            int next = width - 1;
            if (width <= 0) {
                break;
            }
            pos--;
            digits[pos] = '0';
            width = next;
        }
        sb.append(new String(digits, pos, 16 - pos));
    }

    public static String formatDate(BlockCodec dateTime, String pattern, EncodingSourceBase symbols, boolean invariant) {
        // Passes a copy of dateTime and no offset, so wherever 'z' and 'K' print an offset, it
        // comes from the default time zone.
        return formatDateWithOffset(dateTime.copy(), null, pattern, symbols, invariant);
    }
}
