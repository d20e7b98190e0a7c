package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.util.TimeZone;
import app.forms.core.net.compat.system.globalization.Calendar2;
import app.forms.core.net.compat.system.globalization.DateSymbols;

/**
 * Date/time pattern helpers.
 *
 * <p>Converts single-letter standard format specifiers (for example
 * {@code D}, {@code T}, {@code r}, {@code u}, etc.) into a concrete pattern
 * string using a {@link DateSymbols} instance, and formats date/times
 * with custom patterns.
 */
public class ElementContext {
    /**
     * Translate a standard format specifier into a pattern.
     *
     * @param format the format character (e.g. 'D','T','r').
     * @param dateSymbols locale symbols used to provide localized patterns.
     * @param semRes single-element array receiving the UTC flag; set to
     *        {@code true} for 'U', and for 'R', 'r' and 'u' when
     *        {@code cacheId} is set.
     * @param predTruth single-element array receiving whether the returned
     *        pattern is one of the fixed forms ('O', 'o', 'R', 'r', 's', 'u').
     * @param cacheId flag changing the result for 'R', 'r', 'u' and 'U'.
     * @return the pattern, or {@code null} for an unknown specifier or for
     *         'U' when {@code cacheId} is set.
     */
    public static String expandSpecifier(char format, DateSymbols dateSymbols, boolean[] semRes, boolean[] predTruth, boolean cacheId) {
        // An unknown specifier falls through the switch and returns null with both flags false.
        String rc = null;
        // Both output flags are reset first, so callers never see a value left from an earlier
        // call.
        semRes[0] = false;
        predTruth[0] = false;

        switch (format)
        {
            case 'D': // Long date pattern
                rc = dateSymbols.getLongDatePattern();
                break;
            case 'M':
            case 'm':
                rc = dateSymbols.getMonthDayPattern();
                break;
            case 'Y':
            case 'y':
                rc = dateSymbols.getMonthYearPattern();
                break;
            case 'd':
                rc = dateSymbols.getShortDatePattern();
                break;
            case 'O':
            case 'o':
                rc = dateSymbols.getIsoDateTimePattern();
                predTruth[0] = true;
                break;
            case 'F':
                rc = dateSymbols.getFullDateTimePattern();
                break;
            case 'f':
                // Long date, a space, then the short time pattern.
                rc = StringUtils2.concat(
                        dateSymbols.getLongDatePattern(),
                        " ",
                        dateSymbols.getTimePattern());
                break;
            case 'g':
                rc = StringUtils2.concat(
                        dateSymbols.getShortDatePattern(),
                        " ",
                        dateSymbols.getTimePattern());
                break;
            case 'G':
                rc = StringUtils2.concat(
                        dateSymbols.getShortDatePattern(),
                        " ",
                        dateSymbols.getTimeZoneTimePattern());
                break;
            case 'R':
            case 'r':
                rc = dateSymbols.getRfc1123Pattern();
                semRes[0] = cacheId;
                predTruth[0] = true;
                break;
            case 's':
                rc = dateSymbols.getSortableDateTimePattern();
                predTruth[0] = true;
                break;
            case 'T': // Long time pattern
                rc = dateSymbols.getTimeZoneTimePattern();
                break;
            case 't': // Short time pattern
                rc = dateSymbols.getTimePattern();
                break;
            case 'u':
                rc = dateSymbols.getUniversalSortablePattern();
                predTruth[0] = true;
                semRes[0] = cacheId;
                break;
            case 'U':
                // When cacheId is set, 'U' yields no pattern and the UTC flag stays false.
                if (cacheId) {
                    semRes[0] = false;
                    return null;
                }
                // Unlike expandSpecifierDefault, 'U' here uses the full date/time pattern.
                rc = dateSymbols.getFullDateTimePattern();
                semRes[0] = true;
                break;
        }
        return rc;
    }
    
    /**
     * Returns the length of the run of ch starting at startIndex, always at least 1; for "yyyy-MM"
     * at index 0 with 'y' it returns 4.
     */
    public static int countRepeats(final String format, final int startIndex, final char ch) {
        final int len = format.length();
        int pos;
        for (pos = startIndex + 1; pos < len; pos++) {
            if (format.charAt(pos) != ch) {
                break;
            }
        }
        return pos - startIndex;
    }
    
    /**
     * Determine whether the pattern contains the day-of-month token.
     *
     * <p>This method examines the provided pattern string and returns
     * {@code true} when a 'd' outside single-quoted literals is present.
     * Each single quote toggles the literal state.
     *
     * @param fmt the pattern string.
     * @return {@code true} if a day-of-month token is present; otherwise {@code false}.
     */
    private static boolean containsDayToken(String fmt) {
        // A quote also toggles on its closing use, so "'d'" is skipped but a 'd' after an
        // unmatched quote is never counted.
        boolean inLiteral = false;
        for (char ch : StringUtils2.toCharArray(fmt)) {
            if (ch == '\'') {
                inLiteral = !inLiteral;
            }
            if (ch == 'd' && !inLiteral) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expand a format specifier into a pattern with {@code cacheId} set to
     * {@code false}.
     *
     * @param format the specifier character.
     * @param info the symbols providing localized patterns.
     * @param semRes receives whether the result is UTC-based.
     * @param predTruth receives whether the pattern is one of the fixed forms.
     * @return the pattern string, or {@code null} for
     *         unknown specifiers.
     */
    public static String expandSpecifierSimple(char format, DateSymbols info, boolean[] semRes, boolean[] predTruth) {
        return expandSpecifier(format, info, semRes, predTruth, false);
    }

    /**
     * Expand a standard format specifier into an explicit pattern.
     *
     * <p>Unlike {@link #expandSpecifier}, 'F' and 'U' are built from the
     * long date and long time patterns.</p>
     *
     * @param format the specifier character.
     * @param dateSymbols DateSymbols providing culture-specific patterns.
     * @param semRes receives whether result is UTC-based.
     * @param predTruth receives whether the pattern is one of the fixed forms.
     * @param cacheId flag changing the result for 'R', 'r', 'u' and 'U'.
     * @return the expanded pattern string, or {@code null} if unknown.
     */
    public static String expandSpecifierDefault(char format, DateSymbols dateSymbols, boolean[] semRes, boolean[] predTruth, boolean cacheId) {
        // Same mapping as expandSpecifier except 'F' and 'U', which are built from the long date
        // and long time patterns.
        String rc = null;
        semRes[0] = false;
        predTruth[0] = false;

        switch (format)
        {
            case 'D': // Long date pattern
                rc = dateSymbols.getLongDatePattern();
                break;
            case 'M':
            case 'm':
                rc = dateSymbols.getMonthDayPattern();
                break;
            case 'Y':
            case 'y':
                rc = dateSymbols.getMonthYearPattern();
                break;
            case 'd':
                rc = dateSymbols.getShortDatePattern();
                break;
            case 'O':
            case 'o':
                rc = dateSymbols.getIsoDateTimePattern();
                predTruth[0] = true;
                break;
            case 'F':
                rc = StringUtils2.concat(
                        dateSymbols.getLongDatePattern(),
                        " ",
                        dateSymbols.getTimeZoneTimePattern());
                break;
            case 'f':
                rc = StringUtils2.concat(
                        dateSymbols.getLongDatePattern(),
                        " ",
                        dateSymbols.getTimePattern());
                break;
            case 'g':
                rc = StringUtils2.concat(
                        dateSymbols.getShortDatePattern(),
                        " ",
                        dateSymbols.getTimePattern());
                break;
            case 'G':
                rc = StringUtils2.concat(
                        dateSymbols.getShortDatePattern(),
                        " ",
                        dateSymbols.getTimeZoneTimePattern());
                break;
            case 'R':
            case 'r':
                rc = dateSymbols.getRfc1123Pattern();
                semRes[0] = cacheId;
                predTruth[0] = true;
                break;
            case 's':
                rc = dateSymbols.getSortableDateTimePattern();
                predTruth[0] = true;
                break;
            case 'T': // Long time pattern
                rc = dateSymbols.getTimeZoneTimePattern();
                break;
            case 't': // Short time pattern
                rc = dateSymbols.getTimePattern();
                break;
            case 'u':
                rc = dateSymbols.getUniversalSortablePattern();
                predTruth[0] = true;
                semRes[0] = cacheId;
                break;
            case 'U':
                if (cacheId) {
                    semRes[0] = false;
                    return null;
                }
                rc = StringUtils2.concat(
                        dateSymbols.getLongDatePattern(),
                        " ",
                        dateSymbols.getTimeZoneTimePattern());
                semRes[0] = true;
                break;
        }
        return rc;
    }
    
    /**
     * Format the provided date/time without offset information using the
     * specified pattern and culture symbols.
     *
     * @param dt the {@link DateTime} instance to format.
     * @param format the pattern string.
     * @param dateSymbols DateSymbols used for locale-aware fields.
     * @return formatted date/time string.
     */
    public static String formatDateNoOffset(DateTime dt, String format, DateSymbols dateSymbols) {
        // The value is converted to local time and no explicit offset is given, so 'z' and 'K'
        // fall back to the default time zone.
        return formatDateTime(dt.toLocal(), null, format, dateSymbols);
    }
    
    /**
     * Append a zero-padded integer to the provided builder using the
     * requested width.
     *
     * @param builder target StringBuilder to append to.
     * @param value the integer value to write.
     * @param digits desired number of digits (zero padded on left).
     */
    public static void appendPadded(
            final StringBuilder builder,
            final int value,
            int digits)
    {
        // Sixteen chars hold any non-negative int plus padding; a width above 16 or a negative
        // value would not fit or would print wrongly.
        char[] buf = new char[16];
        int pos = buf.length;
        int v = value;
        do {
            buf[--pos] = (char)('0' + (v % 10));
            v /= 10;
        } while (--digits > 0 || v > 0);
        builder.append(new String(buf, pos, buf.length - pos));
    }

    /**
     * Formats a date/time with a custom pattern.
     *
     * <p>Handles tokens such as 'y', 'M', 'd', 'H', 'h', 'm', 's', 'F', 'f',
     * 'z', 'K', 't', 'g', 'E' and quoted literals, and takes localized
     * names and symbols from the provided {@link DateSymbols}.</p>
     *
     * @param dttm the date/time to format.
     * @param tmSpan optional offset to use instead of the local time zone offset; may be {@code null}.
     * @param fmt the format string.
     * @param dateSymbols DateSymbols providing localized names/symbols.
     * @return formatted date/time string.
     */
    public static String formatDateTime(
            DateTime dttm,
            TimeSpan tmSpan,
            String fmt,
            DateSymbols dateSymbols) {
        StringBuilder builder = new StringBuilder(fmt.length() + 10);
        int count, idx;
        // Each token advances idx by its own length in count, so count must be set in every branch
        // that reads more than one char.
        for (idx = 0; idx < fmt.length(); idx += count) {
            count = 1;
            char c = fmt.charAt(idx);
            String tmp;
            switch (c) {
                case 'y':
                    count = countRepeats(fmt, idx, c);
                    int y = dateSymbols.getCalendar().getYear(dttm);
                    // One or two 'y' give the year modulo 100: 2024 with "yy" prints "24", and
                    // with "y" prints "24" as well.
                    if (count <= 2) {
                        y %= 100;
                    }
                    appendPadded(builder, y, count);
                    break;
                    
                case 'M':
                    count = countRepeats(fmt, idx, c);
                    int  month = dateSymbols.getCalendar().getMonth(dttm);
                    // field width 1 or 2
                    if (count <= 2) {
                        appendPadded(builder, month, count);
                        break;
                    } else if (count == 3) { // field width == 3
                       tmp = dateSymbols.getShortMonth(month);
                    } else { // field width >= 4; there only appears to be two choices
                        // Long month names are used only when the pattern also has a day token and
                        // the names array is non-empty; otherwise getMonth is used.
                        if (!containsDayToken(fmt) || (dateSymbols.getLongMonthNames()==null) ||(dateSymbols.getLongMonthNames().length<=0)) {
                            tmp = dateSymbols.getMonth(month);
                        } else {
                            // Month is one-based, hence the minus one for the array index.
                            tmp = dateSymbols.getLongMonthNames()[month - 1];
                        }
                    }
                    builder.append(tmp);
                    break;
                case 'd':
                    count = countRepeats(fmt, idx, c);
                    Calendar2 calendar =  dateSymbols.getCalendar();
                    if (count <= 2) {
                        int day = calendar.getDayOfMonth(dttm);
                        // Widths above two are handled below, so only a width of 1 or 2 reaches
                        // here.
                        appendPadded(builder, day, (count == 1 ? 1 : 2));
                        break;
                    }
                    int dayOfWeek = calendar.getDayOfWeek(dttm);
                    if (count == 3) { // field width == 3
                        tmp = dateSymbols.getShortWeekday(dayOfWeek);
                    } else { // field width >= 4
                        tmp = dateSymbols.getWeekday(dayOfWeek);
                    }
                    builder.append(tmp);
                    break;
                case 'g':
                    count = countRepeats(fmt, idx, c);
                    int era = dateSymbols.getCalendar().getEra(dttm);
                    builder.append(dateSymbols.getEraName(era));
                    break;
                case 'E':
                    // Runs of 'E' shorter or longer than four are consumed but write nothing.
                    count = countRepeats(fmt, idx,c);
                    // Only the four-letter form writes a day name
                    if (count==4) {
                        int dowe = dateSymbols.getCalendar().getDayOfWeek(dttm);
                        tmp = dateSymbols.getWeekday(dowe);
                        builder.append(tmp);
                    }
                    break;
                case 'a':
                    count = countRepeats(fmt, idx,c);
                    if (dttm.getHour()<12) {
                        tmp = dateSymbols.getAmMarker();
                    } else {
                        tmp = dateSymbols.getPmMarker();
                    }
                    builder.append(tmp);
                    break;
                case 'h':
                    count = countRepeats(fmt, idx, c);
                    // Maps the 24-hour clock to 12-hour: 0 and 12 both print as 12, 13 prints as
                    // 1.
                    int hour = (dttm.getHour() % 12);
                    if (hour == 0) {
                        hour = 12;
                    }
                    appendPadded(builder, hour, (count == 1 ? 1 : 2));
                    break;
                case 'H':
                    count = countRepeats(fmt, idx,c);
                    int hr = dttm.getHour();
                    appendPadded(builder, hr, (count == 1 ? 1 : 2));
                    break;
                case 'm':
                    count = countRepeats(fmt, idx,c);
                    int min = dttm.getMinute();
                    appendPadded(builder, min, (count == 1 ? 1 : 2));
                    break;
                case 's':
                    count = countRepeats(fmt, idx,c);
                    if (count==1) {
                        int sec = dttm.getSecond();
                        appendPadded(builder, sec, 1);
                    }
                    else {
                        appendPadded(builder, dttm.getSecond(),2);
                    }
                    break;
                case 'F':
                case 'f':
                    boolean dropZero = c == 'F';
                    count = countRepeats(fmt, idx,c);
                    // At most seven fraction digits are allowed, matching the 10,000,000 ticks per
                    // second used below.
                    if (count<=7) {
                        long denormalized = dttm.getTicks();
                        long zeros = denormalized % 10000000L;
                        // Keeps the leading count digits of the seven-digit fraction: ticks
                        // 1234567 with "fff" divide by 10^4 to give 123.
                        int div = (int)Math.pow(10, 7 - count);
                        int digits = (int)(zeros/div);
                        int currLen = builder.length();
                        appendPadded(builder, digits, count);
                        // 'F' trims trailing zeros, so 1200000 with "FFF" gives "12" rather than
                        // "120".
                        if (dropZero) {
                            // Remove the zeros
                            while ((builder.length() > currLen) && (builder.charAt(builder.length()-1) == '0')) {
                                builder.setLength(builder.length()-1);
                            }
                            // Remove the dot also.
                            if (digits == 0 && currLen > 0 && builder.charAt(currLen-1) == '.') {
                                builder.setLength(builder.length()-1);
                            }
                        }
                    }
                    else {
                        throw new InvalidFormatException("Invalid Format String");
                    }
                    break;
                case 'z':
                    count = countRepeats(fmt, idx,c);
                    // An explicit offset wins over the default time zone offset for this local
                    // time.
                    TimeSpan localoffset = tmSpan != null ? tmSpan : 
                        TimeZoneOffsets.getOffset(TimeZone.getDefault(), dttm.toLocal());
                    if (localoffset.getTicks() >= 0) {
                        builder.append('+');
                    }
                    else {
                        builder.append('-');
                    }
                    int arg = 0;
                    // A single 'z' prints hours without padding, e.g. "+5".
                    if (count==1) {
                        builder.append(Math.abs(localoffset.getHours()));
                        break;
                    }
                    switch (count) {
                        case 2:
                            arg = localoffset.getHours();
                            break;
                        default:
                            // Three or more 'z' print hours and minutes, e.g. "+05:30"; with
                            // exactly two, arg holds hours and only "+05" is written.
                            builder.append(IntFormatter.formatWithPattern(Math.abs(localoffset.getHours()), "D2"));
                            // :-char
                            builder.append(':');
                            arg = localoffset.getMinutes();
                            break;
                    }
                    // Absolute value because the sign was already written above.
                    tmp = IntFormatter.formatWithPattern(Math.abs(arg), "D2");
                    builder.append(tmp);
                    break;
                case ':':
                    builder.append(dateSymbols.getTimeSeparator());
                    break;
                case '/':
                    builder.append(dateSymbols.getDateSeparator());
                    break;
                case 't':
                    count = countRepeats(fmt, idx,c);
                    if (dttm.getHour()<12) {
                        tmp = dateSymbols.getAmMarker();
                    } else {
                        tmp = dateSymbols.getPmMarker();
                    }
                    if (count==1) {
                        if (tmp.length()>0) {
                            builder.append(tmp.charAt(0));
                        }
                    }
                    else {
                        builder.append(tmp);
                    }
                    break;
                case 'K':
                    // Writes an offset when one is given or the kind value is 2; kind 1 writes
                    // "Z"; any other kind writes nothing.
                    if (tmSpan != null || dttm.getKind() == 2L) {
                        TimeSpan offset = tmSpan != null ? tmSpan : 
                            TimeZoneOffsets.getOffset(TimeZone.getDefault(), dttm.toLocal());
                        if (offset.getTicks() >= 0) {
                            builder.append('+');
                        } else {
                            builder.append('-');
                        }
                        builder.append(IntFormatter.formatWithPattern(Math.abs(offset.getHours()), "D2"));
                        builder.append(':');
                        builder.append(IntFormatter.formatWithPattern(Math.abs(offset.getMinutes()), "D2"));
                        break;
                    }
                    
                    if (dttm.getKind() == 1L) {
                        builder.append('Z');
                    }
                    break;
                case '\'':
                case '"':

                    // Returns the literal length including both quotes, so the loop skips the
                    // whole quoted part.
                    count = appendQuoted(fmt, idx, builder);
                    break;
                case '\\':
                    // A backslash must be followed by a character, which is copied literally and
                    // both are consumed.
                    if (idx >= fmt.length() - 1) {
                        throw new InvalidFormatException("\\ at end of date time string");
                    }
                    
                    char ch = fmt.charAt(idx + 1);
                    builder.append(ch);
                    count = 2;
                    break;
                case '%':
                    // A '%' may neither end the string nor be followed by another '%'.
                    if (idx >= fmt.length() - 1) {
                        throw new InvalidFormatException("% at end of date time string");
                    }
                    
                    if (fmt.charAt(idx + 1) == '%') {
                       throw new InvalidFormatException("%% in date string"); 
                    }
                    // A lone '%' writes nothing; the next character is then read as its own token.
                    break;
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.toString();
    }
    

    public static int appendQuoted(final String fmt,
            final int startIndex,
            final StringBuilder builder) {
        final int len = fmt.length();
        int       pos = startIndex;
        // The opening character decides the closing one, so a single quote is not ended by a
        // double quote.
        final char quoteChar = fmt.charAt(pos++);
        while (pos < len) {
            char ch = fmt.charAt(pos++);
            if (ch == quoteChar) {
                return pos - startIndex;
            }
            
            // Inside quotes a backslash copies the next char, letting the quote char itself appear
            // in the literal.
            if (ch == '\\') {
                if (pos >= len) {
                    throw new InvalidFormatException("Un-ended quote");
                }
                builder.append(fmt.charAt(pos++));
            } else {
                builder.append(ch);
            }
        }
        // Reaching the end without the closing quote is an error, not an implicit close.
        throw new InvalidFormatException("Un-ended quote");
    }
}
