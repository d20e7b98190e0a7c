package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.TypedCollection;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import compat.lib.runtime.dotnet.bcl.util.conversion.BitConverter;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 固定精度十进制类型
 */
public class FixedDecimal extends TypedCollection<FixedDecimal> implements Convertible, NameResolver, Comparable<FixedDecimal> {
    public static final FixedDecimal MIN_VALUE = new FixedDecimal("-79228162514264337593543950335");
    public static final FixedDecimal MAX_VALUE = new FixedDecimal("79228162514264337593543950335");
    public static final FixedDecimal NEG_ONE = fromInt(-1);
    public static final FixedDecimal ONE = fromInt(1);
    public static final FixedDecimal ZERO = fromInt(0);
    private BigDecimal value;

    static {
        divideChecked(MAX_VALUE,fromInt(10));
    }

    public FixedDecimal() {
        value = BigDecimal.ZERO;
    }

    public FixedDecimal(String s) {
        value = new BigDecimal(s);
    }

    public FixedDecimal(BigDecimal value) {
        if (value.compareTo(MAX_VALUE.value) > 0 || value.compareTo(MIN_VALUE.value) < 0) {
            throw new OverflowException();
        }
        this.value = value;
    }

    public static boolean notEquals(FixedDecimal a, FixedDecimal b) {
        return !equalsNullSafe(a, b);
    }

    public static FixedDecimal fromShort(short value) {
        return fromInt(value);
    }

    public static FixedDecimal divide(FixedDecimal a, FixedDecimal b) {
        if (a != null && b != null) {
            if (b.isZero()) {
                throw new DivideByZeroException();
            } else if (a.isZero()) {
                return ZERO;
            } else {
                BigDecimal divisor = b.value;
                BigDecimal divided = a.value.divide(divisor, 28, 4);
                divided = divided.stripTrailingZeros();
                if(divided.scale() < 0){
                    divided = divided.setScale(0, 4);
                }
                return fromBigDecimal(divided);
            }
        } else {
            return null;
        }
    }

    public static FixedDecimal fromInt(int value) {
        BigDecimal ret = new BigDecimal(value);
        if (ret.scale() > 10) {
            ret = ret.setScale(10, 4);
        }
        return new FixedDecimal(ret);
    }

    public static FixedDecimal fromDouble(double value) {
        return fromDoubleExact(value);
    }

    public static FixedDecimal multiply(FixedDecimal a, FixedDecimal b) {
        if (a != null && b != null) {
            if (!a.isZero() && !b.isZero()) {
                BigDecimal multiplicand = b.value;
                BigDecimal product = a.value.multiply(multiplicand);
                product = product.stripTrailingZeros();
                if(product.scale() < 0){
                    product = product.setScale(0, 4);
                }
                return fromBigDecimal(product);
            } else {
                return ZERO;
            }
        } else {
            return null;
        }
    }

    public static int toInt(FixedDecimal value) {
        return (int)(value.value.longValue());
    }

    public static double toDouble(FixedDecimal value) {
        return value.value.doubleValue();
    }

    public static FixedDecimal fromInt32(int value) {
        return fromInt(value);
    }

    public static FixedDecimal negated(FixedDecimal value) {
        return negate(value);
    }

    public static long toInt64Checked(FixedDecimal value) {
        if (greaterThan(value, fromLongScaled19(Long.MAX_VALUE)) || lessThan(value, fromLongScaled19(Long.MIN_VALUE))) {
            throw new OverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }
        return truncateSigned(value).value.longValue();
    }

    public static FixedDecimal add(FixedDecimal a, FixedDecimal b) {
        return addNullable(a, b);
    }

    public static FixedDecimal parse(String s, Resolver provider){
        return parseStyled(s, 111, provider);
    }

    public static FixedDecimal fromDoubleExact(double value) {
        if (Double.isNaN(value)
                || DoubleBits.isNegativeInfinite(value)
                || DoubleBits.isPositiveInfinite(value)
                || value > Double.MAX_VALUE
                || value < -Double.MAX_VALUE) {
            throw new OverflowException(StringUtils2.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        } else {
            BigDecimal ret = new BigDecimal(value);

            if (ret.scale() > countDigits(ret)) {
                if (countDigits(ret) > 29) {
                    ret = ret.setScale(15 - (countDigits(ret) - ret.scale()), 4);
                    if (ret.scale() > 28) {
                        ret = ret.setScale(28, 4);
                    }
                }
            } else if (countDigits(ret) > 15) {
                ret = ret.setScale(15 - (countDigits(ret) - ret.scale()), 4);;
            }

            if (ret.compareTo(MAX_VALUE.value) > 0 || ret.compareTo(MIN_VALUE.value) < 0) {
                throw new OverflowException();
            } else {
                return normalize(new FixedDecimal(ret));
            }
        }
    }

    public static FixedDecimal fromInt64(long value) {
        return fromLong(value);
    }

    public static FixedDecimal fromLongAlt(long _long) {
        return fromLongScaled19(_long);
    }

    public static FixedDecimal fromByteUnsigned(byte _byte) {
        return fromInt(_byte & 255);
    }

    public static FixedDecimal parse(String s) {
        return parseStyled(s, 111, null);
    }

    public static FixedDecimal parseStyled(String s, int style, Resolver provider){
        if (s == null) {
            throw new ArgumentNullException("s");
        } else if ((style & 0x200) != 0) {
            throw new ArgumentOutOfRangeException("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        } else {
            FixedDecimal r[] = new FixedDecimal[1];
            tryParse(s, style, provider, r);
            return r[0];
        }
    }

    public static FixedDecimal truncateSigned(FixedDecimal value) {
        if(greaterThan(value, ZERO)) {
            return truncate(value);
        } else {
            FixedDecimal v = negate(value);
            return negate(truncate(v));
        }
    }

    private static int countDigits(BigDecimal value) {
        BigInteger bi = value.unscaledValue();
        boolean isNegative = bi.signum() == -1;
        int len = bi.toString().length();
        if (isNegative) {
            return len - 1;
        } else {
            return len;
        }
    }

    public static boolean equalsNullSafe(FixedDecimal a, FixedDecimal b) {
        return a != null && b != null && valuesEqual(a, b);
    }

    public static float toFloat(FixedDecimal value) {
        return value.value.floatValue();
    }

    public static FixedDecimal truncate(FixedDecimal value) {
        return new FixedDecimal(value.value.divide(BigDecimal.valueOf(1L), 0, 3));
    }

    public static FixedDecimal fromLong(long value) {
        BigDecimal ret = new BigDecimal(value);
        if (ret.scale() > 10) {
            ret = ret.setScale(10, 4);
        }
        return new FixedDecimal(ret);
    }

    public static FixedDecimal divideChecked(FixedDecimal a, FixedDecimal b) {
        return divide(a, b);
    }

    public static long toUInt32Checked(FixedDecimal value) {
        if (greaterThan(value, fromLong(4294967295L)) || lessThan(value, fromLong(0L))) {
            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return truncateSigned(value).value.intValue() & 4294967295L;
    }

    public static FixedDecimal fromFloat(float value) {
        if (value < Float.MAX_VALUE && value >= -Float.MAX_VALUE && !Float.isNaN(value) && !FloatUtils.isNegativeInfinity(value) && !FloatUtils.isPositiveInfinity(value)) {
            BigDecimal ret = new BigDecimal(value);
            if (ret.scale() > countDigits(ret)) {
                if (countDigits(ret) > 29) {
                    ret = ret.setScale(7 - (countDigits(ret) - ret.scale()), 4);
                    if (ret.scale() > 28) {
                        ret = ret.setScale(28, 4);
                    }
                }
            } else if (countDigits(ret) > 7) {
                ret = ret.setScale(7 - (countDigits(ret) - ret.scale()), 4);;
            }

            return normalize(new FixedDecimal(ret));
        } else {
            throw new OverflowException(StringUtils2.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        }
    }

    public static int compare(FixedDecimal a, FixedDecimal b) {
        return a.value.compareTo(b.value);
    }

    public static float toSingle(FixedDecimal value) {
        return Convert.ToSingle(value);
    }

    public static FixedDecimal subtract(FixedDecimal a, FixedDecimal b) {
        if (a != null && b != null) {
            BigDecimal subtrahend = b.value;

            return fromBigDecimal(a.value.subtract(subtrahend));

        } else {
            return null;
        }
    }

    public static boolean greaterOrEqual(FixedDecimal a, FixedDecimal b) {
        return a != null && b != null ? compare(a, b) >= 0 : false;
    }

    public static long toUInt64Checked(FixedDecimal value) {
        if (greaterThan(value, new FixedDecimal("18446744073709551615")) || lessThan(value, fromLongScaled20(0L))) {
            throw new OverflowException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        }
        return truncateSigned(value).value.longValue();
    }

    public static boolean greaterThan(FixedDecimal a, FixedDecimal b) {
        return a != null && b != null ? compare(a, b) > 0 : false;
    }

    public static FixedDecimal fromLongScaled20(long _long) {
        BigDecimal ret = new BigDecimal(_long);
        if (ret.scale() > 20) {
            ret = ret.setScale(20, 4);
        }
        return new FixedDecimal(ret);
    }

    public static boolean lessOrEqual(FixedDecimal a, FixedDecimal b) {
        return a != null && b != null ? compare(a, b) <= 0 : false;
    }

    public static FixedDecimal fromChar(char c) {
        return fromInt(c);
    }

    public static double toDoubleRaw(FixedDecimal fval) {
        return fval.value.doubleValue();
    }

    public static boolean lessThan(FixedDecimal a, FixedDecimal b) {
        return a != null && b != null ? compare(a, b) < 0 : false;
    }

    public static FixedDecimal fromUInt16(int value) {
        return fromInt(value & '\uffff');
    }

    public static FixedDecimal subtractValues(FixedDecimal a, FixedDecimal b) {
        return subtract(a, b);
    }

    public static FixedDecimal normalize(FixedDecimal value) {
        BigDecimal ret = value.value;
        String str = ret.toPlainString();
        String dot = app.forms.lib.clr.system.globalization.FormatSymbols.current().decimalSeparator();

        while (str.endsWith("0") && str.indexOf(dot) != -1) {
            ret = ret.setScale(ret.scale() - 1);
            str = ret.toPlainString();
        }

        return new FixedDecimal(ret);
    }

    public static int toUInt16Checked(FixedDecimal value) {
        if (greaterThan(value, fromInt(65535)) || lessThan(value, fromInt(0))) {
            throw new OverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        return truncateSigned(value).value.shortValue() & '\uffff';
    }

    public static BigDecimal unwrap(FixedDecimal fval) {
        return fval != null ? fval.value : null;
    }

    public static FixedDecimal addNullable(FixedDecimal a, FixedDecimal b) {
        if (a != null && b != null) {
            BigDecimal augend = b.value;

            return fromBigDecimal(a.value.add(augend));

        } else {
            return null;
        }
    }

    public static short toInt16Checked(FixedDecimal value) {
        if (!greaterThan(value, fromInt(32767)) && !lessThan(value, fromInt(-32768))) {
            return truncateSigned(value).value.shortValue();
        } else {
            throw new OverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }
    }

    public static FixedDecimal negate(FixedDecimal value) {
        return new FixedDecimal(value.value.negate());
    }

    public static FixedDecimal fromLongScaled19(long _long) {
        BigDecimal ret = new BigDecimal(_long);
        if (ret.scale() > 19) {
            ret = ret.setScale(19, 4);
        }
        return new FixedDecimal(ret);
    }

    public static byte toByteChecked(FixedDecimal value) {
        if (!greaterThan(value, fromInt(255)) && !lessThan(value, ZERO)) {
            return truncateSigned(value).value.byteValue();
        } else {
            throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
    }

    public static int toIntChecked(FixedDecimal value) {
        if (!greaterThan(value, fromInt(2147483647)) && !lessThan(value, fromInt(-2147483648))) {
            return truncateSigned(value).value.intValue();
        } else {
            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
    }

    public static byte toSByteChecked(FixedDecimal value) {
        if (!greaterThan(value, fromInt(127)) && !lessThan(value, fromInt(-128))) {
            return truncateSigned(value).value.byteValue();
        } else {
            throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
    }

    public static FixedDecimal fromFloatAlt(float _float) {
        return fromFloat(_float);
    }

    public static char toCharChecked(FixedDecimal value) {
        if (!greaterThan(value, fromInt(65535)) && !lessThan(value,fromLongScaled19(0L))) {
            return (char)((int)(value.value.longValue()));
        } else {
            throw new OverflowException("Value was either too large or too small for an Char.");
        }
    }

    public static FixedDecimal fromLongWide(long value) {
        return fromLongScaled20(value);
    }

    public static FixedDecimal fromSByte(byte _sbyte) {
        return fromInt(_sbyte);
    }

    public static int[] toBits(FixedDecimal fval) {
        int[] ret = new int[4];
        boolean negative = false;
        if (lessThan(fval, ZERO)) {
            negative = true;
            fval = negate(fval);
        }

        BigDecimal val = fval.value;
        int scale = val.scale();
        if (scale < 0) {
            val = val.setScale(0);
            scale = 0;
        }
        byte[] bytes = val.unscaledValue().toByteArray();
        byte[] bits = new byte[12];

        int loop = bytes.length - 1;
        for (int j = bits.length - 1; j >= 0; j--) {
            bits[j] = bytes[loop];
            if (--loop < 0) {
                break;
            }
        }
        byte[] scaleAry = new byte[4];
        if (scale > 0) {
            scaleAry[1] = (byte) scale;
        }

        if (negative) {
            scaleAry[0] = (byte) 128;
        }

        byte[] b3 = new byte[4];
        byte[] b2 = new byte[4];
        byte[] b1 = new byte[4];
        b3[3] = bits[11];
        b3[2] = bits[10];
        b3[1] = bits[9];
        b3[0] = bits[8];
        b2[3] = bits[7];
        b2[2] = bits[6];
        b2[1] = bits[5];
        b2[0] = bits[4];

        b1[3] = bits[3];
        b1[2] = bits[2];
        b1[1] = bits[1];
        b1[0] = bits[0];

        ret[0] = BitConverter.readInt32(b3, 0  , false);
        ret[1] = BitConverter.readInt32(b2, 0  , false);
        ret[2] = BitConverter.readInt32(b1, 0, false);
        ret[3] = BitConverter.readInt32(scaleAry, 0, false);
        return ret;
    }

    public static FixedDecimal fromBigDecimal(BigDecimal value) {
        if (value == null) {
            return new FixedDecimal();
        } else {
            int p = countDigits(value);
            int s = value.scale();
            if (p > 0 && p != s) {
                if (p > 29 && s >= p - 29) {
                    value = value.setScale(29 - (p - s), 4);
                } else if (s > 28) {
                    value = value.setScale(28, 4);
                }
            } else if (s > 28) {
                value = value.setScale(28, 4);
            }
            return new FixedDecimal(value);
        }
    }

    public static boolean valuesEqual(FixedDecimal a, FixedDecimal b) {
        if (compare(a, b) != 0) {
            int[] abits = toBits(a);
            int[] bbits = toBits(b);
            return abits[0] == bbits[0] && abits[1] == bbits[1] && abits[2] == bbits[2] && abits[3] == bbits[3];
        } else {
            return true;
        }
    }

    private static boolean tryParse(String value, int style, Resolver provider, FixedDecimal[] result) {
        app.forms.lib.clr.system.globalization.FormatSymbols ns = app.forms.lib.clr.system.globalization.FormatSymbols.fromResolver(provider);
        if (ns == null) {
            ns = app.forms.lib.clr.system.globalization.FormatSymbols.current();
        }

        String input = StringUtils2.trimWhitespace(StringUtils2.contains(value, "\u0000") ? StringUtils2.replace(value, "\u0000", "") : value);
        switch (style) {
            case 111:
                if (input.startsWith("(") && input.endsWith(")")) {
                    input = StringUtils2.trimWhitespace(StringUtils2.substringRange(input, 1, input.length() - 2));
                    input = ns.getNegativeSign() + input;
                }

                if (StringUtils2.indexOfOrdinal(input, ns.groupSeparator()) != -1 && !ns.groupSeparator().equals(ns.decimalSeparator())) {
                    input = StringUtils2.replace(input, ns.groupSeparator(), "");
                }
                break;
            case 167:
            case 7:
                if (StringUtils2.indexOfOrdinal(input, ns.groupSeparator()) != -1) {
                    input = StringUtils2.replace(input, ns.groupSeparator(), "");
                }
                break;
            case 383:
                if (StringUtils2.indexOfOrdinal(input, ns.currencySymbol()) != -1) {
                    input = StringUtils2.trimWhitespace(StringUtils2.replace(input, ns.currencySymbol(), ""));
                }

                if (input.startsWith("(") && input.endsWith(")")) {
                    input = StringUtils2.trimWhitespace(StringUtils2.substringRange(input, 1, input.length() - 2));
                    input = ns.getNegativeSign() + input;
                }

                if (StringUtils2.indexOfOrdinal(input, ns.groupSeparator()) != -1) {
                    input = StringUtils2.replace(input, ns.groupSeparator(), "");
                }
        }

        boolean canUseFastPath = (style & 0x20) == 0;
        boolean invariant = (style & 0x100) != 0;
        try {
            if (canUseFastPath) {
                String test = invariant ? app.forms.lib.clr.system.globalization.FormatSymbols.getInvariant().decimalSeparator() : ns.decimalSeparator();
                if (StringUtils2.contains(input, test)) {
                    throw new InvalidFormatException();
                }

            } else {
                String ds = invariant ? app.forms.lib.clr.system.globalization.FormatSymbols.getInvariant().decimalSeparator() : ns.decimalSeparator();
                if (StringUtils2.indexOfOrdinal(input, ds) != -1) {
                    input = StringUtils2.replace(input, ds, ".");
                }
            }

            BigDecimal newDecimal = new BigDecimal(input);
            if (newDecimal.compareTo(MAX_VALUE.value) > 0 || newDecimal.compareTo(MIN_VALUE.value) < 0) {
                throw new OverflowException();
            } else {
                result[0] = fromBigDecimal(newDecimal);
                return true;
            }
        } catch (NumberFormatException e) {
            throw new InvalidFormatException(e.getMessage());
        }
    }


    @Override
    public float toSingle(Resolver provider) {
        return Convert.ToSingle(this);
    }

    @Override
    public byte toByte(Resolver provider) {
        return Convert.ToByte(this);
    }

    @Override
    public long toInt64(Resolver provider) {
        return Convert.ToInt64(this);
    }

    @Override
    public FixedDecimal toDecimal(Resolver provider) {
        return this;
    }

    @Override
    public FixedDecimal produce() {
        FixedDecimal ret = new FixedDecimal();
        copyTo(ret);
        return ret;
    }

    @Override
    public char toChar(Resolver provider) {
        throw new InvalidCastException();
    }

    @Override
    public int toInt32(Resolver provider) {
        return Convert.ToInt32(this);
    }

    @Override
    public boolean toBoolean(Resolver provider) {
        return Convert.ToBoolean(this);
    }

    public void copyTo(FixedDecimal dest) {
        dest.value = this.value;
    }

    @Override
    public short toInt16(Resolver provider) {
        return Convert.ToInt16(this);
    }

    @Override
    public double toDouble(Resolver provider) {
        return Convert.ToDouble(this);
    }

    @Override
    public Object clone() {
        return this.produce();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FixedDecimal)) {
            if (other instanceof Integer) {
                return equalsTo(fromInt(Convert.ToInt32(other)));
            } else if (other instanceof Long) {
                return equalsTo(fromLongScaled19(Convert.ToInt64(other)));
            } else if (other instanceof Double) {
                return equalsTo(fromDoubleExact(Convert.ToDouble(other)));
            }
            return false;
        } else {
            return valuesEqual((FixedDecimal) other, this);
        }
    }

    @Override
    public int hashCode() {
        return value.signum() == 0 ? 0 : value.stripTrailingZeros().hashCode();
    }

    @Override
    public int compareTo(FixedDecimal other) {
        return compare(this, other);
    }

    @Override
    public String resolveName(String format, Resolver resolver) {
        return NumberFormatting.formatNumber(this.value, format, resolver);
    }

    @Override
    public String toString() {
        return resolveName("G", null);
    }

    public String formatWith(Resolver resolver) {
        return resolveName("G", resolver);
    }

    public boolean isZero() {
        return equalsTo(FixedDecimal.ZERO);
    }

    public boolean equalsTo(FixedDecimal other) {
        return valuesEqual(other, this);
    }

}
