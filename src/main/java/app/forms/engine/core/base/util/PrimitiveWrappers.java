/*
 * Decides whether values or classes fit reflective parameter types, modelling boxing, unboxing and
 * primitive widening. Two maps pair each primitive class, void included, with its wrapper.
 * isAssignable tries plain assignability, boxing, unboxing, array-to-ArrayBase pairing and finally
 * widening through assignmentTable. Constructors are checked against runtime argument objects with
 * isAssignable, while methods and ExecutableSignature parameters are checked class by class with
 * isAssignableClass.
 */
package app.forms.engine.core.base.util;

import app.forms.core.platform.runtime.reflection.ExecutableSignature;
import app.forms.core.platform.runtime.reflection.ParameterInfo;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveWrappers {
    private static final HashMap<Class, Class> wrapperByPrimitive = new HashMap<Class, Class>();
    private static final HashMap<Class, Class> primitiveByWrapper = new HashMap<Class, Class>();

    static {
        wrapperByPrimitive.put(byte.class, Byte.class);
        wrapperByPrimitive.put(short.class, Short.class);
        wrapperByPrimitive.put(int.class, Integer.class);
        wrapperByPrimitive.put(long.class, Long.class);
        wrapperByPrimitive.put(float.class, Float.class);
        wrapperByPrimitive.put(double.class, Double.class);
        wrapperByPrimitive.put(boolean.class, Boolean.class);
        wrapperByPrimitive.put(char.class, Character.class);
        wrapperByPrimitive.put(void.class, Void.class);

        // The reverse map is built from the forward one, so the two hold the same pairs.
        for (Map.Entry<Class, Class> entry : wrapperByPrimitive.entrySet()) {
            primitiveByWrapper.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Tries each rule in turn and returns true at the first match. For value int and target
     * Number, Number is not assignable from int, but it is from the wrapper Integer, so the second
     * test passes.
     */
    public static boolean isAssignable(Class<?> value, Class<?> target) {
        if (target.isAssignableFrom(value)) {
            return true;
        }
        if (value.isPrimitive() && target.isAssignableFrom(getWrapperClass(value))) {
            return true;
        }
        if (target.isPrimitive() && PrimitiveWrappers.isAssignableToWrapper(value, target)) {
            return true;
        }
        // An ArrayBase value fits a Java array target, and a Java array value fits an ArrayBase
        // target.
        if (target.isArray() && (ArrayBase.class.isAssignableFrom(value))) {
            return true;
        }
        if (value.isArray() && (ArrayBase.class.isAssignableFrom(target))) {
            return true;
        }
        return (isAssignableWithBoxing(value, target));
    }

    /**
     * Null for any class that is not one of the nine mapped primitive types.
     */
    public static Class getWrapperClass(Class<?> cls) {
        return wrapperByPrimitive.get(cls);
    }


    public static boolean matchesParameters(
            ExecutableSignature sig, TypeWrapper... paramTypes) {
        ParameterInfo[] parameters = sig.getParameters();

        // Arity must match exactly before any type is compared.
        if (paramTypes.length != parameters.length) {
            return false;
        }

        for (int i = 0; i < paramTypes.length; i++) {
            // Each pair is compared with isAssignableClass, not with the boxing-aware
            // isAssignable.
            if (!isAssignableClass(paramTypes[i].toJavaClass(),
                    parameters[i].getMember().toJavaClass())) {
                return false;
            }
        }

        return true;
    }


    /**
     * Gives the row or column in assignmentTable; boolean, void and reference types get -1 and so
     * never widen.
     */
    private static byte primitiveIndex(Class<?> xtype) {
        if (xtype.equals(Character.TYPE)) {
            return 0;
        } else if (xtype.equals(Byte.TYPE)) {
            return 1;
        } else if (xtype.equals(Short.TYPE)) {
            return 2;
        } else if (xtype.equals(Integer.TYPE)) {
            return 3;
        } else if (xtype.equals(Long.TYPE)) {
            return 4;
        } else if (xtype.equals(Double.TYPE)) {
            return 5;
        } else if (xtype.equals(Float.TYPE)) {
            return 6;
        } else {
            return -1;
        }
    }

    public static boolean isApplicableConstructor(Constructor constructor, Object... methodArgs) {
        Class<?>[] pTypes = constructor.getParameterTypes();
        if (methodArgs.length != pTypes.length) {
            return false;
        }

        for (int i = 0; i < methodArgs.length; i++) {
            // A null argument fits any reference parameter but no primitive one.
            if (methodArgs[i] == null) {
                if (pTypes[i].isPrimitive()) {
                    return false;
                }
                continue;
            }
            // getClass never yields a primitive, so a primitive parameter is met through unboxing
            // and widening: an Integer argument for a long parameter unboxes to int, index 3, and
            // assignmentTable[3][4] is true.
            if (!isAssignable(methodArgs[i].getClass(), pTypes[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isApplicableMethod(Method m, Class<?>... methodArgs) {
        Class<?>[] pTypes = m.getParameterTypes();

        if (methodArgs.length != pTypes.length) {
            return false;
        }

        for (int i = 0; i < methodArgs.length; i++) {
            if (!isAssignableClass(methodArgs[i], pTypes[i])) {
                return false;
            }
        }

        return true;
    }

    public static boolean isAssignableClass(Class<?> methodArgClass, Class<?> pType) {
        return ReferenceUtil.valuesEqual(methodArgClass, pType);
    }

    /**
     * A reference target needs exactly the same class. For a primitive target, a wrapper argument
     * is first unboxed; any other reference class maps to null and fails.
     */
    public static boolean isAssignableWithBoxing(Class<?> argClass, Class<?> xType) {
        if (!xType.isPrimitive()) {
            return xType.equals(argClass);
        }
        if (!argClass.isPrimitive()) {
            argClass = getPrimitiveClass(argClass);
        }
        if (argClass == null) {
            return false;
        }
        byte aConvBy = primitiveIndex(xType);
        byte bConvBy = primitiveIndex(argClass);
        if (aConvBy == -1 || bConvBy == -1) {
            return false;
        }
        // Rows are the source index and columns the target: byte to long reads [1][4], which is
        // true; double to float reads [5][6], which is false.
        return assignmentTable[bConvBy][aConvBy];
    }

    public static Class getPrimitiveClass(Class<?> cls) {
        return primitiveByWrapper.get(cls);
    }

    // [source][target] by primitiveIndex: whether the source primitive widens to the target
    private static boolean[][] assignmentTable = {
            {true, false, false, true, true, true, true},
            {false, true, true, true, true, true, true},
            {false, false, true, true, true, true, true},
            {false, false, false, true, true, true, true},
            {false, false, false, false, true, true, true},
            {false, false, false, false, false, true, false},
            {false, false, false, false, false, true, true}
    };

    /**
     * Compares cls with the wrapper of primitive by ReferenceUtil.valuesEqual.
     */
    public static boolean isAssignableToWrapper(Class<?> cls, Class<?> primitive) {
        Class<?> wrapper = getWrapperClass(primitive);
        return ReferenceUtil.valuesEqual(cls, wrapper);
    }
}
