/*
 * Each arithmetic and bitwise operation is a static method that returns a new instance around the
 * boxed Long, leaving its operands unchanged. Text enters through the String constructor and
 * parseUnsigned, which use per-radix limit tables filled in the static block. That block calls
 * divide and remainder while ZERO, ONE and MAX_VALUE, declared at the end of the class, are still
 * unassigned. The overflow checks in add, subtract, multiply and increment are gated by
 * checkOverflow, which is false, so these operations wrap modulo 2^64.
 */
package app.forms.platform.interop.core.lang;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArithmeticBaseException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;

// Unsigned 64-bit integer kept in a signed long; comparisons and division treat the bits as unsigned.
public class PixelStreamWrapper extends Number implements Comparable
{
    /**
     * Unsigned quotient and remainder of 2^64 - 1 by each radix from 2 to 36, indexed by radix.
     * For radix 10 they are 1844674407370955161 and 5.
     */
    private static final long[] MAX_QUOTIENTS = new long[37];
    private static final int[] MAX_REMAINDERS = new int[37];
    /**
     * Digit count of Long.MAX_VALUE in each radix, 19 for radix 10. For decimal input this means
     * the first 19 digits are taken unchecked, since any 19-digit decimal is below 2^64.
     */
    private static final int[] MAX_DIGIT_COUNTS = new int[37];

    /**
     * Static initializers run in text order, so these tables are filled before MAX_VALUE is parsed
     * at the end of the class. Here -1L stands for 2^64 - 1, the largest unsigned value.
     */
    static
    {
        for (int radix = 2; radix <= 36; radix++)
        {
            MAX_QUOTIENTS[radix] = divide(new PixelStreamWrapper(-1L), new PixelStreamWrapper(radix)).value;
            MAX_REMAINDERS[radix] = (int)remainder(new PixelStreamWrapper(-1L), new PixelStreamWrapper(radix)).value.longValue();
            MAX_DIGIT_COUNTS[radix] = Long.toString(Long.MAX_VALUE, radix).length();
        }
    }

    public PixelStreamWrapper(int v)
    {
        value = (long) v;
    }

    public PixelStreamWrapper(long v)
    {
        value = v;
    }

    public PixelStreamWrapper(Long v)
    {
        value = v;
    }

    /**
     * Accepts decimal text, or hexadecimal after a 0x or 0X prefix, where a trailing L is also
     * dropped. For example, "0xFFL" parses FF in radix 16 and gives 255. A leading minus sign is
     * not a digit and raises OverflowException.
     */
    public PixelStreamWrapper(String v)
    {
        int radix = 10;
        if (v.startsWith("0x") || v.startsWith("0X"))
        {
            v = v.substring(2);
            if (v.endsWith("L"))
            {
                v = v.substring(0, v.length() - 1);
            }
            radix = 16;
        }
        value = parseUnsigned(v, radix);
    }

    /**
     * Accumulates digits left to right as result * radix + digit, letting the long run into the
     * sign bit because values of 2^63 and above are stored as negative longs. Empty text and any
     * character that is not a digit of radix raise OverflowException.
     */
    public static long parseUnsigned(String text, int radix) {
        if (text.length() == 0) {
            throw new OverflowException("empty string");
        } else {
            int maxSafeIndex = MAX_DIGIT_COUNTS[radix] - 1;
            long result = 0L;

            for(int index = 0; index < text.length(); ++index) {
                int digit = text.charAt(index);
                // characters outside the octal or decimal range fall through to the wider radix checks
                switch(radix) {
                    case 8:
                        if (digit >= '0' && digit <= '7') {
                            digit -= '0';
                            break;
                        }
                        //$FALL-THROUGH$
                    case 10:
                        if (digit >= '0' && digit <= '9') {
                            digit -= '0';
                            break;
                        }
                        //$FALL-THROUGH$
                    case 16:
                        if (digit >= '0' && digit <= '9') {
                            digit -= '0';
                        } else if (digit >= 'A' && digit <= 'F') {
                            // 'A' - 55 and 'a' - 87 both give 10, so the letters A to F map to 10
                            // to 15.
                            digit -= 55;
                        } else if (digit >= 'a' && digit <= 'f') {
                            digit -= 87;
                        } else {
                            digit = Character.digit((char)digit, radix);
                        }
                        break;
                    default:
                        digit = Character.digit((char)digit, radix);
                        break;
                }

                if (digit == -1) {
                    throw new OverflowException(text);
                }

                // Before the 20th decimal digit is added, result must not exceed
                // 1844674407370955161. If it equals that, the new digit must be at most 5, so that
                // result * 10 + digit stays within 18446744073709551615. A negative result is
                // already at least 2^63 and overflows for any radix.
                if (index > maxSafeIndex) {
                    boolean needsConversion;
                    if (result < 0L) {
                        needsConversion = true;
                    } else if (result < MAX_QUOTIENTS[radix]) {
                        needsConversion = false;
                    } else if (result > MAX_QUOTIENTS[radix]) {
                        needsConversion = true;
                    } else {
                        needsConversion = digit > MAX_REMAINDERS[radix];
                    }

                    if (needsConversion) {
                        throw new OverflowException("Too large for unsigned long: " + text);
                    }
                }

                result *= (long)radix;
                result += (long)digit;
            }

            return result;
        }
    }

    /**
     * Flipping the sign bit maps unsigned order onto signed order. -1L, meaning 2^64 - 1, becomes
     * Long.MAX_VALUE while 1 becomes Long.MIN_VALUE + 1, so -1L compares above 1.
     */
    private static int compareUnsigned(long left, long right) {
        left ^= -9223372036854775808L;
        right ^= -9223372036854775808L;
        return left < right ? -1 : (left > right ? 1 : 0);
    }

    public static PixelStreamWrapper add(PixelStreamWrapper left, PixelStreamWrapper right) {
        final PixelStreamWrapper result = new PixelStreamWrapper(left.value + right.value);
        // A wrapped sum ends up smaller than an operand. With checkOverflow false this branch
        // never throws.
        if (checkOverflow && greaterThan(left, ZERO) && greaterThan(right, ZERO) && (
                lessThan(result, left) || lessThan(result, right)))
        {
            throw new ArithmeticBaseException("Owerflow: op_Addition");
        }
        return result;
    }

    public static PixelStreamWrapper and(PixelStreamWrapper left, PixelStreamWrapper right) {
        return new PixelStreamWrapper(left.value & right.value);
    }

    public static PixelStreamWrapper shiftRight(PixelStreamWrapper left, int right) {
        return new PixelStreamWrapper(left.value >>> right);
    }

    public static boolean lessThan(PixelStreamWrapper left, PixelStreamWrapper right) {
        return PixelStreamWrapper.compareUnsigned(left.value, right.value) < 0;
    }

    public static PixelStreamWrapper subtract(PixelStreamWrapper left, PixelStreamWrapper right) {
        if (checkOverflow && lessThan(left, right)) {
            throw new ArithmeticBaseException("Underflow: op_Subtraction");
        }
        return new PixelStreamWrapper(left.value - right.value);
    }

    public static PixelStreamWrapper multiply(PixelStreamWrapper left, PixelStreamWrapper right) {
        // Returning early for zero also keeps the overflow check below from dividing by a zero
        // right.
        if (PixelStreamWrapper.compareUnsigned(left.value, ZERO.value) == 0 ||
                PixelStreamWrapper.compareUnsigned(right.value, ZERO.value) == 0)
        {
            return ZERO;
        }
        final long valMultiplied = left.value * right.value;
        final PixelStreamWrapper mulResult = new PixelStreamWrapper(valMultiplied);
        // Dividing the wrapped product by right gives back left only when nothing overflowed. For
        // example, 2^32 * 2^32 wraps to 0, and 0 / 2^32 is 0, not 2^32.
        PixelStreamWrapper valDivided = divide(mulResult, right);
        if (checkOverflow && notEquals(left, valDivided))
        {
            throw new ArithmeticBaseException("Owerflow: op_Multiply");
        }
        return new PixelStreamWrapper(valMultiplied);
    }

    public static PixelStreamWrapper xor(PixelStreamWrapper left, PixelStreamWrapper right) {
        return new PixelStreamWrapper(left.value ^ right.value);
    }

    public static PixelStreamWrapper shiftLeft(PixelStreamWrapper left, int right) {
        return new PixelStreamWrapper(left.value << right);
    }

    public static boolean greaterThan(PixelStreamWrapper left, PixelStreamWrapper right) {
        return PixelStreamWrapper.compareUnsigned(left.value, right.value) > 0;
    }

    public static PixelStreamWrapper increment(PixelStreamWrapper left) {
        // Being above MAX_VALUE - 1 means left is MAX_VALUE, whose increment wraps to 0.
        if (checkOverflow && greaterThan(left, subtract(MAX_VALUE, ONE))) {
            throw new ArithmeticBaseException("Owerflow: op_Increment");
        }
        return new PixelStreamWrapper(Long.valueOf(left.value + 1L));
    }

    public static PixelStreamWrapper remainder(final PixelStreamWrapper left, final PixelStreamWrapper right)
    {
        if (right.isEqualTo(ZERO))
        {
            throw new ArithmeticBaseException("Division by zero");
        }
        final long al = left.value;
        final long ar = right.value;
        // A divisor with the top bit set is at least 2^63, so the unsigned quotient is 0 or 1. The
        // remainder is then left itself or left - right.
        if (ar < 0L) {
            if (PixelStreamWrapper.compareUnsigned(al, ar) < 0) {
                return new PixelStreamWrapper(al);
            } else {
                return new PixelStreamWrapper(al - ar);
            }
        } else if (al >= 0L) {
            return new PixelStreamWrapper(al % ar);
        } else {
            // For a dividend of 2^63 or more, halving with >>> makes it non-negative so signed
            // division works. Doubling that quotient gives an estimate at most one below the true
            // quotient, and one more right is subtracted if the leftover still reaches it. For
            // 2^64 - 1 by 10, the estimate 1844674407370955160 leaves 15, and subtracting 10 gives
            // 5.
            long multiple = ((al >>> 1) / ar << 1) * ar;
            return new PixelStreamWrapper(al - multiple - ((PixelStreamWrapper.compareUnsigned(al - multiple, ar) < 0 ? 0L : ar)));
        }
    }

    public static PixelStreamWrapper divide(final PixelStreamWrapper left, final PixelStreamWrapper right)
    {
        if (right.isEqualTo(ZERO))
        {
            throw new ArithmeticBaseException("Division by zero");
        }
        long al = left.value;
        long ar = right.value;
        if (ar < 0L) {
            // The quotient is 1 exactly when left is not smaller than right as unsigned values.
            return PixelStreamWrapper.compareUnsigned(al, ar) < 0 ? ZERO : ONE;
        } else if (al >= 0L) {
            return new PixelStreamWrapper(al / ar);
        } else {
            // Same halving estimate as remainder. For 2^64 - 1 by 10, the estimate
            // 1844674407370955160 leaves 15, which reaches 10, so the correction adds 1 and gives
            // 1844674407370955161.
            long quotient = ((al >>> 1) / ar) << 1;
            int correction = PixelStreamWrapper.compareUnsigned(al - quotient * ar, ar) < 0 ? 0 : 1;
            return new PixelStreamWrapper(quotient + (long)correction);
        }
    }

    public static boolean notEquals(PixelStreamWrapper left, PixelStreamWrapper right) {
        return !left.value.equals(right.value);
    }

    public static PixelStreamWrapper or(PixelStreamWrapper left, PixelStreamWrapper right) {
        return new PixelStreamWrapper(left.value | right.value);
    }

    /**
     * Private and assigned only here, so the overflow checks stay off.
     */
    private static boolean checkOverflow =false;

    /**
     * Raw 64 bits of the unsigned value. Values of 2^63 and above read as negative when treated as
     * a signed long.
     */
    private Long value;

    public boolean isEqualTo(PixelStreamWrapper other) {
        if (ReferenceUtil.refEquals(null, other))
        {
            return false;
        }
        if (ReferenceUtil.refEquals(this, other))
        {
            return true;
        }
        // Comparing the stored bits is enough for equality, so no unsigned handling is needed
        // here.
        return this.value.equals(other.value);
    }

    public int compareToValue(PixelStreamWrapper other) {
        return PixelStreamWrapper.compareUnsigned(this.value, other.value);
    }

    @Override
    public byte byteValue() {
        return this.value.byteValue();
    }

    @Override
    public int compareTo(Object o) {
        // o must be a PixelStreamWrapper; anything else fails the cast with ClassCastException.
        return this.compareToValue((PixelStreamWrapper) o);
    }

    @Override
    public double doubleValue() {
        // Parses the text from toString instead of casting the stored long, which would be
        // negative for values of 2^63 and above.
        return Double.parseDouble(this.toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.refEquals(null, obj))
        {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj))
        {
            return true;
        }
        // Requires an exact type match before the cast below, and hashCode agrees because both go
        // through the stored Long.
        if (ReferenceUtil.classOf(obj) != Conversions.getTypeInfo(PixelStreamWrapper.class))
        {
            return false;
        }

        return this.isEqualTo((PixelStreamWrapper) obj);
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(this.toString());
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public int intValue() {
        // intValue, byteValue and shortValue keep only the low bits of the stored long, as Long's
        // narrowing does.
        return this.value.intValue();
    }

    @Override
    public long longValue() {
        // Returns the raw bits, which are negative for values of 2^63 and above.
        return this.value;
    }

    @Override
    public short shortValue() {
        return this.value.shortValue();
    }

    @Override
    public String toString() {
        return NumberFormatting.formatComponents(null, this, FormatSymbols.current());
    }

    /**
     * Stores all 64 bits set, the same bits as -1L.
     */
    public static PixelStreamWrapper MAX_VALUE = new PixelStreamWrapper("18446744073709551615");
    public static PixelStreamWrapper ZERO = new PixelStreamWrapper(0L);
    public static PixelStreamWrapper ONE = new PixelStreamWrapper(1L);
}
