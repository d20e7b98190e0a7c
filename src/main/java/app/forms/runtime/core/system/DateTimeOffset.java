/*
 * Pairs a clock date-time with its offset from UTC, kept in two DateTime and TimeSpan instances
 * that the object owns. The constructors validate kind, offset granularity and range before
 * copying the arguments in. The UTC instant is derived on demand as dateTime minus offset. equals
 * and hashCode use both stored fields, while compareTo orders by UTC instant, so two values for
 * the same instant with different offsets compare as 0 yet are not equal. format turns a null,
 * empty or one-char format into a full pattern and passes it to ElementContext.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.net.compat.system.globalization.DateSymbols;
import app.forms.core.util.base.TypedCollection;
import java.util.TimeZone;

public class DateTimeOffset extends TypedCollection<DateTimeOffset> implements Comparable<DateTimeOffset> {

    private static final boolean debugChecks = true;

    /**
     * Both bounds use a zero offset, so their UTC instant equals the DateTime bound and passes the
     * constructor's range check.
     */
    public static DateTimeOffset MinValue = new DateTimeOffset(DateTime.MinValue.produce(), TimeSpan.Zero.produce());
    public static DateTimeOffset MaxValue = new DateTimeOffset(DateTime.MaxValue.produce(), TimeSpan.Zero.produce());

    /**
     * Constructors and copyTo fill these owned instances through copyTo instead of storing the
     * caller's references.
     */
    private DateTime dateTime = new DateTime();
    private TimeSpan offset = new TimeSpan();

    public DateTimeOffset()
    {
    }

    /**
     * All validation happens in the (DateTime, TimeSpan) constructor that this delegates to.
     */
    public DateTimeOffset(long date, TimeSpan offset) {
        this(new DateTime(date), offset.produce());
    }

    public DateTimeOffset(DateTime dateTime)
    {
        dateTime.copyTo(this.dateTime);
        // Kind 1 is UTC, kind 2 is Local
        (dateTime.getKind() == 1L ? TimeSpan.Zero : TimeZoneOffsets.getOffset(TimeZone.getDefault(), dateTime.produce())).copyTo(offset);

        // Any kind other than 1, including 0, took the default zone's offset above. The range
        // check must come after both fields are set, because getUtcDateTime reads them.
        if (DateTime.greaterThan(getUtcDateTime(), DateTime.MaxValue) || DateTime.lessThan(getUtcDateTime(),
                DateTime.MinValue))
        {
            throw new ArgumentOutOfRangeException2(
                    "The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
        }
    }

    public DateTimeOffset(DateTime dateTime, TimeSpan offset) {
        // Checks run in this order, and no field is written until every one of them passes.
        if (dateTime.getKind() == 1L && !TimeSpan.isEqual(offset, TimeSpan.Zero)) {
            throw new ArgumentOutOfRangeException("dateTime.Kind equals Utc and offset does not equal zero.");
        }

        if (dateTime.getKind() == 2L && !TimeSpan
                .isEqual(offset, TimeZoneOffsets.getOffset(TimeZone.getDefault(), dateTime.produce()))) {
            throw new ArgumentOutOfRangeException(
                    "dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
        }

        // An offset whose tick count leaves a remainder here, such as one with a seconds part, is
        // rejected.
        if (offset.getTicks() % 600000000L != 0L) {
            throw new ArgumentOutOfRangeException("offset is not specified in whole minutes.");
        }

        // The comparisons are strict, so exactly -14:00 and +14:00 are accepted.
        if (TimeSpan.lessThan(offset, new TimeSpan(-14, 0, 0)) || TimeSpan.greaterThan(offset, new TimeSpan(14, 0, 0))) {
            throw new ArgumentOutOfRangeException2("offset is less than -14 hours or greater than 14 hours.");
        }

        dateTime.copyTo(this.dateTime);
        offset.copyTo(this.offset);

        // NOTE: Similar to the above constructor
        if (DateTime.greaterThan(getUtcDateTime(), DateTime.MaxValue) || DateTime.lessThan(getUtcDateTime(),
                DateTime.MinValue))
        {
            throw new ArgumentOutOfRangeException2(
                    "The UtcDateTime property is earlier than MinValue or later than MaxValue.");
        }
    }

    @Override
    public DateTimeOffset produce() {
        DateTimeOffset v = new DateTimeOffset();
        copyTo(v);
        return v;
    }

    /**
     * Copies into dest's existing field instances, so dest must be non-null, and the two objects
     * share nothing afterwards.
     */
    public void copyTo(DateTimeOffset dest) {
        dateTime.copyTo(dest.dateTime);
        offset.copyTo(dest.offset);
    }

    @Override
    public Object clone() {
        return produce();
    }

    @Override
    public boolean equals(Object obj) {
        assert debugChecks || obj != null;

        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof DateTimeOffset)) {
            return false;
        }
        DateTimeOffset other = (DateTimeOffset) obj;
        // Both fields are compared, so 10:00 +02:00 and 08:00 +00:00 are not equal even though
        // they name the same instant.
        return ReferenceUtil.valuesEqual(other.dateTime, this.dateTime) && ReferenceUtil.valuesEqual(other.offset, this.offset);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal values always produce equal
        // hashes.
        return dateTime.hashCode() ^ offset.hashCode();
    }

    /**
     * Returns the stored instance itself, so mutating the result changes this value; format calls
     * produce before passing it on.
     */
    public TimeSpan getOffset() {
        return offset;
    }

    public DateTime getUtcDateTime() {
        // For example, a dateTime of 10:00 with an offset of +02:00 yields 08:00 marked as kind 1.
        return DateTime.specifyKind(DateTime.subtract(dateTime, offset).produce(), 1L);
    }

    public DateTime getDateTime() {
        // Returns a copy marked as kind 0, leaving the stored object untouched.
        return DateTime.specifyKind(dateTime.produce(), 0L);
    }

    @Override
    public int compareTo(DateTimeOffset dateTimeOffset) {
        // Compares UTC instants, so 10:00 +02:00 and 08:00 +00:00 give 0.
        return getUtcDateTime().compareTo(dateTimeOffset.getUtcDateTime().produce());
    }

    public String format(final String format, final Resolver resolver) {
        String modifiedFormat = null;

        final DateSymbols formatInfo = DateSymbols.getInstanceFrom(resolver);

        boolean outputUtc = false;

        // The default pattern is the short date pattern, a space and the zone-time pattern, which
        // is then forced to contain "zzz".
        if (format == null || StringUtils2.equalsSafe(format, "" /* EMPTY */)) {
            boolean outputZzz = false;

            modifiedFormat = StringUtils2
                    .concat(formatInfo.getShortDatePattern(), " ", formatInfo.getTimeZoneTimePattern());

            // replace rewrites every occurrence, so "H:mm zz" becomes "H:mm zzz". When no z
            // appears at all, " zzz" is appended instead.
            if (modifiedFormat.indexOf("zzz") < 0) {
                if (modifiedFormat.indexOf("zz") > 0) {
                    modifiedFormat = modifiedFormat.replace("zz", "zzz");
                } else if (modifiedFormat.indexOf("z") > 0) {
                    modifiedFormat = modifiedFormat.replace("z", "zzz");
                } else {
                    outputZzz = true;
                }
            }

            if (outputZzz) {
                modifiedFormat = modifiedFormat + " " + "zzz";
            }
        }

        // Only a one-char format is expanded as a standard specifier; longer strings go to the
        // formatter unchanged as custom patterns. The null test skips this branch once the default
        // pattern has been built.
        if (modifiedFormat == null && format.length() == 1) // single format char
        {
            // A and D act as one-element out parameters; A[0] reports whether the expanded
            // specifier requests UTC output.
            boolean[] A = {false};
            final boolean[] D = {false};

            final char formatCharacter = format.charAt(0);
            try {
                modifiedFormat = ElementContext.expandSpecifier(formatCharacter, formatInfo, A, D, true);
                outputUtc = A[0];
            } catch (final BaseException e) {
                // An exception and a null result from expansion both end in the
                // InvalidFormatException below.
                modifiedFormat = null;
            }
            if (modifiedFormat == null) {
                throw new InvalidFormatException(
                        "format is not one of the format specifier characters defined for DateTimeFormatInfo");
            }
        }

        DateTime dt;
        TimeSpan off;

        // UTC output pairs the UTC clock time with a zero offset; otherwise the stored clock time
        // is paired with the stored offset.
        if (outputUtc) {
            dt = this.getUtcDateTime().produce();
            off = TimeSpan.Zero;
        } else {
            dt = this.getDateTime().produce();
            off = this.getOffset();
        }
        return ElementContext
                .formatDateTime(dt, off.produce(), modifiedFormat != null ? modifiedFormat : format,
                        formatInfo);
    }

    @Override
    public String toString() {
        // Uses the default pattern built from a null resolver's date symbols.
        return format(null, null);
    }


}
