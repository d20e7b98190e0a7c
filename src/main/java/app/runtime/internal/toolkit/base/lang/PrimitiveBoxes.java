/*
 * Decides whether classes fit each other for reflective calls. Constructor arguments are matched
 * loosely, allowing subtypes, boxing, unboxing, array and ArrayBase interchange, and primitive
 * widening through a rank table. Method and member parameters are matched strictly, pairwise and
 * in order. toWrapper and toPrimitive map between primitive and wrapper classes and return null
 * for any other class.
 */
package app.runtime.internal.toolkit.base.lang;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.clr.system.reflection.ClassInfo;
import app.forms.runtime.clr.system.reflection.MemberInfo;
import app.forms.runtime.clr.system.reflection.ParameterInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class PrimitiveBoxes {
    // Rows: source rank, columns: target rank (char, byte, short, int, long, double, float)
    private static boolean[][] WIDENING_TABLE =
            {
                    {true, false, false, true, true, true, true},
                    {false, true, true, true, true, true, true},
                    {false, false, true, true, true, true, true},
                    {false, false, false, true, true, true, true},
                    {false, false, false, false, true, true, true},
                    {false, false, false, false, false, true, false},
                    {false, false, false, false, false, true, true}
            };

    /**
     * True when the first class equals the wrapper of the second; for example, (Integer.class,
     * int.class) matches. isAssignableLoose relies on this to let a boxed argument fill a
     * primitive parameter.
     */
    public static boolean isAssignableBoxed(Class<?> primitive, Class<?> boxed) {
        return ByteStream.equalsNullSafe(primitive, toWrapper(boxed));
    }

    public static Class toWrapper(Class<?> primitive) {
        // Boolean and void map as well; every other class, including wrappers, yields null.
        return primitive.equals(byte.class) ? Byte.class : (primitive.equals(short.class) ? Short.class : (primitive.equals(int.class) ? Integer.class : (primitive.equals(long.class) ? Long.class : (primitive.equals(float.class) ? Float.class : (primitive.equals(double.class) ? Double.class : (primitive.equals(boolean.class) ? Boolean.class : (primitive.equals(char.class) ? Character.class : (primitive.equals(void.class) ? Void.class : null))))))));
    }

    public static Class toPrimitive(Class<?> wrapper) {
        return wrapper.equals(Byte.class) ? byte.class : (wrapper.equals(Short.class) ? short.class : (wrapper.equals(Integer.class) ? int.class : (wrapper.equals(Long.class) ? long.class : (wrapper.equals(Float.class) ? float.class : (wrapper.equals(Double.class) ? double.class : (wrapper.equals(Boolean.class) ? boolean.class : (wrapper.equals(Character.class) ? char.class : (wrapper.equals(Void.class) ? void.class : null))))))));
    }

    public static boolean matchesConstructorArgs(Constructor constructor, Object... values) {
        Class[] parameterClasses = constructor.getParameterTypes();
        if (values.length != parameterClasses.length) {
            return false;
        }
        for (int index = 0; index < values.length; index++) {
            // A primitive parameter can never take null, so the whole match fails there.
            if (values[index] == null) {
                // null fits any non-primitive parameter; keep checking the rest
                if (parameterClasses[index].isPrimitive()) {
                    return false;
                }
                continue;
            }
            // A runtime class is never primitive, so for example an Integer reaches a long
            // parameter only through widening: the Integer is unboxed to int, rank 3, and rank 4
            // is allowed.
            if (!isAssignableLoose(values[index].getClass(), parameterClasses[index])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAssignableLoose(Class<?> source, Class<?> target) {
        // The checks run in order and stop at the first that holds; the last one covers widening,
        // such as short to double.
        return target.isAssignableFrom(source)
                || (source.isPrimitive() && target.isAssignableFrom(toWrapper(source)))
                || (target.isPrimitive() && isAssignableBoxed(source, target))
                || (target.isArray() && ArrayBase.class.isAssignableFrom(source))
                || (source.isArray() && ArrayBase.class.isAssignableFrom(target))
                || isWideningPrimitive(source, target);
    }

    /**
     * The result comes from ByteStream.equalsNullSafe alone, so none of the subtype, boxing or
     * widening rules of isAssignableLoose apply here.
     */
    public static boolean isAssignable(Class<?> source, Class<?> target) {
        return ByteStream.equalsNullSafe(source, target);
    }

    /**
     * Two empty lists match; a count difference fails before any type is compared.
     */
    public static boolean matchesParameters(Method method, Class<?>... parameterClasses) {
        Class<?>[] methodParameterClasses = method.getParameterTypes();
        if (parameterClasses.length != methodParameterClasses.length) {
            return false;
        }
        for (int index = 0; index < parameterClasses.length; index++) {
            if (!isAssignable(parameterClasses[index], methodParameterClasses[index])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same strict match against MemberInfo parameters, comparing the Java class behind each
     * ClassInfo.
     */
    public static boolean matchesMemberParameters(MemberInfo member, ClassInfo... parameterClasses) {
        ParameterInfo[] memberParameters = member.getParameters();
        if (parameterClasses.length != memberParameters.length) {
            return false;
        }
        for (int index = 0; index < parameterClasses.length; index++) {
            // The expected class comes from each parameter's getExecutable().getJavaClass().
            if (!isAssignable(parameterClasses[index].getJavaClass(), memberParameters[index].getExecutable().getJavaClass())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isWideningPrimitive(Class<?> sourceClass, Class<?> targetClass) {
        if (!targetClass.isPrimitive()) {
            // With a non-primitive target only the identical class counts, so Integer to Number is
            // false here even though isAssignableLoose accepts it.
            return targetClass.equals(sourceClass) ? true : false;
        }
        if (!sourceClass.isPrimitive()) {
            // Wrappers are unboxed before ranking; any other class becomes null and fails below.
            sourceClass = toPrimitive(sourceClass);
        }
        if (sourceClass == null) {
            return false;
        }
        byte targetRank = primitiveRank(targetClass);
        byte sourceRank = primitiveRank(sourceClass);
        // boolean and void have no rank, so they never widen.
        if (targetRank == -1 || sourceRank == -1) {
            return false;
        }
        return WIDENING_TABLE[sourceRank][targetRank] ? true : false;
    }

    private static byte primitiveRank(Class<?> primitiveClass) {
        return (byte) (primitiveClass.equals(char.class) ? 0 : (primitiveClass.equals(byte.class) ? 1 : (primitiveClass.equals(short.class) ? 2 : (primitiveClass.equals(int.class) ? 3 : (primitiveClass.equals(long.class) ? 4 : (primitiveClass.equals(double.class) ? 5 : (primitiveClass.equals(float.class) ? 6 : -1)))))));
    }
}
