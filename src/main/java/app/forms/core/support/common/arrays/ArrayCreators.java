/*
 * Chooses an array-building strategy for a class. The class is first resolved through
 * ClassResolver. Reference types then get an ObjectArrayCreator bound to the resolved class. Each
 * of the eight primitive types gets its own creator, which allocates and optionally fills a
 * primitive array.
 */
package app.forms.core.support.common.arrays;

import app.forms.engine.internal.common.reflection.ClassResolver;

public final class ArrayCreators {
    public static ArrayCreators.ArrayCreator createCreator(Class<?> type) {
        Class resolvedType = new ClassResolver().resolve(type);
        if(!resolvedType.isPrimitive()) {
            return new ObjectArrayCreator(resolvedType);
        } else if(resolvedType == Byte.TYPE) {
            return new ByteArrayCreator();
        } else if(resolvedType == Short.TYPE) {
            return new ShortArrayCreator();
        } else if(resolvedType == Integer.TYPE) {
            return new IntArrayCreator();
        } else if(resolvedType == Long.TYPE) {
            return new LongArrayCreator();
        } else if(resolvedType == Character.TYPE) {
            return new CharArrayCreator();
        } else if(resolvedType == Float.TYPE) {
            return new FloatArrayCreator();
        } else if(resolvedType == Double.TYPE) {
            return new DoubleArrayCreator();
        } else if(resolvedType == Boolean.TYPE) {
            return new BooleanArrayCreator();
        } else {
            // Reached only by a primitive class outside the eight above, such as void.class, whose
            // isPrimitive() is also true.
            throw new UnsupportedOperationException("Type " + resolvedType.getName() + " is unsupported!");
        }
    }

    public interface ArrayCreator {
        /**
         * Returns Object because primitive arrays such as int[] are not Object[]. A negative
         * length makes the array allocation throw NegativeArraySizeException.
         */
        Object newArray(int length, Object fillValue);
    }
}
