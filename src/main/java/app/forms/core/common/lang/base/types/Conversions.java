/*
 * Converts boxed numbers between numeric kinds picked by the integer source codes in the class
 * doc, giving fixed results such as 0 or the type's minimum for NaN, infinities or values out of
 * range instead of throwing. It also casts and tests instances while treating raw Java arrays and
 * ArrayBase wrappers as interchangeable, and builds default values. The static set and two maps
 * are shared by all threads and each is only touched while holding its own lock. registerConverter
 * feeds defaultValue and createDefault: a supplier registered for the exact class wins over the
 * reflective constructor, which is looked up once and then cached.
 */
package app.forms.core.common.lang.base.types;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidCastException;
import app.forms.engine.core.base.util.PrimitiveWrappers;
import app.forms.core.platform.runtime.reflection.TypeCache;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ValueHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Source type codes used by the conversions: 4 char, 5 signed byte, 6 unsigned byte, 7 short,
 * 8 unsigned short (boxed as Integer), 9 int, 10 unsigned int (boxed as Long), 11 long,
 * 12 unsigned long (boxed as Long), 13 float, 14 double, 15 Decimal.
 */
public final class Conversions {

    /// <summary>
    /// Tracks if the type with the specified name was loaded, if value is present then it is loaded
    /// </summary>
    private static final HashSet<Class<?>> loadedClasses = new HashSet<>();

    /**
     * Public no-argument constructor per type, filled by defaultValue and createDefault after
     * their first reflective lookup and read through getCachedConstructor; always accessed under
     * its own lock.
     */
    private static final HashMap<Class<?>, Constructor<?>> constructorCache = new HashMap<>();

    /// <summary>
    /// Registered suppliers of default instances, by type
    /// </summary>
    private static final HashMap<Class, ValueSupplier> converters = new HashMap<>();


    /**
     * NaN, the infinities and anything above Integer.MAX_VALUE give 0; other values truncate to
     * int and keep the low 16 bits, so 70000.5f becomes 70000 and then 4464. Values below the int
     * range saturate to Integer.MIN_VALUE, whose low 16 bits are 0.
     */
    public static short floatToShort(float d) {
        // d != d holds only for NaN.
        if (d != d || d == Float.POSITIVE_INFINITY || d == Float.NEGATIVE_INFINITY || d > (float) Integer.MAX_VALUE) {
            return 0;
        } else {
            return (short) (int) d;
        }
    }

    /**
     * A null value is rejected only when TypeWrapper marks the target as a special type; otherwise
     * null passes through. The last cast is unchecked, so a value of the wrong type is not caught
     * here but where the caller uses the result.
     */
    public static <T> T cast(Object o, Class<T> type) {
        if (o == null) {

            // This runs before the null check on type.
            if (Conversions.getTypeInfo(type).isSpecialType()) {

                throw new IllegalStateException("Value type object can't be null");
            }
            return null;
        }

        if (type == null) {
            throw new IllegalStateException("type can't be null");
        }

        // Converts in both directions: a raw array requested as ArrayBase gets wrapped, and an
        // ArrayBase requested as an array type gives up its inner array.
        if (type.equals(ArrayBase.class) && o.getClass().isArray()) {
            return (T) ArrayBase.asArray(o);
        } else if (type.isArray() && o instanceof ArrayBase)
            return (T) ArrayBase.getInnerArray((ArrayBase) o);

        return (T) o;
    }

    /**
     * Every TypeWrapper lookup in this class goes through TypeCache.
     */
    public static TypeWrapper getTypeInfo(Class<?> type) {
        return TypeCache.forClass(type);
    }

    /**
     * Same tests as floatToShort, but keeps the low 8 bits: 300.7 truncates to 300 and becomes 44.
     */
    public static byte doubleToByte(double d) {
        if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d > (double) Integer.MAX_VALUE) {
            return 0;
        } else {
            return (byte) (int) d;
        }
    }

    /**
     * wrapperId uses the class doc codes; any other code, including one for boolean, throws
     * InvalidCastException.
     */
    public static Decimal wrapValue(Object value, int wrapperId) {
        switch (wrapperId) {
            case 4:
                return Decimal.fromChar((Character) value);
            case 5:
                return Decimal.fromByte((Byte) value);
            case 6:
                return Decimal.fromUnsignedByte((Byte) value);
            case 7:
                return Decimal.fromShort((Short) value);
            case 8:
                return Decimal.fromUInt16((Integer) value);
            case 9:
                return Decimal.fromIntValue((Integer) value);
            case 10:
                return Decimal.fromInt64((Long) value);
            case 11:
                return Decimal.fromLongValue((Long) value);
            case 15:
                // Copies, so the result never shares the caller's Decimal instance.
                return ((Decimal) value).copy();
            case 12:
                // The unsigned value goes through its decimal text so a set high bit stays
                // positive: -1L becomes 18446744073709551615.
                return Decimal.fromBigDecimal(new java.math.BigDecimal(Long.toUnsignedString((Long) value)));
            case 13:
                return Decimal.fromSingle((Float) value);
            case 14:
                return Decimal.fromDouble((Double) value);
            default:
                throw new InvalidCastException();
        }
    }

    /**
     * Width in bytes per code. Code 3, which the class doc does not list, also gives 1. Decimal
     * (15) and any unknown code throw NotImplementedException.
     */
    public static byte sizeOf(int primitiveType) {
        switch (primitiveType) {
            case 3:
            case 6:
            case 5:
                return 1;
            case 4:
            case 7:
                return 2;
            case 8:
            case 9:
                return 4;
            case 13:
                return 4;
            case 11:
            case 12:
            case 10:
                return 8;
            case 14:
                return 8;
            default:
                throw new NotImplementedException();
        }
    }

    /**
     * Read under the same lock that registerConverter writes under. Lookup is by exact class, so a
     * supplier registered for a supertype is not found.
     */
    private static ValueSupplier getConverter(Class<?> e) {
        synchronized (converters) {
            return converters.get(e);
        }
    }

    /**
     * Returns a copy for a ValueHolder; anything else, null included, comes back unchanged.
     */
    public static Object unwrap(Object value) {
        if (value instanceof ValueHolder)
            return ((ValueHolder) value).getValueCopy();

        return value;
    }

    /**
     * Builds the array through ArrayBase from the element TypeWrapper, then hands back the raw
     * Java array inside it rather than the wrapper.
     */
    public static <T> Object newArray(Class<T> type, int... dimensions) {
        return ArrayBase.getInnerArray(ArrayBase.newInstance(getTypeInfo(type), dimensions));
    }

    /**
     * A second registration for the same class replaces the first; it affects defaultValue and
     * createDefault for that class from then on.
     */
    public static <T> void registerConverter(Class<T> sourceType, ValueSupplier<T> converter) {
        synchronized (converters) {
            converters.put(sourceType, converter);
        }
    }


    /**
     * Integer sources keep the low 32 bits (4294967297L gives 1). Float and double sources that
     * are NaN, infinite or outside the int range give Integer.MIN_VALUE. A code with no case
     * throws InvalidCastException.
     */
    public static int toInt(Object value, int source) {

        switch (source) {
            case 4:
                return (int) (Character) value;
            case 5:

                return ((Byte) value).intValue();
            case 6:

                // Unboxing sign-extends the byte, and the mask undoes it: (byte) -1 gives 255.
                return ((int) (Byte) value) & 0xFF;
            case 9:
                return (int)(Integer) value;
            case 13:

                float f = (Float) value;

                // The bounds compare in float, where Integer.MAX_VALUE rounds to 2147483648f. That
                // value therefore passes, and the cast saturates it to Integer.MAX_VALUE.
                if (f != f || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY || f < Integer.MIN_VALUE || f > Integer.MAX_VALUE) {
                    return Integer.MIN_VALUE;
                } else {
                    return (int) f;
                }
            case 14:

                double d = (Double) value;

                if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                    return Integer.MIN_VALUE;
                } else {
                    return (int) d;
                }
            case 15:
                return Decimal.toInt32((Decimal) value);
            case 11:

                return ((Long) value).intValue();
            case 12:

                Long number = (Long) value;
                return number.intValue();
            case 8:

                // Unsigned short is boxed as Integer; the mask keeps the result in 0..65535.
                return ((Integer) value) & 0xFFFF;
            case 10:
                return (int) ((Long) value).longValue();

            case 7:
                return ((Short) value).intValue();
        }

        throw new InvalidCastException();
    }

    /**
     * Same rule as code 13 in toInt: 3e9f or NaN gives Integer.MIN_VALUE, and -2.7f truncates to
     * -2.
     */
    public static int floatToInt(float d) {
        if (d != d || d == Float.POSITIVE_INFINITY || d == Float.NEGATIVE_INFINITY || d < (float) Integer.MIN_VALUE || d > (float) Integer.MAX_VALUE) {
            return Integer.MIN_VALUE;
        } else {
            return (int) d;
        }
    }

    /**
     * Applies the same tests and narrowing as doubleToByte.
     */
    public static byte doubleToByteSafe(double d) {
        if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d > (double) Integer.MAX_VALUE) {
            return 0;
        } else {
            return (byte) (int) d;
        }
    }

    /**
     * 200f truncates to 200 and keeps its low byte, giving -56. NaN, infinities and values above
     * Integer.MAX_VALUE give 0.
     */
    public static byte floatToByte(float d) {
        if (d != d || d == Float.POSITIVE_INFINITY || d == Float.NEGATIVE_INFINITY || d > (float) Integer.MAX_VALUE) {
            return 0;
        } else {
            return (byte) (int) d;
        }
    }

    /**
     * Every source ends as its low 16 bits. Floating values that are NaN, infinite or too large
     * give 0.
     */
    public static char toChar(Object value, int source) {
        switch (source) {
            case 4:

                return (Character) value;
            case 5:

                return (char)(byte)value;
            case 6:

                return (char) (((byte) value) & 0xff);
            case 9:
                return (char) (int) (Integer) value;
            case 10:
                return (char) ((Long) value).intValue();
            case 11:

                return (char) ((Long) value).intValue();
            case 12:

                return (char) ((Long) value).intValue();
            case 8:

                return (char) (int) (Integer) value;
            case 7:

                return (char) (short) (Short) value;
            case 13:

                float f = (Float) value;

                if (FloatUtils.isNaN(f) || FloatUtils.isInfinite(f)) {
                    return (char) 0;
                } else if (f > 4.2949673E9f) {

                    return (char) 0;
                } else {
                    // Goes through long, so -1.0f becomes 0xFFFF, not 0.
                    return (char) (Float.valueOf(f).longValue() & 0xFFFFL);
                }
            case 14:

                double d = (Double) value;

                if (DoubleUtils.isNaN(d) || DoubleUtils.isInfinite(d)) {
                    return (char) 0;
                } else if (d >= Double.valueOf(Long.MAX_VALUE)) {

                    return (char) 0;
                } else {
                    return (char) (Double.valueOf(d).longValue() & 0xFFFFL);
                }

            case 15:
                return Decimal.toChar((Decimal) value);
        }

        throw new InvalidCastException();
    }

    /**
     * Signed integer sources widen. Codes 6 and 8 mask to their unsigned range, code 10 keeps the
     * low 32 bits, and code 12 returns the bit pattern unchanged, so an unsigned value above
     * Long.MAX_VALUE comes back negative.
     */
    public static long toLong(Object value, int source) {
        switch (source) {
            case 4:
                return (Character) value;
            case 5:

                return (long) (Byte) value;
            case 6:

                return ((Byte) value) & 0xFF;
            case 9:

                return (Integer) value;
            case 8:

                return (long)((Integer) value) & 0xFFFF;
            case 11:

                return (Long) value;
            case 10:
                return (Long) ((Long) value & 0xFFFFFFFFL);
            case 7:

                return (long) (Short) value;
            case 12:

                return (Long) value;
            case 13: {
                float f = (Float) value;

                if (FloatUtils.isInfinite(f) ||
                        FloatUtils.isNaN(f)) {
                    return Long.MIN_VALUE;
                }

                // floor for positives and ceil for negatives truncate toward zero: -2.7f becomes
                // -2.0.
                Double d = f > 0 ? Math.floor(f) : Math.ceil(f);

                // Long.MAX_VALUE becomes 2^63 as a double, so a float exactly 2^63 is rejected
                // here and gives Long.MIN_VALUE.
                if (d < Long.MIN_VALUE || d >= Long.MAX_VALUE) {
                    return Long.MIN_VALUE;
                }

                return d.longValue();
            }
            case 14:

                double d = (Double) value;

                // Unlike code 13, this uses >, so exactly 2^63 passes and the cast saturates it to
                // Long.MAX_VALUE.
                if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d < Long.MIN_VALUE || d > Long.MAX_VALUE) {
                    return Long.MIN_VALUE;
                } else {
                    return (long) d;

                }
            case 15:
                return Decimal.toInt64((Decimal) value);
        }
        throw new InvalidCastException();
    }

    /**
     * Written under the same lock that getCachedConstructor reads under.
     */
    private static <T> void cacheConstructor(Class<T> type, Constructor<T> ctor) {
        synchronized (constructorCache) {
            constructorCache.put(type, ctor);
        }
    }

    /**
     * Only null is rejected. The cast is unchecked, so a value of another type passes through.
     */
    public static <T> T requireValue(Object value, Class<T> type) {
        if (value == null) {
            throw new NullReferenceException();
        }
        return (T) value;
    }

    /// <summary>
    /// Tests whether a value has a specific type
    /// </summary>
    /// <param name="value">The value to test</param>
    /// <returns>True if the value has the specified type; otherwise, false</returns>
    public static <T> boolean isInstance(Object value, Class<T> type) {
        if (value == null) {
            return false;
        }

        if (type == null) {
            throw new IllegalStateException("type can't be null");
        }

        // The ArrayBase target accepts either a wrapper or a raw array.
        if (type == ArrayBase.class) {
            return ArrayBase.class.isInstance(value) || value.getClass().isArray();
        }

        // For an array target, a wrapper is unwrapped first. The final isInstance then checks the
        // element type: int[] is not an Integer[], but String[] is an Object[].
        if (type.isArray()) {
            if (ArrayBase.class.isInstance(value)) {
                value = ArrayBase.getInnerArray((ArrayBase) value);
            }

            // Do a cheap check to see if this is an array:
            if (!value.getClass().isArray()) {
                return false;
            }
        }

        Class<?> innerType = type;

        if (innerType.isPrimitive()) {
            // Treat as object
            innerType = PrimitiveWrappers.getWrapperClass(type);
        }

        // A primitive target has been swapped for its wrapper, so a boxed 5 tests true against
        // int.class.
        return innerType.isInstance(value);
    }

    /**
     * Returns the default value for the given type; null for types that are neither
     * primitive, Decimal nor a BaseValueSupplier.
     */
    public static <T> Object defaultValue(Class<T> type) {
        // The primitive class and its wrapper class give the same boxed zero.
        if (type.equals(Byte.TYPE) || type.equals(Byte.class)) {
            return (byte) 0;
        } else if (type.equals(Short.TYPE) || type.equals(Short.class)) {
            return (short) 0;
        } else if (type.equals(Integer.TYPE) || type.equals(Integer.class)) {
            return 0;
        } else if (type.equals(Long.TYPE) || type.equals(Long.class)) {
            return 0L;
        } else if (type.equals(Character.TYPE) || type.equals(Character.class)) {
            return '\0';
        } else if (type.equals(Boolean.TYPE) || type.equals(Boolean.class)) {
            return false;
        } else if (type.equals(Float.TYPE) || type.equals(Float.class)) {
            return 0f;
        } else if (type.equals(Double.TYPE) || type.equals(Double.class)) {
            return 0.0;
        } else if (type.equals(Decimal.class)) {
            // Each caller gets its own instance rather than the shared constant.
            return Decimal.ZERO.copy();
        } else if (BaseValueSupplier.class.isAssignableFrom(type)) {
            boolean isLoaded;

            // The check and the later add take the lock separately, so two threads may both run
            // the load once; the set only records that it was tried.
            synchronized (loadedClasses) {
                isLoaded = loadedClasses.contains(type);
            }

            // Uses reflection!
            if (!isLoaded) {
                try {
                    // Class.forName initializes the class, so anything its static initializer
                    // registers is visible to the lookup below. A failure is ignored and the class
                    // is still marked, so it is not retried.
                    Class.forName(type.getName());
                } catch (Exception e) {
                }

                // Mark the class as loaded
                synchronized (loadedClasses) {
                    loadedClasses.add(type);
                }
            }

            try {

                // A registered supplier takes precedence over construction.
                ValueSupplier supplier = getConverter(type);

                if (supplier != null) {
                    return supplier.get();
                }

                Constructor<T> ctor = getCachedConstructor(type);

                if (ctor == null) {
                    // getConstructor finds only a public no-argument constructor and throws
                    // NoSuchMethodException when none exists.
                    ctor = type.getConstructor();

                    if (ctor != null) {
                        cacheConstructor(type, ctor);
                    }
                }

                if (ctor != null) {
                    return ctor.newInstance();
                } else {
                    return type.newInstance();
                }

            } catch (Exception e) {
                // Any reflective failure, including one thrown by the constructor, surfaces as an
                // unchecked RuntimeException.
                throw new RuntimeException(e);
            }


        }

        return null;
    }

    /**
     * Returns null when both arguments are null.
     */
    public static <T> T firstNonNull(T o1, T o2) {
        if (o1 != null) return o1;
        return o2;
    }

    /**
     * Same rule as code 14 in toLong.
     */
    public static long doubleToLong(double d) {
        if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d < Long.MIN_VALUE || d > Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        } else {
            return (long) d;
        }
    }

    /**
     * Returns null until cacheConstructor has stored an entry for this type.
     */
    private static <T> Constructor<T> getCachedConstructor(Class<T> type) {
        Constructor<T> ctor = null;

        synchronized (constructorCache) {
            ctor = (Constructor<T>) constructorCache.get(type);
        }
        return ctor;
    }

    /**
     * Same rule as code 14 in toInt: 3e9 gives Integer.MIN_VALUE, and -2.9 gives -2.
     */
    public static int doubleToInt(double d) {
        if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d < (double) Integer.MIN_VALUE || d > (double) Integer.MAX_VALUE) {
            return Integer.MIN_VALUE;
        } else {
            return (int) d;
        }
    }

    /**
     * Creates the default value for the given type, instantiating other types
     * through a registered supplier or their public no-argument constructor.
     */
    public static <T> T createDefault(Class<T> type) {
        if (type.equals(Byte.TYPE) || type.equals(Byte.class)) {
            return (T) Byte.valueOf((byte) 0);
        } else if (type.equals(Short.TYPE) || type.equals(Short.class)) {
            return (T) (Short) (short) 0;
        } else if (type.equals(Integer.TYPE) || type.equals(Integer.class)) {
            return (T) (Integer) 0;
        } else if (type.equals(Long.TYPE) || type.equals(Long.class)) {
            return (T) (Long) 0L;
        } else if (type.equals(Character.TYPE) || type.equals(Character.class)) {
            return (T) (Character) '\0';
        } else if (type.equals(Boolean.TYPE) || type.equals(Boolean.class)) {
            return (T) (Boolean) false;
        } else if (type.equals(Float.TYPE) || type.equals(Float.class)) {
            return (T) (Float) 0f;
        } else if (type.equals(Double.TYPE) || type.equals(Double.class)) {
            return (T) (Double) 0.0;
        } else if (type.equals(Decimal.class)) {
            return (T) Decimal.ZERO.copy();
        } else {
            // Unlike defaultValue, every remaining type goes through the supplier or constructor
            // path. A type with no public no-argument constructor, such as an interface, ends in
            // RuntimeException.
            boolean isLoaded;

            synchronized (loadedClasses) {
                isLoaded = loadedClasses.contains(type);
            }

            // Uses reflection!
            if (!isLoaded) {
                try {
                    Class.forName(type.getName());
                } catch (Exception e) {
                }

                // Mark the class as loaded
                synchronized (loadedClasses) {
                    loadedClasses.add(type);
                }
            }

            try {
                ValueSupplier supplier = getConverter(type);

                if (supplier != null) {
                    return (T) supplier.get();
                }

                Constructor<T> ctor = getCachedConstructor(type);

                if (ctor == null) {
                    ctor = type.getConstructor();

                    if (ctor != null) {
                        cacheConstructor(type, ctor);
                    }
                }

                if (ctor != null) {
                    return ctor.newInstance();
                } else {
                    return type.newInstance();
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }


        }
    }

    /**
     * Every branch yields a value in 0..4294967295: byte -1 gives 4294967295, and 4294967297L
     * gives 1.
     */
    public static long toUnsignedLong(Object value, int source) {
        switch (source) {
            case 4:
                return (char) (Character) value;
            case 5:

                return ((long) (Byte) value) & 0xFFFFFFFFL;
            case 6:

                return ((Byte) value) & 0xFF;
            case 9:

                return (long)((Integer) value) & 0xFFFFFFFFL;
            case 8:

                return (long)((Integer) value) & 0xFFFFFFFFL;
            case 11:

                return ((Long) value) & 0xFFFFFFFFL;
            case 12:

                return ((Long) value) & 0xFFFFFFFFL;
            case 7:

                return (long)((Short) value) & 0xFFFFFFFFL;
            case 10:

                return ((Long) value) & 0xFFFFFFFFL;
            case 13:

                float f = (Float) value;

                // -1f passes and becomes 4294967295. Values beyond ±4294967296f, NaN and
                // infinities give 0.
                if (f != f || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY || f < -4294967296f || f > 4294967296f) {
                    return 0;
                } else {
                    return (long) f & 0xFFFFFFFFL;
                }
            case 14:

                double d = (Double) value;

                // Large negatives pass this test but saturate to Long.MIN_VALUE, whose low 32 bits
                // are 0.
                if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d >= Long.MAX_VALUE) {
                    return 0;
                } else {
                    return ((long) d & 0xFFFFFFFFL);
                }
            case 15:
                return Decimal.toUInt32((Decimal) value) & 0xFFFFFFFFL;
        }
        throw new InvalidCastException();
    }

    /**
     * Integer sources keep their low 16 bits: an unsigned short 40000 (code 8) becomes -25536.
     */
    public static short toShort(Object value, int source) {
        switch (source) {
            case 4:

                return (short) (int) (char) (Character) value;
            case 5:

                return ((Byte) value).shortValue();
            case 6:

                // Masks first, so an unsigned byte of 255 stays 255 instead of -1.
                return (short) (((Byte) value) & 0xFF);
            case 8:

                return (short) (int) (Integer) value;
            case 9:

                return ((Integer) value).shortValue();
            case 10:

                return (short) (int) ((Long)value & 0xFFFFL);
            case 11:

                return ((Long) value).shortValue();
            case 7:

                return (Short) value;
            case 12:

                return ((Long) value).shortValue();
            case 13: {
                float f = (Float) value;

                if (f != f || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY) {
                    return 0;
                } else if (f > Integer.MAX_VALUE) {

                    return 0;
                } else {
                    // Goes through long and a 16-bit mask: -1.5f gives -1.
                    return (short) (int) ((long) f & 0xFFFFL);
                }
            }
            case 14:

                double d = (Double) value;

                if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY) {
                    return 0;
                } else if (d > Integer.MAX_VALUE) {

                    return 0;
                } else {
                    // Goes through int: 70000.0 gives 4464. Values below the int range saturate to
                    // Integer.MIN_VALUE and give 0.
                    return (short) (int) d;
                }
            case 15:
                return Decimal.toInt16((Decimal) value);
        }

        throw new InvalidCastException();
    }

    /**
     * Every source ends as its low 8 bits. Floating values that are NaN, infinite or too large
     * give 0.
     */
    public static byte toByte(Object value, int source) {
        switch (source) {
            case 4:
                return (byte) (char) (Character) value;
            case 5:
                return (Byte) value;

            case 6:
                // The stored byte is returned as is, so an unsigned 200 comes back as -56.
                return (Byte) value; // Could be negative though!
            case 8:

                return (byte) (int) (Integer) value;
            case 9:
                return ((Integer) value).byteValue();
            case 10:

                return (byte) (int) ((Long)value & 0xFFL);
            case 11:

                return ((Long) value).byteValue();
            case 7:

                return ((Short) value).byteValue();
            case 12:
                return ((Long) value).byteValue();

            case 13: {
                float f = (Float) value;

                if (f != f || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY || f > Integer.MAX_VALUE) {
                    return 0;
                } else {
                    return (byte) (int) f;
                }
            }
            case 14:

                double d = (Double) value;

                if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d >= Long.MAX_VALUE) {
                    return 0;
                } else {
                    // Truncates through long and then int: 258.9 gives 258, whose low byte is 2.
                    return (byte) (int) (long) d;
                }
            case 15:
                return Decimal.toByte((Decimal) value);
        }

        throw new InvalidCastException();
    }

    /**
     * On a type mismatch this returns null instead of throwing. Primitive and wrapper targets are
     * refused with IllegalStateException, since neither can stand for a nullable reference here.
     */
    public static <T> T castNullable(Object o, Class<T> type) {
        if (o == null) {
            return null;
        }

        if (type == null) {
            throw new IllegalStateException("type can't be null");
        }

        // The ArrayBase target keeps a wrapper as is and wraps a raw array; anything else gives
        // null.
        if (type == ArrayBase.class) {
            if (ArrayBase.class.isInstance(o)) {
                return (T) o;
            }
            if (o.getClass().isArray()) {
                return (T) ArrayBase.asArray(o);
            }

            return null; //invalid!
        } else if (type.isArray()) {
            if (ArrayBase.class.isInstance(o)) {
                o = ArrayBase.getInnerArray((ArrayBase) o);
            }

            // Do a cheap check to see if this is an array:
            if (o.getClass().isArray() && type.isInstance(o)) {
                return (T) o;
            } else {
                return null;
            }
        } else {
            //Check if boxed primitive type is passed
            if(type.isPrimitive() || PrimitiveWrappers.getPrimitiveClass(type) != null) {
                throw new IllegalStateException("reference type or nullable type required");
            }

            if (type.isInstance(o)) {
                return (T) o;
            }
        }

        return null;
    }


    /// <summary>
    /// Converts to long; floating point values are truncated, positive infinity and values
    /// above the long range give 0, other out-of-range values give Long.MIN_VALUE
    /// </summary>
    /// <param name="value">The value to interpret</param>
    /// <param name="source">The original type</param>
    public static long toLongClamped(Object value, int source) {
        // Integer sources are returned widened or as stored. Code 15 goes through
        // Decimal.toUInt64.
        switch (source) {
            case 4:

                return (long) (char) (Character) value;
            case 5:

                return (long) (Byte) value;
            case 6:

                return ((long) (int) ((Byte) value)) & 0xFF;
            case 9:

                return (long) (int) (Integer) value;
            case 8:

                return (long) (int) (Integer) value;
            case 11:

                return ((Long) value);
            case 12:

                return ((Long) value);
            case 7:

                return (long) (int) (Short) value;
            case 10:

                return ((Long) value);
            case 13: {
                float d = (Float) value;

                if (FloatUtils.isPositiveInfinity(d)) {
                    return 0;
                }

                if (FloatUtils.isNaN(d) || FloatUtils.isNegativeInfinity(d)) {
                    return Long.MIN_VALUE;
                }

                // floor for positives and ceil for negatives truncate toward zero.
                Double t = d > 0.0 ? Math.floor(d) : Math.ceil(d);

                //Cast the values down
                if (t <= Long.MIN_VALUE) {
                    return Long.MIN_VALUE;
                } else if (t == Long.MAX_VALUE) {
                    return Long.MIN_VALUE;
                } else if (t > Long.MAX_VALUE) {
                    return 0;
                }

                return t.longValue();
            }
            case 14:

                double d = (Double) value;

                if (DoubleUtils.isPositiveInfinity(d)) {
                    return 0;
                }

                if (DoubleUtils.isNaN(d) || DoubleUtils.isNegativeInfinity(d)) {
                    return Long.MIN_VALUE;
                }

                // Same truncation and limits as the float case: 1e19 gives 0, and -1e19 gives
                // Long.MIN_VALUE.
                Double t = d > 0.0 ? Math.floor(d) : Math.ceil(d);

                //Cast the values down
                if (t <= Long.MIN_VALUE) {
                    return Long.MIN_VALUE;
                } else if (t == Long.MAX_VALUE) {
                    return Long.MIN_VALUE;
                } else if (t > Long.MAX_VALUE) {
                    return 0;
                }

                return t.longValue();
            case 15:
                return Decimal.toUInt64((Decimal) value);
        }

        throw new InvalidCastException();
    }

    /**
     * A null iterator gives false.
     */
    public static boolean isTypedIterator(Iterator iter, Class<Disposable2> type) {
        return type.isInstance(iter);
    }

    /** True when value is a non-null instance of type (the port's "is" test). */
    public static boolean isInstanceOf(Object value, Class<?> type) {
        // A Java array is the port's ArrayBase, as castNullable wraps it.
        return type.isInstance(value) || (type == ArrayBase.class && value != null && value.getClass().isArray());
    }

    /**
     * Same rule as code 14 in toShort.
     */
    public static short doubleToShort(double d) {
        if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d > (double) Integer.MAX_VALUE) {
            return 0;
        } else {
            return (short) (int) d;
        }
    }

    /**
     * Results lie in 0..65535. The bound uses Long.MAX_VALUE while the cast is to int, so 1e12
     * saturates to Integer.MAX_VALUE and gives 65535, and -1.0 also gives 65535.
     */
    public static int doubleToUnsignedShort(double d) {
        if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d >= Long.MAX_VALUE) {
            return 0;
        } else {
            return ((int) d) & 0xFFFF;
        }
    }

    /**
     * Same rule as code 13 in toUnsignedLong.
     */
    public static long floatToUnsignedInt(float f) {
        if (f != f || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY || f < -4294967296f || f > 4294967296f) {
            return 0;
        } else {
            return ((long) f) & 0xFFFFFFFFL;
        }
    }

    /**
     * Same rule as code 14 in toUnsignedLong.
     */
    public static long doubleToUnsignedInt(double d) {
        if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d >= Long.MAX_VALUE) {
            return 0;
        } else {
            return ((long) d) & 0xFFFFFFFFL;
        }
    }

    /**
     * Integer sources keep their low 16 bits: byte -1 gives 65535. Code 15 relies on
     * Decimal.toUInt16.
     */
    public static int toUnsignedShort(Object value, int source) {
        switch(source) {
            case 4:
                return (int) (Character) value;
            case 5:

                return (int) (Byte) value & 0xFFFF;
            case 6:

                return ((Byte) value) & 0xFF;
            case 9:

                return (int) (Integer) value & 0xFFFF;
            case 8:

                return (Integer) value & 0xFFFF;
            case 10:

                return ((Long) value).intValue() & 0xFFFF;
            case 11:

                return ((Long) value).intValue() & 0xFFFF;
            case 12:

                return ((Long) value).intValue() & 0xFFFF;
            case 7:

                return ((Short) value) & 0xFFFF;
            case 13: {
                float f = (Float) value;

                // Values outside the int range give 0 here, while code 14 below lets them
                // saturate: 3e9 as a double gives 65535.
                if (f != f || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY || f < (float) Integer.MIN_VALUE || f > (float) Integer.MAX_VALUE) {
                    return 0;
                } else {
                    return ((int) f) & 0xFFFF;
                }
            }
            case 14:

                double d = (Double) value;

                if (d != d || d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY || d >= Long.MAX_VALUE) {
                    return 0;
                } else {
                    return ((int) d) & 0xFFFF;
                }
            case 15:
                return Decimal.toUInt16((Decimal) value);
        }
        throw new InvalidCastException();
    }

}
