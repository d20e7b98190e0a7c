/*
 * Static helpers for arrays: clearing ranges, copying with conversion of TypedCollection elements,
 * creating arrays pre-filled with instances, measuring rank and dimension lengths of nested
 * arrays, searching, reversing ranges and checking offsets. The methods share no state. Each call
 * stands alone, and most argument checks throw the runtime's own exception types instead of the
 * JDK ones.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * This is a helper class for array operations.
 */
@Deprecated
public final class ArrayUtils
{
    public static void clearBytes(byte[] array, int index, int count)
    {
        // Clears the half-open range [index, index+count). A range past the end makes Arrays.fill
        // throw ArrayIndexOutOfBoundsException, and a negative count throws
        // IllegalArgumentException because from exceeds to.
        Arrays.fill(array, index, index+count, (byte)0);
    }

    public static void clearChars(char[] array, int index, int count)
    {
        Arrays.fill(array, index, index+count, (char)0);
    }

    public static void clearLongs(long[] array, int index, int count)
    {
        Arrays.fill(array, index, index+count, (long)0);
    }

    public static void clearObjects(Object[] array, int index, int count)
    {
        Arrays.fill(array, index, index + count, null);
    }

    /**
     * Analog to Array.Copy(source, index, dest, destOffset, length).
     * Elements that are typed collections are copied by their values.
     */
    public static void copyArray(
            Object          source,
            int             index,
            Object          dest,
            int             destOffset,
            int             length)
    {
        if (dest == null) { throw new ArgumentNullException("dest"); }

        // When both arrays hold only nulls, copying could change nothing, so the method returns
        // before any type check. A null source also counts as all-null here, so copying from null
        // into new String[3] does nothing.
        if (isAllNull(source) && isAllNull(dest)) return;

        // Component types must be equal unless either side is Object[]. String[] into Integer[]
        // throws InvalidCastException, and String[] into Object[] goes on to the copy. Primitive
        // arrays must match exactly, so int[] into long[] throws.
        if ((source.getClass().getComponentType() != dest.getClass().getComponentType())
                && (source.getClass().getComponentType() != Object.class)
                && (dest.getClass().getComponentType() != Object.class))
        {
            throw new InvalidCastException(source.getClass().getComponentType() + " != " + dest.getClass().getComponentType());
        }

        // When source elements are TypedCollection, each one is replaced by its produce() copy,
        // so dest receives plain values rather than the collections.
        if (app.forms.core.util.base.TypedCollection.class.isAssignableFrom(source.getClass().getComponentType()))
        {
            // The produced values are first gathered in an Object[] of the requested length and
            // then copied in one step. The dest component type must accept what produce() returns,
            // or System.arraycopy throws ArrayStoreException.
            Object[] tmp = new Object[length];
            for(int i=0; i<length; i++) {
                // A null element here throws, since produce() is called on it.
                Object value = ((app.forms.core.util.base.TypedCollection)Array.get(source, index + i)).produce();
                Array.set(tmp, i, value);
            }
            System.arraycopy(tmp, 0, dest, destOffset, length);
            return;
        }
        else
        {
            // System.arraycopy copies correctly even when source and dest are the same array and
            // the ranges overlap.
            System.arraycopy(source, index, dest, destOffset, length);
        }
    }

    /**
     * A null reference and a zero-length array both count as all-null. For primitive arrays
     * Array.get returns boxed values, which are never null, so any non-empty primitive array gives
     * false.
     */
    private static boolean isAllNull(Object  obj)
    {
        if (obj != null)
        {
            for(int i=0; i<Array.getLength(obj); i++)
            {
                if (Array.get(obj, i) != null) return false;
            }
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] createArray(Class<T> elementType, int length)
    {
        // Only TypedCollection element types are filled, each slot with its own instance from the
        // public no-argument constructor. Any other type keeps nulls, so createArray(String.class,
        // 2) gives [null, null]. A missing constructor or a failing one is rethrown wrapped in
        // RuntimeException.
        boolean isSet = app.forms.core.util.base.TypedCollection.class.isAssignableFrom(elementType);
        T[] result = (T[]) Array.newInstance(elementType, length);
        if(isSet) {
            try {
                Constructor<T> t = elementType.getConstructor();
                for(int i=0; i<result.length; i++)
                    result[i] = t.newInstance();
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    public static int getDimensionLength(Object array, int dimension)
    {
        if (array == null) { throw new NullReferenceException("array is null"); }
        // A null sub-array makes getUpperBound return -1, so that dimension reports length 0.
        return getUpperBound(array, dimension) + 1;
    }

    public static int getUpperBound(Object array, int dimension)
    {
        if (array == null) { throw new NullReferenceException("array is null"); }
        // Rank comes from the runtime class, so valid dimensions run from 0 to rank-1. For
        // int[2][3] the rank is 2 and dimension 2 throws.
        if (dimension < 0 || (getRank(array)-1) < dimension)   // -1 is upperBound
        {
            throw new ArgumentException("invalid dimension");
        }

        int currentDimension = 0;
        // Each step goes down through element 0 only, so in a jagged array a deeper dimension
        // reports the length of the first sub-array. For int[2][3] with dimension 1, the loop
        // takes element 0, an int[3], and returns 2. An empty level on the way makes Array.get
        // throw.
        while(currentDimension < dimension)
        {
            array = Array.get(array, 0);
            if (array == null) return -1;
            currentDimension ++;
        }

        return Array.getLength(array)-1;  // -1 is upperBound
    }

    public static int getRank(Object array)
    {
        // Counts array levels in the type, not in the contents. A non-array object gives 0.
        int result = 0;
        Class<?> type = array.getClass();
        while(type.isArray()) { type = type.getComponentType(); result ++; }
        return result;
    }

    public static int indexOf(Object[] source, Object searchValue, int startIndex, int count)
    {
        if (source == null) { throw new ArgumentNullException("array"); }
        // startIndex may equal the length only when count is 0, and the search then returns -1
        // without looking at any element.
        if (startIndex < 0 || startIndex > source.length) { throw new ArgumentOutOfRangeException("startIndex"); }
        if (count < 0 || (startIndex + count) > source.length) { throw new ArgumentOutOfRangeException("count"); }

        // A null search value matches only null elements by identity. Otherwise searchValue.equals
        // decides, so its equals method is the one used.
        if (searchValue == null)
        {
            int endIndex = startIndex + count;
            for(int i=startIndex; i<endIndex; i++) {
                if (source[i] == null) return i;
            }
            return -1;
        }
        else
        {
            int endIndex = startIndex + count;
            for(int i=startIndex; i<endIndex; i++) {
                if (searchValue.equals(source[i])) return i;
            }
            return -1;
        }
    }

    public static int lastIndexOf(Object[] source, Object searchValue, int startIndex, int count)
    {
        if (source == null) { throw new ArgumentNullException("array"); }
        // An empty array returns -1 before the startIndex check, so any startIndex is accepted for
        // it.
        if (source.length == 0) return -1;
        if (startIndex < 0 || startIndex >= source.length) { throw new ArgumentOutOfRangeException("startIndex"); }
        // The search runs backwards from startIndex over count elements, so count may be at most
        // startIndex+1 to stay at or above index 0. With startIndex 4 and count 3, endSearch is 2
        // and indices 4, 3 and 2 are checked.
        if (count < 0 || count > startIndex+1) { throw new ArgumentOutOfRangeException("count"); }

        int endSearch = (startIndex-count) + 1;
        for(int i=startIndex; i>=endSearch; i--) {
           if (ReferenceUtil.valuesEqual(searchValue, source[i])) return i;
        }

        return -1;
    }

    public static void reverseBytes(byte[] source)
    {
        reverseByteRange(source, 0, source.length);
    }

    public static void reverseByteRange(byte[] array, int index, int length)
    {
        if (array == null) { throw new ArgumentNullException("array"); }
        if (index < 0 || length < 0) { throw new ArgumentOutOfRangeException((index < 0) ? "index" : "length"); }
        // Comparing array.length - index with length, instead of adding index and length, keeps
        // the check from overflowing int when both are large.
        if (array.length - index < length) { throw new ArgumentOutOfRangeException("length"); }

        int lo = index;
        int hi = index + length - 1;
        // Swaps pairs moving inward until lo and hi meet. With index 1 and length 4 it swaps (1,4)
        // and then (2,3). An odd length leaves the middle element in place, and a length of 0 or 1
        // changes nothing.
        while(lo < hi)
        {
            byte tmp = array[lo];
            array[lo] = array[hi];
            array[hi] = tmp;

            lo ++;
            hi --;
        }
    }

    public static void reverseObjects(Object[] source)
    {
        reverseObjectRange(source, 0, source.length);
    }

    public static void reverseObjectRange(Object[] array, int index, int length)
    {
        if (array == null) { throw new ArgumentNullException("array"); }
        if (index < 0 || length < 0) { throw new ArgumentOutOfRangeException((index < 0) ? "index" : "length"); }
        if (array.length - index < length) { throw new ArgumentOutOfRangeException("length"); }

        int lo = index;
        int hi = index + length - 1;
        // Same inward swapping as reverseByteRange, applied to references.
        while(lo < hi)
        {
            Object tmp = array[lo];
            array[lo] = array[hi];
            array[hi] = tmp;

            lo ++;
            hi --;
        }
    }

    /**
     * Checks run in order: null, negative length, negative offset, then offset against
     * input.length - length, which avoids an overflowing sum. For a 10-byte input, offset 8 with
     * length 3 fails because 8 > 7.
     */
    public static void validateRange(byte[] input, int inOff, int length)
    {
        if (input == null) throw new ArgumentNullException("bytes");
        if (length < 0) throw new ArgumentOutOfRangeException("length");
        if (inOff < 0) throw new ArgumentOutOfRangeException("offset");
        if (inOff > input.length - length) throw new ArgumentOutOfRangeException("offset + length");
    }
}
