/*
 * Converts values between boxed Java primitives, Decimal, the BlockCodec date-time type and
 * String, and also encodes Base64 and parses integers in bases 2, 8, 10 and 16. The Object-taking
 * entry points (toInt16, toDecimal, toBoolean, toSByte, toUInt32 and the like) look up the exact
 * runtime class with getTypeCode and dispatch to one typed method per source type. A class with no
 * TypeCode entry is cast to ValueReader and asked to convert itself. convertObject and
 * convertToType choose such an entry point from a numeric type code resolved by
 * getConvertibleType. Overloads without a provider use CharsetUtil.getCurrentCulture(). Narrowing
 * conversions range-check and throw OverflowException, pairs with no meaning throw
 * InvalidCastException, and the only static state is the base64Alphabet table read by
 * encodeBase64.
 */
package app.forms.runtime.system.core.convert;

import app.forms.common.runtime.interop.system.core.*;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.lib.port.compat.system.util.Base64Decoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidCastException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.compat.system.text.Encoding;

public class ByteStream
{
    /**
     * Plain unboxing; a null argument throws NullPointerException here, as it does in the other
     * typed methods that unbox their argument.
     */
    public static double toDouble(Double value) {
        double varx;
        varx = value;
        return varx;
    }
    
    public static Decimal toDecimalFromInt64(Long value) {
        Decimal varx;
        varx = Decimal.fromLongDefault(value);
        return varx;
    }
    
    /**
     * Any value that compares unequal to zero gives true, NaN included, while both 0.0 and -0.0
     * give false because -0.0 == 0 holds.
     */
    public static boolean toBooleanFromDouble(Double value) {
        boolean varx;
        varx = value != 0;
        return varx;
    }
    
    /**
     * Compares the signed byte, so a negative Byte such as -1 is also true.
     */
    public static boolean toBooleanFromByte(Byte value) {
        boolean varx;
        varx = value != 0;
        return varx;
    }
    
    /**
     * A null target is rejected only for a non-null value; a null value with a null target goes on
     * to convertToType, which returns null. When the target is the BlockCodec type the culture's
     * date-time profile is the provider, otherwise its number format symbols.
     */
    public static Object convertObject(Object value, TypeWrapper target) {
        if ((value != null) && (target == null)) {
            throw new ArgumentNullException("conversionType");
        }
        CharsetUtil formatProvider = CharsetUtil.getCurrentCulture();
        return convertToType(value, target, target == Conversions.getTypeInfo(BlockCodec.class) ? formatProvider.getDateTimeProfile() : formatProvider.getFormatSymbols(), true);
    }
    
    /**
     * Always throws; toInt32Converted routes every BlockCodec source here, so a date cannot become
     * an Int32.
     */
    public static int toInt32FromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }
    
    public static double toDoubleFromInt16(Short value) {
        return value.shortValue();
    }
    
    public static long toInt64FromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }
    
    /**
     * A null value gives 0. getTypeCode matches the exact runtime class, so each cast below
     * matches the class that was found and cannot fail. The Byte case treats the byte as unsigned:
     * (byte) -1 becomes 255.
     */
    public static short toInt16(Object value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toInt16FromBoolean((Boolean) value);
            case CharClass:
                return toInt16FromChar((Character) value);
            case ByteClass:
                return toInt16FromByte((Byte) value);
            case ShortClass:
                return toInt16Identity((Short) value);
            case IntClass:
                return toInt16Checked((Integer) value);
            case LongClass:
                return toInt16FromInt64((Long) value);
            case FloatClass:
                return toInt16FromSingle((Float) value);
            case DoubleClass:
                return toInt16FromDouble((Double) value);
            case DecimalClass:
                return toInt16FromDecimal((Decimal) value);
            case DateTimeClass:
                return toInt16FromDateTime((BlockCodec) value);
            case StringClass:
                return toInt16FromString((String) value, provider);
            // Any other class, a subclass of BlockCodec or Decimal included, must implement
            // ValueReader; otherwise this cast throws ClassCastException.
            default:
                return ((ValueReader) value).readShort(provider);
        }
    }
    
    public static float toSingle(Float value) {
        float varx;
        varx = value;
        return varx;
    }
    
    /**
     * A null string yields 0 rather than an exception; other strings go to CodePoints.indexOf with
     * the provider. toInt32Converted2 uses this for its String case.
     */
    public static int toInt32(String value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        return CodePoints.indexOf(value, 7, provider);
    }
    
    public static byte toByteFromBoolean(Boolean value) {
        byte varx;
        varx = (byte) (value.booleanValue() ? 1 : 0);
        return varx;
    }
    
    /**
     * A null string yields 0L. The text is parsed twice: first invariantly into a Decimal only to
     * test the range, then by TickUtils.parseExact with the provider for the value returned.
     */
    public static long toInt64(String value, ValueProvider provider) {
        if (value == null) {
            return 0L;
        }
        Decimal dec = Decimal.parseInvariant(value);
        // "9223372036854775808" exceeds Long.MAX_VALUE as a Decimal and throws OverflowException
        // here, before the provider-based parse runs.
        if (Decimal.compareValues(dec, Decimal.fromInt64(Long.MAX_VALUE)) > 0 || Decimal.compareValues(dec, Decimal.fromInt64(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return TickUtils.parseExact(value, 7, provider);
    }
    
    public static String toStringFromInt32(Integer value) {
        return toStringFromInt32Value(value, CharsetUtil.getCurrentCulture());
    }
    
    public static float toSingleFromDecimal(Decimal value) {
        float varx;
        varx = Decimal.toSingle(value);
        return varx;
    }
    
    /**
     * Same range test as toInt64, done with the current culture; toInt64 repeats the test and then
     * does the provider-based parse.
     */
    public static long parseInt64(String value) {
        if (value == null) {
            return 0L;
        }
        Decimal dec = Decimal.parseInvariant(value);
        if (Decimal.compareValues(dec, Decimal.fromInt64(Long.MAX_VALUE)) > 0 || Decimal.compareValues(dec, Decimal.fromInt64(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return toInt64(value, CharsetUtil.getCurrentCulture());
    }
    
    public static int toInt32FromBoolean(Boolean value) {
        int varx;
        varx = value ? 1 : 0;
        return varx;
    }
    
    /**
     * The unsigned 32-bit conversion, so negative inputs throw OverflowException.
     */
    public static long toUInt32Object(Object value) {
        // The result is a long, so the unsigned 32-bit range 0 to 4294967295 fits; string inputs
        // use the current culture.
        return toUInt32(value, CharsetUtil.getCurrentCulture());
    }
    
    public static char toChar(Character value) {
        char varx;
        varx = value;
        return varx;
    }
    
    /**
     * The provider is ignored and the same reference is returned, so null stays null.
     */
    public static String toStringFromString(String value, ValueProvider provider) {
        return value;
    }
    
    /**
     * Byte.MAX_VALUE * 2 + 1 is 255, so only 0..255 passes. The cast keeps the bit pattern, so 200
     * becomes the Java byte -56; callers that need the number back mask with & 255.
     */
    public static byte toByteChecked(int value) {
        if (value < 0 || value > Byte.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value;
    }
    
    /**
     * Dispatches like toInt16. The Character and BlockCodec sources always throw
     * InvalidCastException, and strings are parsed by Decimal.parseStyled with the provider.
     */
    public static Decimal toDecimal(Object value, ValueProvider provider) {
        if (value == null) {
            return Decimal.MAX_VALUE;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toDecimalFromBoolean((Boolean) value);
            case CharClass:
                return toDecimalFromChar((Character) value);
            case ByteClass:
                return toDecimalFromByte((Byte) value);
            case ShortClass:
                return toDecimalFromInt16((Short) value);
            case IntClass:
                return toDecimalFromInt32((Integer) value);
            case LongClass:
                return toDecimalFromInt64((Long) value);
            case FloatClass:
                return toDecimalFromSingle((Float) value);
            case DoubleClass:
                return toDecimalFromDouble((Double) value);
            case DecimalClass:
                return toDecimalIdentity((Decimal) value);
            case DateTimeClass:
                return toDecimalFromDateTime((BlockCodec) value);
            case StringClass:
                return toDecimalFromString((String) value, provider);
            default:
                return ((ValueReader) value).readDescriptor(provider);
        }
    }
    
    /**
     * The float goes through Float.toString and Double.parseDouble rather than a widening cast, so
     * 0.1f is formatted as 0.1 instead of 0.10000000149011612.
     */
    public static String toStringFromSingle(Float value, ValueProvider provider) {
        return toStringFromDouble(Double.parseDouble(Float.toString(value.floatValue())), provider);
    }
    
    public static float toSingleFromInt32(Integer value) {
        return value.intValue();
    }
    
    /**
     * Same 0..255 window as toByteChecked, for long inputs, so 256L or -1L throws.
     */
    public static byte toByteChecked64(long value) {
        if (value < 0 || value > Byte.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value;
    }
    
    public static String toStringFromInt16(final Short value, final ValueProvider provider) {
        return AbstractRecordHandler.toStringWith(value, provider);
    }
    
    /**
     * A null Decimal yields 0L. The range is tested in Decimal against the long bounds first. The
     * value is then converted to double and passed to toInt64FromDouble, which rounds with
     * MathUtils.roundHalfEven.
     */
    public static long toInt64FromDecimal(Decimal value) {
        if (value != null) {
            if (Decimal.compareValues(value, Decimal.fromInt64(Long.MAX_VALUE)) > 0 || Decimal.compareValues(value, Decimal.fromInt64(Long.MIN_VALUE)) < 0) {
                throw new OverflowException();
            }
            return toInt64FromDouble(Decimal.toDouble(value));
        }
        return 0L;
    }
    
    public static long toInt64FromChar(Character value) {
        return value.charValue();
    }
    
    public static long toInt64FromSingle(Float value) {
        return toInt64FromDouble((double) value);
    }
    
    /**
     * Unlike toSByteFromString, a null string yields 0 instead of throwing.
     */
    public static byte toByteFromString(String value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        return AbstractElement.parseByte(value, provider);
    }
    
    /**
     * Accepts -32768..32767; 40000 throws OverflowException.
     */
    public static short toInt16Checked(Integer value) {
        if (value.intValue() < Short.MIN_VALUE || value.intValue() > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return value.shortValue();
    }
    
    /**
     * Accepts -128..127; a Short of 128 throws.
     */
    public static byte toSByte(Short value) {
        if (value.shortValue() < Byte.MIN_VALUE || value.shortValue() > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }
    
    /**
     * The result is an unsigned byte held in a Java byte. A Byte source passes through unchanged
     * because it already holds the bit pattern; the other numeric sources must fall in 0..255, and
     * Character must be at most 255.
     */
    public static byte toByteObject(Object value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toByteFromBoolean((Boolean) value);
            case CharClass:
                return toByteFromChar((Character) value);
            case ByteClass:
                return toSByteFromByte((Byte) value);
            case ShortClass:
                return toByteFromInt16((Short) value);
            case IntClass:
                return toByteFromInt32((Integer) value);
            case LongClass:
                return toByteFromInt64((Long) value);
            case FloatClass:
                return toByteFromSingle((Float) value);
            case DoubleClass:
                return toByteFromDouble((Double) value);
            case DecimalClass:
                return toByteFromDecimal((Decimal) value);
            case DateTimeClass:
                return toByteFromDateTime((BlockCodec) value);
            case StringClass:
                return toByteFromString((String) value, provider);
            default:
                return ((ValueReader) value).readSignedByte(provider);
        }
    }
    
    /**
     * Byte is read as unsigned 0..255, Short and Integer widen with their sign, and Float, Double
     * and Decimal are rounded; a BlockCodec source always throws.
     */
    public static long toInt64Converted(Object value, ValueProvider provider) {
        if (value == null) {
            return 0L;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toInt64FromBoolean((Boolean) value);
            case CharClass:
                return toInt64FromChar((Character) value);
            case ByteClass:
                return toInt64FromUByte((Byte) value);
            case ShortClass:
                return toInt64FromInt16((Short) value);
            case IntClass:
                return toInt64FromInt32((Integer) value);
            case LongClass:
                return toInt64Identity((Long) value);
            case FloatClass:
                return toInt64FromSingle((Float) value);
            case DoubleClass:
                return toInt64FromDouble((Double) value);
            case DecimalClass:
                return toInt64FromDecimal((Decimal) value);
            case DateTimeClass:
                return toInt64FromDateTime((BlockCodec) value);
            case StringClass:
                return toInt64((String) value, provider);
            default:
                return ((ValueReader) value).readLong(provider);
        }
    }
    
    public static char toCharFromByte(Byte value) {
        return (char) (value.byteValue() & Byte.MAX_VALUE * 2 + 1);
    }
    
    public static byte parseByte(String value) {
        return toByteFromString(value, CharsetUtil.getCurrentCulture());
    }
    
    public static byte toByte(Object value) {
        return toByteObject(value, CharsetUtil.getCurrentCulture());
    }
    
    public static long toInt64FromCharacter(Character value) {
        return value.charValue();
    }
    
    /**
     * Uses a null format string with the provider; what that produces is up to BlockCodec.format.
     */
    public static String toStringFromDateTime(BlockCodec value, ValueProvider provider) {
        return value.format(null, provider);
    }
    
    public static Decimal toDecimalFromByte(Byte value) {
        return Decimal.fromUnsignedByte(value);
    }
    
    public static double toDoubleFromDecimal(Decimal value) {
        return Decimal.toDouble(value);
    }
    
    public static int parseInt32(String value) {
        return toInt32Str(value, CharsetUtil.getCurrentCulture());
    }
    
    public static long toUInt64Converted(Object value) {
        return toInt64Converted(value, CharsetUtil.getCurrentCulture());
    }
    
    /**
     * Negative ints throw OverflowException; others widen to long unchanged.
     */
    public static long toUInt32FromInt32(Integer value) {
        if (value.intValue() < 0) {
            throw new OverflowException();
        }
        return toInt64FromInt32(value);
    }
    
    /**
     * Resolves the target by comparing conversionType with getConvertibleType results using ==, so
     * a match depends on Conversions.getTypeInfo giving the same wrapper for the same class.
     */
    private static Object convertToType(Object value, TypeWrapper conversionType, ValueProvider provider, boolean try_target_to_type) {
        if (value == null) {
            // Only a target that reports isSpecialType rejects null; with a null target or any
            // other target, null passes through as the result.
            if (conversionType == null || !conversionType.isSpecialType()) {
            } else {
                throw new InvalidCastException("Null object can not be converted to a value type.");
            }
            return null;
        }
        if (conversionType == null) {
            throw new InvalidCastException("Cannot cast to destination type.");
        }
        // A value whose class already maps to the target is returned as is, without going through
        // any conversion.
        if (Conversions.getTypeInfo(value.getClass()) == conversionType) {
            return value;
        }
        // Codes 5 and 6 map to Byte, 7 and 8 to Short, 9 and 10 to Integer and 11 and 12 to Long.
        // The first of each pair is tested first, so Byte targets go to toSByte, Short to toInt16,
        // Integer to toInt32Converted and Long to toInt64Converted.
        if (conversionType == getConvertibleType(1)) {
            return value;
        } else if (conversionType == getConvertibleType(2)) {
            // The code-2 type is always refused.
            throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
        } else if (conversionType == getConvertibleType(3)) {
            return toBoolean(value, provider);
        } else if (conversionType == getConvertibleType(4)) {
            return toCharConverted(value, provider);
        } else if (conversionType == getConvertibleType(5)) {
            return toSByte(value, provider);
        } else if (conversionType == getConvertibleType(6)) {
            return toByteObject(value, provider);
        } else if (conversionType == getConvertibleType(7)) {
            return toInt16(value, provider);
        } else if (conversionType == getConvertibleType(8)) {
            return toInt32Converted2(value, provider);
        } else if (conversionType == getConvertibleType(9)) {
            return toInt32Converted(value, provider);
        } else if (conversionType == getConvertibleType(10)) {
            return toUInt32(value, provider);
        } else if (conversionType == getConvertibleType(11)) {
            return toInt64Converted(value, provider);
        } else if (conversionType == getConvertibleType(12)) {
            return toUInt64Converted(value, provider);
        } else if (conversionType == getConvertibleType(13)) {
            return toSingleConverted(value, provider);
        } else if (conversionType == getConvertibleType(14)) {
            return toDoubleConverted(value, provider);
        } else if (conversionType == getConvertibleType(15)) {
            return toDecimal(value, provider);
        } else if (conversionType == getConvertibleType(16)) {
            return toDateTime(value, provider);
        } else if (conversionType == getConvertibleType(18)) {
            return toStringFromObject(value, provider);
        } else {
            // A target that matches none of the codes, the Object target (code 1) included above,
            // gets the value back unchanged.
            return value;
        }
    }
    
    public static String toStringFromByte(Byte value, ValueProvider provider) {
        return AbstractElement.formatWithOptions(value, provider);
    }
    
    /**
     * Widens to double and then takes the rounding path of toByteFromDouble.
     */
    public static byte toByteFromSingle(Float value) {
        return toByteFromDouble((double) value);
    }
    
    /**
     * A null string yields 0; other strings are parsed by AbstractRecordHandler.parseShort with
     * the provider.
     */
    public static short toInt16FromString(String value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        return AbstractRecordHandler.parseShort(value, 7, provider);
    }
    
    public static long toInt64FromString(String value, ValueProvider provider) {
        if (value == null) {
            return 0L;
        }
        return LongReader.readLong(value, 7, provider);
    }
    
    /**
     * Masks with 255, so (byte) -128 gives 128.
     */
    public static int toInt32FromByte(Byte value) {
        return value.byteValue() & Byte.MAX_VALUE * 2 + 1;
    }
    
    public static double toDoubleFromInt32(Integer value) {
        return value.intValue();
    }
    
    public static double toDoubleFromInt64(final Long value) {
        return value;
    }
    
    /**
     * A null value yields StringUtils2.EMPTY, not null. For classes without a TypeCode,
     * ValueReader is tried before Formatter2, and only then Object.toString, so an object that
     * implements both is read through readString.
     */
    public static String toStringFromObject(Object value, final ValueProvider provider) {
        if (value == null) {
            return StringUtils2.EMPTY;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toStringFromBoolean((Boolean) value, provider);
            case CharClass:
                return toStringFromCharacter((Character) value, provider);
            case ByteClass:
                return toStringFromByte((Byte) value, provider);
            case ShortClass:
                return toStringFromInt16((Short) value, provider);
            case IntClass:
                return toStringFromInt32Value((Integer) value, provider);
            case LongClass:
                return toStringFromInt64((Long) value, provider);
            case FloatClass:
                return toStringFromSingle((Float) value, provider);
            case DoubleClass:
                return toStringFromDouble((Double) value, provider);
            case DecimalClass:
                return toStringFromDecimal((Decimal) value, provider);
            case DateTimeClass:
                return toStringFromDateTime((BlockCodec) value, provider);
            case StringClass:
                return toStringFromString((String) value, provider);
            default:
                ValueReader readerClass = Conversions.castNullable(value, ValueReader.class);
                if (readerClass != null) {
                    return readerClass.readString(provider);
                }
                Formatter2 formattableClass = Conversions.castNullable(value, Formatter2.class);
                if (formattableClass != null) {
                    return formattableClass.format(null, provider);
                }
                return value.toString();
        }
    }
    
    /**
     * Rounds half to even through toInt32FromDouble and then checks 0..255. 254.5 becomes 254,
     * 255.5 rounds to 256 and throws, and -0.4 rounds to 0 and is accepted.
     */
    public static byte toByteFromDouble(final Double value) {
        return toByteChecked(toInt32FromDouble(value));
    }
    
    public static Decimal toDecimalFromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }
    
    public static int toInt32FromChar(Character value) {
        return value.charValue();
    }
    
    public static long toInt64FromByte(Byte value) {
        return value.byteValue() & Byte.MAX_VALUE * 2 + 1;
    }
    
    /**
     * Linear search comparing each entry's class with equals, so only exact classes match;
     * subclasses, interface implementors and plain Object all end up with ObjectClass, which every
     * dispatcher sends to its default branch.
     */
    private static TypeCode getTypeCode(Object value) {
        for (TypeCode code : TypeCode.getAll()) {
            if (code.type.equals(value.getClass())) {
                return code;
            }
        }
        return TypeCode.ObjectClass;
    }
    
    public static double toDoubleFromByte(Byte value) {
        return value.byteValue() & Byte.MAX_VALUE * 2 + 1;
    }
    
    public static char toCharFromSingle(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }
    
    public static byte toByteFromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }
    
    public static BlockCodec toDateTimeIdentity(BlockCodec value) {
        return value;
    }
    
    /**
     * Rejects negative shorts, so through toInt32Converted2 a Short yields 0..32767.
     */
    public static int toInt32FromInt16(Short value) {
        if (value.shortValue() < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value.shortValue();
    }
    
    /**
     * A null string yields 0f; other strings are parsed by FontCacheEntry.parseFloatAt with the
     * provider.
     */
    public static float toSingle(String value, ValueProvider provider) {
        if (value == null) {
            return 0f;
        }
        return FontCacheEntry.parseFloatAt(value, 231, provider);
    }
    
    /**
     * Accepts 0..4294967295, the unsigned 32-bit range, and returns the long unchanged.
     */
    public static long toUInt32FromInt64(Long value) {
        if (value < 0 || value > 4294967295L) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value;
    }
    
    public static Decimal toDecimalFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }
    
    /**
     * A null string yields false. The provider plays no part, because Booleans.parseBoolean
     * receives only the string.
     */
    public static boolean toBooleanFromString(String value, ValueProvider provider) {
        if (value == null) {
            return false;
        }
        return Booleans.parseBoolean(value);
    }
    
    public static int toUInt16FromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }
    
    /**
     * Rounds half to even first, so 32767.5 becomes 32768 and throws, while 32766.5 becomes 32766.
     */
    public static short toInt16FromDouble(final Double value) {
        return toInt16Checked(toInt32FromDouble(value));
    }
    
    public static float toSingleFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }
    
    /**
     * Short keeps its sign here (toInt32FromInt162); Long is range-checked against the int bounds;
     * Float and Double round half to even; Character, Boolean and unsigned Byte cannot overflow.
     */
    public static int toInt32Converted(Object value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toInt32FromBoolean((Boolean) value);
            case CharClass:
                return toInt32FromCharacter((Character) value);
            case ByteClass:
                return toInt32FromUByte((Byte) value);
            case ShortClass:
                return toInt32FromInt162((Short) value);
            case IntClass:
                return toInt32Identity((Integer) value);
            case LongClass:
                return toInt32FromInt64((Long) value);
            case FloatClass:
                return toInt32FromSingle((Float) value);
            case DoubleClass:
                return toInt32FromDouble((Double) value);
            case DecimalClass:
                return toInt32FromDecimal((Decimal) value);
            case DateTimeClass:
                return toInt32FromDateTime((BlockCodec) value);
            case StringClass:
                return toInt32Str((String) value, provider);
            default:
                return ((ValueReader) value).readInt(provider);
        }
    }
    
    /**
     * Accepts 0..255 and keeps the bit pattern, so 255 returns the Java byte -1.
     */
    public static byte toByteFromInt16(Short value) {
        if (value.shortValue() < 0 || value.shortValue() > Byte.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return value.byteValue();
    }
    
    /**
     * Negative shorts throw; 0..32767 map to the same code unit.
     */
    public static char toCharFromInt16(Short value) {
        if (value.shortValue() < 0) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.shortValue();
    }
    
    public static short toInt16FromSingle(Float value) {
        return toInt16FromDouble((double) value);
    }
    
    public static long toUInt64FromByte(Byte value) {
        return toInt64FromInt32(value.byteValue() & Byte.MAX_VALUE * 2 + 1);
    }
    
    public static float toSingleFromByte(Byte value) {
        return value.byteValue() & Byte.MAX_VALUE * 2 + 1;
    }
    
    public static short toInt16Identity(final Short value) {
        return value;
    }
    
    public static long toInt64FromUByte(Byte value) {
        return value.byteValue() & Byte.MAX_VALUE * 2 + 1;
    }
    
    public static String toStringFromChar(Character value) {
        return Character.toString(value);
    }
    
    public static Decimal toDecimalIdentity(final Decimal value) {
        return value;
    }
    
    public static short toInt16FromChar(Character value) {
        if (value.charValue() > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) value.charValue();
    }
    
    /**
     * Rounds half to even. intValue truncates toward zero, and the leftover fraction decides the
     * result. For example, 2.5 gives 2 with fraction 0.5 and stays 2 because 2 is even, while 3.5
     * becomes 4.
     */
    public static int toInt32FromDouble(final Double value) {
        // The upper bound excludes 2147483647.5, because that value would round up to 2147483648;
        // 2147483647.4 still gives 2147483647.
        if (value >= 0) {
            if (value < 2147483647.5D) {
                int roundedValue = value.intValue();
                double roundedFraction = value - roundedValue;
                if (roundedFraction > 0.5D || roundedFraction == 0.5D && (roundedValue & 1) != 0) {
                    return roundedValue + 1;
                }
                return roundedValue;
            }
        } else if (value >= -2147483648.5D) {
            // For negatives the fraction is negative: -2.5 truncates to -2 with fraction -0.5 and
            // stays -2, -3.5 becomes -4, and the inclusive bound -2147483648.5 yields -2147483648.
            int roundedValue = value.intValue();
            double roundedFraction = value - roundedValue;
            if (roundedFraction < -0.5D || roundedFraction == -0.5D && (roundedValue & 1) != 0) {
                return roundedValue - 1;
            }
            return roundedValue;
        }
        // Reached for values past either bound, for the infinities and for NaN, since NaN fails
        // both comparisons.
        throw new OverflowException("Value was either too large or too small for an Int32.");
    }
    
    public static Decimal toDecimalFromBoolean(Boolean value) {
        return Decimal.fromIntValue(value ? 1 : 0);
    }
    
    /**
     * Encodes the whole array; a null array is rejected here before the range checks run.
     */
    public static String toBase64String(byte[] inArray) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        }
        return toBase64StringRange(inArray, 0, inArray.length);
    }
    
    /**
     * Accepts -128..127; 200 throws.
     */
    public static byte toSByteFromInt32(Integer value) {
        if (value.intValue() < Byte.MIN_VALUE || value.intValue() > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }
    
    /**
     * Accepts only the int range; 2147483648L throws.
     */
    public static int toInt32FromInt64(Long value) {
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return value.intValue();
    }
    
    public static char toCharFromDouble(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }
    
    public static float toSingleFromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }
    
    /**
     * Validates the range and encodes it. Comparing offset with array.length - length avoids
     * computing offset + length, which could overflow int for an offset near Integer.MAX_VALUE and
     * pass the check.
     */
    public static String toBase64StringRange(byte[] array, int offset, int length) {
        if (array == null) {
            throw new ArgumentNullException("inArray");
        }
        if (offset < 0 || length < 0) {
            throw new ArgumentOutOfRangeException("offset < 0 || length < 0");
        }
        if (offset > array.length - length) {
            throw new ArgumentOutOfRangeException("offset + length > array.Length");
        }
        byte[] rv = encodeBase64(array, offset, length);
        // encodeBase64 writes ASCII character codes, so an ASCII decode turns them into the string
        // one character per byte.
        return Encoding.getAscii().getString(rv);
    }
    
    public static double toDoubleFromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }
    
    public static int toInt32Identity(Integer value) {
        return value;
    }
    
    /**
     * Unlike the numeric string conversions, null throws instead of giving a default. Any length
     * other than 1 is a FormatException, so a two-unit surrogate pair is refused.
     */
    public static char toCharFromString(String value, ValueProvider provider) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            throw new FormatException("String must be exactly one character long.");
        }
        return value.charAt(0);
    }
    
    public static char toCharFromBoolean(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }
    
    public static String toStringFromInt32Value(Integer value, ValueProvider provider) {
        return IntConversions.formatIntWithCallback(value, provider);
    }
    
    public static long toInt64FromBoolean(Boolean value) {
        return value.booleanValue() ? 1 : 0;
    }
    
    /**
     * Only values below zero are refused, so -0.0 passes and -0.4 throws; toUInt32FromDouble, by
     * contrast, accepts down to -0.5.
     */
    public static long toUInt64FromDouble(final Double value) {
        if (value < 0) {
            throw new OverflowException();
        }
        return toInt64FromDouble(value);
    }
    
    public static String toStringFromCharacter(Character value, ValueProvider provider) {
        return Character.toString(value.charValue());
    }
    
    /**
     * Numbers map to true when nonzero, strings go to Booleans.parseBoolean, and Character and
     * BlockCodec sources always throw.
     */
    public static boolean toBoolean(final Object value, final ValueProvider provider) {
        if (value == null) {
            return false;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toBooleanIdentity((Boolean) value);
            case CharClass:
                return toBooleanFromCharacter((Character) value);
            case ByteClass:
                return toBooleanFromByte((Byte) value);
            case ShortClass:
                return toBooleanFromInt16((Short) value);
            case IntClass:
                return toBooleanFromInt32((Integer) value);
            case LongClass:
                return toBooleanFromInt64((Long) value);
            case FloatClass:
                return toBooleanFromSingle((Float) value);
            case DoubleClass:
                return toBooleanFromDouble((Double) value);
            case DecimalClass:
                return toBooleanFromDecimal((Decimal) value);
            case DateTimeClass:
                return toBooleanFromDateTime((BlockCodec) value);
            case StringClass:
                return toBooleanFromString((String) value, provider);
            default:
                return ((ValueReader) value).readBoolean(provider);
        }
    }
    
    public static float toSingleFromInt16(Short value) {
        return value.shortValue();
    }
    
    /**
     * Values outside plus or minus 9223372036854775807 as a double throw; the rest are rounded by
     * MathUtils.roundHalfEven and narrowed with longValue.
     */
    public static long toInt64FromDouble(Double value) {
        if (value > 9223372036854775807d || value < -9223372036854775807d) {
            throw new OverflowException();
        }
        return Double.valueOf(MathUtils.roundHalfEven(value)).longValue();
    }
    
    /**
     * A null string throws ArgumentNullException here, while toByteFromString returns 0 for it.
     */
    public static byte toSByteFromString(String value, ValueProvider provider) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        return ByteReader.readByte(value, 7, provider);
    }
    
    public static long toInt64Identity(final Long value) {
        return value;
    }
    
    public static BlockCodec toDateTimeFromInt16(Short value) {
        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }
    
    public static float toSingleFromDouble(Double value) {
        return value.floatValue();
    }
    
    public static byte toByteFromChar(Character value) {
        if (value.charValue() > Byte.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value.charValue();
    }
    
    public static boolean toBooleanFromDecimal(Decimal value) {
        return !value.isEqualTo(Decimal.MAX_VALUE);
    }
    
    /**
     * Character and BlockCodec sources throw; integers widen to float, Double narrows with
     * floatValue and Decimal uses Decimal.toSingle.
     */
    public static float toSingleConverted(Object value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toSingleFromBoolean((Boolean) value);
            case CharClass:
                return toSingleFromChar((Character) value);
            case ByteClass:
                return toSingleFromByte((Byte) value);
            case ShortClass:
                return toSingleFromInt16((Short) value);
            case IntClass:
                return toSingleFromInt32((Integer) value);
            case LongClass:
                return toSingleFromInt64((Long) value);
            case FloatClass:
                return toSingle((Float) value);
            case DoubleClass:
                return toSingleFromDouble((Double) value);
            case DecimalClass:
                return toSingleFromDecimal((Decimal) value);
            case DateTimeClass:
                return toSingleFromDateTime((BlockCodec) value);
            case StringClass:
                return toSingle((String) value, provider);
            default:
                return ((ValueReader) value).readFloat(provider);
        }
    }
    
    public static int toInt32FromCharacter(Character value) {
        return value.charValue();
    }
    
    /**
     * Negative longs throw; the result stays a signed long, so only 0..Long.MAX_VALUE can come
     * out.
     */
    public static long toUInt64FromInt64(final Long value) {
        if (value < 0) {
            throw new OverflowException();
        }
        return toInt64Identity(value);
    }
    
    public static BlockCodec toDateTimeFromSingle(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }
    
    public static boolean toBooleanIdentity(final Boolean value) {
        return value;
    }
    
    /**
     * A null string yields 0; other strings go to IntConversions.parseIntAt with the provider.
     */
    public static int toInt32Str(String s, ValueProvider provider) {
        if (s == null) {
            return 0;
        }
        return IntConversions.parseIntAt(s, 7, provider);
    }
    
    public static Decimal toDecimalFromSingle(Float value) {
        return Decimal.fromSingle(value);
    }
    
    public static String toStringFromBoolean(Boolean value, ValueProvider provider) {
        return Booleans.toBooleanString(value);
    }
    
    public static double toDoubleFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }
    
    public static byte toSByteFromSingle(Float value) {
        return toSByteFromDouble((double) value);
    }
    
    /**
     * A null string yields a BlockCodec built from 0L. Parsing always uses the current culture,
     * because toDateTime passes only the string, so its provider does not reach this path.
     */
    public static BlockCodec toDateTimeFromString(String value) {
        if (value == null) {
            return new BlockCodec(0L);
        }
        return BlockCodec.parseWithProvider(value, CharsetUtil.getCurrentCulture());
    }
    
    /**
     * Accepts [-0.5, 4294967295.5); writing the checks as negations makes NaN fail and throw.
     */
    public static long toUInt32FromDouble(Double value) {
        if (!(value >= -0.5D) || !(value < 4294967295.5D)) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        
        // Rounds half to even like toInt32FromDouble. -0.5 truncates to 0 with fraction -0.5 and
        // returns 0, 2.5 gives 2, and 4294967294.5 stays 4294967294. The mask leaves every value
        // in this range unchanged.
        long roundedValue = value.longValue();
        double roundedFraction = value - (roundedValue & 4294967295L);
        
        if (roundedFraction > 0.5D || (roundedFraction == 0.5D && (roundedValue & 1) != 0)) {
            return roundedValue + 1;
        }
        return roundedValue;
    }
    
    public static int toInt32FromSingle(Float value) {
        return toInt32FromDouble((double) value);
    }
    
    /**
     * Short.MAX_VALUE * 2 + 1 is 65535, so this is the unsigned 16-bit range returned in an int;
     * 65536 and -1 throw.
     */
    public static int toUInt16(Integer value) {
        if (value.intValue() < 0 || value.intValue() > Short.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value;
    }
    
    public static double toDoubleFromBoolean(Boolean value) {
        return value ? 1 : 0;
    }
    
    public static long toInt64FromInt32(final Integer value) {
        return value;
    }
    
    /**
     * A null string yields 0L; other strings go to TransformRecord.parseWithRadix with the
     * provider.
     */
    public static long toUInt64FromString(final String value, final ValueProvider provider) {
        if (value == null) {
            return 0L;
        }
        return TransformRecord.parseWithRadix(value, 7, provider);
    }
    
    public static BlockCodec toDateTimeFromDouble(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }
    
    /**
     * Only characters up to 127 fit a signed byte.
     */
    public static byte toSByteFromChar(Character value) {
        if (value.charValue() > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) value.charValue();
    }
    
    /**
     * Rounds and then range-checks, so 127.5 becomes 128 and throws, while -128.5 becomes -128 and
     * is accepted.
     */
    public static byte toSByteFromDouble(final Double value) {
        return toSByteFromInt32(toInt32FromDouble(value));
    }
    
    public static short toInt16FromBoolean(Boolean value) {
        return (short) (value ? 1 : 0);
    }
    
    public static int toInt32Bool(final Boolean value) {
        return value ? 1 : 0;
    }
    
    public static int toInt32Default(Object value) {
        return toInt32Converted(value, CharsetUtil.getCurrentCulture());
    }
    
    public static float parseSingle(String value) {
        return toSingle(value, CharsetUtil.getCurrentCulture());
    }
    
    /**
     * A null string yields 0d; others are parsed with the current culture.
     */
    public static double parseDouble(String value) {
        if (value == null) {
            return 0d;
        }
        return DoubleUtils.parseDoubleDefault(value, CharsetUtil.getCurrentCulture());
    }
    
    public static byte toByteFromDecimal(Decimal value) {
        return toByteChecked(toInt32FromDecimal(value));
    }
    
    public static String toStringSingle(Float value) {
        return toStringFromSingle(value, CharsetUtil.getCurrentCulture());
    }
    
    /**
     * Negative Short, Integer, Long, Float and Double sources throw OverflowException; Boolean
     * gives 0 or 1; Byte is unsigned; strings go through LongReader.readLong.
     */
    public static long toUInt64Converted(Object value, ValueProvider provider) {
        if (value == null) {
            return 0L;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toInt64FromBooleanValue((Boolean) value);
            case CharClass:
                return toUInt64FromChar((Character) value);
            case ByteClass:
                return toUInt64FromByte((Byte) value);
            case ShortClass:
                return toUInt64FromInt16((Short) value);
            case IntClass:
                return toUInt32FromInt32((Integer) value);
            case LongClass:
                return toUInt64FromInt64((Long) value);
            case FloatClass:
                return toUInt64FromSingle((Float) value);
            case DoubleClass:
                return toUInt64FromDouble((Double) value);
            case DecimalClass:
                return toUInt64FromDecimal((Decimal) value);
            case DateTimeClass:
                return toUInt64FromDateTime((BlockCodec) value);
            case StringClass:
                return toInt64FromString((String) value, provider);
            default:
                return ((ValueReader) value).readVarLong(provider);
        }
    }
    
    public static Decimal toDecimalFromDouble(final Double value) {
        return Decimal.fromDouble(value);
    }
    
    public static byte toSByteFromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }
    
    public static Decimal toDecimalObject(Object value) {
        if (value != null) {
            return toDecimal(value, CharsetUtil.getCurrentCulture());
        }
        return Decimal.MAX_VALUE;
    }
    
    public static char toCharFromDecimal(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }
    
    /**
     * Accepts 0..65535 and returns it as an int.
     */
    public static int toUInt16FromInt64(Long value) {
        if (value < 0 || value > Short.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value.intValue();
    }
    
    public static byte toSByteFromBoolean(Boolean value) {
        return (byte) (value ? 1 : 0);
    }
    
    /**
     * Signed byte dispatcher. A Byte passes through with its full -128..127. Boolean gives 0 or 1,
     * and the other numeric sources must land in -128..127 after rounding. A null string throws,
     * though a null value returns 0.
     */
    public static byte toSByte(Object value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toSByteFromBoolean((Boolean) value);
            case CharClass:
                return toSByteFromChar((Character) value);
            case ByteClass:
                return toByteIdentity((Byte) value);
            case ShortClass:
                return toSByte((Short) value);
            case IntClass:
                return toSByteFromInt32((Integer) value);
            case LongClass:
                return toSByteFromInt64((Long) value);
            case FloatClass:
                return toSByteFromSingle((Float) value);
            case DoubleClass:
                return toSByteFromDouble((Double) value);
            case DecimalClass:
                return toSByteFromDecimalValue((Decimal) value);
            case DateTimeClass:
                return toSByteFromDateTime((BlockCodec) value);
            case StringClass:
                return toSByteFromString((String) value, provider);
            default:
                return ((ValueReader) value).readByte(provider);
        }
    }
    
    public static long toUInt64FromChar(final Character value) {
        return toInt64FromChar(value);
    }
    
    public static byte toByteIdentity(final Byte value) {
        return value;
    }
    
    /**
     * Removes one leading '+' and parses in the given radix. Invalid digits, a second sign or
     * overflow raise NumberFormatException, which parseIntBase and parseByteBase turn into
     * FormatException.
     */
    private static int parseWithBase(final String str, final int base) {
        return Integer.parseInt(str.startsWith("+") ? str.substring(1) : str, base);
    }
    
    /**
     * Character and BlockCodec sources throw; Byte is unsigned, so (byte) -1 gives 255.0; strings
     * go to DoubleUtils.parseDouble with the provider.
     */
    public static double toDoubleConverted(Object value, ValueProvider provider) {
        if (value == null) {
            return 0d;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toDoubleFromBoolean((Boolean) value);
            case CharClass:
                return toDoubleFromChar((Character) value);
            case ByteClass:
                return toDoubleFromByte((Byte) value);
            case ShortClass:
                return toDoubleFromInt16((Short) value);
            case IntClass:
                return toDoubleFromInt32((Integer) value);
            case LongClass:
                return toDoubleFromInt64((Long) value);
            case FloatClass:
                return toDoubleFromSingle((Float) value);
            case DoubleClass:
                return toDouble((Double) value);
            case DecimalClass:
                return toDoubleFromDecimal((Decimal) value);
            case DateTimeClass:
                return toDoubleFromDateTime((BlockCodec) value);
            case StringClass:
                return toDoubleFromString((String) value, provider);
            default:
                return ((ValueReader) value).readDouble(provider);
        }
    }
    
    public static long toUInt64FromBoolean(Boolean value) {
        return value ? 1 : 0;
    }
    
    public static long toInt64FromInt16(final Short value) {
        return value;
    }
    
    public static char toCharFromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }
    
    public static BlockCodec toDateTimeFromDecimal(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }
    
    /**
     * A null string yields 0d instead of throwing.
     */
    public static double toDoubleFromString(String value, ValueProvider provider) {
        if (value == null) {
            return 0d;
        }
        return DoubleUtils.parseDouble(value, 231, provider);
    }
    
    /**
     * A null string yields 0; a bad base, an empty string or a '-' outside base 10 throws in
     * validateBase. Parsing faults become FormatException; for example thirty-two '1' digits in
     * base 2 overflow Integer.parseInt and throw.
     */
    public static int parseIntBase(final String ps, final int base) {
        if (ps == null) {
            return 0;
        }
        // validateBase may rewrite the text, for example strip a hex prefix, so the string goes in
        // a one-element array it can write back into.
        String[] ps2 = new String[]{ps};
        validateBase(ps2, base);
        String rv = ps2[0];
        int rv2;
        try {
            // Base 16 uses IntConversions.parseInt; the other bases use parseWithBase.
            if (base == 16) {
                rv2 = IntConversions.parseInt(rv, 515);
            } else {
                rv2 = parseWithBase(rv, base);
            }
        } catch (final NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
        return rv2;
    }
    
    public static byte toSByteFromByte(final Byte value) {
        return value;
    }
    
    public static int toUInt16FromDecimal(Decimal value) {
        return toUInt16(toInt32FromDecimal(value));
    }
    
    public static String toStringFromInt64(final Long value, final ValueProvider provider) {
        return TickUtils.formatProvider(value, provider);
    }
    
    /**
     * Accepts 0..65535, every UTF-16 code unit; 65536 throws.
     */
    public static char toCharFromInt32(Integer value) {
        if (value.intValue() < 0 || value.intValue() > Short.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.intValue();
    }
    
    public static boolean toBooleanFromInt16(Short value) {
        return value.shortValue() != 0;
    }
    
    public static boolean toBooleanFromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }
    
    public static double toDoubleFromObject(Object value) {
        return toDoubleConverted(value, CharsetUtil.getCurrentCulture());
    }
    
    /**
     * Only a BlockCodec, a String or a ValueReader can succeed; every boolean, character and
     * numeric source throws InvalidCastException. A null value yields BlockCodec.MinValue.copy().
     */
    public static BlockCodec toDateTime(Object value, ValueProvider provider) {
        if (value == null) {
            return BlockCodec.MinValue.copy();
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toDateTimeFromBoolean((Boolean) value);
            case CharClass:
                return toDateTimeFromChar((Character) value);
            case ByteClass:
                return toDateTimeFromByte((Byte) value);
            case ShortClass:
                return toDateTimeFromInt16((Short) value);
            case IntClass:
                return toDateTimeFromInt32((Integer) value);
            case LongClass:
                return toDateTimeFromInt64((Long) value);
            case FloatClass:
                return toDateTimeFromSingle((Float) value);
            case DoubleClass:
                return toDateTimeFromDouble((Double) value);
            case DecimalClass:
                return toDateTimeFromDecimal((Decimal) value);
            case DateTimeClass:
                return toDateTimeIdentity((BlockCodec) value);
            case StringClass:
                return toDateTimeFromString((String) value);
            default:
                return ((ValueReader) value).readDateTime(provider);
        }
    }
    
    /**
     * Rounds through double to an int, then requires -32768..32767.
     */
    public static short toInt16FromDecimal(final Decimal value) {
        return toInt16Checked(toInt32FromDecimal(value));
    }
    
    public static BlockCodec toDateTimeFromBoolean(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }
    
    /**
     * Rejects negative shorts; 0..32767 come back as a long.
     */
    public static long toUInt32FromInt16(Short value) {
        if (value.shortValue() < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value.shortValue();
    }
    
    // Maps a type code number to the type it stands for; 0 and 17 have none.
    private static TypeWrapper getConvertibleType(int typeCode) {
        Class<?> type;
        // Any code above 18 or below 0 throws ArgumentException; each valid code resolves its
        // class through Conversions.getTypeInfo on every call.
        switch (typeCode) {
            case 1:
                type = Object.class;
                break;
            case 2:
                type = ColorSpace2.class;
                break;
            case 3:
                type = Boolean.class;
                break;
            case 4:
                type = Character.class;
                break;
            case 5:
            case 6:
                type = Byte.class;
                break;
            case 7:
            case 8:
                type = Short.class;
                break;
            case 9:
            case 10:
                type = Integer.class;
                break;
            case 11:
            case 12:
                type = Long.class;
                break;
            case 13:
                type = Float.class;
                break;
            case 14:
                type = Double.class;
                break;
            case 15:
                type = Decimal.class;
                break;
            case 16:
                type = BlockCodec.class;
                break;
            case 0:
            case 17:
                return null;
            case 18:
                type = String.class;
                break;
            default:
                throw new ArgumentException("typeCode");
        }
        return Conversions.getTypeInfo(type);
    }
    
    /**
     * Converts through double and rounds half to even, so a Decimal 2.5 becomes 2 and 3.5 becomes
     * 4; out-of-range values throw from toInt32FromDouble.
     */
    public static int toInt32FromDecimal(Decimal value) {
        return toInt32FromDouble(Decimal.toDouble(value));
    }
    
    /**
     * Negative ints throw; others are widened to long unchanged.
     */
    public static long toUInt32FromInt32Checked(Integer value) {
        if (value.intValue() < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (int) value;
    }
    
    public static long toInt64FromBooleanValue(Boolean value) {
        return toInt64FromBoolean(value);
    }
    
    /**
     * Masks with 255, so the short is always in 0..255.
     */
    public static short toInt16FromByte(final Byte value) {
        return (short) (value.byteValue() & Byte.MAX_VALUE * 2 + 1);
    }
    
    /**
     * Accepts only -32768..32767.
     */
    public static short toInt16FromInt64(Long value) {
        if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return value.shortValue();
    }
    
    /**
     * Nonzero floats, NaN included, are true.
     */
    public static boolean toBooleanFromSingle(Float value) {
        return value != 0f;
    }
    
    /**
     * Checks in this order: the base must be 2, 8, 10 or 16, the text must not be empty, and '-'
     * is allowed only in base 10. For base 16 it then strips one '+' and then a "0x" or "0X"
     * prefix, so "+0x1A" is left as "1A"; in other bases a '+' is left for parseWithBase.
     */
    private static void validateBase(String[] ps, final int base) {
        if (!(base == 2 || base == 8 || base == 10 || base == 16)) {
            throw new ArgumentException("Invalid Base.");
        }
        if (ps[0].equals("")) {
            throw new ArgumentOutOfRangeException("value");
        }
        if (!(base == 10) && ps[0].startsWith("-")) {
            throw new ArgumentException("value");
        }
        if (base == 16) {
            ps[0] = ps[0].startsWith("+") ? ps[0].substring(1) : ps[0];
            ps[0] = ps[0].startsWith("0X") ? ps[0].substring(2) : ps[0].startsWith("0x") ? ps[0].substring(2) : ps[0];
        }
    }
    
    
    public static Decimal toDecimalFromInt16(Short value) {
        return Decimal.fromShort(value);
    }
    
    public static String toStringFromDecimal(Decimal value, ValueProvider provider) {
        return value.format(null, provider);
    }
    
    public static float toSingleFromBoolean(Boolean value) {
        return value ? 1 : 0;
    }
    
    public static float toSingleFromObject(Object value) {
        return toSingleConverted(value, CharsetUtil.getCurrentCulture());
    }
    
    public static Decimal toDecimalFromInt32(Integer value) {
        return Decimal.fromIntValue(value);
    }
    
    /**
     * Non-null strings are parsed by Decimal.parseStyled with the provider.
     */
    public static Decimal toDecimalFromString(String value, ValueProvider provider) {
        if (value == null) {
            return Decimal.MAX_VALUE;
        }
        return Decimal.parseStyled(value, 111, provider);
    }
    
    public static BlockCodec toDateTimeFromInt64(Long value) {
        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }
    
    public static BlockCodec toDateTimeFromInt32(Integer value) {
        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }
    
    /**
     * Standard Base64: each 3 input bytes become 4 characters. Bytes are read from offset onward
     * by advancing the local parameter, and the output holds ASCII codes.
     */
    public static byte[] encodeBase64(byte[] data, int offset, int length) {
        int blockCount = length / 3;
        int paddingCount = length % 3;
        // Rounds the byte count up to whole 3-byte groups, times 4: length 5 gives blockCount 1,
        // paddingCount 2 and (7 / 3) << 2 = 8 output bytes; length 0 gives an empty array.
        int outLength = length == 0 ? 0 : ((length + 2) / 3) << 2;
        byte[] output;
        output = new byte[outLength];
        int out = 0;
        for (int i = 0; i < blockCount; i++) {
            // & 255 makes negative Java bytes 128..255, so the shifts below never produce a
            // negative alphabet index.
            int a = data[offset++] & 255;
            int b = data[offset++] & 255;
            int c = data[offset++] & 255;
            byte[] alphabet = base64Alphabet;
            // The four indices are the top 6 bits of a; the low 2 of a with the top 4 of b; the
            // low 4 of b with the top 2 of c; and the low 6 of c. For 'M','a','n' (77, 97, 110)
            // that gives 19, 22, 5, 46, or "TWFu".
            output[out++] = alphabet[a >> 2];
            output[out++] = alphabet[(a << 4) & 63 | (b >> 4)];
            output[out++] = alphabet[(b << 2) & 63 | (c >> 6)];
            output[out++] = alphabet[c & 63];
        }
        byte[] alphabet = base64Alphabet;
        // One leftover byte makes 2 characters plus "=="; two leftover bytes make 3 characters
        // plus "="; the missing low bits are zero.
        switch (paddingCount) {
            case 1: {
                int a = data[offset++] & 255;
                output[out++] = alphabet[a >> 2];
                output[out++] = alphabet[(a << 4) & 63];
                output[out++] = '=';
                output[out++] = '=';
                break;
            }
            case 2: {
                int a = data[offset++] & 255;
                int b = data[offset++] & 255;
                output[out++] = alphabet[a >> 2];
                output[out++] = alphabet[(a << 4) & 63 | (b >> 4)];
                output[out++] = alphabet[(b << 2) & 63];
                output[out++] = '=';
                break;
            }
            default:
                break;
        }
        return output;
    }
    
    public static BlockCodec toDateTimeFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }
    
    /**
     * Same rules as toCharFromString, except that a wrong length throws a FormatException with no
     * message.
     */
    public static char parseChar(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            throw new FormatException();
        }
        return value.charAt(0);
    }
    
    public static BlockCodec toDateTimeFromByte(Byte value) {
        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }
    
    /**
     * Rounds the float half to even and then requires 0..65535, through toInt32FromDoubleRounded.
     */
    public static int toInt32FromSingleRounded(Float value) {
        return toInt32FromDoubleRounded((double) value);
    }
    
    public static long toUInt32FromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }
    
    /**
     * Results are 0..4294967295 in a long. Byte is unsigned and Character gives its code unit.
     * Short, Integer, Long, Float, Double and Decimal are range-checked, and strings go through
     * toUInt64FromString.
     */
    public static long toUInt32(Object value, ValueProvider provider) {
        if (value == null) {
            return 0L;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toUInt64FromBoolean((Boolean) value);
            case CharClass:
                return toInt64FromCharacter((Character) value);
            case ByteClass:
                return toInt64FromByte((Byte) value);
            case ShortClass:
                return toUInt32FromInt16((Short) value);
            case IntClass:
                return toUInt32FromInt32Checked((Integer) value);
            case LongClass:
                return toUInt32FromInt64((Long) value);
            case FloatClass:
                return toUInt32FromSingle((Float) value);
            case DoubleClass:
                return toUInt32FromDouble((Double) value);
            case DecimalClass:
                return toUInt32FromDecimal((Decimal) value);
            case DateTimeClass:
                return toUInt32FromDateTime((BlockCodec) value);
            case StringClass:
                return toUInt64FromString((String) value, provider);
            default:
                return ((ValueReader) value).readWideLong(provider);
        }
    }
    
    /**
     * Passes a null provider, so culture handling falls to whatever each formatting helper does
     * with null.
     */
    public static String toStringObject(final Object value) {
        return toStringFromObject(value, null);
    }
    
    public static double toDoubleFromSingle(Float value) {
        return value.floatValue();
    }
    
    public static int toInt32FromUByte(Byte value) {
        return value.byteValue() & Byte.MAX_VALUE * 2 + 1;
    }
    
    /**
     * Accepts -128..127 only.
     */
    public static byte toSByteFromInt64(Long value) {
        if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }
    
    /**
     * Accepts 0..65535 only.
     */
    public static char toCharFromInt64(Long value) {
        if (value < 0 || value > Short.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.longValue();
    }
    
    public static long toUInt64FromSingle(Float value) {
        return toUInt64FromDouble((double) value);
    }
    
    /**
     * Keeps the sign, unlike toInt32FromInt16, which rejects negatives.
     */
    public static int toInt32FromInt162(Short value) {
        return value.shortValue();
    }
    
    public static String toStringFromDouble(Double value, ValueProvider provider) {
        return DoubleUtils.formatDouble(value, provider);
    }
    
    public static float toSingleFromInt64(Long value) {
        return value.longValue();
    }
    
    public static boolean toBooleanFromCharacter(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }
    
    /**
     * Validates like parseIntBase, but every base, 16 included, goes through parseWithBase. The
     * value must be 0..255: "FF" in base 16 gives 255, returned as the Java byte -1, and "100" in
     * base 16 is 256 and throws OverflowException.
     */
    public static byte parseByteBase(final String ps, final int base) {
        if (ps == null) {
            return 0;
        }
        String[] ps2 = new String[]{ps};
        validateBase(ps2, base);
        String rv = ps2[0];
        int iv;
        try {
            iv = parseWithBase(rv, base);
        } catch (final NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
        if (iv < 0 || iv > Byte.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) iv;
    }
    
    public static long toUInt32FromSingle(Float value) {
        return toUInt32FromDouble((double) value);
    }
    
    /**
     * A null result from Base64Decoder.decode is reported as FormatException; any other array is
     * returned as the decoder produced it.
     */
    public static byte[] decodeBase64(final String value) throws FormatException {
        final byte[] rv = Base64Decoder.decode(value);
        if (rv == null) {
            throw new FormatException("The string contains invalid characters");
        }
        return rv;
    }
    
    public static boolean toBooleanFromInt32(Integer value) {
        return value != 0;
    }
    
    /**
     * Converts through double, then uses the [-0.5, 4294967295.5) window and half-even rounding of
     * toUInt32FromDouble.
     */
    public static long toUInt32FromDecimal(Decimal value) {
        return toUInt32FromDouble(Decimal.toDouble(value));
    }
    
    public static long toUInt64FromDecimal(Decimal value) {
        if (Decimal.compareValues(value, Decimal.MAX_VALUE) < 0) {
            throw new OverflowException();
        }
        return toInt64FromDecimal(value);
    }
    
    /**
     * Rounds half to even and then requires 0..65535, so 65534.5 gives 65534 while 65535.5 rounds
     * to 65536 and throws.
     */
    public static int toInt32FromDoubleRounded(final Double value) {
        return toUInt16(toInt32FromDouble(value));
    }
    
    /**
     * Unsigned 16-bit dispatcher. For numeric sources the result is 0..65535: negative shorts
     * throw, Integer and Long are range-checked, and Float, Double and Decimal round half to even
     * before the check. Strings go to toInt32 with the provider.
     */
    public static int toInt32Converted2(Object value, ValueProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toInt32Bool((Boolean) value);
            case CharClass:
                return toInt32FromChar((Character) value);
            case ByteClass:
                return toInt32FromByte((Byte) value);
            case ShortClass:
                return toInt32FromInt16((Short) value);
            case IntClass:
                return toUInt16((Integer) value);
            case LongClass:
                return toUInt16FromInt64((Long) value);
            case FloatClass:
                return toInt32FromSingleRounded((Float) value);
            case DoubleClass:
                return toInt32FromDoubleRounded((Double) value);
            case DecimalClass:
                return toUInt16FromDecimal((Decimal) value);
            case DateTimeClass:
                return toUInt16FromDateTime((BlockCodec) value);
            case StringClass:
                return toInt32((String) value, provider);
            default:
                return ((ValueReader) value).readIndex(provider);
        }
    }
    
    /**
     * Accepts 0..255 and keeps the bit pattern in the Java byte.
     */
    public static byte toByteFromInt32(Integer value) {
        if (value.intValue() < 0 || value.intValue() > Byte.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value.intValue();
    }
    
    public static short toInt16FromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }
    
    public static long toUInt64FromDateTime(BlockCodec value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }
    
    public static byte toSByteFromDecimalValue(Decimal value) {
        return toSByteFromInt32(toInt32FromDecimal(value));
    }
    
    /**
     * After the 0..255 check, the mask does not change the value; the cast then keeps the bit
     * pattern.
     */
    public static byte toByteFromInt64(Long value) {
        if (value < 0 || value > Byte.MAX_VALUE * 2 + 1) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & Byte.MAX_VALUE * 2 + 1);
    }
    
    /**
     * A null value yields '\0'. Boolean, Float, Double, Decimal and BlockCodec sources always
     * throw. Integer sources must be in 0..65535, a Byte is masked to 0..255, and a string must be
     * exactly one character.
     */
    public static char toCharConverted(Object value, ValueProvider provider) {
        if (value == null) {
            return '\0';
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return toCharFromBoolean((Boolean) value);
            case CharClass:
                return toChar((Character) value);
            case ByteClass:
                return toCharFromByte((Byte) value);
            case ShortClass:
                return toCharFromInt16((Short) value);
            case IntClass:
                return toCharFromInt32((Integer) value);
            case LongClass:
                return toCharFromInt64((Long) value);
            case FloatClass:
                return toCharFromSingle((Float) value);
            case DoubleClass:
                return toCharFromDouble((Double) value);
            case DecimalClass:
                return toCharFromDecimal((Decimal) value);
            case DateTimeClass:
                return toCharFromDateTime((BlockCodec) value);
            case StringClass:
                return toCharFromString((String) value, provider);
            default:
                return ((ValueReader) value).readChar(provider);
        }
    }
    
    public static boolean toBooleanFromInt64(Long value) {
        return value != 0;
    }
    
    /**
     * Negative shorts throw; others widen to long.
     */
    public static long toUInt64FromInt16(Short value) {
        if (value.shortValue() < 0) {
            throw new OverflowException();
        }
        return toInt64FromInt16(value);
    }
    
    /**
     * Maps each boxed class that has its own dispatch case to a constant. Every class appears
     * once, so getTypeCode finds at most one match. ObjectClass is also the fallback returned when
     * nothing matches.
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
        DecimalClass(Decimal.class),
        StringClass(String.class),
        DateTimeClass(BlockCodec.class),
        ObjectClass(Object.class);
        
        /**
         * The exact class that getTypeCode compares against with equals.
         */
        private final Class<?> type;
        
        TypeCode(final Class<?> type) {
            this.type = type;
        }
        
        /**
         * Each call hands back its own array, so a caller that changes it does not affect later
         * lookups.
         */
        public static TypeCode[] getAll() {
            return (TypeCode.values()).clone();
        }
    }
    
    /**
     * The 64-entry Base64 alphabet as ASCII codes, indexed by a 6-bit value: 0 is 'A', 26 is 'a',
     * 52 is '0', 62 is '+' and 63 is '/'. encodeBase64 reads it on every call, so a change to it
     * changes every encoded string.
     */
    public static byte base64Alphabet[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
            'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', '+', '/',};
}
