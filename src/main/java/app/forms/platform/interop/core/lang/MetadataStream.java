/*
 * Static helpers for Java arrays: forward and backward searches over a bounded range, binary
 * search over a sorted one-dimensional range, in-place reversal, zero-filling, bounds checks and
 * typed array creation. Rank and per-dimension length come from reflection: getDimensions counts
 * nested array types, and getLastIndex walks element 0 of each outer level, which
 * getDimensionLength and binarySearch build on. The search, reversal and bounds methods check
 * their arguments first and report bad input with the project's argument exceptions.
 */
package app.forms.platform.interop.core.lang;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.imaging.engine.image.internal.runtime.exceptions.RankException;
import lib.runtime.core.internal.compat.system.collections.CultureComparer;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Comparator;

@Deprecated
public final class MetadataStream
{
    /**
     * Scans forward through the half-open range [startIndex, startIndex + count) and returns the
     * first matching position or -1. For startIndex 2 and count 3 it checks positions 2, 3 and 4.
     * A startIndex equal to array.length is accepted only with count 0, which gives an empty scan.
     */
    public static int indexOf(Object[] array, Object value, int startIndex, int count)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if ((startIndex < 0) || (startIndex > array.length))
        {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        final int endIndex = startIndex + count;
        if ((count < 0) || (endIndex > array.length))
        {
            throw new ArgumentOutOfRangeException("count");
        }
        // A null value matches only null slots. Otherwise value.equals is called on each element,
        // so a null element never matches a non-null value.
        if (value == null)
        {
            for (int index = startIndex; index < endIndex; ++index)
            {
                if (array[index] == null)
                {
                    return index;
                }
            }
        }
        else
        {
            for (int index = startIndex; index < endIndex; ++index)
            {
                if (value.equals(array[index]))
                {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Checks that rank names an existing dimension as counted by getDimensions, then returns 0,
     * the lower bound of every Java array dimension. binarySearch uses this return as its lower
     * index limit.
     */
    public static int validateDimension(final Object array, int rank)
    {
        if (array == null)
        {
            throw new NullReferenceException();
        }
        if (rank < 0 || getDimensions(array) - 1 < rank)
        {
            throw new ArgumentException("invalid dimension");
        }
        return 0;
    }

    public static int getDimensionLength(final Object array, int dimension)
    {
        if (array == null)
        {
            throw new NullReferenceException("array is null");
        }
        return getLastIndex(array, dimension) + 1;
    }

    /**
     * Finds the highest index of a dimension by descending through element 0 of each outer level,
     * so in a jagged array only the first sub-array at each level is measured. For new int[3][5],
     * dimension 1 gives 4.
     */
    public static int getLastIndex(Object array, int dimension)
    {
        if (array == null)
        {
            throw new NullReferenceException("array is null");
        }
        if (dimension < 0 || getDimensions(array) - 1 < dimension)
        {
            throw new ArgumentException("invalid dimension");
        }
        for (int d = 0; d < dimension; d++)
        {
            array = Array.get(array, 0);
            // A null first element leaves nothing to measure at this level. Returning -1 makes
            // getDimensionLength report 0.
            if (array == null)
            {
                return -1;
            }
        }
        return Array.getLength(array) - 1;
    }

    /**
     * Returns the match position in a sorted range, or the bitwise complement of the insertion
     * point from binarySearchWithComparator. A non-null value must implement Comparable.
     */
    public static int binarySearch(Object[] array, int index, int length, Object value)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        // The count uses the declared component type, so an Object[] that holds arrays still
        // counts as one dimension and passes. Only arrays typed as nested, such as Object[][], are
        // rejected.
        if (getDimensions(array) > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (index < validateDimension(array, 0))
        {
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        }

        if (length < 0)
        {
            throw new ArgumentOutOfRangeException("length", "Value has to be >= 0.");
        }

        // The range must end inside the array. With 10 elements, index 7 and length 3 pass because
        // 7 <= 0 + 10 - 3, while index 8 with length 3 fails.
        if (index > validateDimension(array, 0) + getDimensionLength(array, 0) - length)
        {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }

        // -1 equals ~0, the complement of insertion point 0.
        if (array.length == 0)
        {
            return -1;
        }

        if (value != null && !(value instanceof Comparable))
        {
            throw new ArgumentException("value does not support IComparable");
        }

        return binarySearchWithComparator(array, index, length, value, null);
    }

    /**
     * Reverses length bytes from begin in place by swapping from both ends toward the middle. A
     * length of 0 or 1 leaves the buffer unchanged.
     */
    public static void reverseBytesRange(byte[] buffer, int begin, int length)
    {
        if (buffer == null)
        {
            throw new ArgumentNullException("array");
        }

        if (begin < 0 || length < 0)
        {
            throw new ArgumentOutOfRangeException(begin < 0 ? "index" : "length");
        }

        // Written as a subtraction so that begin + length cannot overflow. For example, begin 2
        // with length 5 on a 6-byte buffer fails because 6 - 2 < 5.
        if (buffer.length - begin < length)
        {
            throw new ArgumentOutOfRangeException("length");
        }

        int start = begin;
        int end = begin + length - 1;
        while (start < end)
        {
            // swap the two elements
            byte temp = buffer[start];
            buffer[start] = buffer[end];
            buffer[end] = temp;

            start++;
            end--;
        }
    }

    public static void reverseBytes(byte[] buffer)
    {
        reverseBytesRange(buffer, 0, buffer.length);
    }

    /**
     * Object counterpart of reverseBytesRange, with the same checks and swap loop. Only the
     * references change places.
     */
    public static void reverseObjectRange(Object[] buffer, int begin, int length)
    {
        if (buffer == null)
        {
            throw new ArgumentNullException("array");
        }

        if (begin < 0 || length < 0)
        {
            throw new ArgumentOutOfRangeException(begin < 0 ? "index" : "length");
        }

        if (buffer.length - begin < length)
        {
            throw new ArgumentOutOfRangeException("length");
        }

        int start = begin;
        int end = begin + length - 1;
        while (start < end)
        {
            // swap the two elements
            Object temp = buffer[start];
            buffer[start] = buffer[end];
            buffer[end] = temp;

            start++;
            end--;
        }
    }

    /**
     * Zeroes data[start] through data[start + length - 1]. Arrays.fill throws
     * IllegalArgumentException for a negative length and ArrayIndexOutOfBoundsException when the
     * range leaves the array, and the other clear methods behave the same way.
     */
    public static void clearBytes(byte[] data, int start, int length)
    {
        Arrays.fill(data, start, start + length, (byte) 0);
    }

    public static void clearLongs(long[] data, int start, int length)
    {
        Arrays.fill(data, start, start + length, 0L);
    }

    public static void clearChars(char[] data, int start, int length)
    {
        Arrays.fill(data, start, start + length, (char) 0);
    }

    /**
     * Nulls the range so those slots drop their references.
     */
    public static void clearObjects(Object[] data, int start, int length)
    {
        Arrays.fill(data, start, start + length, null);
    }

    /**
     * Counts array nesting in the runtime class, not in the contents: int[][] gives 2 and a
     * non-array object gives 0. array must be non-null because getClass is called directly.
     */
    public static int getDimensions(Object array)
    {
        Class clazz = array.getClass();
        int rank = 0;

        while (clazz.isArray())
        {
            rank++;
            clazz = clazz.getComponentType();
        }

        return rank;
    }

    /**
     * Searches the range of array between index and length for the value using the comparator.
     * The array must have been previously sorted.
     */
    private static int binarySearchWithComparator(Object[] array,
                                                  int index, int length, Object value, Comparator comparator)
    {
        if (comparator == null)
        {
            comparator = CultureComparer.invariantComparer;
        }

        int lo = index;
        int hi = index + length - 1;

        while (lo <= hi)
        {
            // Computing lo + (hi - lo) / 2 keeps the midpoint from overflowing, which lo + hi
            // could do.
            int i = lo + ((hi - lo) / 2);

            Object current = array[i];

            int comp;
            try
            {
                comp = comparator.compare(current, value);
            }
            catch (Exception ex)
            {
                // Any comparator failure, such as elements of mismatched types, is rethrown as
                // InvalidStateException with the cause attached.
                throw new InvalidStateException("value is not of the same type", ex);
            }

            if (comp == 0)
            {
                return i;
            }
            else if (comp > 0)
            {
                hi = i - 1;
            }
            else
            {
                lo = i + 1;
            }
        }

        // ~lo encodes the insertion point as a negative number. Searching 4 in [1, 3, 5] under
        // numeric order sets lo to 2 at i = 1, then hi to 1 at i = 2, and the method returns ~2 =
        // -3. A caller recovers slot 2 with ~result.
        return ~lo;
    }

    /**
     * Creates an array of cp with length slots. If cp is a BaseValueSupplier type, each slot gets
     * a fresh instance from the public no-argument constructor. Other types keep null slots. cp
     * must be a reference type for the Object[] cast, and any reflection failure is wrapped in
     * RuntimeException.
     */
    public static <T> T[] newArray(final Class<T> cp, final int length)
    {
        final boolean isvs = BaseValueSupplier.class.isAssignableFrom(cp);
        final Object[] ret = (Object[]) Array.newInstance(cp, length);
        if (isvs)
        {
            try
            {
                final Constructor<T> constructor = cp.getConstructor();
                for (int i = 0; i < ret.length; ++i)
                {
                    ret[i] = constructor.newInstance();
                }
            }
            catch (final Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        return (T[]) ret;
    }

    public static void reverse(Object[] data)
    {
        reverseObjectRange(data, 0, data.length);
    }

    /**
     * Scans backward over positions startIndex - count + 1 through startIndex and returns the last
     * match or -1. For startIndex 4 and count 3 it checks 4, 3 and 2, comparing with
     * ReferenceUtil.valuesEqual.
     */
    public static int lastIndexOf(Object[] data, Object warning, int startIndex, int count)
    {
        if (data == null)
        {
            throw new ArgumentNullException("array");
        }
        // No startIndex is valid for an empty array, so -1 is returned before the range checks.
        if (data.length == 0)
        {
            return -1;
        }
        if (startIndex < 0 || startIndex >= data.length)
        {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        // Limiting count to startIndex + 1 keeps the scan from going below position 0.
        if (count < 0 || count > startIndex + 1)
        {
            throw new ArgumentOutOfRangeException("count");
        }
        int num = startIndex - count + 1;
        while (startIndex >= num)
        {
            if (ReferenceUtil.valuesEqual(warning, data[startIndex]))
            {
                return startIndex;
            }
            --startIndex;
        }
        return -1;
    }

    /**
     * Throws on the first failing check, in the order null, length, offset, range. The range test
     * subtracts so that offset + length cannot overflow: a 10-byte array accepts offset 4 with
     * length 6 but rejects offset 5.
     */
    public static void validateBounds(byte[] bytes, int offset, int length)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException("bytes");
        }
        else if (length < 0)
        {
            throw new ArgumentOutOfRangeException("length");
        }
        else if (offset < 0)
        {
            throw new ArgumentOutOfRangeException("offset");
        }
        else if (offset > bytes.length - length)
        {
            throw new ArgumentOutOfRangeException("offset + length");
        }
    }
}
