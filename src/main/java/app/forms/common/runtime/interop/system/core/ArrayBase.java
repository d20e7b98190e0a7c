/*
 * Wraps a Java array together with a rank, so that operations written for arrays of any type run
 * on primitive and reference arrays alike. Static helpers check their arguments first, throwing
 * the port's argument exceptions, then reach elements through java.lang.reflect.Array or
 * System.arraycopy. Only the outermost Java array is indexed directly, so above rank 1 an element
 * is a whole nested array, while the per-dimension lengths and getTotalLength are read down
 * through first elements. Equality is identity of the wrapped array.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.collections.ResizableList;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The port's System.Array: a view over a plain Java array (primitive or reference) of any rank.
 * Lower bounds are always 0. Rank-n arrays are Java jagged arrays n levels deep; the length of
 * each dimension is read from the first element at that depth. Element access by flat index
 * works on the first dimension's elements.
 */
public class ArrayBase implements Iterable<Object> {
    /**
     * The wrapped array itself, stored without copying, so writes through the view show in the
     * caller's array and the reverse.
     */
    private final Object data;
    /**
     * Number of nesting levels treated as dimensions; the factories keep it at least 1.
     */
    private final int rank;

    /**
     * Callback through which the sorting and reversing code swaps two elements of an array.
     */
    public interface Swapper {
        void swap(int first, int second);
    }

    /**
     * No checks here; the factories and subclasses must pass an array and a sensible rank.
     */
    protected ArrayBase(Object data, int rank) {
        this.data = data;
        this.rank = rank;
    }

    /**
     * Wraps a rank-1 Java array, or returns the argument itself when it already is an ArrayBase.
     * Null gives null.
     */
    public static ArrayBase asArray(Object array) {
        return viewOf(array, 1, false);
    }

    /**
     * A rank below 1 becomes 1 in viewOf.
     */
    public static ArrayBase wrapRanked(Object array, int rank) {
        return viewOf(array, rank, false);
    }

    /**
     * Wraps a Java array as an array of the given rank. When elementsAreArrays is set, nested
     * arrays count as elements of a rank-1 array whatever rank is given.
     */
    public static ArrayBase viewOf(Object array, int rank, boolean elementsAreArrays) {
        if (array == null) {
            return null;
        }
        // An existing view is returned as is, keeping its own rank even when a different rank is
        // asked for.
        if (array instanceof ArrayBase) {
            return (ArrayBase) array;
        }
        if (!array.getClass().isArray()) {
            throw new ArgumentException("Object is not an array.", "array");
        }
        // Examples: rank 0 gives 1, rank 3 gives 3, and rank 3 with elementsAreArrays gives 1.
        return new ArrayBase(array, elementsAreArrays ? 1 : Math.max(1, rank));
    }

    /**
     * The Java array under the view (null for null).
     */
    public static Object getInnerArray(ArrayBase array) {
        return array == null ? null : array.data;
    }

    /**
     * A new rank-1 array of the element type, which is a Class, a TypeWrapper or any type
     * descriptor that reports its Java class through toJavaClass(). Like a .NET array, it starts
     * at the element type's default: zero or null, and for a value type (a
     * {@link app.forms.core.common.lang.base.types.BaseValueSupplier}) a default instance in
     * every slot.
     */
    public static <T> ArrayBase newArray(Object elementType, int length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        Class<?> type = classOf(elementType);
        // Array.newInstance already zeroes primitive slots and nulls reference slots.
        Object array = Array.newInstance(type, length);
        // Only concrete subtypes of BaseValueSupplier get filled, and every slot receives its own
        // newly built object.
        if (app.forms.core.common.lang.base.types.BaseValueSupplier.class.isAssignableFrom(type)
                && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
            try {
                java.lang.reflect.Constructor<?> create = type.getDeclaredConstructor();
                // Allows a non-public no-argument constructor.
                create.setAccessible(true);
                for (int i = 0; i < length; i++) {
                    // If a constructor call fails partway, slots already filled keep their
                    // instances and the rest stay null.
                    Array.set(array, i, create.newInstance());
                }
            } catch (ReflectiveOperationException e) {
                // a value type without a no-argument constructor keeps null slots
            }
        }
        return new ArrayBase(array, 1);
    }

    /**
     * A new array with one dimension for each length.
     */
    public static ArrayBase newInstance(Object elementType, int... lengths) {
        if (lengths == null || lengths.length == 0) {
            throw new ArgumentException("Array must have at least one dimension.", "lengths");
        }
        for (int length : lengths) {
            if (length < 0) {
                throw new ArgumentOutOfRangeException("lengths", "Non-negative number required.");
            }
        }
        // Array.newInstance builds a full nested array: lengths {2, 3} give a 2-by-3 array of rank
        // 2 whose getTotalLength is 6. Unlike newArray, no value instances are put in the slots.
        return new ArrayBase(Array.newInstance(classOf(elementType), lengths), lengths.length);
    }

    /**
     * Resolves a type descriptor in order: a Class, then a TypeWrapper, then any object with a
     * public no-argument toJavaClass that returns a Class.
     */
    private static Class<?> classOf(Object type) {
        if (type == null) {
            throw new ArgumentNullException("elementType");
        }
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof TypeWrapper) {
            return ((TypeWrapper) type).toJavaClass();
        }
        try {
            // getMethod sees only public methods; a result that is not a Class falls through to
            // the exception below.
            Object c = type.getClass().getMethod("toJavaClass").invoke(type);
            if (c instanceof Class) {
                return (Class<?>) c;
            }
        } catch (ReflectiveOperationException e) {
            // not a type descriptor of this kind
        }
        throw new ArgumentException("Type is not a supported element type.", "elementType");
    }

    /**
     * A list over the array's elements; writes through either are seen by both.
     */
    public static <T> ResizableList<T> asList(T[] array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return new ResizableList<T>(array);
    }

    /**
     * Copies length elements between two Java arrays (System.arraycopy rules).
     */
    public static void copyRaw(Object source, int sourceIndex, Object destination, int destinationIndex, int length) {
        if (source == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destination == null) {
            throw new ArgumentNullException("destinationArray");
        }
        if (length < 0 || sourceIndex < 0 || destinationIndex < 0) {
            // Names the first failing parameter in the order length, sourceIndex,
            // destinationIndex.
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : sourceIndex < 0 ? "sourceIndex" : "destinationIndex", "Non-negative number required.");
        }
        // Checked against each array's outermost length.
        if (sourceIndex + length > Array.getLength(source) || destinationIndex + length > Array.getLength(destination)) {
            throw new ArgumentException("Destination array was not long enough. Check destIndex and length, and the array's lower bounds.");
        }
        // Equal element types, or two reference element types, go straight to System.arraycopy,
        // which handles overlap and element-type checks itself.
        if (source.getClass().getComponentType() == destination.getClass().getComponentType()
                || !(source.getClass().getComponentType().isPrimitive() || destination.getClass().getComponentType().isPrimitive())) {
            System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
            return;
        }
        // Primitive element types differ: go element by element through the boxed values.
        boolean overlap = source == destination && sourceIndex < destinationIndex;
        for (int k = 0; k < length; k++) {
            int i = overlap ? length - 1 - k : k;
            // Array.get boxes and Array.set unboxes and widens, so int[] into long[] works while
            // long[] into int[] throws IllegalArgumentException; int[] into Object[] stores
            // Integer objects.
            Array.set(destination, destinationIndex + i, Array.get(source, sourceIndex + i));
        }
    }

    public static void copyRange(ArrayBase source, int sourceIndex, ArrayBase destination, int destinationIndex, int length) {
        if (source == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destination == null) {
            throw new ArgumentNullException("destinationArray");
        }
        // Ranks are ignored; the copy runs over the outermost arrays.
        copyRaw(source.data, sourceIndex, destination.data, destinationIndex, length);
    }

    public static void copy(ArrayBase source, ArrayBase destination, int length) {
        copyRange(source, 0, destination, 0, length);
    }

    /**
     * Sets length elements from index to the element type's default value.
     */
    public static void clearRange(ArrayBase array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        // The range is checked against the outermost length, not getTotalLength.
        if (index < 0 || length < 0 || index + length > Array.getLength(array.data)) {
            throw new IndexOutOfBoundsException("index and length do not denote a valid range of elements");
        }
        Class<?> type = array.data.getClass().getComponentType();
        // A one-slot array of the primitive type supplies its default, 0, false or the zero char;
        // reference types get null.
        Object zero = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        for (int i = index; i < index + length; i++) {
            Array.set(array.data, i, zero);
        }
    }

    public static void reverseAll(ArrayBase array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        reverse(array, 0, array.getTotalLength());
    }

    /**
     * Reverses length elements from index in place; an Object[] is swapped directly, any other
     * store through a Swapper.
     */
    public static void reverse(ArrayBase array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
        }
        if (index + length > array.getTotalLength()) {
            throw new ArgumentException("Offset and length were out of bounds for the array.");
        }
        // Any reference array is an Object[] in Java, so only primitive arrays take the Swapper
        // path below.
        if (array.data instanceof Object[]) {
            Object[] items = (Object[]) array.data;
            // Swaps from both ends inward: index 1 and length 4 swap 1 with 4 and 2 with 3; length
            // 0 or 1 swaps nothing.
            for (int i = index, j = index + length - 1; i < j; i++, j--) {
                Object t = items[i];
                items[i] = items[j];
                items[j] = t;
            }
            return;
        }
        // For primitive arrays each swap goes through a ListenerAdapter built over this view.
        Swapper swapper = new ListenerAdapter(array);
        for (int i = index, j = index + length - 1; i < j; i++, j--) {
            swapper.swap(i, j);
        }
    }

    public static void swapAt(ArrayBase array, int first, int second) {
        // Bounds are checked by the instance swap; a null array fails with NullPointerException.
        array.swap(first, second);
    }

    /**
     * Grows or shrinks holder[0] to newLength, keeping the leading elements; a null array becomes a
     * new one.
     */
    @SuppressWarnings("unchecked")
    public static <T> void resize(T[][] holder, int newLength) {
        if (newLength < 0) {
            throw new ArgumentOutOfRangeException("newSize", "Non-negative number required.");
        }
        // holder is a one-slot box so the caller sees the replacement array.
        T[] old = holder[0];
        if (old == null) {
            // The element type comes from the holder's own array type: for a String[][] holder it
            // is String.
            holder[0] = (T[]) Array.newInstance(holder.getClass().getComponentType().getComponentType(), newLength);
        } else if (old.length != newLength) {
            T[] grown = (T[]) Array.newInstance(old.getClass().getComponentType(), newLength);
            System.arraycopy(old, 0, grown, 0, Math.min(old.length, newLength));
            holder[0] = grown;
        }
    }

    public static int indexOfAll(ArrayBase array, Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return indexOfValue(array, value, 0, array.getTotalLength());
    }

    /**
     * The first index in [startIndex, startIndex + count) whose element equals value, else -1.
     */
    public static int indexOfValue(ArrayBase array, Object value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (startIndex < 0 || count < 0 || startIndex + count > array.getTotalLength()) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "startIndex" : "count", "Index was out of range.");
        }
        for (int i = startIndex; i < startIndex + count; i++) {
            Object item = Array.get(array.data, i);
            // Primitive items arrive boxed, so matching depends on the box type: Integer 5 matches
            // in an int[], Long 5 does not.
            if (value == null ? item == null : value.equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Binary search of [index, index + length) of a sorted array; when not found, the bitwise
     * complement of the index of the next larger element.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int binarySearch(ArrayBase array, int index, int length, Object value, Comparator comparator) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0 || length < 0 || index + length > array.getTotalLength()) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Index was out of range.");
        }
        int lo = index;
        int hi = index + length - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            Object item = Array.get(array.data, mid);
            // Without a comparator the elements must be Comparable, otherwise ClassCastException.
            int c = comparator != null ? comparator.compare(item, value) : ((Comparable) item).compareTo(value);
            if (c == 0) {
                return mid;
            }
            if (c < 0) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        // Example: in {10, 20, 30}, searching 25 ends with lo = 2 and returns ~2 = -3; ~result
        // recovers the insertion point.
        return ~lo;
    }

    /**
     * Sorts length elements from index (stable; natural order for a null comparator).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sortSegment(ArrayBase array, int index, int length, Comparator comparator) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0 || length < 0 || index + length > array.getTotalLength()) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Index was out of range.");
        }
        // Copies the slice out as boxed objects, sorts those and writes them back, so primitive
        // arrays use the same object sort.
        Object[] items = new Object[length];
        for (int i = 0; i < length; i++) {
            items[i] = Array.get(array.data, index + i);
        }
        // Arrays.sort on objects is stable; with natural order a null element throws
        // NullPointerException.
        java.util.Arrays.sort(items, comparator != null ? comparator : (Comparator) Comparator.naturalOrder());
        for (int i = 0; i < length; i++) {
            Array.set(array.data, index + i, items[i]);
        }
    }

    public int getRank() {
        return rank;
    }

    /**
     * Number of elements in all dimensions together.
     */
    public int getTotalLength() {
        // Product of every dimension's length: a 2-by-3 array gives 6, and any empty dimension
        // gives 0.
        int total = 1;
        for (int d = 0; d < rank; d++) {
            total *= getLength(d);
        }
        return total;
    }

    public int getLength(int dimension) {
        if (dimension < 0 || dimension >= rank) {
            throw new IndexOutOfBoundsException("dimension");
        }
        // Walks down through first elements only; later rows are never measured, so a jagged array
        // reports the first row's length.
        Object level = data;
        for (int d = 0; d < dimension; d++) {
            // An empty or null level makes this and every deeper dimension count as length 0.
            if (Array.getLength(level) == 0) {
                return 0;
            }
            level = Array.get(level, 0);
            if (level == null) {
                return 0;
            }
        }
        return Array.getLength(level);
    }

    public int getLowerBound(int dimension) {
        if (dimension < 0 || dimension >= rank) {
            throw new IndexOutOfBoundsException("dimension");
        }
        // Always 0 once the dimension is valid.
        return 0;
    }

    public Object getElementAt(int index) {
        checkIndex(index);
        // Flat index into the outermost array; at rank 2 this returns a whole inner array.
        return Array.get(data, index);
    }

    public void setValue(Object value, int index) {
        checkIndex(index);
        try {
            Array.set(data, index, value);
        } catch (IllegalArgumentException e) {
            // Array.set reports a mismatched element type as IllegalArgumentException, rethrown
            // here as ClassCastException.
            throw new ClassCastException(e.getMessage());
        }
    }

    public void swap(int first, int second) {
        // Both values are read through the checked accessor before anything is written, so a bad
        // index changes nothing.
        Object t = getElementAt(first);
        setValue(getElementAt(second), first);
        setValue(t, second);
    }

    public boolean contains(Object value) {
        // Searches the outermost elements only.
        return indexOfValue(this, value, 0, Array.getLength(data)) >= 0;
    }

    /**
     * Copies every element into destination from index on.
     */
    public void copyTo(ArrayBase destination, int index) {
        if (destination == null) {
            throw new ArgumentNullException("array");
        }
        if (rank != 1) {
            throw new ArgumentException("Only single dimension arrays are supported here.");
        }
        // Copies the whole outermost array to destination from index; copyRaw throws if
        // destination lacks room.
        copyRange(this, 0, destination, index, Array.getLength(data));
    }

    /**
     * A shallow copy of the Java array under the view (rank 1 only).
     */
    public Object copy() {
        if (rank > 1) {
            throw new UnsupportedOperationException("Only single dimension arrays are supported here.");
        }
        // Returns a raw Java array, not a view; nested arrays and objects are shared with the
        // original.
        Object target = Array.newInstance(data.getClass().getComponentType(), Array.getLength(data));
        System.arraycopy(data, 0, target, 0, Array.getLength(data));
        return target;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= Array.getLength(data)) {
            throw new IndexOutOfBoundsException("Index was outside the bounds of the array.");
        }
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            // Position of the next element; the iterator walks the outermost array and defines no
            // remove of its own.
            private int next;

            @Override
            public boolean hasNext() {
                return next < Array.getLength(data);
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return Array.get(data, next++);
            }
        };
    }

    @Override
    public boolean equals(Object other) {
        // Two views are equal only when they wrap the very same array object, whatever their
        // ranks.
        return other instanceof ArrayBase && ((ArrayBase) other).data == data;
    }

    @Override
    public int hashCode() {
        // Identity hash of the wrapped array, matching equals.
        return System.identityHashCode(data);
    }
}
