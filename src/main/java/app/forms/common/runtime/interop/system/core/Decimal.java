package app.forms.common.runtime.interop.system.core;

import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.runtime.annotations.TypeMarker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.DivideByZeroException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidCastException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.ByteConverter;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.runtime.system.core.convert.ByteStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@TypeMarker
public class Decimal extends BaseValueSupplier<Decimal> implements ValueReader, Formatter2, Comparable {
    public static final Decimal MINUS_ONE;
    public static final Decimal MIN_VALUE = new Decimal("-79228162514264337593543950335");
    public static final Decimal MAX_VALUE = new Decimal("79228162514264337593543950335");
    public static final Decimal ONE;
    public static final Decimal ZERO;

    private static final Set<Decimal> READ_ONLY_VALUES = Collections.newSetFromMap(new IdentityHashMap<Decimal, Boolean>());

    private BigDecimal value;

    public Decimal() {
        this.value = BigDecimal.ZERO;
    }

    public Decimal(String str) {
        this.value = new BigDecimal(str);
    }

    public Decimal(BigDecimal bigDecimal) {
        if (bigDecimal.compareTo(MAX_VALUE.value) <= 0 && bigDecimal.compareTo(MIN_VALUE.value) >= 0) {
            this.value = bigDecimal;
            return;
        }
        throw new OverflowException();
    }

    /** The four bytes of v, least significant first. */
    private static byte[] intToBytes(int v) {
        byte[] b = new byte[4];
        ByteConverter.writeInt(v, b, 0, false);
        return b;
    }

    // Builds a value from the four-int layout: three magnitude words, then sign (bit 31) and scale (bits 16-23).
    public Decimal(int[] iArr) {
        if (iArr == null) {
            throw new ArgumentNullException("Bits is a null reference");
        } else if (iArr.length != 4) {
            throw new ArgumentException("bits does not contain four values");
        } else {
            byte[] bArr = new byte[12];
            byte[] intToBytes = intToBytes(iArr[3]);
            int i = intToBytes[3] >>> 31;
            if (intToBytes[2] > 28 || (iArr[3] & 0x7f00ffffL) != 0L) {
                throw new ArgumentException("Invalid bits[3]");
            }
            byte[] intToBytes2 = intToBytes(iArr[0]);
            byte[] intToBytes3 = intToBytes(iArr[1]);
            byte[] intToBytes4 = intToBytes(iArr[2]);
            bArr[11] = intToBytes2[0];
            bArr[10] = intToBytes2[1];
            bArr[9] = intToBytes2[2];
            bArr[8] = intToBytes2[3];
            bArr[7] = intToBytes3[0];
            bArr[6] = intToBytes3[1];
            bArr[5] = intToBytes3[2];
            bArr[4] = intToBytes3[3];
            bArr[3] = intToBytes4[0];
            bArr[2] = intToBytes4[1];
            bArr[1] = intToBytes4[2];
            bArr[0] = intToBytes4[3];
            this.value = new BigDecimal(new BigInteger(i != 0 ? -1 : 1, bArr), intToBytes[2]);
        }
    }

    // Number of digits in the unscaled value, without the sign.
    private static int precision(BigDecimal bigDecimal) {
        int i;
        BigInteger unscaledValue = bigDecimal.unscaledValue();
        if (unscaledValue.signum() == -1) {
            i = 1;
        } else {
            i = 0;
        }
        int length = unscaledValue.toString().length();
        return i != 0 ? length - 1 : length;
    }

    public static Decimal fromBigDecimal(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return new Decimal();
        }
        if (precision(bigDecimal) <= 0 || precision(bigDecimal) == bigDecimal.scale()) {
            bigDecimal = bigDecimal.setScale(28, 4);
        } else if (precision(bigDecimal) > 29 && bigDecimal.scale() >= precision(bigDecimal) - 29) {
            bigDecimal = bigDecimal.setScale(29 - (precision(bigDecimal) - bigDecimal.scale()), 4);
        } else if (bigDecimal.scale() > 28) {
            bigDecimal = bigDecimal.setScale(28, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromByte(byte b) {
        return fromInt(b);
    }

    public static Decimal fromChar(char c) {
        return fromInt(c);
    }

    public static Decimal fromShort(short s) {
        return fromInt(s);
    }

    public static Decimal fromDouble(double d) {
        return fromDoubleExact(d);
    }

    public static Decimal fromDoubleExact(double d) {
        if (Double.isNaN(d) || DoubleUtils.isNegativeInfinity(d) || DoubleUtils.isPositiveInfinity(d) || d > Double.MAX_VALUE || d < -1.7976931348623157E308d) {
            throw new OverflowException(StringUtils2.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", Double.valueOf(d)));
        }
        BigDecimal bigDecimal = new BigDecimal(d);
        if (bigDecimal.scale() <= precision(bigDecimal)) {
            if (precision(bigDecimal) > 15) {
                bigDecimal = bigDecimal.setScale(15 - (precision(bigDecimal) - bigDecimal.scale()), 4);
            }
        } else if (precision(bigDecimal) > 29) {
            bigDecimal = bigDecimal.setScale(15 - (precision(bigDecimal) - bigDecimal.scale()), 4);
            if (bigDecimal.scale() > 28) {
                bigDecimal = bigDecimal.setScale(28, 4);
            }
        }
        if (bigDecimal.compareTo(MAX_VALUE.value) > 0 || bigDecimal.compareTo(MIN_VALUE.value) < 0) {
            throw new OverflowException();
        }
        return normalize(new Decimal(bigDecimal));
    }

    public static Decimal fromInt(int i) {
        BigDecimal bigDecimal = new BigDecimal(i);
        if (bigDecimal.scale() > 10) {
            bigDecimal = bigDecimal.setScale(10, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromIntValue(int i) {
        return fromInt(i);
    }

    public static Decimal fromInt64(long j) {
        BigDecimal bigDecimal = new BigDecimal(j);
        if (bigDecimal.scale() > 19) {
            bigDecimal = bigDecimal.setScale(19, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromLong(long j) {
        BigDecimal bigDecimal = new BigDecimal(j);
        if (bigDecimal.scale() > 10) {
            bigDecimal = bigDecimal.setScale(10, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromLongDefault(long j) {
        return fromInt64(j);
    }

    public static Decimal fromLongPrecise(long j) {
        BigDecimal bigDecimal = new BigDecimal(j);
        if (bigDecimal.scale() > 20) {
            bigDecimal = bigDecimal.setScale(20, 4);
        }
        return new Decimal(bigDecimal);
    }

    public static Decimal fromLongValue(long j) {
        return fromLong(j);
    }

    public static Decimal fromLongWide(long j) {
        return fromLongPrecise(j);
    }

    public static Decimal fromSingle(float f) {
        return fromFloat(f);
    }

    public static Decimal fromUInt16(int i) {
        return fromInt(i & 0xFFFF);
    }

    public static Decimal fromUnsignedByte(byte b) {
        return fromInt(b & 0xFF);
    }

    public static boolean notEquals(Decimal decimal, Decimal decimal2) {
        return !areEqual(decimal, decimal2);
    }

    public static boolean lessOrEqual(Decimal decimal, Decimal decimal2) {
        return decimal != null && decimal2 != null && compareValues(decimal, decimal2) <= 0;
    }

    public static boolean greaterOrEqual(Decimal decimal, Decimal decimal2) {
        return decimal != null && decimal2 != null && compareValues(decimal, decimal2) >= 0;
    }

    public static boolean valueEquals(Decimal decimal, Decimal decimal2) {
        if (compareValues(decimal, decimal2) != 0) {
            int[] bits = getBits(decimal);
            int[] bits2 = getBits(decimal2);
            if (!(bits[0] == bits2[0] && bits[1] == bits2[1] && bits[2] == bits2[2] && bits[3] == bits2[3])) {
                return false;
            }
        }
        return true;
    }

    public static boolean areEqual(Decimal decimal, Decimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return false;
        }
        return valueEquals(decimal, decimal2);
    }

    public static boolean lessThan(Decimal decimal, Decimal decimal2) {
        return decimal != null && decimal2 != null && compareValues(decimal, decimal2) < 0;
    }

    public static boolean greaterThan(Decimal decimal, Decimal decimal2) {
        return decimal != null && decimal2 != null && compareValues(decimal, decimal2) > 0;
    }

    public static Decimal floor(Decimal decimal) {
        return new Decimal(decimal.value.divide(BigDecimal.valueOf(1), 0, 3));
    }

    public static Decimal truncate(Decimal decimal) {
        if (greaterThan(decimal, ZERO)) {
            return floor(decimal);
        }
        return negate(floor(negate(decimal)));
    }

    public static Decimal negate(Decimal decimal) {
        return new Decimal(decimal.value.negate());
    }

    public static Decimal add(Decimal decimal, Decimal decimal2) {
        return sumOf(decimal, decimal2);
    }

    public static Decimal sumOf(Decimal decimal, Decimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return null;
        }
        return fromBigDecimal(decimal.value.add(decimal2.value));
    }

    public static Decimal divide(Decimal decimal, Decimal decimal2) {
        if (decimal == null || decimal2 == null) {
            return null;
        }
        if (decimal2.isZero()) {
            throw new DivideByZeroException();
        } else if (decimal.isZero()) {
            return ZERO;
        } else {
            BigDecimal stripTrailingZeros = decimal.value.divide(decimal2.value, 28, 4).stripTrailingZeros();
            if (stripTrailingZeros.scale() < 0) {
                return fromBigDecimal(stripTrailingZeros.setScale(0, 4));
            }
            return fromBigDecimal(stripTrailingZeros);
        }
    }

    public static Decimal quotient(Decimal decimal, Decimal decimal2) {
        return divide(decimal, decimal2);
    }

    // Drops trailing fractional zeros.
    public static Decimal normalize(Decimal decimal) {
        BigDecimal bigDecimal = decimal.value;
        String bigDecimal2 = bigDecimal.toPlainString();
        String string = ".";
        while (bigDecimal2.endsWith("0") && bigDecimal2.indexOf(string) != -1) {
            bigDecimal = bigDecimal.setScale(bigDecimal.scale() - 1);
            bigDecimal2 = bigDecimal.toPlainString();
        }
        return new Decimal(bigDecimal);
    }

    // Splits the value into three magnitude words plus a flags word holding scale and sign.
    public static int[] getBits(Decimal decimal) {
        boolean lessThan = lessThan(decimal, ZERO);
        if (lessThan) {
            decimal = negate(decimal);
        }
        BigDecimal bigDecimal = decimal.value;
        int scale = bigDecimal.scale();
        if (scale < 0) {
            bigDecimal = bigDecimal.setScale(0);
            scale = 0;
        }
        byte[] toByteArray = bigDecimal.unscaledValue().toByteArray();
        byte[] bArr = new byte[12];
        int length = toByteArray.length - 1;
        int i = 11;
        while (i >= 0) {
            int length2 = length - 1;
            bArr[i] = toByteArray[length];
            if (length2 < 0) {
                break;
            }
            i--;
            length = length2;
        }
        byte[] bArr2 = new byte[4];
        if (scale > 0) {
            bArr2[1] = (byte) scale;
        }
        if (lessThan) {
            bArr2[0] = Byte.MIN_VALUE;
        }
        byte[] bArr3 = new byte[4];
        byte[] bArr4 = new byte[4];
        byte[] bArr5 = new byte[4];
        bArr3[3] = bArr[11];
        bArr3[2] = bArr[10];
        bArr3[1] = bArr[9];
        bArr3[0] = bArr[8];
        bArr4[3] = bArr[7];
        bArr4[2] = bArr[6];
        bArr4[1] = bArr[5];
        bArr4[0] = bArr[4];
        bArr5[3] = bArr[3];
        bArr5[2] = bArr[2];
        bArr5[1] = bArr[1];
        bArr5[0] = bArr[0];
        int[] iArr = new int[4];
        iArr[0] = ByteConverter.readInt(bArr3, 0, false);
        iArr[1] = ByteConverter.readInt(bArr4, 0, false);
        iArr[2] = ByteConverter.readInt(bArr5, 0, false);
        iArr[3] = ByteConverter.readInt(bArr2, 0, false);
        return iArr;
    }

    public static double toDouble(Decimal decimal) {
        return decimal.value.doubleValue();
    }

    public static char toChar(Decimal decimal) {
        if (greaterThan(decimal, fromInt(65535)) || lessThan(decimal, fromInt64(0))) {
            throw new OverflowException("Value was either too large or too small for an Char.");
        }
        return (char) ((int) decimal.value.longValue());
    }

    public static byte toByte(Decimal decimal) {
        if (greaterThan(decimal, fromInt(255)) || lessThan(decimal, ZERO)) {
            throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
        return truncate(decimal).value.byteValue();
    }

    public static short toInt16(Decimal decimal) {
        if (greaterThan(decimal, fromInt(Short.MAX_VALUE)) || lessThan(decimal, fromInt((int) Short.MIN_VALUE))) {
            throw new OverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }
        return truncate(decimal).value.shortValue();
    }

    public static int toInt32(Decimal decimal) {
        if (greaterThan(decimal, fromInt(Integer.MAX_VALUE)) || lessThan(decimal, fromInt(Integer.MIN_VALUE))) {
            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return truncate(decimal).value.intValue();
    }

    public static long toInt64(Decimal decimal) {
        if (greaterThan(decimal, fromInt64(Long.MAX_VALUE)) || lessThan(decimal, fromInt64(Long.MIN_VALUE))) {
            throw new OverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }
        return truncate(decimal).value.longValue();
    }

    public static float toSingle(Decimal decimal) {
        return decimal.value.floatValue();
    }

    public static int toUInt16(Decimal decimal) {
        if (greaterThan(decimal, fromInt(65535)) || lessThan(decimal, fromInt(0))) {
            throw new OverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        return truncate(decimal).value.shortValue() & 65535;
    }

    public static long toUInt32(Decimal decimal) {
        if (greaterThan(decimal, fromLong(4294967295L)) || lessThan(decimal, fromLong(0))) {
            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return ((long) truncate(decimal).value.intValue()) & 4294967295L;
    }

    public static long toUInt64(Decimal decimal) {
        if (greaterThan(decimal, new Decimal("18446744073709551615")) || lessThan(decimal, fromLongPrecise(0))) {
            throw new OverflowException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        }
        return truncate(decimal).value.longValue();
    }

    public static Decimal parse(String str, ValueProvider iccProfile) {
        return parseStyled(str, 111, iccProfile);
    }

    public static Decimal parseInvariant(String str) {
        return parseStyled(str, 111, (ValueProvider) null);
    }

    public static Decimal parseStyled(String str, int i, ValueProvider iccProfile) {
        if (str == null) {
            throw new ArgumentNullException("s");
        } else if ((i & 512) != 0) {
            throw new ArgumentException("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        } else {
            Decimal[] decimalArr = new Decimal[]{null};
            tryParseInternal(str, i, iccProfile, decimalArr);
            return decimalArr[0];
        }
    }

    private static boolean tryParseInternal(String str, int i, ValueProvider iccProfile, Decimal[] decimalArr) {
        FormatSymbols defaultNumberFormat;
        if (iccProfile == null) {
            defaultNumberFormat = FormatSymbols.current();
        } else {
            defaultNumberFormat = FormatSymbols.getInstance(iccProfile);
        }
        String trimWhitespace = StringUtils2.trimWhitespace(StringUtils2.contains(str, "\u0000") ? StringUtils2.replace(str, "\u0000", "") : str);
        // Style-specific cleanup of parentheses, percent signs and group separators.
        if (i == 111) {
            if (trimWhitespace.startsWith("(") && trimWhitespace.endsWith(")")) {
                trimWhitespace = StringUtils2.trimWhitespace(StringUtils2.substringRange(trimWhitespace, 1, trimWhitespace.length() - 2));
                trimWhitespace = defaultNumberFormat.getNegativeSign() + trimWhitespace;
            }
            if (StringUtils2.indexOfCulture(trimWhitespace, defaultNumberFormat.groupSeparator()) != -1 && defaultNumberFormat.groupSeparator() != defaultNumberFormat.decimalSeparator()) {
                trimWhitespace = StringUtils2.replace(trimWhitespace, defaultNumberFormat.groupSeparator(), "");
            }
        } else if (i == 7 || i == 167) {
            if (StringUtils2.indexOfCulture(trimWhitespace, defaultNumberFormat.groupSeparator()) != -1) {
                trimWhitespace = StringUtils2.replace(trimWhitespace, defaultNumberFormat.groupSeparator(), "");
            }
        } else if (i == 383) {
            if (StringUtils2.indexOfCulture(trimWhitespace, defaultNumberFormat.getPercentSymbol()) != -1) {
                trimWhitespace = StringUtils2.trimWhitespace(StringUtils2.replace(trimWhitespace, defaultNumberFormat.getPercentSymbol(), ""));
            }
            if (trimWhitespace.startsWith("(") && trimWhitespace.endsWith(")")) {
                trimWhitespace = StringUtils2.trimWhitespace(StringUtils2.substringRange(trimWhitespace, 1, trimWhitespace.length() - 2));
                trimWhitespace = defaultNumberFormat.getNegativeSign() + trimWhitespace;
            }
            if (StringUtils2.indexOfCulture(trimWhitespace, defaultNumberFormat.groupSeparator()) != -1) {
                trimWhitespace = StringUtils2.replace(trimWhitespace, defaultNumberFormat.groupSeparator(), "");
            }
        }
        boolean z = (i & 32) != 0;
        boolean z2 = (i & 256) != 0;
        try {
            if (z) {
                String currencySymbol;
                if (z2) {
                    currencySymbol = defaultNumberFormat.currencySymbol();
                } else {
                    currencySymbol = defaultNumberFormat.decimalSeparator();
                }
                if (StringUtils2.indexOfCulture(trimWhitespace, currencySymbol) != -1) {
                    trimWhitespace = StringUtils2.replace(trimWhitespace, currencySymbol, ".");
                }
            } else if (StringUtils2.contains(trimWhitespace, z2 ? defaultNumberFormat.currencySymbol() : defaultNumberFormat.decimalSeparator())) {
                throw new FormatException();
            }
            BigDecimal bigDecimal = new BigDecimal(trimWhitespace);
            if (bigDecimal.compareTo(MAX_VALUE.value) <= 0 && bigDecimal.compareTo(MIN_VALUE.value) >= 0) {
                decimalArr[0] = fromBigDecimal(bigDecimal);
                return true;
            }
            throw new OverflowException();
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
    }

    static {
        Decimal fromInt = fromInt(-1);
        MINUS_ONE = fromInt;
        ONE = fromInt(1);
        fromInt = fromInt(0);
        ZERO = fromInt;
        quotient(MAX_VALUE, fromInt(10));
        READ_ONLY_VALUES.addAll(Arrays.asList(new Decimal[]{MIN_VALUE, MAX_VALUE, MINUS_ONE, ONE, fromInt}));
    }

    public static Decimal fromFloat(float f) {
        if (f >= Float.MAX_VALUE || f < -3.4028235E38f || Float.isNaN(f) || FloatUtils.isNegativeInfinity(f) || FloatUtils.isPositiveInfinity(f)) {
            throw new OverflowException(StringUtils2.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", Float.valueOf(f)));
        }
        BigDecimal bigDecimal = new BigDecimal((double) f);
        if (bigDecimal.scale() <= precision(bigDecimal)) {
            if (precision(bigDecimal) > 7) {
                bigDecimal = bigDecimal.setScale(7 - (precision(bigDecimal) - bigDecimal.scale()), 4);
            }
        } else if (precision(bigDecimal) > 29) {
            bigDecimal = bigDecimal.setScale(7 - (precision(bigDecimal) - bigDecimal.scale()), 4);
            if (bigDecimal.scale() > 28) {
                bigDecimal = bigDecimal.setScale(28, 4);
            }
        }
        return normalize(new Decimal(bigDecimal));
    }

    public void cloneTo(Object value) {
        copyTo((Decimal) value);
    }

    public Object cloneValue() {
        return copy();
    }

    @Override
    public boolean readBoolean(ValueProvider iccProfile) {
        return ByteStream.toBooleanFromDecimal(this);
    }

    @Override
    public char readChar(ValueProvider iccProfile) {
        throw new InvalidCastException();
    }

    @Override
    public BlockCodec readDateTime(ValueProvider iccProfile) {
        throw new InvalidCastException();
    }

    @Override
    public Decimal readDescriptor(ValueProvider iccProfile) {
        return this;
    }

    @Override
    public double readDouble(ValueProvider iccProfile) {
        return ByteStream.toDoubleFromDecimal(this);
    }

    @Override
    public float readFloat(ValueProvider iccProfile) {
        return ByteStream.toSingleFromDecimal(this);
    }

    @Override
    public int readIndex(ValueProvider iccProfile) {
        return ByteStream.toUInt16FromDecimal(this);
    }

    @Override
    public int readInt(ValueProvider iccProfile) {
        return ByteStream.toInt32FromDecimal(this);
    }

    @Override
    public long readLong(ValueProvider iccProfile) {
        return ByteStream.toInt64FromDecimal(this);
    }

    @Override
    public short readShort(ValueProvider iccProfile) {
        return ByteStream.toInt16FromDecimal(this);
    }

    @Override
    public byte readSignedByte(ValueProvider iccProfile) {
        return ByteStream.toSByteFromDecimalValue(this);
    }

    @Override
    public byte readByte(ValueProvider iccProfile) {
        return ByteStream.toByteFromDecimal(this);
    }

    @Override
    public String readString(ValueProvider iccProfile) {
        return format("G", iccProfile);
    }

    @Override
    public long readVarLong(ValueProvider iccProfile) {
        return ByteStream.toUInt64FromDecimal(this);
    }

    @Override
    public long readWideLong(ValueProvider iccProfile) {
        return ByteStream.toUInt32FromDecimal(this);
    }

    public int compareToDecimal(Decimal other) {
        return compareValues(this, other);
    }

    public boolean isEqualTo(Decimal other) {
        return valueEquals(other, this);
    }

    public void copyTo(Decimal dst) {
        if (READ_ONLY_VALUES.contains(dst)) {
            throw new InvalidStateException("Cannot clone into read-only value");
        }
        dst.value = this.value;
    }

    public Decimal copy() {
        Decimal instance = new Decimal();
        copyTo(instance);
        return instance;
    }

    public static int compareValues(Decimal left, Decimal right) {
        return left.value.compareTo(right.value);
    }

    public boolean isZero() {
        return isEqualTo(ZERO);
    }

    @Override
    public String format(String format, ValueProvider provider) {
        return NumberFormatting.formatNumber(this.value, format, provider);
    }

    @Override
    public int compareTo(Object obj) {
        return compareToDecimal((Decimal) obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Decimal) {
            return valueEquals((Decimal) obj, this);
        }
        if (obj instanceof Integer) {
            return isEqualTo(fromInt((Integer) obj));
        }
        if (obj instanceof Long) {
            return isEqualTo(fromInt64((Long) obj));
        }
        if (!(obj instanceof Double)) {
            return false;
        }
        return isEqualTo(fromDoubleExact(ByteStream.toDoubleFromObject(obj)));
    }

    @Override
    public int hashCode() {
        return this.value.stripTrailingZeros().hashCode();
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String toString() {
        return format("G", (ValueProvider) null);
    }
}
