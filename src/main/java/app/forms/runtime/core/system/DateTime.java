/*
 * Keeps a point in time as a count of 100 ns ticks plus a kind code, and converts to and from
 * java.time.LocalDateTime through the Unix epoch offset whenever calendar fields are built or
 * read. Arithmetic and conversions always build a new value through the range-checked ticks
 * constructor, so any result outside 0..MAX_TICKS throws ArgumentOutOfRangeException. Conversions
 * between local time and UTC take the offset from the JVM default time zone. Formatting and
 * parsing turn .NET pattern text into java.time patterns with toJavaPattern, and parsing tries
 * patterns in a fixed order until one fits the whole string.
 */
package app.forms.runtime.core.system;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date and time of day: ticks of 100 ns counted from 0001-01-01 00:00, plus a kind
 * (0 unspecified, 1 UTC, 2 local). A value type: produce() and copyTo() move it around.
 */
public class DateTime extends Producer<DateTime> implements Comparable<DateTime> {
    /**
     * One millisecond is 10,000 ticks, so one second is 10,000,000 ticks and one day is 86,400 of
     * those seconds; every conversion below multiplies or divides by these.
     */
    public static final long TICKS_PER_MILLISECOND = 10000L;
    public static final long TICKS_PER_SECOND = 10000000L;
    public static final long TICKS_PER_DAY = 864000000000L;
    /** Ticks from 0001-01-01 to 1970-01-01. */
    public static final long UNIX_EPOCH_TICKS = 621355968000000000L;
    /**
     * The upper bound the ticks constructor enforces; MaxValue is built from it.
     */
    private static final long MAX_TICKS = 3155378975999999999L;

    /**
     * These constants are shared, and the fields are mutable, so copyTo refuses both of them as
     * targets.
     */
    public static final DateTime MinValue = new DateTime(0L);
    public static final DateTime MaxValue = new DateTime(MAX_TICKS);

    /**
     * Only copyTo overwrites these fields in place; every other operation leaves them alone and
     * returns a new value.
     */
    private long ticks;
    /**
     * toUtc and toLocal compare this with 1 and 2; equals, compareTo and hashCode ignore it.
     */
    private long kind;

    /**
     * Leaves ticks and kind at 0, the same instant as MinValue; produce() fills such a fresh value
     * through copyTo.
     */
    public DateTime() {
    }

    public DateTime(long ticks) {
        this(ticks, 0L);
    }

    /**
     * The kind is not checked; only ticks outside 0..MAX_TICKS are rejected.
     */
    public DateTime(long ticks, long kind) {
        if (ticks < 0L || ticks > MAX_TICKS) {
            throw new ArgumentOutOfRangeException("ticks");
        }
        this.ticks = ticks;
        this.kind = kind;
    }

    public DateTime(int year, int month, int day) {
        this(year, month, day, 0, 0, 0, 0);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute, second, 0);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        if (millisecond < 0 || millisecond > 999) {
            throw new ArgumentOutOfRangeException("millisecond");
        }
        // The kind stays 0. LocalDateTime.of rejects impossible fields, such as day 31 in a 30-day
        // month or hour 24, and the java.time message is passed on in an
        // ArgumentOutOfRangeException.
        try {
            this.ticks = toTicks(LocalDateTime.of(year, month, day, hour, minute, second))
                    + millisecond * TICKS_PER_MILLISECOND;
        } catch (java.time.DateTimeException e) {
            throw new ArgumentOutOfRangeException(e.getMessage());
        }
    }

    private static long toTicks(LocalDateTime t) {
        // Seconds since the epoch at offset zero become ticks, and the nanoseconds are cut to 100
        // ns units by integer division: one day and 250 ms after the epoch gives UNIX_EPOCH_TICKS
        // + 864,000,000,000 + 2,500,000.
        return UNIX_EPOCH_TICKS + t.toEpochSecond(ZoneOffset.UTC) * TICKS_PER_SECOND + t.getNano() / 100;
    }

    private LocalDateTime toLocalDateTime() {
        // floorDiv and floorMod keep the nanosecond part in 0..999,999,900 for instants before the
        // epoch; rel = -1 gives second -1 and 9,999,999 × 100 nanoseconds.
        long rel = this.ticks - UNIX_EPOCH_TICKS;
        return LocalDateTime.ofEpochSecond(Math.floorDiv(rel, TICKS_PER_SECOND),
                (int) Math.floorMod(rel, TICKS_PER_SECOND) * 100, ZoneOffset.UTC);
    }

    private static long localOffsetTicks(long utcTicks) {
        // Takes the default zone's offset in milliseconds at the instant these ticks name when
        // read as UTC, so daylight saving makes it depend on that instant, then scales it to
        // ticks: an offset of one hour gives 36,000,000,000 ticks.
        return TimeZone.getDefault().getOffset((utcTicks - UNIX_EPOCH_TICKS) / TICKS_PER_MILLISECOND) * TICKS_PER_MILLISECOND;
    }

    /** The current local time. */
    public static DateTime now() {
        // System.currentTimeMillis counts UTC, so the zone offset is added to get the local wall
        // time.
        long utc = UNIX_EPOCH_TICKS + System.currentTimeMillis() * TICKS_PER_MILLISECOND;
        return new DateTime(utc + localOffsetTicks(utc), 2L);
    }

    /** The current time in UTC. */
    public static DateTime utcNow() {
        return new DateTime(UNIX_EPOCH_TICKS + System.currentTimeMillis() * TICKS_PER_MILLISECOND, 1L);
    }

    public static DateTime specifyKind(DateTime value, long kind) {
        return new DateTime(value.ticks, kind);
    }

    public static DateTime subtract(DateTime value, TimeSpan span) {
        // Goes through the range-checked constructor, so a result before MinValue throws; the kind
        // is kept.
        return new DateTime(value.ticks - span.getTicks(), value.kind);
    }

    /** The time from start to end. */
    public static TimeSpan between(DateTime end, DateTime start) {
        // Kinds are ignored, and the span is negative when end lies before start.
        return new TimeSpan(end.ticks - start.ticks);
    }

    public static DateTime add(DateTime value, TimeSpan span) {
        return new DateTime(value.ticks + span.getTicks(), value.kind);
    }

    /**
     * Orders by ticks alone, as lessThan and greaterThan also do.
     */
    public static int compare(DateTime left, DateTime right) {
        return Long.compare(left.ticks, right.ticks);
    }

    public static boolean lessThan(DateTime left, DateTime right) {
        return left.ticks < right.ticks;
    }

    public static boolean greaterThan(DateTime left, DateTime right) {
        return left.ticks > right.ticks;
    }

    public long getTicks() {
        return this.ticks;
    }

    public long getKind() {
        return this.kind;
    }

    /** Milliseconds from 1970-01-01 for these ticks, as java.util dates count them. */
    public long toMilliseconds() {
        // Integer division truncates toward zero and drops any part below a millisecond: 15,000
        // ticks after the epoch gives 1.
        return (this.ticks - UNIX_EPOCH_TICKS) / TICKS_PER_MILLISECOND;
    }

    public int getYear() {
        // Each calendar getter rebuilds a LocalDateTime from the ticks; the kind plays no part.
        return toLocalDateTime().getYear();
    }

    public int getMonth() {
        return toLocalDateTime().getMonthValue();
    }

    public int getDay() {
        return toLocalDateTime().getDayOfMonth();
    }

    public int getHour() {
        return toLocalDateTime().getHour();
    }

    public int getMinute() {
        return toLocalDateTime().getMinute();
    }

    public int getSecond() {
        return toLocalDateTime().getSecond();
    }

    public int getMillisecond() {
        // Taken straight from the ticks, which works because every second starts at a multiple of
        // 10,000,000 ticks: 1,234,567 ticks into a second give 123.
        return (int) (this.ticks / TICKS_PER_MILLISECOND % 1000L);
    }

    /** Day of the week, 0 for Sunday to 6 for Saturday. */
    public int getDayOfWeek() {
        // java.time numbers Monday 1 to Sunday 7, so % 7 turns Sunday into 0 and leaves Monday to
        // Saturday as 1 to 6.
        return toLocalDateTime().getDayOfWeek().getValue() % 7;
    }

    public int getDayOfYear() {
        return toLocalDateTime().getDayOfYear();
    }

    public DateTime addTicks(long value) {
        return new DateTime(this.ticks + value, this.kind);
    }

    public DateTime addSeconds(double value) {
        // Fractions are rounded to the nearest tick, so 1.5 gives 15,000,000 ticks; a negative
        // value moves the time back.
        return addTicks(Math.round(value * TICKS_PER_SECOND));
    }

    public DateTime addDays(double value) {
        return addTicks(Math.round(value * TICKS_PER_DAY));
    }

    /** This time in UTC; an unspecified time is taken as local. */
    public DateTime toUtc() {
        if (this.kind == 1L) {
            return this.produce();
        }
        // An unspecified value also takes this path, as local time; the offset is looked up for
        // the instant these ticks give when read as UTC.
        return new DateTime(this.ticks - localOffsetTicks(this.ticks), 1L);
    }

    /** This time as local time; a local time is left as it is. */
    public DateTime toLocal() {
        if (this.kind == 2L) {
            return this.produce();
        }
        // A UTC or unspecified value gains the zone offset and becomes kind 2.
        return new DateTime(this.ticks + localOffsetTicks(this.ticks), 2L);
    }

    /**
     * Writes this time by a .NET format: one of the standard letters (d, G, s, u, o, r) or a
     * custom pattern (yyyy, MM, dd, HH, hh, mm, ss, fff, tt).
     */
    public String format(String format) {
        // Null or empty means "G". Any single character counts as a standard format, so a letter
        // standardPattern doesn't know falls back to its default.
        String p = format == null || format.isEmpty() ? "G" : format;
        if (p.length() == 1) {
            p = standardPattern(p.charAt(0));
        }
        // Locale.US fixes the day names, month names and the AM/PM marker. The stored ticks are
        // written as they are, with no zone conversion for any kind.
        return DateTimeFormatter.ofPattern(toJavaPattern(p), Locale.US).format(toLocalDateTime());
    }

    /**
     * Standard letters expand to custom .NET patterns, which toJavaPattern then converts; 'G' and
     * every unknown letter take the default.
     */
    private static String standardPattern(char c) {
        switch (c) {
            case 'd': return "MM/dd/yyyy";
            case 'D': return "dddd, dd MMMM yyyy";
            case 'T': return "HH:mm:ss";
            case 's': return "yyyy-MM-ddTHH:mm:ss";
            case 'u': return "yyyy-MM-dd HH:mm:ssZ";
            case 'o': case 'O': return "yyyy-MM-ddTHH:mm:ss.fffffff";
            case 'r': case 'R': return "ddd, dd MMM yyyy HH:mm:ss 'GMT'";
            default: return "MM/dd/yyyy HH:mm:ss";
        }
    }

    /** A .NET custom date pattern as a java.time pattern; other letters are quoted. */
    static String toJavaPattern(String p) {
        StringBuilder sb = new StringBuilder();
        // Each pass takes a run of one repeated character, emits its java.time equivalent, then
        // skips the rest of the run with i += n - 1. "dddd, dd MMM" gives "EEEE, dd MMM", "tt"
        // becomes a single "a", "fff" becomes "SSS", and an unmapped letter such as the T in
        // "ddTHH" is quoted as 'T'.
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            int n = 1;
            while (i + n < p.length() && p.charAt(i + n) == c) {
                n++;
            }
            String run = p.substring(i, i + n);
            switch (c) {
                case 'y': case 'M': case 'H': case 'h': case 'm': case 's':
                    sb.append(run);
                    break;
                case 'd': sb.append(n == 3 ? "EEE" : n >= 4 ? "EEEE" : run); break;
                case 'f': case 'F': sb.append(run.replace(c, 'S')); break;
                case 't': sb.append('a'); break;
                case 'z': case 'K': sb.append("XXX"); break;
                case '\'': case '"': {
                    // A quoted literal runs to the matching quote, or to the end when it isn't
                    // closed, and n is reset so the loop lands past the closing quote. 'GMT' comes
                    // out in single quotes, and a double-quoted literal is re-quoted the same way.
                    int end = p.indexOf(c, i + 1);
                    if (end < 0) {
                        end = p.length();
                    }
                    sb.append('\'').append(p, i + 1, end).append('\'');
                    n = end - i + 1;
                    break;
                }
                default:
                    if (Character.isLetter(c)) {
                        sb.append('\'').append(run).append('\'');
                    } else {
                        sb.append(run);
                    }
            }
            i += n - 1;
        }
        return sb.toString();
    }

    /**
     * tryParse tries these in this order and the first pattern that fits the whole trimmed string
     * wins, so the detailed ISO forms come before their shorter ones.
     */
    private static final String[] USUAL_PATTERNS = {
        "yyyy-MM-ddTHH:mm:ss.fffffffK", "yyyy-MM-ddTHH:mm:ssK", "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm",
        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "M/d/yyyy h:mm:ss tt", "M/d/yyyy",
        "yyyy:MM:dd HH:mm:ss", "ddd, dd MMM yyyy HH:mm:ss 'GMT'"
    };

    /** Reads a date written in one of the usual forms; FormatException when none fits. */
    public static DateTime parse(String s) {
        DateTime[] result = new DateTime[1];
        if (!tryParse(s, result)) {
            throw new InvalidFormatException("String was not recognized as a valid DateTime.");
        }
        return result[0];
    }

    /** Reads a date written in one of the usual forms into result[0]; false when none fits. */
    public static boolean tryParse(String s, DateTime[] result) {
        for (String f : USUAL_PATTERNS) {
            if (tryParseExact(s, f, result)) {
                return true;
            }
        }
        return false;
    }

    /** Reads s by a .NET pattern into result[0]; false when it does not fit whole. */
    public static boolean tryParseExact(String s, String format, DateTime[] result) {
        if (s == null || format == null) {
            return false;
        }
        java.time.temporal.ChronoField[] time = {java.time.temporal.ChronoField.HOUR_OF_DAY,
            java.time.temporal.ChronoField.MINUTE_OF_HOUR, java.time.temporal.ChronoField.SECOND_OF_MINUTE,
            java.time.temporal.ChronoField.NANO_OF_SECOND};
        try {
            // Parsing ignores case, so month and AM/PM names match in any case. Missing year,
            // month or day default to 1, so a time-only pattern still yields a date.
            java.time.temporal.TemporalAccessor t = new java.time.format.DateTimeFormatterBuilder()
                    .parseCaseInsensitive()
                    .appendPattern(toJavaPattern(format.length() == 1 ? standardPattern(format.charAt(0)) : format))
                    .parseDefaulting(java.time.temporal.ChronoField.YEAR_OF_ERA, 1)
                    .parseDefaulting(java.time.temporal.ChronoField.MONTH_OF_YEAR, 1)
                    .parseDefaulting(java.time.temporal.ChronoField.DAY_OF_MONTH, 1)
                    .toFormatter(Locale.US).parse(s.trim());
            int[] v = new int[4];
            for (int i = 0; i < 4; i++) {
                // Time fields the pattern doesn't produce read as 0, so "yyyy-MM-dd" gives
                // midnight.
                v[i] = t.isSupported(time[i]) ? t.get(time[i]) : 0;
            }
            long ticks = toTicks(java.time.LocalDate.from(t).atTime(v[0], v[1], v[2], v[3]));
            if (t.isSupported(java.time.temporal.ChronoField.OFFSET_SECONDS)) {
                // With an offset, the value is first moved to UTC and then to the default zone's
                // local time as kind 2: "10:00:00+02:00" is 08:00 UTC, and then the local offset
                // is added. Without an offset, the wall time is kept as kind 0.
                long utc = ticks - t.get(java.time.temporal.ChronoField.OFFSET_SECONDS) * TICKS_PER_SECOND;
                result[0] = new DateTime(utc + localOffsetTicks(utc), 2L);
            } else {
                result[0] = new DateTime(ticks, 0L);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Reads s by a .NET pattern; the provider is not looked at. FormatException when it does not fit. */
    public static DateTime parseExact(String s, String format, Object provider) {
        DateTime[] result = new DateTime[1];
        if (!tryParseExact(s, format, result)) {
            throw new InvalidFormatException("String was not recognized as a valid DateTime.");
        }
        return result[0];
    }

    /** Reads s by the first of the .NET patterns that fits; provider and styles are not looked at. */
    public static DateTime parseExact(String s, String[] formats, Object provider, int styles) {
        DateTime[] result = new DateTime[1];
        for (String f : formats) {
            if (tryParseExact(s, f, result)) {
                return result[0];
            }
        }
        throw new InvalidFormatException("String was not recognized as a valid DateTime.");
    }

    public void copyTo(DateTime target) {
        // This is an identity check, because otherwise the shared constants would change for every
        // user. A null target throws NullPointerException at the first field write.
        if (target == MinValue || target == MaxValue) {
            throw new InvalidOperationException("Cannot copy into a read-only value");
        }
        target.ticks = this.ticks;
        target.kind = this.kind;
    }

    @Override
    public DateTime produce() {
        // toUtc and toLocal use this copy, so callers never share a mutable instance with this
        // one.
        DateTime result = new DateTime();
        this.copyTo(result);
        return result;
    }

    @Override
    public int compareTo(DateTime other) {
        // Null sorts before every value.
        return other == null ? 1 : Long.compare(this.ticks, other.ticks);
    }

    @Override
    public boolean equals(Object o) {
        // Only ticks are compared, so a UTC value and a local value with equal ticks are equal;
        // this agrees with hashCode and compareTo.
        return o instanceof DateTime && ((DateTime) o).ticks == this.ticks;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, as Long.hashCode does.
        return (int) (this.ticks ^ (this.ticks >>> 32));
    }

    @Override
    public String toString() {
        // Writes "MM/dd/yyyy HH:mm:ss" through the default standard pattern.
        return format("G");
    }
}
