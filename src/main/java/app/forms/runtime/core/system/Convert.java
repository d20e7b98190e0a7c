/*
 * Converts values among booleans, characters, bytes, 16/32/64-bit integers, floats, doubles,
 * FixedDecimal, DateTime and strings, and also encodes bytes as Base64 text and formats or parses
 * integers in bases 2, 8, 10 and 16. Each Object overload finds the value's exact runtime class
 * through typeCodeOf and the TypeCode enum, then forwards to the typed overload for that class;
 * any other class is cast to Convertible and asked to convert itself. Overloads without a Resolver
 * pass Asn1Object.getProvider() to the overload that takes one. The String overloads for numbers,
 * booleans and DateTime, and every Object overload, turn null into zero, false, FixedDecimal.ZERO
 * or new DateTime(0L), while the String forms of ToChar throw ArgumentNullException. Bytes are
 * read as unsigned 0..255 wherever they are widened, and pairs with no meaningful conversion throw
 * InvalidCastException.
 */
package app.forms.runtime.core.system;

import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.compat.system.text.Encoding;

public class Convert {

    /**
     * A null string gives 0; any other string goes to FloatBits.parseFloatAt with the fixed style
     * argument 231 and the caller's provider, which does all of the parsing.
     */
    public static float ToSingle(String value, Resolver provider) {
        if (value == null) {
            return 0;
        }
        return FloatBits.parseFloatAt(value, 231, provider);
    }

    /**
     * Checks and normalizes radix text in place through a one-element array, so callers read the
     * trimmed string back from index 0. The caller must already have rejected null, because
     * value[0].equals would throw a NullPointerException on it. Only bases 2, 8, 10 and 16 are
     * accepted.
     */
    private static void stripRadixPrefix(String[] value, int radix) {
        if (radix != 2 && radix != 8 && radix != 10 && radix != 16) {
            throw new ArgumentOutOfRangeException("Invalid Base.");
        }
        // An empty string is rejected here with ArgumentOutOfRangeException2, before any parser
        // sees it.
        if (value[0].equals("")) {
            throw new ArgumentOutOfRangeException2("value");
        }
        // A minus sign is allowed only in base 10; for example "-1A" in base 16 or "-101" in base
        // 2 throws ArgumentOutOfRangeException.
        if (radix != 10 && value[0].startsWith("-")) {
            throw new ArgumentOutOfRangeException("value");
        }

        // Only base 16 removes a prefix here. The "+" is stripped first and "0x"/"0X" second, so
        // "+0x1F" becomes "1F", while "0x+1F" becomes "+1F" and is left for the parser to handle.
        if (radix == 16) {
            if (value[0].startsWith("+")) {
                value[0] = value[0].substring(1);
            }

            if (value[0].startsWith("0X") || value[0].startsWith("0x")) {
                value[0] = value[0].substring(2);
            }
        }
    }

    /**
     * DateTime has no numeric meaning here, so this overload and the other DateTime-to-number
     * overloads always throw InvalidCastException.
     */
    public static short ToInt16(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    /**
     * Widening a short to a float is exact, since every 16-bit value fits in the float's 24-bit
     * mantissa.
     */
    public static float ToSingle(Short value) {
        return value;
    }

    /**
     * Parses a whole string in the given base. A null string gives 0, and stripRadixPrefix
     * validates the base and sign and removes any hex prefix before the parse.
     */
    public static int ToInt32(String value, int radix) {
        if (value == null) {
            return 0;
        }
        // The one-element array lets stripRadixPrefix hand back the trimmed string.
        String[] stringArray = new String[]{value};
        stripRadixPrefix(stringArray, radix);
        String temp = stringArray[0];

        try {
            // Base 16 goes through IntFormatter.parse with the fixed argument 515, and bases 2, 8
            // and 10 go through parseRadix, which uses Integer.parseInt.
            return radix != 16 ? parseRadix(temp, radix) : IntFormatter.parse(temp, 515);
        } catch (NumberFormatException ex) {
            throw new InvalidFormatException(ex.getMessage());
        }
    }

    public static double ToDouble(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    public static float ToSingle(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    /**
     * Base64Decoder.decode signals bad input by returning null, and this method turns that null
     * into InvalidFormatException, so callers never receive a null array.
     */
    public static byte[] fromBase64String(String s) throws InvalidFormatException {
        byte[] byteArray = app.forms.lib.port.compat.system.util.Base64Decoder.decode(s);
        if (byteArray == null) {
            throw new InvalidFormatException("The string contains invalid characters");
        }
        return byteArray;
    }

    /**
     * The boxed Float is unboxed, so a null argument throws a NullPointerException instead of
     * returning zero.
     */
    public static FixedDecimal ToDecimal(Float value) {
        return FixedDecimal.fromFloat(value.floatValue());
    }

    /**
     * A null string gives 0. The text is parsed as a FixedDecimal first so that a value past the
     * long range raises OverflowException2; for example "9223372036854775808", one more than
     * Long.MAX_VALUE, throws here.
     */
    public static long ToInt64(String value) {
        if (value == null) {
            return 0;
        }
        FixedDecimal val = FixedDecimal.parse(value);
        if (FixedDecimal.compare(val, FixedDecimal.fromLong(Long.MAX_VALUE)) > 0 ||
                FixedDecimal.compare(val, FixedDecimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException2();
        }
        // The actual conversion is done by the provider overload under the default provider, and
        // that overload runs the same range check before it parses.
        return ToInt64(value, Asn1Object.getProvider());
    }

    /**
     * Same flow as the one-argument form, with the caller's provider passed to Hashes.parse under
     * the fixed style argument 7 once the decimal range check has passed.
     */
    public static long ToInt64(String value, Resolver provider) {
        if (value == null) {
            return 0;
        }
        // FixedDecimal.parse runs before the style-based parse, so its own handling of malformed
        // text applies first.
        FixedDecimal val = FixedDecimal.parse(value);
        if (FixedDecimal.compare(val, FixedDecimal.fromLong(Long.MAX_VALUE)) > 0 ||
                FixedDecimal.compare(val, FixedDecimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException2();
        }
        return Hashes.parse(value, 7, provider);
    }

    /**
     * Uses the default provider; only the String case actually consults it.
     */
    public static float ToSingle(Object value) {
        return ToSingle(value, Asn1Object.getProvider());
    }

    /**
     * A null value gives 0. Every other value is routed by its exact class to the matching typed
     * overload.
     */
    public static float ToSingle(Object value, Resolver provider) {
        if (value == null) {
            return 0;
        }

        // typeCodeOf matches exact classes only, so a subclass of a listed class falls to the
        // default branch.
        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToSingle((Boolean) value);
            case CharClass:
                return ToSingle((Character) value);
            case ByteClass:
                return ToSingle((Byte) value);
            case ShortClass:
                return ToSingle((Short) value);
            case IntClass:
                return ToSingle((Integer) value);
            case LongClass:
                return ToSingle((Long) value);
            case FloatClass:
                return ToSingle((Float) value);
            case DoubleClass:
                return ToSingle((Double) value);
            case DecimalClass:
                return ToSingle((FixedDecimal) value);
            case DateTimeClass:
                return ToSingle((DateTime) value);
            case StringClass:
                return ToSingle((String) value, provider);
            // Any class without its own case must implement Convertible; otherwise this cast
            // throws ClassCastException.
            default:
                return ((Convertible) value).toSingle(provider);
        }
    }

    /**
     * Scans the constants in declaration order and compares each mapped class with
     * value.getClass() by equality. Subclasses therefore never match their parent's constant, and
     * anything unmatched, including a plain Object, yields ObjectClass. The value must not be
     * null; the public dispatchers return early on null before calling this.
     */
    private static TypeCode typeCodeOf(Object value) {
        for (TypeCode tc : TypeCode.copyValues()) {
            if (tc.type.equals(value.getClass())) {
                return tc;
            }
        }
        return TypeCode.ObjectClass;
    }

    /**
     * Range-checks against -32768..32767 before narrowing; for example 40000 throws
     * OverflowException2 instead of wrapping to -25536.
     */
    public static short ToInt16(Integer value) {
        if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
            throw new OverflowException2("Value was either too large or too small for an Int16.");
        }
        return (short) (int) value;
    }

    /**
     * The float is widened to double and boxed, so it reaches ToInt32(Double) and its
     * round-half-to-even rule; for example 0.5f gives 0 and 1.5f gives 2.
     */
    public static int ToInt32(Float value) {
        return ToInt32((double) value);
    }

    /**
     * Encodes length bytes starting at offset into Base64 ASCII bytes, padded with '='. It does no
     * argument checks of its own, so it relies on toBase64String to validate the range first.
     */
    public static byte[] encodeBase64(byte[] buffer, int offset, int length) {
        byte[] output;
        // Each full 3-byte group becomes 4 output characters, and the 0-2 leftover bytes are
        // handled after the loop.
        int block = length / 3;
        int trail = length % 3;
        // The output size is the number of 3-byte groups rounded up, times 4. For example, length
        // 5 gives (5+2)/3 = 2 groups and therefore 8 bytes: one full group plus a padded tail.
        int outSize = (length == 0) ? 0 : ((length + 2) / 3) << 2;
        output = new byte[outSize];

        int inPos = offset;
        int outPos = 0;
        for (int i = 0; i < block; i++) {
            byte[] sextet = BASE64_CHARS;
            // Masking with 0xff reads each byte as unsigned 0..255, so the right shifts below
            // never drag in sign bits from negative bytes.
            int octet0 = buffer[inPos++] & 0xff;
            int octet1 = buffer[inPos++] & 0xff;
            int octet2 = buffer[inPos++] & 0xff;
            // The 24 input bits are cut into four 6-bit table indexes. For "Man" (0x4D, 0x61,
            // 0x6E) the indexes are 19, 22, 5 and 46, which encode as "TWFu".
            output[outPos++] = sextet[(octet0 >> 2)];
            output[outPos++] = sextet[((octet0 << 4) & 0x30) | (octet1 >> 4)];
            output[outPos++] = sextet[((octet1 << 2) & 0x3c) | (octet2 >> 6)];
            output[outPos++] = sextet[(octet2 & 0x3f)];
        }
        // remaining one or two input bytes are padded with '='
        byte[] sextet = BASE64_CHARS;
        // One leftover byte fills two characters plus "==", and two leftover bytes fill three
        // characters plus "="; for example a 4-byte input gives 4 + 4 = 8 characters ending in
        // "==".
        switch (trail) {
            case 1:
                int octet0 = buffer[inPos++] & 0xff;
                output[outPos++] = sextet[(octet0 >> 2)];
                output[outPos++] = sextet[(octet0 << 4) & 0x30];
                output[outPos++] = '=';
                output[outPos++] = '=';
                break;
            case 2:
                int octet1 = buffer[inPos++] & 0xff;
                int octet2 = buffer[inPos++] & 0xff;
                output[outPos++] = sextet[(octet1 >> 2)];
                output[outPos++] = sextet[((octet1 << 4) & 0x30) | (octet2 >> 4)];
                output[outPos++] = sextet[((octet2 << 2) & 0x3c)];
                output[outPos++] = '=';
                break;
            default:
                break;
        }
        return output;
    }

    /**
     * Validates the array and range, encodes with encodeBase64 and decodes the result as ASCII;
     * the ASCII decoding is lossless because every output byte is either a table character or '='.
     */
    public static String toBase64String(byte[] inArray, int offset, int length) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        }
        if (offset < 0 || length < 0) {
            throw new ArgumentOutOfRangeException2("offset < 0 || length < 0");
        }
        // Written as offset > length-of-array minus length rather than offset + length > array
        // length, because the sum could overflow int and wrap negative.
        if (offset > inArray.length - length) {
            throw new ArgumentOutOfRangeException2("offset + length > array.Length");
        }

        byte[] output = encodeBase64(inArray, offset, length);
        return Encoding.getAscii().getString(output);
    }

    /**
     * The Int16 counterpart of the other Object dispatchers: null gives 0, listed classes go to
     * their typed overloads, and the String case passes the provider on.
     */
    public static short ToInt16(Object value, Resolver provider) {
        if (value == null) {
            return 0;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToInt16((Boolean) value);
            case CharClass:
                return ToInt16((Character) value);
            case ByteClass:
                return ToInt16((Byte) value);
            case ShortClass:
                return ToInt16((Short) value);
            case IntClass:
                return ToInt16((Integer) value);
            case LongClass:
                return ToInt16((Long) value);
            case FloatClass:
                return ToInt16((Float) value);
            case DoubleClass:
                return ToInt16((Double) value);
            case DecimalClass:
                return ToInt16((FixedDecimal) value);
            case DateTimeClass:
                return ToInt16((DateTime) value);
            case StringClass:
                return ToInt16((String) value, provider);
            default:
                return ((Convertible) value).toInt16(provider);
        }
    }

    /**
     * A null string gives 0; any other string is parsed by ShortConverter.parseShort with the
     * fixed style argument 7 and the provider.
     */
    public static short ToInt16(String value, Resolver provider) {
        if (value == null) {
            return 0;
        }
        return ShortConverter.parseShort(value, 7, provider);
    }

    /**
     * Widens to double so the value goes through ToInt16(Double): it is rounded half to even to an
     * int and then range-checked for Int16.
     */
    public static short ToInt16(Float value) {
        return ToInt16((double) value);
    }

    public static double ToDouble(Float value) {
        return value;
    }

    /**
     * Any nonzero value is true; NaN also gives true, because NaN != 0 evaluates to true in Java.
     */
    public static boolean ToBoolean(Float value) {
        return value != 0;
    }

    /**
     * Rejects out-of-range values first and then rounds with MathUtil.round before taking
     * longValue, so a fraction is decided by that rounding rather than cut off by the cast.
     */
    public static long ToInt64(Double value) {
        if (value > Long.MAX_VALUE || value < Long.MIN_VALUE) {
            throw new OverflowException2();
        }
        Double rounded = MathUtil.round(value);
        return rounded.longValue();
    }

    public static double ToDouble(Short value) {
        return value;
    }

    public static double ToDouble(Long value) {
        return value;
    }

    public static boolean ToBoolean(Long value) {
        return value != 0;
    }

    /**
     * Only 0..255 is accepted. The stored Java byte is signed, so 200 is held as -56, and the
     * unsigned readers in this class mask it back to 200.
     */
    public static byte ToByte(Long value) {
        if (value < 0 || value > 255)
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        return (byte) (value & 0xffL);
    }

    public static double ToDouble(Double value) {
        return value;
    }

    /**
     * Removes a single leading "+" and lets Integer.parseInt do the rest. Out-of-range or
     * malformed digits throw NumberFormatException, which the callers wrap.
     */
    private static int parseRadix(String value, int radix) {
        int i = 0;

        if (value.startsWith("+")) {
            i = Integer.parseInt(value.substring(1), radix);
        } else {
            i = Integer.parseInt(value, radix);
        }
        return i;
    }

    public static String ToString(DateTime value) {
        return ToString(value, Asn1Object.getProvider());
    }

    /**
     * A null string gives new DateTime(0L) instead of throwing; any other text is handled entirely
     * by DateTime.parse.
     */
    public static DateTime ToDateTime(String value) {
        if (value == null) {
            return new DateTime(0L);
        }
        return DateTime.parse(value);
    }

    /**
     * Although named like the radix overload, this resolves to ToInt32(String, Resolver) with the
     * default provider and so uses style-based parsing.
     */
    public static int ToInt32(String value) {
        return ToInt32(value, Asn1Object.getProvider());
    }

    /**
     * The result is false only when equalsTo reports that the value equals FixedDecimal.ZERO.
     */
    public static boolean ToBoolean(FixedDecimal value) {
        return !value.equalsTo(FixedDecimal.ZERO);
    }

    /**
     * The double counterpart of the Object dispatchers. A null value returns 0.0f, which widens to
     * 0.0.
     */
    public static double ToDouble(Object value, Resolver provider) {
        if (value == null) {
            return 0.0f;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToDouble((Boolean) value);
            case CharClass:
                return ToDouble((Character) value);
            case ByteClass:
                return ToDouble((Byte) value);
            case ShortClass:
                return ToDouble((Short) value);
            case IntClass:
                return ToDouble((Integer) value);
            case LongClass:
                return ToDouble((Long) value);
            case FloatClass:
                return ToDouble((Float) value);
            case DoubleClass:
                return ToDouble((Double) value);
            case DecimalClass:
                return ToDouble((FixedDecimal) value);
            case DateTimeClass:
                return ToDouble((DateTime) value);
            case StringClass:
                return ToDouble((String) value, provider);
            default:
                return ((Convertible) value).toDouble(provider);
        }
    }

    public static double ToDouble(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    public static double ToDouble(Integer value) {
        return value;
    }

    /**
     * Examples of the half-to-even rule: 2.5 gives 2 and 3.5 gives 4, and on the negative side
     * intValue truncates toward zero, so -2.5 gives -2 and -3.5 gives -4.
     */
    public static int ToInt32(Double value) {
        // rounds half to even
        if (value >= 0) {
            // The exclusive upper bound 2147483647.5 guarantees that result++ cannot overflow.
            // Every accepted value truncates to at most Integer.MAX_VALUE, and reaching MAX_VALUE
            // leaves a fraction below 0.5, so no increment happens there.
            if (value < 2147483647.5) {
                int result = value.intValue();
                double dif = value - result;
                if (dif > 0.5 || dif == 0.5 && (result & 1) != 0) {
                    result++;
                }
                return result;
            }
        } else if (value >= -2147483648.5) {
            int result = value.intValue();
            double dif = value - result;
            if (dif < -0.5 || dif == -0.5 && (result & 1) != 0) {
                result--;
            }
            return result;
        }
        // Infinities and NaN also end here, because every comparison with NaN is false.
        throw new OverflowException2("Value was either too large or too small for an Int32.");
    }

    /**
     * The long is range-checked before narrowing, so for example 2147483648L throws instead of
     * wrapping to Integer.MIN_VALUE.
     */
    public static int ToInt32(Long value) {
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new OverflowException2("Value was either too large or too small for an Int32.");
        }
        return (int) (long) value;
    }

    public static float ToSingle(Boolean value) {
        return value ? 1 : 0;
    }

    public static boolean ToBoolean(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    /**
     * Narrowing to float rounds to the nearest float and can lose precision; doubles beyond the
     * float range become infinity rather than throwing.
     */
    public static float ToSingle(Double value) {
        return value.floatValue();
    }

    public static float ToSingle(Float value) {
        return value;
    }

    public static float ToSingle(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    /**
     * Accepts only 0..65535, the range of a Java char.
     */
    public static char ToChar(Long value) {
        if (value < 0 || value > 65535) {
            throw new OverflowException2("Value was either too large or too small for a character.");
        }
        return (char) (int) (long) value;
    }

    public static String ToString(Double value) {
        return ToString(value, Asn1Object.getProvider());
    }

    /**
     * The byte is masked to 0..255 before formatting, so it is treated as unsigned in every base,
     * including base 10; for example (byte) -1 gives "ff" in base 16 and "255" in base 10.
     */
    public static String toRadixString(byte i, int radix) {
        if (radix != 2 && radix != 8 && radix != 10 && radix != 16) {
            throw new ArgumentOutOfRangeException("Invalid Base.");
        }

        String result = Integer.toString(i & 0xff, radix);
        if (radix != 10 && result.startsWith("-")) {
            result = result.substring(1);
        }
        return result;
    }

    public static int ToInt32(Boolean value) {
        return value ? 1 : 0;
    }

    public static double ToDouble(Boolean value) {
        return value ? 1 : 0;
    }

    public static boolean ToBoolean(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    public static boolean ToBoolean(Boolean value) {
        return value;
    }

    /**
     * Converts through double, so the result follows ToInt32(Double): rounding half to even, then
     * the Int32 range check.
     */
    public static int ToInt32(FixedDecimal value) {
        return ToInt32(FixedDecimal.toDouble(value));
    }

    public static FixedDecimal ToDecimal(Long value) {
        return FixedDecimal.fromLong(value);
    }

    public static FixedDecimal ToDecimal(Integer value) {
        return FixedDecimal.fromInt(value);
    }

    /**
     * fromByteUnsigned keeps bytes unsigned, consistent with the other byte overloads in this
     * class.
     */
    public static FixedDecimal ToDecimal(Byte value) {
        return FixedDecimal.fromByteUnsigned(value);
    }

    public static FixedDecimal ToDecimal(Short value) {
        return FixedDecimal.fromShort(value);
    }

    public static FixedDecimal ToDecimal(FixedDecimal value) {
        return value;
    }

    public static FixedDecimal ToDecimal(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }

    /**
     * A null string gives FixedDecimal.ZERO; any other string goes to FixedDecimal.parseStyled
     * with the fixed style argument 111 and the provider.
     */
    public static FixedDecimal ToDecimal(String value, Resolver provider) {
        if (value == null) {
            return FixedDecimal.ZERO;
        }
        return FixedDecimal.parseStyled(value, 111, provider);
    }

    public static long ToInt64(Integer value) {
        return value;
    }

    public static long ToInt64(Short value) {
        return value;
    }

    /**
     * For bases other than 10, the value is formatted as its unsigned 32-bit two's-complement
     * pattern, so no minus sign appears.
     */
    public static String toRadixString(int i, int radix) {
        if (radix != 2 && radix != 8 && radix != 10 && radix != 16) {
            throw new ArgumentOutOfRangeException("Invalid Base.");
        }

        // For example, -1 in base 16 prints as "ffffffff" and in base 2 as thirty-two 1s, while in
        // base 10 it stays "-1".
        return radix == 10 ? Integer.toString(i, radix) : Long.toString(i & 0xffffffffL, radix);
    }

    /**
     * The string is returned unchanged, including null, and the provider is ignored.
     */
    public static String ToString(String value, Resolver provider) {
        return value;
    }

    public static FixedDecimal ToDecimal(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    public static char ToChar(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }

    public static char ToChar(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }

    public static String ToString(Integer value, Resolver provider) {
        return IntFormatter.formatInt(value, provider);
    }

    public static FixedDecimal ToDecimal(Boolean value) {
        return FixedDecimal.fromInt(value ? 1 : 0);
    }

    public static String ToString(Double value, Resolver provider) {
        return DoubleBits.formatDouble(value, provider);
    }

    /**
     * Rounds half to even to an int first and then range-checks for Int16, so 32767.4 gives 32767
     * and 32767.5 rounds to 32768 and throws.
     */
    public static short ToInt16(Double value) {
        return ToInt16(ToInt32(value));
    }

    /**
     * Only 0..255 is accepted, so any negative short throws before the narrowing cast.
     */
    public static byte ToByte(Short value) {
        if (value < 0 || value > 255)
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        return (byte) (int) value;
    }

    public static float ToSingle(Integer value) {
        return value;
    }

    public static int ToInt32(Short value) {
        return value;
    }

    public static int ToInt32(Object value) {
        return ToInt32(value, Asn1Object.getProvider());
    }

    /**
     * The Int32 counterpart of the Object dispatchers, with null giving 0.
     */
    public static int ToInt32(Object value, Resolver provider) {
        if (value == null) {
            return 0;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToInt32((Boolean) value);
            case CharClass:
                return ToInt32((Character) value);
            case ByteClass:
                return ToInt32((Byte) value);
            case ShortClass:
                return ToInt32((Short) value);
            case IntClass:
                return ToInt32((Integer) value);
            case LongClass:
                return ToInt32((Long) value);
            case FloatClass:
                return ToInt32((Float) value);
            case DoubleClass:
                return ToInt32((Double) value);
            case DecimalClass:
                return ToInt32((FixedDecimal) value);
            case DateTimeClass:
                return ToInt32((DateTime) value);
            case StringClass:
                return ToInt32((String) value, provider);
            default:
                return ((Convertible) value).toInt32(provider);
        }
    }

    public static long ToInt64(Boolean value) {
        return value ? 1L : 0L;
    }

    /**
     * Masking reads the byte as unsigned, so (byte) -1 becomes 255.0.
     */
    public static double ToDouble(Byte value) {
        return value & 0xff;
    }

    /**
     * The byte is read as unsigned and becomes a char in 0..255.
     */
    public static char ToChar(Byte value) {
        return (char) (value & 0xff);
    }

    public static byte ToByte(Integer value) {
        if (value < 0 || value > 255)
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        return (byte) (int) value;
    }

    /**
     * Masking with 255 gives 0..255, never a negative int.
     */
    public static int ToInt32(Byte value) {
        return value & 255;
    }

    public static int ToInt32(Character value) {
        return value;
    }

    public static byte ToByte(String value) {
        return ToByte(value, Asn1Object.getProvider());
    }

    public static byte ToByte(Byte value) {
        return value;
    }

    /**
     * The byte counterpart of the Object dispatchers, with null giving 0; each typed overload
     * enforces the unsigned 0..255 range.
     */
    public static byte ToByte(Object value, Resolver provider) {
        if (value == null) {
            return 0;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToByte((Boolean) value);
            case CharClass:
                return ToByte((Character) value);
            case ByteClass:
                return ToByte((Byte) value);
            case ShortClass:
                return ToByte((Short) value);
            case IntClass:
                return ToByte((Integer) value);
            case LongClass:
                return ToByte((Long) value);
            case FloatClass:
                return ToByte((Float) value);
            case DoubleClass:
                return ToByte((Double) value);
            case DecimalClass:
                return ToByte((FixedDecimal) value);
            case DateTimeClass:
                return ToByte((DateTime) value);
            case StringClass:
                return ToByte((String) value, provider);
            default:
                return ((Convertible) value).toByte(provider);
        }
    }

    public static long ToInt64(Character value) {
        return value;
    }

    /**
     * A null value gives FixedDecimal.ZERO without looking up the default provider.
     */
    public static FixedDecimal ToDecimal(Object value) {
        if (value != null)
            return ToDecimal(value, Asn1Object.getProvider());
        return FixedDecimal.ZERO;
    }

    /**
     * The FixedDecimal counterpart of the Object dispatchers, with null giving FixedDecimal.ZERO.
     */
    public static FixedDecimal ToDecimal(Object value, Resolver provider) {
        if (value == null) {
            return FixedDecimal.ZERO;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToDecimal((Boolean) value);
            case CharClass:
                return ToDecimal((Character) value);
            case ByteClass:
                return ToDecimal((Byte) value);
            case ShortClass:
                return ToDecimal((Short) value);
            case IntClass:
                return ToDecimal((Integer) value);
            case LongClass:
                return ToDecimal((Long) value);
            case FloatClass:
                return ToDecimal((Float) value);
            case DoubleClass:
                return ToDecimal((Double) value);
            case DecimalClass:
                return ToDecimal((FixedDecimal) value);
            case DateTimeClass:
                return ToDecimal((DateTime) value);
            case StringClass:
                return ToDecimal((String) value, provider);
            default:
                return ((Convertible) value).toDecimal(provider);
        }
    }

    /**
     * Only the lower bound needs a check, because Short.MAX_VALUE (32767) already fits in a char.
     */
    public static char ToChar(Short value) {
        if (value < 0) {
            throw new OverflowException2("Value was either too large or too small for a character.");
        }
        return (char) (int) value;
    }

    public static char ToChar(Integer value) {
        if (value < 0 || value > 65535) {
            throw new OverflowException2("Value was either too large or too small for a character.");
        }
        return (char) (int) value;
    }

    public static byte ToByte(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    /**
     * The provider is not passed on, so BoolConverter.parseBoolean alone decides which strings are
     * accepted.
     */
    public static boolean ToBoolean(String value, Resolver provider) {
        if (value == null) {
            return false;
        }
        return BoolConverter.parseBoolean(value);
    }

    public static double ToDouble(Object value) {
        return ToDouble(value, Asn1Object.getProvider());
    }

    public static boolean ToBoolean(Double value) {
        return value != 0;
    }

    public static double ToDouble(FixedDecimal value) {
        return FixedDecimal.toDouble(value);
    }

    /**
     * The boxed Double is unboxed before FixedDecimal.fromDouble, so a null argument throws a
     * NullPointerException.
     */
    public static FixedDecimal ToDecimal(Double value) {
        return FixedDecimal.fromDouble(value);
    }

    /**
     * The boolean counterpart of the Object dispatchers, with null giving false; Character and
     * DateTime values end in InvalidCastException.
     */
    public static boolean ToBoolean(Object value, Resolver provider) {
        if (value == null) {
            return false;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToBoolean((Boolean) value);
            case CharClass:
                return ToBoolean((Character) value);
            case ByteClass:
                return ToBoolean((Byte) value);
            case ShortClass:
                return ToBoolean((Short) value);
            case IntClass:
                return ToBoolean((Integer) value);
            case LongClass:
                return ToBoolean((Long) value);
            case FloatClass:
                return ToBoolean((Float) value);
            case DoubleClass:
                return ToBoolean((Double) value);
            case DecimalClass:
                return ToBoolean((FixedDecimal) value);
            case DateTimeClass:
                return ToBoolean((DateTime) value);
            case StringClass:
                return ToBoolean((String) value, provider);
            default:
                return ((Convertible) value).toBoolean(provider);
        }
    }

    public static boolean ToBoolean(Integer value) {
        return value != 0;
    }

    /**
     * Widens to double so the value goes through ToInt64(Double), with its range check and
     * MathUtil.round.
     */
    public static long ToInt64(Float value) {
        return ToInt64((double) value);
    }

    public static long ToInt64(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    public static long ToInt64(Object value) {
        return ToInt64(value, Asn1Object.getProvider());
    }

    /**
     * The long counterpart of the Object dispatchers, with null giving 0L.
     */
    public static long ToInt64(Object value, Resolver provider) {
        if (value == null) {
            return 0L;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToInt64((Boolean) value);
            case CharClass:
                return ToInt64((Character) value);
            case ByteClass:
                return ToInt64((Byte) value);
            case ShortClass:
                return ToInt64((Short) value);
            case IntClass:
                return ToInt64((Integer) value);
            case LongClass:
                return ToInt64((Long) value);
            case FloatClass:
                return ToInt64((Float) value);
            case DoubleClass:
                return ToInt64((Double) value);
            case DecimalClass:
                return ToInt64((FixedDecimal) value);
            case DateTimeClass:
                return ToInt64((DateTime) value);
            case StringClass:
                return ToInt64((String) value, provider);
            default:
                return ((Convertible) value).toInt64(provider);
        }
    }

    /**
     * This form calls DoubleBits.parseDouble, not the styled parseDoubleAt used by the provider
     * overload below, so the two String forms go through different parse routines.
     */
    public static double ToDouble(String value) {
        if (value == null) {
            return 0;
        }
        return DoubleBits.parseDouble(value, Asn1Object.getProvider());
    }

    /**
     * Uses the same style argument, 231, as ToSingle(String, Resolver), so float and double
     * parsing are set up the same way.
     */
    public static double ToDouble(String value, Resolver provider) {
        if (value == null) {
            return 0;
        }
        return DoubleBits.parseDoubleAt(value, 231, provider);
    }

    /**
     * This lookup table has 64 entries, indexed by a 6-bit value 0..63, and holds the Base64
     * alphabet used by encodeBase64; index 0 is 'A' and index 63 is '/'.
     */
    public static byte[] BASE64_CHARS = new byte[]{
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
            (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
            (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
            (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
            (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
            (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w',
            (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
            (byte) '/'};

    /**
     * Converts through ToInt32(FixedDecimal) and so through double with half-to-even rounding,
     * after which ToInt16(Integer) enforces the Int16 range.
     */
    public static short ToInt16(FixedDecimal value) {
        return ToInt16(ToInt32(value));
    }

    public static char ToChar(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }

    public static int ToInt32(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    /**
     * Parses radix text into a short. Base 10 must fit -32768..32767, while the other bases accept
     * any raw 16-bit pattern up to 0xffff.
     */
    public static short ToInt16(String value, int radix) {
        if (value == null) {
            return 0;
        }
        String[] stringArray = new String[]{value};
        stripRadixPrefix(stringArray, radix);
        String temp = stringArray[0];

        // The value is parsed into a full int first, so the 16-bit range can be checked before
        // narrowing.
        int i = 0;

        try {
            i = parseRadix(temp, radix);
        } catch (NumberFormatException ex) {
            throw new InvalidFormatException(ex.getMessage());
        }

        // non-decimal bases accept values up to 0xffff as raw 16-bit patterns
        if ((radix == 10 || i > 0xffff)
                && (i < Short.MIN_VALUE || i > Short.MAX_VALUE)) {
            // In base 10 this rejects values outside the short range; in the other bases it
            // rejects only values above 0xffff, since a minus sign was already refused.
            throw new OverflowException2("Value was either too large or too small for an Int16.");
        }

        // The cast keeps the low 16 bits, so "ffff" in base 16 gives -1 and "8000" gives -32768.
        return (short) i;
    }

    public static char ToChar(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }

    public static boolean ToBoolean(Short value) {
        return value != 0;
    }

    public static boolean ToBoolean(Byte value) {
        return value != 0;
    }

    /**
     * A null string throws rather than giving 0, and the string must hold exactly one char; the
     * provider is ignored.
     */
    public static char ToChar(String value, Resolver provider) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            throw new InvalidFormatException("String must be exactly one character long.");
        }
        return value.charAt(0);
    }

    /**
     * Same checks as the provider form, but the format exception is thrown without a message.
     */
    public static char ToChar(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            throw new InvalidFormatException();
        }
        return value.charAt(0);
    }

    public static char ToChar(Character value) {
        return value;
    }

    /**
     * Masking reads the byte as unsigned, so negative Java bytes give 128..255.
     */
    public static long ToInt64(Byte value) {
        return (long) (value & 255);
    }

    /**
     * Covers the whole array by delegating with offset 0 and the full length; the null check must
     * come first, because reading inArray.length would otherwise throw a NullPointerException.
     */
    public static String toBase64String(byte[] inArray) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        }

        return toBase64String(inArray, 0, inArray.length);
    }

    public static String ToString(DateTime value, Resolver provider) {
        // DateTime formats with its own fixed (US) conventions, so the provider is not consulted.
        return value.format(null);
    }

    /**
     * Every long is accepted, but a float holds only 24 bits of mantissa, so large values round;
     * for example 16777217L becomes 16777216f.
     */
    public static float ToSingle(Long value) {
        return value.longValue();
    }

    public static float ToSingle(FixedDecimal value) {
        return FixedDecimal.toFloat(value);
    }

    /**
     * A null value gives 0. After the decimal range check, the value goes through double and
     * ToInt64(Double), so the result carries only the 53-bit precision of a double.
     */
    public static long ToInt64(FixedDecimal value) {
        if (value == null) {
            return 0;
        }
        if (FixedDecimal.compare(value, FixedDecimal.fromLong(Long.MAX_VALUE)) > 0 ||
                FixedDecimal.compare(value, FixedDecimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException2();
        }
        return ToInt64(FixedDecimal.toDouble(value));
    }

    public static char ToChar(FixedDecimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }

    public static short ToInt16(Short value) {
        return value;
    }

    /**
     * The long is range-checked first, so shortValue never wraps.
     */
    public static short ToInt16(Long value) {
        if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
            throw new OverflowException2("Value was either too large or too small for an Int16.");
        }
        return value.shortValue();
    }

    /**
     * A null value gives char 0 here, unlike the String overloads of ToChar, which throw on null.
     */
    public static char ToChar(Object value, Resolver provider) {
        if (value == null) {
            return 0;
        }

        switch (typeCodeOf(value)) {
            case BooleanClass:
                return ToChar((Boolean) value);
            case CharClass:
                return ToChar((Character) value);
            case ByteClass:
                return ToChar((Byte) value);
            case ShortClass:
                return ToChar((Short) value);
            case IntClass:
                return ToChar((Integer) value);
            case LongClass:
                return ToChar((Long) value);
            case FloatClass:
                return ToChar((Float) value);
            case DoubleClass:
                return ToChar((Double) value);
            case DecimalClass:
                return ToChar((FixedDecimal) value);
            case DateTimeClass:
                return ToChar((DateTime) value);
            case StringClass:
                return ToChar((String) value, provider);
            default:
                return ((Convertible) value).toChar(provider);
        }
    }

    public static int ToInt32(Integer value) {
        return value;
    }

    /**
     * The value is first rounded half to even into an int, and ToByte(Integer) then enforces
     * 0..255, so 254.5 gives 254 and 255.5 rounds to 256 and throws.
     */
    public static byte ToByte(Double value) {
        return ToByte(ToInt32(value));
    }

    public static byte ToByte(Boolean value) {
        return (byte) (value ? 1 : 0);
    }

    /**
     * A null string gives 0; any other string goes to IntFormatter.parseWithStyles with the fixed
     * style argument 7 and the provider.
     */
    public static int ToInt32(String value, Resolver provider) {
        if (value == null) {
            return 0;
        }
        return IntFormatter.parseWithStyles(value, 7, provider);
    }

    public static short ToInt16(Boolean value) {
        return (short) (value ? 1 : 0);
    }

    public static long ToInt64(Long value) {
        return value;
    }

    /**
     * A char is never negative, so only the upper limit of 255 needs a check.
     */
    public static byte ToByte(Character value) {
        if (value > 255) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (char) value;
    }

    /**
     * A null string gives 0; any other string is parsed by Bytes.parseByte, which handles the
     * format and range.
     */
    public static byte ToByte(String value, Resolver provider) {
        if (value == null) {
            return 0;
        }
        return Bytes.parseByte(value, provider);
    }

    /**
     * Widens to double, so the value takes the same half-to-even rounding and 0..255 check as
     * ToByte(Double).
     */
    public static byte ToByte(Float value) {
        return ToByte((double) value);
    }

    /**
     * Masking reads the byte as unsigned, so the result is 0..255 and is never negative.
     */
    public static short ToInt16(Byte value) {
        return (short) (value & 255);

    }

    public static float ToSingle(Byte value) {
        return (float) (value & 255);
    }

    /**
     * Converts through ToInt32(FixedDecimal), so it is rounded half to even through double before
     * the 0..255 check.
     */
    public static byte ToByte(FixedDecimal value) {
        return ToByte(ToInt32(value));
    }

    /**
     * Chars above 32767 would wrap to negative shorts, so they are rejected; a char is never
     * negative, so there is no lower check.
     */
    public static short ToInt16(Character value) {
        if (value > Short.MAX_VALUE) {
            throw new OverflowException2("Value was either too large or too small for an Int16.");
        }
        return (short) (char) value;
    }

    /**
     * Maps each handled class to a constant for the switch statements in the Object dispatchers,
     * and ObjectClass is the result when nothing matches.
     */
    enum TypeCode {
        BooleanClass(Boolean.class),
        CharClass(Character.class),
        ByteClass(Byte.class),
        ShortClass(Short.class),
        IntClass(Integer.class),
        LongClass(Long.class),
        FloatClass(Float.class),
        DoubleClass(Double.class),
        DecimalClass(FixedDecimal.class),
        StringClass(String.class),
        DateTimeClass(DateTime.class),
        ObjectClass(Object.class);

        /**
         * This class is compared for exact equality with the runtime class of the value being
         * converted.
         */
        private final Class<?> type;

        TypeCode(Class<?> type) {
            this.type = type;
        }

        /**
         * Returns a copy of the constants, so changes a caller makes to the array do not affect
         * the enum.
         */
        public static TypeCode[] copyValues() {
            return values().clone();
        }
    }
}
