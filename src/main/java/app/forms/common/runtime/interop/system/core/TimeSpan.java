/*
 * Represents a signed duration as one long count of ticks, with 10,000 ticks per millisecond and
 * 864,000,000,000 per day, and converts it to and from day, hour, minute and second parts,
 * fractional days or milliseconds, and text. Constructors and the nested parser share
 * tryBuildTicks to turn components into ticks with sign-based wrap-around checks, while
 * fromScaledValue turns double inputs into ticks rounded to whole milliseconds. The nested
 * TimeSpanParser reads text such as -1.02:30:15.25 left to right, tracking its position and the
 * first error, and parse turns its failures into exceptions. Copies go through copyTo, which
 * refuses to write into the shared MaxValue, MinValue and Zero instances.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.runtime.annotations.TypeMarker;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@TypeMarker
public class TimeSpan extends BaseValueSupplier<TimeSpan> implements Cloneable, Comparable {
    public static TimeSpan MaxValue;
    public static TimeSpan MinValue;
    public static TimeSpan Zero;
    /**
     * Identity-based, so copyTo recognises the three shared constants themselves; an equal but
     * separate instance is not protected.
     */
    private static final Set<TimeSpan> readOnlyValues;

    static {
        TimeSpan.MaxValue = new TimeSpan(Long.MAX_VALUE);
        TimeSpan.MinValue = new TimeSpan(Long.MIN_VALUE);
        TimeSpan.Zero = new TimeSpan(0L);
        readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<TimeSpan, Boolean>());
        TimeSpan.readOnlyValues.addAll(Arrays.asList(TimeSpan.MaxValue, TimeSpan.MinValue, TimeSpan.Zero));
    }

    /**
     * Signed duration in ticks of 100 nanoseconds (10,000,000 per second); it is the only state,
     * so equality, hashing and ordering all come from it.
     */
    private long ticks;

    /**
     * Leaves ticks at 0; copy and parse use it as a writable target.
     */
    public TimeSpan() {

    }

    public TimeSpan(final int hos, final int min, final int sec) {
        // The field is wrapped in a one-element array because tryBuildTicks returns its result
        // through an out-array; with throwOnError true an overflow throws
        // ArgumentOutOfRangeException instead of returning false.
        final long[] ticksOut = {this.ticks};
        tryBuildTicks(0, hos, min, sec, 0, true, ticksOut);
        this.ticks = ticksOut[0];
    }

    public TimeSpan(final int day, final int hos, final int min, final int sec) {
        final long[] ticksOut = {this.ticks};
        tryBuildTicks(day, hos, min, sec, 0, true, ticksOut);
        this.ticks = ticksOut[0];
    }

    public TimeSpan(final long ticks) {
        this.ticks = ticks;
    }

    /**
     * Either argument null yields false rather than an exception, unlike isEqual and compare,
     * which dereference both.
     */
    public static boolean lessThan(final TimeSpan l, final TimeSpan r) {
        return l != null && r != null && l.ticks < r.ticks;
    }

    public static boolean greaterThan(final TimeSpan l, final TimeSpan r) {
        return l != null && r != null && l.ticks > r.ticks;
    }

    /**
     * Because tryParse is called with ignoreOverflow false, bad input surfaces as FormatException
     * or OverflowException; when only tryBuildTicks reports overflow, tryParse returns false
     * without throwing and the result stays zero.
     */
    public static TimeSpan parse(final String s) {
        if (s == null) throw new ArgumentNullException("s");
        final TimeSpan result = new TimeSpan();
        final TimeSpanParser parser = new TimeSpanParser(s);
        final TimeSpan[] ppresult = { result };
        parser.tryParse(false, ppresult);
        // tryParse may replace the array element with a new instance, so its value is copied back
        // into result.
        ppresult[0].copyTo(result);
        return result;
    }

    public static boolean isEqual(final TimeSpan a, final TimeSpan b) {
        return a.ticks == b.ticks;
    }

    public static TimeSpan fromTicks(final long l) {
        return new TimeSpan(l);
    }

    public static TimeSpan fromMilliseconds(final double d) {
        return fromScaledValue(d, 10000L);
    }

    private static TimeSpan fromScaledValue(final double value, final long scale) {
        if (DoubleUtils.isNaN(value)) {
            throw new ArgumentException("Value cannot be NaN.", "value");
        }
        if (DoubleUtils.isNegativeInfinity(value) || DoubleUtils.isPositiveInfinity(value) || value < TimeSpan.MinValue.getTicks() || value > TimeSpan.MaxValue.getTicks()) {
            throw new OverflowException("Outside range [MinValue,MaxValue]");
        }
        // scale / 10000 is integer division giving milliseconds per unit (1 for milliseconds,
        // 86,400,000 for days); the product is rounded half-up (mode 4) to whole milliseconds and
        // multiplied back by 10,000. Example: fromMilliseconds(1.5) rounds 1.5 to 2, giving 20,000
        // ticks.
        final BigDecimal dtick = BigDecimal.valueOf(value * (scale / 10000L)).setScale(0, 4).multiply(BigDecimal.valueOf(10000L));
        // The rounded tick count is checked against the long range because the earlier check
        // compares the unscaled value.
        if (dtick.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 || dtick.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0) {
            throw new OverflowException("Resulting timespan is too big.");
        }
        return new TimeSpan(dtick.longValue());
    }

    public static int compare(final TimeSpan a, final TimeSpan b) {
        final long ticksA = a.ticks;
        final long ticksB = b.ticks;
        if (ticksA < ticksB) {
            return -1;
        }
        if (ticksA > ticksB) {
            return 1;
        }
        return 0;
    }

    // Writes the tick count into lresult[0]; on overflow either throws or returns false.
    static boolean tryBuildTicks(int d, final int h, final int m, final int s, final int ms, final boolean throwOnError, final long[] lresult) {
        // Hours, minutes and seconds are combined in int arithmetic and promoted to long at the
        // multiply by 1000L; ms is added in milliseconds before scaling to ticks. Example: h=2
        // gives 7,200 seconds, so 72,000,000,000 ticks.
        long libtime = ((h * 3600 + m * 60 + s) * 1000L + ms) * 10000L;
        lresult[0] = 0L;
        boolean b = false;
        // Overflow is detected from signs: adding positive days to a non-negative time must stay
        // non-negative, and adding them to a negative time must not make it smaller; the d < 0
        // branch mirrors this. Example: d=1 with h=2 yields 936,000,000,000 ticks.
        if (d > 0) {
            long dicks = 864000000000L * d;
            if (libtime < 0L) {
                final long sec = libtime;
                libtime += dicks;
                b = (sec > libtime);
            }
            else {
                libtime += dicks;
                b = (libtime < 0L);
            }
        }
        else if (d < 0) {
            long dicks = 864000000000L * d;
            if (libtime > 0L) {
                final long sec = libtime;
                libtime += dicks;
                b = (libtime > sec);
            }
            else {
                libtime += dicks;
                b = (libtime > 0L);
            }
        }
        // On overflow lresult[0] keeps the 0 written above.
        if (b) {
            if (throwOnError) {
                throw new ArgumentOutOfRangeException("The timespan is too big or too small.");
            }
            return false;
        }
        else {
            lresult[0] = libtime;
            return true;
        }
    }

    public static TimeSpan fromDays(final double d) {
        return fromScaledValue(d, 864000000000L);
    }

    public void cloneTo(final Object value) {
        this.copyTo((TimeSpan)value);
    }

    public Object cloneValue() {
        return this.copy();
    }

    public int compareToSpan(final TimeSpan other) {
        // A null argument ranks below this span, so non-null values sort after null; both sides
        // are copied before compare.
        return (other == null) ? 1 : compare(this.copy(), other.copy());
    }

    public double totalDays() {
        return this.ticks / 864000000000.0;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public int compareTo(final Object o) {
        return this.compareToSpan((TimeSpan)o);
    }

    @Override
    public boolean equals(final Object value) {
        return value instanceof TimeSpan && this.ticks == ((TimeSpan)value).ticks;
    }

    @Override
    public int hashCode() {
        return TickUtils.hashLong(this.ticks);
    }

    public void copyTo(final TimeSpan clone) {
        // The check is by identity against the read-only constants; any other target has only its
        // ticks overwritten.
        if (TimeSpan.readOnlyValues.contains(clone)) {
            throw new InvalidStateException("Cannot clone into read-only value");
        }
        clone.ticks = this.ticks;
    }

    public int getMinutes() {
        // Java's % keeps the dividend's sign, so for negative spans the days, hours, minutes and
        // seconds all come out negative or zero; toString prints their absolute values after one
        // leading minus.
        return (int)(this.ticks % 36000000000L / 600000000L);
    }

    public int getHours() {
        // Example: 936,000,000,000 ticks gives 936e9 % 864e9 = 72e9, divided by 36e9 = 2 hours.
        return (int)(this.ticks % 864000000000L / 36000000000L);
    }

    public TimeSpan copy() {
        final TimeSpan result = new TimeSpan();
        this.copyTo(result);
        return result;
    }

    public int getDays() {
        return (int)(this.ticks / 864000000000L);
    }

    public long getTicks() {
        return this.ticks;
    }

    @Override
    public String toString() {
        final TextBuilder ss = new TextBuilder(14);
        // Example: -54,000,000,000 ticks (minus 90 minutes) gives days 0, hours -1, minutes -30
        // and seconds 0, so the minus is followed by the absolute values 1, 30 and 0.
        if (this.ticks < 0L) {
            ss.append('-');
        }
        // The day part and its dot are written only when the span is at least one whole day in
        // magnitude.
        if (this.getDays() != 0) {
            ss.appendInt(Math.abs(this.getDays()));
            ss.append('.');
        }
        ss.appendString(IntConversions.formatIntPattern(Math.abs(this.getHours()), "D2"));
        ss.append(':');
        ss.appendString(IntConversions.formatIntPattern(Math.abs(this.getMinutes()), "D2"));
        ss.append(':');
        ss.appendString(IntConversions.formatIntPattern(Math.abs(this.getSeconds()), "D2"));
        // The remaining sub-second ticks, 0 to 9,999,999, are appended with the D7 pattern only
        // when non-zero; half a second leaves 5,000,000.
        final int frac = (int)Math.abs(this.ticks % 10000000L);
        if (frac != 0) {
            ss.append('.');
            ss.appendString(IntConversions.formatIntPattern(frac, "D7"));
        }
        return ss.toString();
    }

    public double totalSeconds() {
        return this.ticks / 10000000.0;
    }

    public int getSeconds() {
        return (int)(this.ticks % 600000000L / 10000000L);
    }

    /**
     * Single-use scanner over one input string: position advances as parts are consumed and error
     * records the first failure, so each parse needs a new instance.
     */
    static final class TimeSpanParser
    {
        private int length;
        private int position;
        /**
         * 0 means no error so far; setError fills it only once.
         */
        private int error;
        private String input;

        public TimeSpanParser(final String input) {
            this.position = 0;
            this.input = input;
            this.length = input.length();
        }

        private boolean atEnd() {
            return this.position >= this.length;
        }

        /**
         * Reads consecutive digits as a decimal number, subtracting 48, the code of '0'. Past
         * Integer.MAX_VALUE it records overflow (2) and stops on that digit, and a required number
         * with no digits records a format error (1); an absent optional number yields 0 with no
         * error.
         */
        private int readNumber(final boolean optional) {
            int count = 0;
            if (optional && this.atEnd()) {
                return 0;
            }
            long v = 0L;
            while (!this.atEnd()) {
                if (!CharCategory.isDigitAt(this.input, this.position)) {
                    break;
                }
                v = v * 10L + this.input.charAt(this.position) - 48L;
                if (v > 2147483647L) {
                    this.setError(2);
                    break;
                }
                ++this.position;
                ++count;
            }
            if (!optional && count == 0) {
                this.setError(1);
            }
            return (int)v;
        }

        // Keeps only the first error: 1 = format, 2 = overflow.
        private void setError(final int currentError) {
            if (this.error != 0) {
                return;
            }
            this.error = currentError;
        }

        private void skipWhitespace() {
            while (!this.atEnd()) {
                if (!CharCategory.isWhiteSpaceAt(this.input, this.position)) {
                    break;
                }
                ++this.position;
            }
        }

        private boolean consumeDot() {
            if (this.atEnd()) {
                return false;
            }
            boolean b = false;
            if (this.input.charAt(this.position) == '.') {
                ++this.position;
                b = true;
            }
            return b;
        }

        /**
         * A missing colon is recorded only when not optional and input remains; at end of input
         * nothing is recorded.
         */
        private void consumeColon(final boolean optional) {
            if (this.atEnd()) {
                return;
            }
            if (this.input.charAt(this.position) == ':') {
                ++this.position;
                return;
            }
            if (!optional) {
                this.setError(1);
            }
        }

        public final boolean tryParse(final boolean ignoreOverflow, final TimeSpan[] r) {
            // Resets r[0] so it holds zero if parsing fails without throwing.
            TimeSpan.Zero.copyTo(r[0]);
            this.skipWhitespace();
            boolean negative = false;
            if (!this.atEnd() && this.input.charAt(this.position) == '-') {
                ++this.position;
                negative = true;
            }
            final int i = this.readNumber(false);
            int d = 0;
            int h;
            // A dot after the first number marks it as days, followed by hours; otherwise it is
            // hours, unless the input ends there, so a lone number such as "5" means 5 days.
            if (this.consumeDot()) {
                d = i;
                h = this.readNumber(true);
            }
            else {
                if (!this.atEnd()) {
                    h = i;
                }
                else {
                    d = i;
                    h = 0;
                }
            }
            this.consumeColon(false);
            // Seconds are read only if minutes consumed at least one digit, and the colon before
            // them is optional.
            int st = this.position;
            final int m = this.readNumber(true);
            int s = 0;
            if (st < this.position) {
                this.consumeColon(true);
                s = this.readNumber(true);
            }
            long f = 0L;
            // Up to seven fraction digits are weighted 1,000,000 down to 1, giving ticks directly:
            // ".25" adds 2,500,000. An eighth digit is not consumed, so the end-of-input check
            // below records a format error.
            if (this.consumeDot()) {
                long fs = 1000000L;
                boolean isDig = false;
                while (fs > 0L && !this.atEnd() && CharCategory.isDigitAt(this.input, this.position)) {
                    f += (this.input.charAt(this.position) - '0') * fs;
                    ++this.position;
                    fs /= 10L;
                    isDig = true;
                }
                if (!isDig) {
                    this.setError(1);
                }
            }
            this.skipWhitespace();
            if (!this.atEnd()) {
                this.setError(1);
            }
            final int errorCode = this.error;
            // Overflow and out-of-range hours (over 23), minutes or seconds (over 59) are reported
            // before format errors; days have no upper limit in this check.
            if (errorCode == 2 || h > 23 || m > 59 || s > 59) {
                if (!ignoreOverflow) {
                    throw new OverflowException("Invalid time data.");
                }
                return false;
            }
            else {
                if (errorCode == 1) {
                    if (!ignoreOverflow) {
                        throw new FormatException("Invalid format for TimeSpan.Parse.");
                    }
                    return false;
                }
                else {
                    final long[] tmpresult = { 0L };
                    // The fraction is kept out of tryBuildTicks (ms is 0) and added afterwards.
                    // Example: "1.02:30:15.25" gives 954,150,000,000 plus 2,500,000 =
                    // 954,152,500,000 ticks.
                    final boolean overflows = !tryBuildTicks(d, h, m, s, 0, false, tmpresult);
                    final long tmpVal = tmpresult[0];
                    if (overflows) {
                        return false;
                    }
                    BigInteger tranticks = BigInteger.valueOf(f).add(BigInteger.valueOf(tmpVal));
                    // The sign applies to the whole span, days and fraction included.
                    if (negative) {
                        tranticks = tranticks.negate();
                    }
                    // BigInteger keeps the sum exact so the range check runs before narrowing to
                    // long.
                    if (tranticks.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0 || tranticks.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0) {
                        if (!ignoreOverflow) {
                            throw new OverflowException();
                        }
                        return false;
                    }
                    else {
                        long libticks = tranticks.longValue();
                        r[0] = new TimeSpan(libticks);
                        return true;
                    }
                }
            }
        }
    }
}
