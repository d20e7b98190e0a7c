/*
 * Signed duration stored as one long count of ticks, 10,000,000 per second. fromDays and
 * fromMilliseconds go through fromScaledDouble, and the field constructors go through
 * tryBuildTicks. The getters split ticks back into components with division and remainder, and
 * toString joins them as [-][d.]hh:mm:ss[.fffffff]. Copies come from produce, which fills a new
 * instance through copyTo, and both clone and compareTo use it.
 */
package app.forms.runtime.core.system;

import app.forms.lib.core.system.text.TextBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TimeSpan extends Producer<TimeSpan> implements Comparable<TimeSpan>
{
    /**
     * A millisecond is 10,000 ticks, a minute 600,000,000, an hour 36,000,000,000 and a day
     * 864,000,000,000.
     */
    private long ticks;
    public static TimeSpan MaxValue = new TimeSpan(Long.MAX_VALUE);
    public static TimeSpan MinValue = new TimeSpan(Long.MIN_VALUE);
    public static TimeSpan Zero     = new TimeSpan(0);
    
    public static TimeSpan fromMilliseconds(double value)
    {
        return fromScaledDouble(value, 10000L);
    }
    
    public static boolean lessThan(TimeSpan left, TimeSpan right)
    {
        return left != null && right != null && left.ticks < right.ticks;
    }
    
    /**
     * scale / 10000 gives milliseconds per unit; the product is rounded half up to whole
     * milliseconds and then multiplied by 10,000. For example, fromDays(1.5) gives 129,600,000 ms,
     * which is 1,296,000,000,000 ticks.
     */
    private static TimeSpan fromScaledDouble(double value, long scale)
    {
        // NaN gets its own exception before any range check; infinities and raw values beyond the
        // long bounds count as overflow.
        if (DoubleBits.isNaN(value))
        {
            throw new ArgumentOutOfRangeException("Value cannot be NaN.", "value");
        } else if (DoubleBits.isNegativeInfinite(value) || DoubleBits.isInfinite(value) || value < MinValue.getTicks() || value > MaxValue.getTicks())
        {
            throw new OverflowException2("Outside range [MinValue,MaxValue]");
        } else
        {
            BigDecimal val = BigDecimal.valueOf(value * (scale / 10000L)).setScale(0, RoundingMode.HALF_UP);
            val = val.multiply(BigDecimal.valueOf(10000L));
            // This second check is needed because a value that passed the first test can still
            // leave the long range after scaling.
            if (val.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 || val.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0)
            {
                throw new OverflowException2("Resulting timespan is too big.");
            } else
            {
                return new TimeSpan(val.longValue());
            }
        }
    }
    
    public int getSeconds()
    {
        // Take the remainder by a minute's ticks and divide by a second's: 937,845,000,000 ticks
        // (1 day 2:03:04.5) leaves 45,000,000, giving 4. Java's % keeps the dividend's sign, so a
        // negative span gives a negative result.
        return (int) (this.ticks % 600000000L / 10000000L);
    }
    
    public static boolean greaterThan(TimeSpan left, TimeSpan right)
    {
        return left != null && right != null && left.ticks > right.ticks;
    }
    
    public static boolean isEqual(TimeSpan left, TimeSpan right)
    {
        return left.ticks == right.ticks;
    }
    
    public static TimeSpan fromDays(double value)
    {
        return fromScaledDouble(value, 864000000000L);
    }
    
    public double totalSeconds()
    {
        return (double) this.ticks / 1.0E7D;
    }
    
    public static int compare(TimeSpan left, TimeSpan right)
    {
        // Returns -1, 0 or 1 without subtracting, so MinValue against MaxValue cannot wrap; a null
        // argument throws NullPointerException.
        return left.ticks < right.ticks ? -1 : (left.ticks > right.ticks ? 1 : 0);
    }
    
    // Combines the parts into ticks; on overflow either throws or returns false.
    static boolean tryBuildTicks(int days, int hours, int minutes, int seconds, int milliseconds, boolean throwOnOverflow, long[] result)
    {
        // Milliseconds are scaled by 10,000, so 2 h 0 min 0 s gives 7,200,000 ms, which is
        // 72,000,000,000 ticks.
        long total = (hours * 3600 + minutes * 60 + seconds) * 1000L + milliseconds;
        total *= 10000L;
        result[0] = 0L;
        boolean overflow = false;
        long dayTicks;
        // With days = 1 the day part adds 864,000,000,000, giving 936,000,000,000 in the example
        // above; a sum that wraps past Long.MAX_VALUE turns negative and sets overflow, and the
        // negative branch tests the mirror case.
        if (days > 0)
        {
            dayTicks = (long) days * 864000000000L;
            if (total < 0L)
            {
                long sum = dayTicks + total;
                if (total > sum)
                {
                    overflow = true;
                }
                total = sum;
            } else
            {
                total += dayTicks;
                if (total < 0L)
                {
                    overflow = true;
                }
            }
        } else if (days < 0)
        {
            dayTicks = (long) days * 864000000000L;
            if (total > 0L)
            {
                long sum = dayTicks + total;
                if (sum > total)
                {
                    overflow = true;
                }
                total = sum;
            } else
            {
                total += dayTicks;
                if (total > 0L)
                {
                    overflow = true;
                }
            }
        }
        
        // On overflow result[0] keeps the 0 written above, whichever way the caller chose to fail.
        if (overflow)
        {
            if (throwOnOverflow)
            {
                throw new ArgumentOutOfRangeException2("The timespan is too big or too small.");
            } else
            {
                return false;
            }
        } else
        {
            result[0] = total;
            return true;
        }
    }
    
    public int getHours()
    {
        // Hours within the current day: the example's remainder of 73,845,000,000 divided by
        // 36,000,000,000 gives 2.
        return (int) (this.ticks % 864000000000L / 36000000000L);
    }
    
    public static TimeSpan negate(TimeSpan value)
    {
        return value.negated();
    }
    
    public static TimeSpan fromTicks(long value)
    {
        return new TimeSpan(value);
    }
    
    public Object clone()
    {
        return this.produce();
    }
    
    public boolean equals(Object other)
    {
        return !(other instanceof TimeSpan) ? false : this.ticks == ((TimeSpan) other).ticks;
    }
    
    public int hashCode()
    {
        return Hashes.foldToInt(this.ticks);
    }
    
    public int compareTo(TimeSpan other)
    {
        return other == null ? 1 : compare(this.produce(), other.produce());
    }
    
    public String toString()
    {
        TextBuilder builder = new TextBuilder(14);
        // For a negative span every component is negative, so the sign is written once here and
        // Math.abs is applied to each part.
        if (this.ticks < 0L)
        {
            builder.append('-');
        }
        
        if (this.getDays() != 0)
        {
            builder.appendInt(Math.abs(this.getDays()));
            builder.append('.');
        }
        
        builder.appendString(GlyphNames.formatWithPattern(Math.abs(this.getHours()), "D2"));
        builder.append(':');
        builder.appendString(GlyphNames.formatWithPattern(Math.abs(this.getMinutes()), "D2"));
        builder.append(':');
        builder.appendString(GlyphNames.formatWithPattern(Math.abs(this.getSeconds()), "D2"));
        // The sub-second ticks are padded to seven digits; for the example this is 5,000,000, so
        // the text is 1.02:03:04.5000000.
        int fraction = (int) Math.abs(this.ticks % 10000000L);
        if (fraction != 0)
        {
            builder.append('.');
            builder.appendString(GlyphNames.formatWithPattern(fraction, "D7"));
        }
        
        return builder.toString();
    }
    
    public long getTicks()
    {
        return this.ticks;
    }
    
    public int getMinutes()
    {
        return (int) (this.ticks % 36000000000L / 600000000L);
    }
    
    public int getDays()
    {
        return (int) (this.ticks / 864000000000L);
    }
    
    public double totalDays()
    {
        return (double) this.ticks / 8.64E11D;
    }
    
    public TimeSpan() {
    }
    
    public TimeSpan(int days, int hours, int minutes, int seconds)
    {
        long[] result = new long[]{  this.ticks };
        tryBuildTicks(days, hours, minutes, seconds, 0, true, result);
        this.ticks = result[0];
    }
    
    public TimeSpan(int hours, int minutes, int seconds)
    {
        long[] result = new long[]{  this.ticks };
        tryBuildTicks(0, hours, minutes, seconds, 0, true, result);
        this.ticks = result[0];
    }
    
    public TimeSpan(long ticks)
    {
        this.ticks = ticks;
    }
    
    public TimeSpan negated()
    {
        // -Long.MIN_VALUE wraps back to itself in a long, so MinValue cannot be negated.
        if (this.ticks == MinValue.ticks)
        {
            throw new OverflowException2("This TimeSpan value is MinValue and cannot be negated.");
        } else
        {
            return new TimeSpan(-this.ticks);
        }
    }
    
    public void copyTo(TimeSpan target)
    {
        target.ticks = this.ticks;
    }

	@Override
	public TimeSpan produce() {
		TimeSpan copy = new TimeSpan();
        this.copyTo(copy);
        return copy;
	}
}
