/*
 * Reads, writes and measures Java arrays through one untyped interface, with a concrete subclass
 * for each primitive component type and one for reference arrays. A static map, filled once when
 * the class loads and only read afterwards, links each primitive class such as Integer.TYPE to its
 * accessor. forType looks a class up in that map and falls back to the shared object accessor for
 * anything else. Each subclass casts the array argument to its own array type, boxes elements on
 * read and converts incoming values through Convert on write, so a caller must pick the accessor
 * by the array's component type.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.Convert;

import java.util.HashMap;

public abstract class ArrayAccessor {
    /**
     * Keys are the primitive Class objects, not array classes, so forType(int[].class) misses the
     * map and gets the object accessor.
     */
    private static HashMap<Class, ArrayAccessor> accessorsByType = new HashMap<>();
    /**
     * Shared fallback returned for every class missing from the map; it handles any reference-type
     * array.
     */
    private static ArrayAccessor objectAccessor = new ObjectArrayAccessor((byte) 0);

    /**
     * Each implementation casts obj to its own array type, so the wrong kind of array raises
     * ClassCastException and an index out of range raises ArrayIndexOutOfBoundsException.
     */
    public abstract Object getElement(Object obj, int index);

    public abstract int getLength(Object obj);

    public abstract void setElement(Object obj, int index, Object value);

    static {
        // One accessor per primitive type; the byte argument only selects the package-visible
        // constructor, which delegates to the private no-argument one.
        accessorsByType.put(Byte.TYPE, new ByteArrayAccessor((byte) 0));
        accessorsByType.put(Short.TYPE, new ShortArrayAccessor((byte) 0));
        accessorsByType.put(Integer.TYPE, new IntArrayAccessor((byte) 0));
        accessorsByType.put(Long.TYPE, new LongArrayAccessor((byte) 0));
        accessorsByType.put(Character.TYPE, new CharArrayAccessor((byte) 0));
        accessorsByType.put(Float.TYPE, new FloatArrayAccessor((byte) 0));
        accessorsByType.put(Double.TYPE, new DoubleArrayAccessor((byte) 0));
        accessorsByType.put(Boolean.TYPE, new BooleanArrayAccessor((byte) 0));
    }

    /**
     * A null or unregistered class, including boxed types such as Integer.class, yields the object
     * accessor because HashMap.get returns null for it; forType(Integer.TYPE) yields the int
     * accessor.
     */
    public static ArrayAccessor forType(Class cls) {
        ArrayAccessor accessor = accessorsByType.get(cls);
        return accessor == null ? objectAccessor : accessor;
    }

    public static ArrayAccessor getObjectAccessor() {
        return objectAccessor;
    }

    static final class ByteArrayAccessor extends ArrayAccessor {
        ByteArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((byte[]) obj).length;
        }

        /**
         * The value goes through Convert.ToByte before the store, so callers may pass any object
         * that method accepts, not only a Byte.
         */
        @Override
        public final void setElement(Object obj, int index, Object o2) {
            ((byte[]) obj)[index] = Convert.ToByte(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            // The primitive is autoboxed, so the caller receives a Byte.
            return ((byte[]) obj)[index];
        }

        private ByteArrayAccessor() {
        }
    }

    static final class ShortArrayAccessor extends ArrayAccessor {
        ShortArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((short[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            ((short[]) obj)[index] = Convert.ToInt16(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((short[]) obj)[index];
        }

        private ShortArrayAccessor() {
        }
    }

    static final class IntArrayAccessor extends ArrayAccessor {
        IntArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((int[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            ((int[]) obj)[index] = Convert.ToInt32(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((int[]) obj)[index];
        }

        private IntArrayAccessor() {
        }
    }

    static final class LongArrayAccessor extends ArrayAccessor {
        LongArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((long[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            ((long[]) obj)[index] = Convert.ToInt64(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((long[]) obj)[index];
        }

        private LongArrayAccessor() {
        }
    }

    static final class CharArrayAccessor extends ArrayAccessor {
        CharArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((char[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            ((char[]) obj)[index] = Convert.ToChar(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((char[]) obj)[index];
        }

        private CharArrayAccessor() {
        }
    }

    static final class FloatArrayAccessor extends ArrayAccessor {
        FloatArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((float[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            // A Character is widened by its code directly, so 'A' stores 65.0f without going
            // through Convert.ToSingle; a null value throws NullPointerException at getClass.
            if (o2.getClass().equals(Character.class)) {
                ((float[]) obj)[index] = (float) ((Character) o2).charValue();
                return;
            }
            ((float[]) obj)[index] = Convert.ToSingle(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((float[]) obj)[index];
        }

        private FloatArrayAccessor() {
        }
    }

    static final class DoubleArrayAccessor extends ArrayAccessor {
        DoubleArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((double[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            // Same Character shortcut as the float accessor: 'A' stores 65.0.
            if (o2.getClass().equals(Character.class)) {
                ((double[]) obj)[index] = (double) ((Character) o2).charValue();
                return;
            }
            ((double[]) obj)[index] = Convert.ToDouble(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((double[]) obj)[index];
        }

        private DoubleArrayAccessor() {
        }
    }

    static final class BooleanArrayAccessor extends ArrayAccessor {
        BooleanArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            return ((boolean[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            ((boolean[]) obj)[index] = Convert.ToBoolean(o2, null);
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((boolean[]) obj)[index];
        }

        private BooleanArrayAccessor() {
        }
    }

    static final class ObjectArrayAccessor extends ArrayAccessor {
        ObjectArrayAccessor(byte b) {
            this();
        }

        @Override
        public final int getLength(Object obj) {
            // Array covariance lets this cast accept any reference-type array, such as String[],
            // but not a primitive array.
            return ((Object[]) obj).length;
        }

        @Override
        public final void setElement(Object obj, int index, Object o2) {
            // An ArrayBase is unwrapped so the slot holds the array returned by
            // ArrayBase.getInnerArray; other values, null included, are stored as given, and a
            // value of the wrong type for a typed array such as String[] raises
            // ArrayStoreException.
            if (o2 instanceof ArrayBase) {
                ((Object[]) obj)[index] = ArrayBase.getInnerArray((ArrayBase) o2);
                return;
            }
            ((Object[]) obj)[index] = o2;
        }

        @Override
        public final Object getElement(Object obj, int index) {
            return ((Object[]) obj)[index];
        }

        private ObjectArrayAccessor() {
        }
    }
}
