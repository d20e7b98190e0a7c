/*
 * Unsigned 64-bit integer held as the raw bits of a signed long, so values from 2^63 up appear
 * negative internally. Comparison, division and remainder reinterpret those bits through
 * compareUnsigned. Add, subtract, multiply and increment wrap modulo 2^64 and throw
 * OverflowException only while the static Checked flag is true. String input goes through parse,
 * whose per-radix limit tables are built in the static initializer before MaxValue, Zero and One
 * are created.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;

import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.clr.system.globalization.FormatSymbols;

public class UnsignedLong extends Number implements Comparable<UnsignedLong> {
    /**
     * Per radix, floor((2^64-1)/radix); for radix 10 this is 1844674407370955161.
     */
    private static final long[] maxDivRadix = new long[37];

    /**
     * Per radix, (2^64-1) mod radix; 5 for radix 10.
     */
    private static final int[] maxLastDigit = new int[37];

    /**
     * Per radix, the digit count of Long.MAX_VALUE, which is 19 for radix 10; parse skips its
     * overflow test for that many leading digits minus none, starting checks at the twentieth.
     */
    private static final int[] digitCount = new int[37];

    /**
     * Shared by every caller; while true, add, subtract, multiply and increment test for
     * wrap-around and throw.
     */
    public static boolean Checked;

    public static UnsignedLong MaxValue;

    public static UnsignedLong Zero;

    public static UnsignedLong One;

    /**
     * Raw two's-complement bits, unboxed by every arithmetic method, so a null here fails on first
     * use.
     */
    private Long value;

    /**
     * Only a 0x or 0X prefix switches to base 16 and then drops one trailing L; decimal text keeps
     * any L or sign, which parse then rejects.
     */
    public UnsignedLong(String value) {
        // Parse it as ulong and assign
        int fromBase = 10;
        if (value.startsWith("0x") || value.startsWith("0X")) {
            fromBase = 16;
            value = value.substring(2);
            if (value.endsWith("L")) value = value.substring(0, value.length() - 1);
        }
        this.value = parse(value, fromBase);
    }

    /**
     * An int is sign-extended, so -1 becomes 2^64-1.
     */
    public UnsignedLong(int value) {
        // Assign without parse
        this.value = new Long(value);
    }

    public UnsignedLong(Long value) {
        // Assign without parse
        this.value = value;
    }

    public UnsignedLong(long value) {
        // Assign without parse
        this.value = value;
    }

    /**
     * Flipping the sign bit maps unsigned order onto signed order: -1 becomes Long.MAX_VALUE and 0
     * becomes Long.MIN_VALUE, so 2^64-1 compares above 0.
     */
    private static int compareUnsigned(long x, long y) {
        x = x ^ 0x8000000000000000L;
        y = y ^ 0x8000000000000000L;
        if (x < y) return -1;
        if (x > y) return 1;
        return 0;
    }

    public static boolean notEquals(UnsignedLong a, UnsignedLong b) {
        return !a.value.equals(b.value);
    }

    public boolean equalTo(UnsignedLong b) {
        if (ReferenceUtil.refEquals(null, b)) return false;
        if (ReferenceUtil.refEquals(this, b)) return true;
        return value.equals(b.value);
    }

    public static UnsignedLong remainder(UnsignedLong num, UnsignedLong div) {
        if (div.equalTo(Zero)) throw new OverflowException("Division by zero");
        long nVal = num.value;
        long dVal = div.value;
        // A divisor below 2^63 allows signed arithmetic once the dividend is also below 2^63;
        // otherwise the halved-dividend estimate below is used.
        if (dVal >= 0) {
            if (nVal >= 0) return new UnsignedLong(nVal % dVal);

            // Approximate the result
            long approx = ((nVal >>> 1) / dVal) << 1;
            // Halving the dividend makes it positive for signed division; doubling back leaves the
            // quotient at most one short, so rem is below 2*dVal and one subtraction suffices. For
            // 2^64-1 mod 10: approx 1844674407370955160, rem 15, result 5.
            long rem = nVal - (approx * dVal);
            return new UnsignedLong(rem - (compareUnsigned(rem, dVal) < 0 ? 0 : dVal));
        }
        // A divisor of 2^63 or more fits at most once, so the remainder is the dividend or
        // dividend minus divisor.
        if (compareUnsigned(nVal, dVal) < 0) return new UnsignedLong(nVal);
        else return new UnsignedLong(nVal - dVal);
    }

    public static UnsignedLong and(UnsignedLong a, UnsignedLong b) {
        Long av = a.value;
        return new UnsignedLong(b.value & av);
    }

public static UnsignedLong add(UnsignedLong a, UnsignedLong b) {
UnsignedLong c = new UnsignedLong(a.value + b.value);
if (Checked)
{
if (UnsignedLong.greaterThan(a, Zero) && UnsignedLong.greaterThan(b, Zero))
{
// When both operands are non-zero, a sum smaller than either operand means it wrapped; for
// example, MaxValue plus One gives 0.
if (UnsignedLong.lessThan(c, a) || UnsignedLong.lessThan(c, b))
{
throw new OverflowException("Owerflow: op_Addition");
}
}
}
return c;
    }

    public static UnsignedLong xor(UnsignedLong a, UnsignedLong b) {
        Long av = a.value;
        return new UnsignedLong(b.value ^ av);
    }

    public static UnsignedLong multiply(UnsignedLong a, UnsignedLong b) {
        // Zero operands return early, which also keeps the check below from dividing by a zero b.
        if (compareUnsigned(a.value, Zero.value) == 0) return Zero;
        if (compareUnsigned(b.value, Zero.value) == 0) return Zero;

        long value = a.value * b.value;
        // 再除一次，看是否能相等
        UnsignedLong c = new UnsignedLong(value);
        UnsignedLong d = UnsignedLong.divide(c, b);
        // For example, 2^32 times 2^32 wraps to 0. 0 divided by 2^32 is 0, not 2^32, so a Checked
        // multiply throws.
        if (Checked && notEquals(a, d)) throw new OverflowException("Owerflow: op_Multiply");
        return new UnsignedLong(value);
    }

    public static UnsignedLong shiftRight(UnsignedLong a, int count) {
        // The >>> shift fills with zeros, as unsigned shifting requires; Java uses only the low
        // six bits of count, so a count of 64 shifts by 0.
        return new UnsignedLong(a.value >>> count);
    }

    public static UnsignedLong shiftLeft(UnsignedLong a, int count) {
        return new UnsignedLong(a.value << count);
    }

    public static boolean greaterThan(UnsignedLong a, UnsignedLong b) {
        return compareUnsigned(a.value, b.value) > 0;
    }

    public static UnsignedLong divide(UnsignedLong num, UnsignedLong div) {
        if (div.equalTo(Zero)) throw new OverflowException("Division by zero");
        long nVal = num.value;
        long dVal = div.value;
        // Same split as remainder: signed division is exact only when both values lie below 2^63.
        if (dVal >= 0) {
            if (nVal >= 0) {
                return new UnsignedLong(nVal / dVal);
            }

            // Approximate the result
            long approx = ((nVal >>> 1) / dVal) << 1;
            // The estimate is one short exactly when rem is still at least dVal; for 2^64-1 over
            // 10 the estimate 1844674407370955160 becomes 1844674407370955161.
            long rem = nVal - (approx * dVal);
            return new UnsignedLong(approx + (compareUnsigned(rem, dVal) < 0 ? 0 : 1));
        }
        // A divisor of 2^63 or more gives a quotient of 0 or 1 only.
        int cmp = compareUnsigned(nVal, dVal);
        if (cmp < 0) return Zero;
        else return One;
    }

    public static boolean lessThan(UnsignedLong a, UnsignedLong b) {
        return compareUnsigned(a.value, b.value) < 0;
    }

    public static long parse(String s, int radix) {
        if (s.length() == 0) throw new InvalidFormatException("empty string");
        // Digits up to this index cannot overflow, because any number with that many digits stays
        // below 2^63.
        final int maxSafePos = digitCount[radix] - 1;
        long result = 0;
        for (int i = 0; i < s.length(); i++) {
            // inlined Character.digit(char, radix) for speed:
            int c = s.charAt(i);
            switch (radix) {
                case 16:
                    if ((c >= 'A') && (c <= 'F'))
                        c = c - ((int)'A' - 10);
                    else if ((c >= 'a') && (c <= 'f'))
                        c = c - ((int)'a' - 10);
                    else if ((c >= '0') && (c <= '9'))
                        c = c - '0';
                    else
                        c = Character.digit((char) c, radix);
                    break;
                case 10:
                    if ((c >= '0') && (c <= '9'))
                        c = c - '0';
                    else
                        c = Character.digit((char) c, radix);
                    break;
                case 8:
                    if ((c >= '0') && (c <= '7'))
                        c = c - '0';
                    else
                        c = Character.digit((char) c, radix);
                    break;
                default:
                    c = Character.digit((char) c, radix);
            }
            // Any character outside the radix, including '-', '+' or a suffix, is rejected.
            if (c == -1) throw new InvalidFormatException(s);
            // Past the safe prefix, result must not exceed maxDivRadix before the next multiply; a
            // negative result already exceeds 2^63. For "18446744073709551615", result
            // 1844674407370955161 with last digit 5 passes and wraps to -1, while a final 6
            // throws.
            if (i > maxSafePos && (result < 0 || result > maxDivRadix[radix] || (result == maxDivRadix[radix] && c > maxLastDigit[radix])))
                throw new OverflowException("Too large for unsigned long: " + s);
            result = (result * radix) + c;
        }
        return result;
    }

    public static UnsignedLong subtract(UnsignedLong a, UnsignedLong b) {
        // Checked mode treats any a below b as underflow; otherwise the difference wraps, so 0
        // minus 1 gives 2^64-1.
        if (Checked && UnsignedLong.lessThan(a, b)) throw new OverflowException("Underflow: op_Subtraction");
        return new UnsignedLong(a.value - b.value);
    }

    public static UnsignedLong or(UnsignedLong a, UnsignedLong b) {
        Long av = a.value;
        return new UnsignedLong(b.value | av);
    }

    public static UnsignedLong increment(UnsignedLong a) {
        // The only value above MaxValue minus One is MaxValue itself, so only that input throws.
        if (Checked && UnsignedLong.greaterThan(a, UnsignedLong.subtract(MaxValue, One))) throw new OverflowException("Owerflow: op_Increment");
        Long av = a.value;
        return new UnsignedLong(av + 1);
    }

    @Override
    public int compareTo(UnsignedLong b) {
        // Orders by unsigned value, so 2^63 sorts after Long.MAX_VALUE even though its stored bits
        // are negative.
        return compareUnsigned(this.value, b.value);
    }

    public byte byteValue() {
        return value.byteValue();
    }

    public boolean equals(Object other) {
        if (ReferenceUtil.refEquals(null, other)) return false;
        if (ReferenceUtil.refEquals(this, other)) return true;
        // Only an object whose runtime type matches the type looked up for UnsignedLong can be
        // equal; hashCode uses the same stored bits.
        if (ReferenceUtil.classOf(other) != Conversions.getTypeInfo(UnsignedLong.class)) return false;
        return equalTo((UnsignedLong) other);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public int intValue() {
        return value.intValue();
    }

    public long longValue() {
        return value.longValue();
    }

    /**
     * Going through the unsigned decimal text keeps large values positive: -1 bits give about
     * 1.8446744E19, not -1.
     */
    public float floatValue() {
        return Float.parseFloat(toString());
    }

    public double doubleValue() {
        return Double.parseDouble(toString());
    }

    public short shortValue() {
        return value.shortValue();
    }

    /**
     * Renders the bits as unsigned decimal, so -1 bits print as 18446744073709551615.
     */
    public String toString() {
        return Long.toUnsignedString(value);
    }

    static {
        // Per-radix limits for parse(); filled before MaxValue is parsed
        for (int i = 2; i <= 36; i++) {
            // The literal -1 passed here is 2^64-1, so these entries hold the cutoff quotient and
            // last-digit limit for each radix from 2 to 36.
            long cutoff = divide(new UnsignedLong(-1L), new UnsignedLong((long) i)).value;
            long cutlim = remainder(new UnsignedLong(-1L), new UnsignedLong((long) i)).value;
            maxDivRadix[i] = cutoff;
            maxLastDigit[i] = (int) cutlim;
            digitCount[i] = Long.toString(Long.MAX_VALUE, i).length();
        }
        Checked = false;
        // Parsed only after the loop, because the String constructor calls parse, which reads
        // digitCount, maxDivRadix and maxLastDigit.
        MaxValue = new UnsignedLong("18446744073709551615");
        Zero = new UnsignedLong(0L);
        One = new UnsignedLong(1L);
    }
}
