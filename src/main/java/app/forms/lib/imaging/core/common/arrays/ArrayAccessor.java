/*
 * Wraps an untyped array so callers can read and write elements through one generic API. The
 * constructor picks an ElementAccess strategy from the element type once, and every later call
 * delegates to it. Reads from a null array return the stored default instead of failing.
 */
package app.forms.lib.imaging.core.common.arrays;

public class ArrayAccessor<T> {

    private Object defaultValue;
    private ElementAccess<T> accessor;

    public ArrayAccessor(Class<T> elementType, T defaultValue) {
        this.defaultValue = defaultValue;

        // Boxed Boolean and Character are not Number subclasses, so they skip this block and reach
        // the later branches.
        if (elementType.isPrimitive() || Number.class.isAssignableFrom(elementType)) {
            if (elementType == byte.class || elementType == Byte.class) {
                this.accessor = (ElementAccess<T>) new ByteArrayAccess();
            }
            else if (elementType == short.class || elementType == Short.class) {
                this.accessor = (ElementAccess<T>) new ShortArrayAccess();
            }
            else if (elementType == int.class || elementType == Integer.class) {
                this.accessor = (ElementAccess<T>) new IntArrayAccess();
            }
            else if (elementType == long.class || elementType == Long.class) {
                this.accessor = (ElementAccess<T>) new LongArrayAccess();
            }
            else if (elementType == float.class || elementType == Float.class) {
                this.accessor = (ElementAccess<T>) new FloatArrayAccess();
            }
            else if (elementType == double.class || elementType == Double.class) {
                this.accessor = (ElementAccess<T>) new DoubleArrayAccess();
            }
        }
        else if (elementType == boolean.class || elementType == Boolean.class) {
            this.accessor = (ElementAccess<T>) new BooleanArrayAccess();
        }
        else if (elementType == char.class || elementType == Character.class) {
            this.accessor = (ElementAccess<T>) new CharArrayAccess();
        }

        // Any type that no branch matched, such as BigInteger or a class type, falls back to
        // treating the array as Object[].
        if (this.accessor == null) {
            this.accessor = new ObjectArrayAccess<T>();
        }
    }

    public T getElement(Object array, int index) {
        // Only reads tolerate a null array; setElement has no such check.
        if (array == null) {
            return (T) defaultValue;
        }
        return this.accessor.getElement(array, index);
    }

    public void setElement(Object array, int index, T element) {
        this.accessor.setElement(array, index, element);
    }
}
