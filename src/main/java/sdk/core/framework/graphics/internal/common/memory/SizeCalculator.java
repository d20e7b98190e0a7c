/*
 * Estimates byte sizes by classifying a type through TypeWrapper. Types flagged as generic
 * definitions are priced as primitives, value types as one TickValue byte size, and other types as
 * a sum over the entries returned by getEvents. Each entry's holder type recurses through sizeOf
 * when flagged special and counts one TickValue byte size when it is a class type. sizeOfArray
 * multiplies the resulting element size by a count.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.platform.runtime.reflection.FieldInfo;
import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

/**
 * Estimates the size in bytes of types and arrays of them.
 */
public final class SizeCalculator
{
    /**
     * Each primitive and its wrapper class share a size (boolean counts as 1 byte, char as 2), and
     * any other class is rejected with ArgumentException.
     */
    private static int primitiveSize(TypeWrapper primitiveType)
    {
        Class type = primitiveType.toJavaClass();
        if (type == boolean.class)
            return 1;
        else if (type == Boolean.class)
            return 1;
        else if (type == byte.class)
            return 1;
        else if (type == Byte.class)
            return 1;
        else if (type == short.class)
            return 2;
        else if (type == Short.class)
            return 2;

        else if (type == int.class)
            return 4;
        else if (type == Integer.class)
            return 4;
        else if (type == long.class)
            return 8;
        else if (type == Long.class)
            return 8;

        else if (type == float.class)
            return 4;
        else if (type == Float.class)
            return 4;
        else if (type == double.class)
            return 8;
        else if (type == Double.class)
            return 8;

        else if (type == char.class)
            return 2;
        else if (type == Character.class)
            return 2;

        throw new ArgumentException("primitiveType");
    }

    public static int sizeOf(TypeWrapper type)
    {
        // This check comes before isValueType, so a type that is both is priced by primitiveSize.
        if (type.isGenericDefinition())
            return primitiveSize(type);
        if (type.isValueType())
            return TickValue.getByteSize();

        int size = 0;
        // Only holder types of three kinds add to the total, and one that is none of generic
        // definition, special or class type adds 0. For example, holders of int, double and one
        // class type give 4 + 8 + TickValue.getByteSize().
        for (FieldInfo fld : type.getEvents(52))
        {
            TypeWrapper fieldType = fld.getHolder();
            if (fieldType.isGenericDefinition())
                size += primitiveSize(fieldType);
            else if (fieldType.isSpecialType())
                size += sizeOf(fieldType);
            else if (fieldType.isClassType())
                size += TickValue.getByteSize();
        }
        return size;
    }

    public static long sizeOfArray(Class<?> type, int count)
    {
        TypeWrapper elementType = Conversions.getTypeInfo(type);
        int elementSize = sizeOf(elementType);
        // The product is computed in long, so large counts do not overflow; for example
        // 600,000,000 elements of 8 bytes give 4,800,000,000.
        return (long) count * elementSize;
    }
}
