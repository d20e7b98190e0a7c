/*
 * Converts runtime values between .NET-style types. Reference targets go through coerce,
 * castOrNull and isInstanceOf, which translate between Java arrays and ArrayBase wrappers. The
 * numeric methods each switch on a TypeCode index from 4 to 15, unbox the value from the Java box
 * used for that code, and narrow, widen or mask it to the target width; invalid floating input
 * becomes a fixed sentinel, and Decimal input is handed to FixedDecimal. defaultValue shares two
 * lock-guarded static collections: a set of Producer types already class-initialized, and a
 * Provider cache consulted before reflective construction.
 */
package app.forms.core.util.base;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.FixedDecimal;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.runtime.core.system.InvalidCastException;
import app.forms.runtime.core.system.NullReferenceException;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.core.system.Producer;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.runtime.core.system.UnsignedLong;
import app.forms.runtime.clr.system.reflection.TypeCache;
import app.runtime.internal.toolkit.base.lang.PrimitiveBoxes;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 托管运行时辅助类 - 类型转换
 *
 * 数字转换方法的 index 参数采用 .NET TypeCode 编号：
 * 4 = Char, 5 = SByte, 6 = Byte, 7 = Int16, 8 = UInt16, 9 = Int32,
 * 10 = UInt32, 11 = Int64, 12 = UInt64, 13 = Single, 14 = Double, 15 = Decimal
 * 无符号类型以更宽的装箱类型保存（UInt16 为 Integer，UInt32 为 Long）
 */
public final class Coercions {

    /**
     * Producer types already passed through Class.forName by defaultValue; every read and write
     * synchronizes on the set itself, and entries are only added.
     */
    private static final HashSet<Class<?>> adapterClasses = new HashSet<>();
    /**
     * Provider per class, read under a lock on this map by findAdapter, so defaultValue can use a
     * registered Provider instead of reflection.
     */
    private static final HashMap<Class, Provider> adapterCache = new HashMap<>();

    // ==================== 类型强制转换 ====================

    /**
     * 将给定类型的值强制转换为目标类型的值
     * coerce(null, T) => 当 T 为引用类型时返回 null
     * coerce(null, T) => 当 T 为值类型时抛出异常
     */
    @SuppressWarnings("unchecked")
    public static <T> T coerce(Object value, Class<T> type) {
        // Null is handled before the type check: the TypeCache info for the target decides through
        // isSystemType whether null is rejected or passed through.
        if (value == null) {
            if (typeInfo(type).isSystemType())
                throw new IllegalStateException("Value type object can't be null");
            return null;
        }

        if (type == null)
            throw new IllegalStateException("type can't be null");

        // 处理从 Java 数组到 ArrayBase 的转换
        if (type.equals(ArrayBase.class) && value.getClass().isArray()) {
            // Wraps any Java array, primitive or object, so callers expecting ArrayBase can take a
            // plain array.
            return (T) ArrayBase.asArray(value);
        }

        // 处理从 ArrayBase 到 Java 数组的转换
        if (type.isArray() && value instanceof ArrayBase) {
            // Reverse direction: hands back the backing Java array of the wrapper.
            return (T) ArrayBase.getInnerArray((ArrayBase) value);
        }

        // The cast is unchecked because of erasure, so a mismatched value is not caught here; it
        // shows up as a ClassCastException wherever the caller first uses it as T.
        return (T) value;
    }

    /**
     * 尝试将给定类型的值强制转换为目标类型
     * 如果目标类型为原始类型或 PrimitiveBoxes.toPrimitive 对其有结果，则抛出异常
     * 如果强制转换失败，则返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T castOrNull(Object value, Class<T> type) {
        // Null returns null before any check on the type, even for a primitive target that would
        // otherwise throw below.
        if (value == null)
            return null;

        if (type == null)
            throw new IllegalStateException("type can't be null");

        // An ArrayBase target accepts either an existing ArrayBase or any Java array, wrapping the
        // latter; anything else yields null.
        if (type == ArrayBase.class) {
            if (ArrayBase.class.isInstance(value))
                return (T) value;
            else if (value.getClass().isArray())
                return (T) ArrayBase.asArray(value);
            else
                return null;
        }

        // Unwrapping first lets an ArrayBase holding an int[] match int[].class.
        if (type.isArray()) {
            // 注意：原始数组类型不是 Object[] 的子类
            if (ArrayBase.class.isInstance(value))
                value = ArrayBase.getInnerArray((ArrayBase) value);
            // isInstance also checks the component type: a String[] matches Object[].class, but an
            // int[] does not.
            return value.getClass().isArray() && type.isInstance(value) ? (T) value : null;
        }

        // Only plain reference targets can report failure as null. Primitive targets, and targets
        // that PrimitiveBoxes.toPrimitive maps to a primitive, fall through to the throw.
        if (!type.isPrimitive() && PrimitiveBoxes.toPrimitive(type) == null)
            return type.isInstance(value) ? (T) value : null;

        throw new IllegalStateException("reference type or nullable type required");
    }

    // ==================== 数字类型转换 ====================

    /**
     * 将类型的值转换为 Int64，索引从 [4..15]
     * 浮点数无效或超出范围时返回 Long.MIN_VALUE
     */
    public static long toLong(Object value, int index) {
        // Each case casts value to the box the runtime uses for that TypeCode, so a value boxed
        // differently from its index throws ClassCastException.
        switch (index) {
            case 4:
                // A char widens to 0..65535 with no sign extension.
                return (Character) value;
            case 5:
                return (Byte) value;
            case 6:
                // SByte and Byte share the Byte box; masking reads the bits as unsigned, so (byte)
                // -1 gives 255.
                return ((Byte) value).byteValue() & 0xFF;
            case 7:
                return (Short) value;
            case 8:
                // UInt16 is stored in an Integer; the mask keeps only the low 16 bits.
                return (Integer) value & 0xFFFF;
            case 9:
                return (Integer) value;
            case 10:
                // UInt32 is stored in a Long; the mask yields 0..4294967295, so -1L gives
                // 4294967295.
                return (Long) value & 0xFFFFFFFFL;

            case 11:
                return (Long) value;

            case 12: {
                // The bits pass through unchanged, so a UInt64 above Long.MAX_VALUE comes out
                // negative: 2^64-1 gives -1.
                long val = (Long) value;
                return val; // 保持原位，UnsignedLong 无真实类型
            }

            case 13: {
                float val = (Float) value;
                // NaN and both infinities map to the Long.MIN_VALUE sentinel.
                if (FloatUtils.isInfinite(val) || FloatUtils.isNaN(val))
                    return Long.MIN_VALUE; // int64 没有无穷大和 NaN
                // Rounds toward zero: 2.7 gives 2, -2.7 gives -2.
                Double rnd = val > 0 ? Math.floor(val) : Math.ceil(val);
                // Long.MAX_VALUE compares as 2^63 in double, so any truncated value at or above
                // 2^63 gets the sentinel.
                return rnd >= Long.MIN_VALUE && rnd < Long.MAX_VALUE ? rnd.longValue() : Long.MIN_VALUE;
            }

            case 14: {
                double val = (Double) value;
                if (DoubleBits.isInfinite(val) || DoubleBits.isNaN(val))
                    return Long.MIN_VALUE;
                Double rnd = val > 0 ? Math.floor(val) : Math.ceil(val);
                // Unlike the float case, the lower bound is strict, but -2^63 then gets the
                // sentinel, which is the same number.
                return rnd > Long.MIN_VALUE && rnd < Long.MAX_VALUE ? rnd.longValue() : Long.MIN_VALUE;
            }

            case 15:
                return FixedDecimal.toInt64Checked((FixedDecimal) value);

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 解包 Boxed 对象
     */
    public static Object unwrap(Object value) {
        return value instanceof Producer ? ((Producer) value).produce() : value;
    }

    /**
     * 将类型的值转换为 UInt32（以 long 返回），索引从 [4..15]
     * 如果失败则返回 0
     */
    public static long toUnsignedLong(Object value, int index) {
        // Results stay within 0..4294967295: signed sources are sign-extended to long and then
        // masked to 32 bits.
        switch (index) {
            case 4:
                return (Character) value;
            case 5:
                // An SByte of -1 widens to -1L and masks to 4294967295.
                return (long) (Byte) value & 0xFFFFFFFFL;
            case 6:
                return ((Byte) value).byteValue() & 0xFF;
            case 7:
                return (long) (Short) value & 0xFFFFFFFFL;
            case 8:
                return (long) (Integer) value & 0xFFFFFFFFL;
            case 9:
                return (long) (Integer) value & 0xFFFFFFFFL;
            case 10:
                return (Long) value & 0xFFFFFFFFL;

            case 11:
                // Int64 keeps only its low 32 bits, so 4294967296 gives 0.
                return (Long) value & 0xFFFFFFFFL;

            case 12: {
                long val = (Long) value;
                return val & 0xFFFFFFFFL; // 保持原位，UnsignedLong 无真实类型
            }

            case 13: {
                float i = (Float) value;
                if (FloatUtils.isInfinite(i) || FloatUtils.isNaN(i))
                    return 0;
                Double rnd = i > 0 ? Math.floor(i) : Math.ceil(i);
                // The truncated value must lie within ±4294967295. Negatives in range wrap: -1.5f
                // truncates to -1 and masks to 4294967295; anything outside gives 0.
                return rnd >= -4294967295L && rnd <= 4294967295L ? rnd.longValue() & 0xFFFFFFFFL : 0;
            }

            case 14: {
                double i = (Double) value;
                if (DoubleBits.isNaN(i) || DoubleBits.isInfinite(i))
                    return 0;
                // Only values at or above 2^63 are rejected. Otherwise the cast truncates toward
                // zero and the mask wraps, so 4294967297.0 gives 1 and -1.0 gives 4294967295.
                if (i >= Long.MAX_VALUE)
                    return 0; // overflow
                return (long) i & 0xFFFFFFFFL;
            }

            case 15:
                return FixedDecimal.toUInt32Checked((FixedDecimal) value) & 0xFFFFFFFFL;

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 将类型的值转换为 Char，索引从 [4..15]
     * 如果成功则返回对应的 Char，如果失败则返回 Char['\0']
     */
    public static char toChar(Object value, int index) {
        // Every integral case keeps the low 16 bits of the source.
        switch (index) {
            case 4:
                return (Character) value;
            case 5:
                return (char) ((Byte) value).byteValue();
            case 6:
                return (char) (((Byte) value).byteValue() & 0xFF);
            case 7:
                // Casting an Object to short unboxes through Short, so the value must be a Short.
                return (char) ((short) value);
            case 8:
                return (char) (int) value;
            case 9:
                return (char) (int) value;
            case 10:
                return (char) ((Long) value).intValue();
            case 11:
                return (char) ((Long) value).intValue();
            case 12:
                return (char) ((Long) value).intValue();

            case 13: {
                float i = (Float) value;
                if (FloatUtils.isNaN(i) || FloatUtils.isInfinite(i))
                    return '\0';
                if (i > 4294967296L)
                    return '\0';
                long longVal = (long) i;
                return (char) (int) (longVal & 0xFFFFL);
            }

            case 14: {
                double i = (Double) value;
                if (DoubleBits.isNaN(i) || DoubleBits.isInfinite(i))
                    return '\0';
                // Only values at or above 2^63 give '\0'; smaller ones truncate and wrap to 16
                // bits as in the float case.
                if (i >= Long.MAX_VALUE)
                    return '\0'; // overflow
                long longVal = (long) i;
                return (char) (int) (longVal & 0xFFFFL);
            }

            case 15: {
                return FixedDecimal.toCharChecked((FixedDecimal) value);
            }

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 将类型的值转换为 SByte，索引从 [4..15]
     * 浮点数无效或超出范围时返回 0
     */
    public static byte toByte(Object value, int index) {
        // The result is a signed byte that keeps the low 8 bits: a char of 321 gives 65.
        switch (index) {
            case 4:
                return (byte) (char) (Character) value;
            case 5:
                return (Byte) value;
            case 6:
                // The Byte box is returned as stored, so an unsigned 200 held as -56 stays -56.
                return (Byte) value;
            case 7:
                return (byte) ((Short) value).shortValue();
            case 8:
                return (byte) ((Integer) value).intValue();
            case 9:
                return (byte) (int) value;
            case 10:
                // Masks to 8 bits before narrowing; the result equals a plain narrowing cast.
                return (byte) (int) ((Long) value & 0xFFL);
            case 11:
                return (byte) ((Long) value).longValue();
            case 12:
                return (byte) ((Long) value).longValue();

            case 13: {
                float i = (Float) value;
                if (FloatUtils.isInfinite(i) || FloatUtils.isNaN(i))
                    return 0;
                // Floats above Integer.MAX_VALUE give 0. Others truncate and keep 8 bits: 300.0f
                // is 0x12C and gives 44.
                if (i > Integer.MAX_VALUE)
                    return 0;
                long longVal = (long) i;
                return (byte) (longVal & 0xFF);
            }

            case 14: {
                double i = (Double) value;
                if (DoubleBits.isNaN(i) || DoubleBits.isInfinite(i))
                    return 0;
                // The double case allows values up to 2^63 before returning 0, a wider range than
                // the float case.
                if (i >= Long.MAX_VALUE)
                    return 0; // overflow
                long longVal = (long) i;
                return (byte) (longVal & 0xFF);
            }

            case 15: {
                return FixedDecimal.toSByteChecked((FixedDecimal) value);
            }

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 将类型的值转换为 Single，索引从 [4..15]
     */
    public static float toFloat(Object value, int index) {
        // Each integral source widens to float; values wider than 24 bits may round.
        switch (index) {
            case 4:
                return (char) value;
            case 5:
                return ((Byte) value).floatValue();
            case 6:
                // Byte is read as unsigned, 0..255.
                return ((Byte) value).byteValue() & 0xFF;
            case 7:
                return ((Short) value).floatValue();
            case 8:
                return (int) value & 0xFFFF;
            case 9:
                return ((Integer) value).floatValue();
            case 10:
                // A UInt32 is widened exactly to long, then rounded to float: 4294967295 becomes
                // 4.2949673E9.
                return (Long) value & 0xFFFFFFFFL;
            case 11:
                return ((Long) value).floatValue();
            case 12:
                // The raw bits go through UnsignedLong instead of the signed Long.floatValue,
                // which would read 2^64-1 as -1.
                return new UnsignedLong((Long) value).floatValue();

            case 13:
                return (Float) value;

            case 14:
                return ((Double) value).floatValue();

            case 15: {
                return FixedDecimal.toSingle((FixedDecimal) value);
            }

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 将类型的值转换为 Int64，索引从 [4..15]
     * 浮点数为正无穷或大于 Long.MAX_VALUE 时返回 0，其余无效或超出范围时返回 Long.MIN_VALUE
     */
    public static long toLongClamped(Object value, int index) {
        // Unlike toLong, codes 8 and 10 return their wider box unmasked, relying on the box
        // already holding the unsigned value.
        switch (index) {
            case 4:
                return (Character) value;
            case 5:
                return ((Byte) value).longValue();
            case 6:
                return ((Byte) value).byteValue() & 0xFF;
            case 7:
                return ((Short) value).longValue();
            case 8:
                return ((Integer) value).longValue();
            case 9:
                return ((Integer) value).longValue();
            case 10:
                return (Long) value;

            case 11:
                return (Long) value;

            case 12: {
                long val = (Long) value;
                return val; // 保持原位，UnsignedLong 无真实类型
            }

            case 13: {
                float val = (Float) value;
                // Positive infinity gives 0, while NaN and negative infinity give Long.MIN_VALUE.
                if (FloatUtils.isPositiveInfinity(val))
                    return 0;
                if (FloatUtils.isNaN(val) || FloatUtils.isNegativeInfinity(val))
                    return Long.MIN_VALUE;
                Double rnd = val > 0 ? Math.floor(val) : Math.ceil(val);
                // After truncation toward zero, anything at or below -2^63 becomes Long.MIN_VALUE.
                if (rnd <= Long.MIN_VALUE)
                    return Long.MIN_VALUE;
                // Long.MAX_VALUE converts to 2^63 in double, so exactly 2^63 gives Long.MIN_VALUE
                // while larger values such as 1e19 give 0.
                return rnd == Long.MAX_VALUE ? Long.MIN_VALUE : rnd > Long.MAX_VALUE ? 0 : rnd.longValue();
            }

            case 14: {
                double val = (Double) value;
                if (DoubleBits.isPositiveInfinite(val))
                    return 0;
                if (DoubleBits.isNaN(val) || DoubleBits.isNegativeInfinite(val))
                    return Long.MIN_VALUE;
                Double rnd = val > 0 ? Math.floor(val) : Math.ceil(val);
                if (rnd <= Long.MIN_VALUE)
                    return Long.MIN_VALUE;
                return rnd == Long.MAX_VALUE ? Long.MIN_VALUE : rnd > Long.MAX_VALUE ? 0 : rnd.longValue();
            }

            case 15:
                return FixedDecimal.toUInt64Checked((FixedDecimal) value);

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 返回给定类型的默认值
     */
    public static Object defaultValue(Class<?> baseType) {
        // Primitive and wrapper classes map to the same boxed zero, e.g. int.class and
        // Integer.class both yield Integer 0.
        if (baseType.equals(byte.class) || baseType.equals(Byte.class))
            return (byte) 0;
        else if (baseType.equals(short.class) || baseType.equals(Short.class))
            return (short) 0;
        else if (baseType.equals(int.class) || baseType.equals(Integer.class))
            return 0;
        else if (baseType.equals(long.class) || baseType.equals(Long.class))
            return 0L;
        else if (baseType.equals(char.class) || baseType.equals(Character.class))
            return '\0';
        else if (baseType.equals(boolean.class) || baseType.equals(Boolean.class))
            return Boolean.FALSE;
        else if (baseType.equals(float.class) || baseType.equals(Float.class))
            return 0f;
        else if (baseType.equals(double.class) || baseType.equals(Double.class))
            return 0.0;
        else if (baseType.equals(FixedDecimal.class))
            return FixedDecimal.ZERO.produce();
        else if (Producer.class.isAssignableFrom(baseType)) {
            // Producer types get an instance rather than null, built by a registered Provider or
            // by the no-argument constructor.
            boolean loaded;
            // Only the membership check runs under the lock. Two threads may both reach forName
            // before either records the type; adding an element that is already present leaves the
            // set unchanged.
            synchronized (adapterClasses) {
                loaded = adapterClasses.contains(baseType);
            }
            if (!loaded) {
                // 首次遇到该类型时加载并初始化类，以执行其静态初始化
                try {
                    // Class.forName with one argument initializes the class, running its static
                    // initializers. Any exception is dropped and the type is still recorded, so
                    // loading is attempted once per type.
                    Class.forName(baseType.getName());
                } catch (Exception e) {
                }
                synchronized (adapterClasses) {
                    adapterClasses.add(baseType);
                }
            }

            // 优先使用已注册的 Provider，否则调用无参构造函数
            try {
                // A registered Provider takes precedence over reflection.
                Provider prov = findAdapter(baseType);
                if (prov != null)
                    return prov.provide();
                // Class.newInstance needs an accessible no-argument constructor. Its exceptions,
                // and any exception from provide, are rethrown wrapped in RuntimeException.
                return baseType.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Other reference types default to null.
        return null;
    }

    /**
     * 将类型的值转换为 SByte，索引从 [4..15]
     * 浮点数无效或超出范围时返回 0
     */
    public static byte toByteStrict(Object value, int index) {
        // Differs from toByte in a few cases: code 8 masks to 16 bits first, code 10 narrows
        // without a mask, and code 14 uses the Integer.MAX_VALUE limit with a direct cast.
        switch (index) {
            case 4:
                return (byte) (char) (Character) value;
            case 5:
                return (Byte) value;
            case 6:
                return (Byte) value;
            case 7:
                return (byte) ((Short) value).shortValue();
            case 8:
                return (byte) ((int) value & 0xFFFF);
            case 9:
                return (byte) ((Integer) value).intValue();
            case 10:
                return (byte) (int) ((Long) value).longValue();
            case 11:
                return (byte) ((Long) value).longValue();
            case 12:
                return (byte) ((Long) value).longValue();

            case 13: {
                float i = (Float) value;
                if (FloatUtils.isInfinite(i) || FloatUtils.isNaN(i))
                    return 0;
                if (i > Integer.MAX_VALUE)
                    return 0;
                long longVal = (long) i;
                return (byte) (longVal & 0xFF);
            }

            case 14: {
                double i = (Double) value;
                if (DoubleBits.isNaN(i) || DoubleBits.isInfinite(i))
                    return 0;
                if (i > Integer.MAX_VALUE)
                    return 0;
                // Java narrows double to byte through int: 300.7 becomes 300 and then 44, and
                // -129.0 becomes 127.
                return (byte) i;
            }

            case 15: {
                return FixedDecimal.toByteChecked((FixedDecimal) value);
            }

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 将类型的值转换为 Int16，索引从 [4..15]
     * 浮点数无效或超出范围时返回 0
     */
    public static short toShort(Object value, int index) {
        // Integral sources keep their low 16 bits as a signed short.
        switch (index) {
            case 4:
                return (short) (char) (Character) value;
            case 5:
                return ((Byte) value).shortValue();
            case 6:
                return (short) (((Byte) value).byteValue() & 0xFF);
            case 7:
                return (Short) value;
            case 8:
                // A UInt16 of 65535 held in an Integer becomes -1.
                return (short) (int) (Integer) value;
            case 9:
                return ((Integer) value).shortValue();
            case 10:
                // Only the low 16 bits of a UInt32 are kept before narrowing.
                return (short) (int) ((Long) value & 0xFFFFL);
            case 11:
                return ((Long) value).shortValue();
            case 12:
                return ((Long) value).shortValue();

            case 13: {
                float i = (Float) value;
                if (FloatUtils.isInfinite(i) || FloatUtils.isNaN(i))
                    return 0;
                // Floats above Integer.MAX_VALUE give 0. Others truncate to long and keep 16 bits,
                // so 70000.0f gives 4464.
                if (i > Integer.MAX_VALUE)
                    return 0;
                long longVal = (long) i;
                return (short) (longVal & 0xFFFFL);
            }

            case 14: {
                double i = (Double) value;
                if (DoubleBits.isNaN(i) || DoubleBits.isInfinite(i))
                    return 0;
                if (i > Integer.MAX_VALUE)
                    return 0;
                // Double narrows to short through int: 70000.0 becomes 70000 and then 4464.
                return (short) i;
            }

            case 15: {
                return FixedDecimal.toInt16Checked((FixedDecimal) value);
            }

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 通过类型句柄获取运行时类型信息
     */
    public static BasicRasterizer typeInfo(Class<?> handle) {
        // Used by coerce to decide whether a null value is acceptable for a type.
        return TypeCache.forClass(handle);
    }

    /**
     * 验证指定的 obj 不为 null，如果为 null 则抛出 NullReferenceException
     */
    public static <T> T requireNonNull(Object obj, Class<T> type) {
        // A non-null obj is cast without any check against type, which only fixes the generic
        // return type.
        if (obj == null)
            throw new NullReferenceException();
        return (T) obj;
    }

    /**
     * 将类型的值转换为 Double，索引从 [4..15]
     */
    public static double toDouble(Object value, int index) {
        // Every integral source widens to double; the 32-bit and smaller cases are exact.
        switch (index) {
            case 4:
                return (char) value;
            case 5:
                return ((Byte) value).doubleValue();
            case 6:
                // Casting Object to int unboxes through Byte, then the mask reads the bits as
                // 0..255.
                return (int) ((Byte) value) & 0xFF;
            case 7:
                return ((Short) value).doubleValue();
            case 8:
                return (int) (Integer) value & 0xFFFF;
            case 9:
                return ((Integer) value).doubleValue();
            case 10:
                // The masked UInt32 fits exactly in a double.
                return (Long) value & 0xFFFFFFFFL;
            case 11:
                return ((Long) value).doubleValue();
            case 12:
                // The raw UInt64 bits go through UnsignedLong instead of a signed conversion.
                return new UnsignedLong((long) (Long) value).doubleValue();

            case 13:
                return ((Float) value).doubleValue();

            case 14:
                return (Double) value;

            case 15:
                return FixedDecimal.toDouble((FixedDecimal) value);

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 将类型的值转换为 int（取低 16 位），索引从 [4..15]
     * 浮点数无效或超出范围时返回 0
     */
    public static int toInt(Object value, int index) {
        // Every case except Decimal masks to 16 bits, giving 0..65535: an SByte of -1 gives 65535
        // and a Short of -2 gives 65534.
        switch (index) {
            case 4:
                return (int) ((char) (Character) value);
            case 5:
                return (int) ((Byte) value).byteValue() & 0xFFFF;
            case 6:
                return (int) ((Byte) value).byteValue() & 0xFF;
            case 7:
                return (Short) value & 0xFFFF;
            case 8:
                return (int) value & 0xFFFF;
            case 9:
                return (Integer) value & 0xFFFF;

            case 10: {
                long val = (Long) value;
                return (int) (val & 0xFFFF);
            }

            case 11:
                return (int) ((Long) value & 0xFFFF);

            case 12: {
                long val = (Long) value;
                return (int) (val & 0xFFFF); // 保持原位，UnsignedLong 无真实类型
            }

            case 13: {
                float i = (Float) value;
                if (FloatUtils.isInfinite(i) || FloatUtils.isNaN(i))
                    return 0; // int32 没有无穷大和 NaN
                // Only values above Integer.MAX_VALUE give 0. Negative floats pass and wrap: -1.0f
                // gives 65535.
                if (i > Integer.MAX_VALUE)
                    return 0; // overflow
                long longVal = (long) i;
                return (int) (longVal & 0xFFFF);
            }

            case 14: {
                double i = (Double) value;
                if (DoubleBits.isNaN(i) || DoubleBits.isInfinite(i))
                    return 0; // int32 没有无穷大和 NaN
                // Double input is rejected only at 2^63 or above; in-range values truncate and
                // keep 16 bits.
                if (i >= Long.MAX_VALUE)
                    return 0; // overflow
                long longVal = (long) i;
                return (int) (longVal & 0xFFFF);
            }

            case 15:
                return FixedDecimal.toUInt16Checked((FixedDecimal) value);

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * Returns null when no Provider is mapped, which sends defaultValue to newInstance.
     */
    private static Provider findAdapter(Class<?> ld) {
        synchronized (adapterCache) {
            return adapterCache.get(ld);
        }
    }

    /**
     * The boxed form of a value, as the runtime's boxing conversion gives it: Java boxes a
     * primitive argument on the way in (a char becomes a Character), so the object is handed
     * back as it is. Two boxes of equal values are equal, as hash keys need.
     */
    public static Object box(Object value) {
        // No new object is created, so box(x) == x for any argument.
        return value;
    }

    /**
     * 检查给定对象是否为目标类型的实例
     * isInstanceOf(null, String.class) = false
     * isInstanceOf("a", String.class) = true
     * isInstanceOf("a", Object.class) = true
     */
    public static <T> boolean isInstanceOf(Object obj, Class<T> type) {
        // Null returns false before the type check, so isInstanceOf(null, null) is false instead
        // of throwing.
        if (obj == null)
            return false;

        if (type == null)
            throw new IllegalStateException("type can't be null");

        // Uses the same ArrayBase and array rules as castOrNull, so the two agree on which values
        // would cast.
        if (type == ArrayBase.class)
            return ArrayBase.class.isInstance(obj) || obj.getClass().isArray();

        if (type.isArray()) {
            // 注意：原始数组类型不是 Object[] 的子类
            if (ArrayBase.class.isInstance(obj))
                obj = ArrayBase.getInnerArray((ArrayBase) obj);
            return obj.getClass().isArray() && type.isInstance(obj);
        }

        // Class.isInstance is always false for a primitive class, and any Object argument is a
        // box, so the target is first mapped to its wrapper class.
        if (type.isPrimitive())
            type = (Class<T>) PrimitiveBoxes.toWrapper(type);
        return type.isInstance(obj);
    }

    /**
     * 将类型的值转换为 Decimal（FixedDecimal），索引从 [4..15]
     */
    public static FixedDecimal toBoxed(Object value, int index) {
        // Each integral source goes through the FixedDecimal factory for its own width and
        // signedness.
        switch (index) {
            case 4:
                return FixedDecimal.fromChar((Character) value);
            case 5:
                return FixedDecimal.fromSByte((Byte) value);
            case 6:
                return FixedDecimal.fromByteUnsigned((Byte) value);
            case 7:
                return FixedDecimal.fromShort((Short) value);
            case 8:
                return FixedDecimal.fromUInt16((Integer) value);
            case 9:
                return FixedDecimal.fromInt32((Integer) value);
            case 10:
                // UInt32 is masked to its unsigned value before conversion.
                return FixedDecimal.fromLong((Long) value & 0xFFFFFFFFL);
            case 11:
                return FixedDecimal.fromLong((Long) value);
            case 12:
                // The raw bits are read as unsigned: -1L becomes the decimal 18446744073709551615.
                return new FixedDecimal(new java.math.BigDecimal(Long.toUnsignedString((Long) value)));

            case 13:
                return FixedDecimal.fromFloat((Float) value);

            case 14:
                return FixedDecimal.fromDouble((Double) value);

            case 15:
                return ((FixedDecimal) value).produce();

            default:
                throw new InvalidCastException();
        }
    }

    /**
     * 将类型的值转换为 Int32，索引从 [4..15]
     * 浮点数无效或超出范围时返回 Integer.MIN_VALUE
     */
    public static int toIntSafe(Object value, int index) {
        // Integral sources keep their low 32 bits as a signed int.
        switch (index) {
            case 4:
                return (int) (char) value;
            case 5:
                // Casting Object to byte unboxes through Byte before widening.
                return (int) (byte) value;
            case 6:
                return (int) ((Byte) value).byteValue() & 0xFF;
            case 7:
                return (int) (short) value;
            case 8:
                return (Integer) value & 0xFFFF;
            case 9:
                return (int) value;
            case 10:
                // A UInt32 of 4294967295 held in a Long narrows to -1.
                return (int) ((Long) value).longValue();
            case 11:
                return (int) ((Long) value).longValue();
            case 12:
                return (int) ((Long) value).longValue();

            case 13: {
                float val = (Float) value;
                if (FloatUtils.isInfinite(val) || FloatUtils.isNaN(val))
                    return Integer.MIN_VALUE; // int32 没有无穷大和 NaN
                Double rnd = val > 0 ? Math.floor(val) : Math.ceil(val);
                // Valid values lie within ±Integer.MAX_VALUE after truncation toward zero: -7.9
                // gives -7, and 3e9 gives the Integer.MIN_VALUE sentinel.
                return rnd >= -Integer.MAX_VALUE && rnd <= Integer.MAX_VALUE ? rnd.intValue() : Integer.MIN_VALUE;
            }

            case 14: {
                double val = (Double) value;
                if (DoubleBits.isInfinite(val) || DoubleBits.isNaN(val))
                    return Integer.MIN_VALUE; // int32 没有无穷大和 NaN
                Double rnd = val > 0 ? Math.floor(val) : Math.ceil(val);
                return rnd >= -Integer.MAX_VALUE && rnd <= Integer.MAX_VALUE ? rnd.intValue() : Integer.MIN_VALUE;
            }

            case 15:
                return FixedDecimal.toIntChecked((FixedDecimal) value);

            default:
                throw new InvalidCastException();
        }
    }
}
