/*
 * Wraps plain Java arrays, primitive or reference and nested for several dimensions, in objects
 * that give zero-based, rank-aware array operations: bounds and lengths, element get and set,
 * copy, sort, reverse, binary and linear search, and a list view. Factories such as newInstance
 * build the Java array with java.lang.reflect.Array and pass it to createView, which picks
 * SingleDimArray or MultiDimArray. Both extend WrappedArray, which measures the array once into an
 * ArrayShape and fixes an element accessor. Element reads and writes go through getRaw, setValue,
 * getValueAt and storeValue, which turn Java index and store failures into the runtime's
 * exceptions. Cursors walk elements in row-major order, and each hasNext call moves them one
 * element forward before next or setCurrent reads or writes that position.
 */
package app.forms.engine.runtime.lang.core.arrays;

import app.forms.engine.runtime.annotations.RuntimeType;
import app.forms.core.collections.ResizableList;
import app.forms.engine.runtime.generics.TypedIterator;
import app.forms.engine.runtime.lang.core.access.ArrayAccessor;
import lib.runtime.core.internal.compat.system.collections.CultureComparer;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.IndexedList;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.forms.imaging.render.impl.collections.ComparatorSupport;
import app.forms.engine.runtime.lang.core.comparison.Equivalence;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ArrayTypeMismatchException;
import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidCastException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.RankException;
import app.imaging.engine.image.internal.runtime.exceptions.TypeLoadException;
import app.forms.engine.core.base.util.PrimitiveWrappers;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Instances come only from the nested subclasses, as the constructor is private; the static
 * methods take any wrapper and check rank and bounds before touching its backing array.
 */
@RuntimeType
public abstract class DictInitializer
        implements Copyable, IndexedCollection, TypedIterable, IndexedList
{
    /**
     * Private so that only the nested classes can extend it.
     */
    private DictInitializer()
    {
    }

    /**
     * Orders two slots of a raw key array: when keys[hole] compares greater than keys[current] the
     * keys are swapped, and the same two slots of items are swapped too, so each item stays paired
     * with its key. quickSortObjects calls it three times to put the first, middle and last keys
     * in order before it picks the pivot.
     */
    private static void compareAndSwap(final Object[] keys, final Object[] items, final Comparator comparator, int hole, int current)
    {
        // Equal positions need no compare; this covers short ranges where start and middle
        // coincide.
        if (hole != current)
        {
            try
            {
                if (comparator.compare(keys[hole], keys[current]) > 0)
                {
                    Object swap = keys[hole];
                    keys[hole] = keys[current];
                    keys[current] = swap;

                    if (items != null)
                    {
                        Object swtmp = items[hole];
                        items[hole] = items[current];
                        items[current] = swtmp;
                    }
                }
            }
            catch (IndexOutOfRangeException e)
            {
                // An index error raised while comparing surfaces as ArgumentOutOfRangeException;
                // any other runtime exception is wrapped as InvalidStateException.
                throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
            }
            catch (ManagedException e)
            {
                throw new InvalidStateException("Unexpected exception during the sorting operation", e);
            }
        }
    }

    /**
     * Writes the element type's default value into every cell of a newly created array;
     * createArray calls it right after Array.newInstance. Primitive arrays, and element types
     * whose default is null, are left as Java created them.
     */
    private void fillDefaults()
    {
        final Class elementType = getShape().elementType;

        if (elementType.isPrimitive())
        {
            return ; // primitives are already set to default values
        }

        // The cursor covers every cell from flat offset 0; each hasNext moves it onto the next
        // cell, which setCurrent then writes.
        final ArrayCursor cursor = createCursor(0, getCount());

        final Object defaultValue = Conversions.defaultValue(elementType);

        // A null default needs no writing, since a new reference array already holds null in every
        // cell.
        if (defaultValue == null)
        {
            return ;
        }

        // For wrapper element types, those with a primitive counterpart, the one default instance
        // is written into every cell.
        if (PrimitiveWrappers.getPrimitiveClass(elementType) != null)
        {
            while (cursor.hasNext())
            {
                cursor.setCurrent(defaultValue); // single time initialization (if items identity is OK if more than one)
            }

            return ;

        }

        // For other element types the first cell reuses the default already built, and each later
        // cell gets a new one from Conversions.defaultValue, so no two cells share one instance.
        if (cursor.hasNext())
        {
            cursor.setCurrent(defaultValue);
        }

        while (cursor.hasNext())
        {
            cursor.setCurrent(Conversions.defaultValue(elementType)); // create a new item per cell
        }
    }

    /**
     * Creates a zero-based array of the given element type with one length per dimension, at most
     * 32 dimensions; a void element type is refused. Example: lengths 2 and 3 give a rank-2
     * wrapper over a 2 by 3 nested Java array whose cells hold the element default.
     */
    public static DictInitializer newInstance(final TypeWrapper elementType, int ... lengths)
    {
        if (elementType == null)
        {
            throw new ArgumentNullException("elementType");
        }

        if (lengths == null)
        {
            throw new ArgumentNullException("lengths");
        }

        if (lengths.length > 32)
        {
            throw new TypeLoadException("Array has too many dimensions.");
        }

        if (elementType.isSameType(Conversions.getTypeInfo(void.class)))
        {
            throw new NotSupportedException("Array type can not be void");
        }

        return createArray(elementType, lengths, null);
    }

    /**
     * Linear search of count elements from startIndex using the equals-based Equivalence; returns
     * the first matching index, or -1.
     */
    public static <T> int indexOfInRange(final T[] array, final T value, final int startIndex, final int count)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        // The range is valid when startIndex is at least the lower bound (0) and startIndex +
        // count does not pass upperBound + 1. Example: length 5 (upper bound 4), startIndex 3,
        // count 2: 2 > 2 is false, so indexes 3 and 4 are scanned; startIndex 4 with count 2 gives
        // 3 > 2 and throws.
        if ((count < 0) || (startIndex < wrapVector(array).getLowerBound(0)) || ((startIndex - 1) > (wrapVector(array).getUpperBound(0) - count)))
        {
            // The parameter named in the exception is count when count is negative, otherwise
            // startIndex.
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }

        final int endIndex = startIndex + count;
        final Equivalence<T> equvalence = new Equivalence.EqualsEquivalence<T>();

        for (int i = startIndex; i < endIndex; ++i)
        {
            if (equvalence.areEqual(array[i], value))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Binary search over the inclusive range startIndex to startIndex + count - 1, which must
     * already be sorted by the same comparator. A hit returns its index; a miss returns the
     * bitwise complement of the insertion point, which is negative for any non-negative insertion
     * point.
     */
    private static int binarySearchInternal(final DictInitializer array, final int startIndex, final int count, final Object value, Comparator comparator)
    {
        if (comparator == null)
        {
            // Without a caller comparator the invariant culture comparer is used.
            comparator = CultureComparer.invariantComparer;
        }

        int low = startIndex;
        int hi = count + startIndex - 1;

        while (low <= hi)
        {
            // Adding half the distance to low keeps the midpoint from overflowing, as low + hi
            // could for large indexes.
            final int medium = ((hi - low) / 2) + low;

            int compareResult;
            final Object currentValue = array.getRaw(medium);

            try
            {
                compareResult = comparator.compare(currentValue, value);
            }
            catch (Exception exception)
            {
                // Any comparator failure, for example from comparing unlike types, is reported as
                // ArgumentException.
                throw new ArgumentException("value is not of the same type", exception);
            }

            if (compareResult == 0)
            {
                return medium;
            }
            else if (compareResult > 0)
            {
                hi = medium - 1;
            }
            else
            {
                low = medium + 1;
            }
        }

        // Example: values 1, 3, 5 searched for 4: midpoint 1 (3 < 4) sets low to 2, midpoint 2 (5
        // > 4) sets hi to 1, the loop ends and ~2 = -3 is returned; ~(-3) gives back insertion
        // point 2.
        return ~low;
    }

    /**
     * Copies length elements from the start of sourceArray to the start of destinationArray,
     * leaving all range, rank and type checks to copyChecked.
     */
    public static void copy(final DictInitializer sourceArray, final DictInitializer destinationArray, final int length)
    {
        if (sourceArray == null)
        {
            throw new ArgumentNullException("sourceArray");
        }

        if (destinationArray == null)
        {
            throw new ArgumentNullException("destinationArray");
        }

        copyChecked(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    // swaps two elements through the raw and one-dimensional accessors
    static void swapElements(final DictInitializer array, final int left, final int right)
    {
        // The left value is saved first because the next line overwrites it. The read of left uses
        // the raw offset while the read of right goes through the bounds-checked getElementAt;
        // both writes go through setValue, which the array subclasses implement.
        final Object swap = array.getRaw(left);
        array.setValue(array.getElementAt(right), left);
        array.setValue(swap, right);
    }

    /**
     * Sorts keys over the inclusive index range start to end through the bounds-checked
     * getElementAt and setElement, moving items in step when given; sortRange uses it when a
     * backing array is not an Object[], such as a primitive array. It is a median-of-three Hoare
     * partition quicksort that recurses into the shorter part and loops on the longer one, so
     * recursion depth grows only logarithmically with the range length.
     */
    private static <T> void quickSortGeneric(final DictInitializer keys, final DictInitializer items, final Comparator comparator, int start, int end)
    {
        do
        {
            // Start plus half the distance gives the middle index without overflowing.
            final int mediumIndex = ((end - start) >> 1) + start;

            // These three compare-and-swaps order the keys at start, middle and end. Example: 5,
            // 1, 3 becomes 1, 5, 3, stays so, then becomes 1, 3, 5, and the middle key 3 becomes
            // the pivot.
            compareAndSwapPair(keys, items, comparator, start, mediumIndex);
            compareAndSwapPair(keys, items, comparator, start, end);
            compareAndSwapPair(keys, items, comparator, mediumIndex, end);

            // The pivot value is copied out before partitioning because the swaps below may move
            // the element at mediumIndex.
            final Object currentElementAtIndex = keys.getElementAt(mediumIndex);

            int i = start;
            int j = end;

            do
            {
                try
                {
                    // i skips keys below the pivot and j skips keys above it, so each stops at a
                    // key that belongs on the other side or equals the pivot.
                    while (comparator.compare(keys.getElementAt(i), currentElementAtIndex) < 0)
                    {
                        ++i;
                    }

                    while (comparator.compare(currentElementAtIndex, keys.getElementAt(j)) < 0)
                    {
                        --j;
                    }
                }
                catch (IndexOutOfRangeException e)
                {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                }
                catch (ManagedException e)
                {
                    throw new InvalidStateException("Unexpected exception during the sorting operation", e);
                }

                // Crossed scans end this partition pass without a swap.
                if (i > j)
                {
                    break;
                }

                // When i equals j that key equals the pivot, so no swap is made, but both scans
                // still step past it.
                if (i < j)
                {
                    final Object currentKey = keys.getElementAt(i);
                    keys.setElement(keys.getElementAt(j), i);
                    keys.setElement(currentKey, j);

                    if (items != null)
                    {
                        final Object currentItem = items.getElementAt(i);
                        items.setElement(items.getElementAt(j), i);
                        items.setElement(currentItem, j);
                    }
                }

                // The checks keep the counters from wrapping around at the int limits.
                if (i != Integer.MAX_VALUE)
                {
                    ++i;
                }

                if (j != Integer.MIN_VALUE)
                {
                    --j;
                }

            }
            while (i <= j);

            // After partitioning, keys from start to j are no greater than the pivot and keys from
            // i to end are no smaller; the shorter side is sorted recursively and the longer side
            // becomes the next range of the outer loop.
            if (j - start <= end - i)
            {
                if (start < j)
                {
                    quickSortGeneric(keys, items, comparator, start, j);
                }

                start = i;
            }
            else
            {
                if (i < end)
                {
                    quickSortGeneric(keys, items, comparator, i, end);
                }

                end = j;
            }
        }
        while (start < end);
    }

    /**
     * Sorts length keys starting at index and, when items is given, reorders it in step so each
     * item stays paired with its key. Both arrays must be one-dimensional with matching lower
     * bounds; a null comparator selects ComparatorSupport's default.
     */
    public static void sortRange(final DictInitializer keys, final DictInitializer items, final int index, final int length, final Comparator comparator)
    {
        if (keys == null)
        {
            throw new ArgumentNullException("keys");
        }

        if ((keys.getRank() != 1) || ((items != null) && (items.getRank() != 1)))
        {
            throw new RankException("Only single dimension arrays are supported");
        }

        if ((items != null) && (keys.getLowerBound(0) != items.getLowerBound(0)))
        {
            throw new ArgumentException("Lower bounds must match");
        }

        if ((index < keys.getLowerBound(0)) || (length < 0))
        {
            // The parameter named is length when length is negative, otherwise index.
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }

        // The range must fit in keys and in items. Example: 10 keys, index 7, length 4 leaves only
        // 3 elements from index 7, so it throws.
        if (((keys.getCount() - (index - keys.getLowerBound(0))) < length) || ((items != null) && ((index - items.getLowerBound(0)) > (items.getCount() - length))))
        {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        // Zero or one element is already sorted.
        if (length <= 1)
        {
            return ;
        }

        final Object keysInnerData = getInnerArray(keys);
        final Object itemsInnerData = (items != null ? getInnerArray(items) : null);

        Object[] objectKeys = null;
        Object[] objectsItems = null;

        // The direct Object[] sort is used only when keys is backed by Object[] and items is
        // absent or also backed by Object[]; otherwise the accessor-based sort handles primitive
        // backing arrays.
        if (keysInnerData instanceof Object[])
        {
            objectKeys = (Object[])keysInnerData;
        }

        // items data is examined only once keys qualified, so objectsItems stays null whenever
        // objectKeys is null.
        if (objectKeys != null && itemsInnerData instanceof Object[])
        {
            objectsItems = (Object[])itemsInnerData;
        }

        final Comparator objectComparator = (comparator == null ? ComparatorSupport.getDefaultComparator() : comparator);

        if ((objectKeys == null) || ((items != null) && (objectsItems == null)))
        {
            // Both sorts take an inclusive end, so the last index is index + length - 1; the index
            // needs no shift because the lower bound is 0.
            quickSortGeneric(keys, items, objectComparator, index, index + length - 1);
        }
        else
        {
            quickSortObjects(objectKeys, objectsItems, objectComparator, index, index + length - 1);
        }
    }

    /**
     * Copies length elements between two typed Java arrays. When the source element type
     * implements BaseValueSupplier each element is replaced by its getValue() result; otherwise
     * System.arraycopy copies the references and deals with overlap itself.
     */
    public static <T> void copyGeneric(final T[] source, final int sourceIndex, final T[] destination, final int destinationIndex, final int length)
    {
        final Class elementType = source.getClass().getComponentType();

        if (BaseValueSupplier.class.isAssignableFrom(elementType))
        {
            // Writing straight into destination works unless source and destination are the same
            // array with overlapping ranges; then the values are first gathered in a temporary
            // array of length elements and copied over afterwards, so no source cell is
            // overwritten before it is read. Example: same array, sourceIndex 0, destinationIndex
            // 2, length 3 overlaps and uses the temporary.
            final boolean reuseOriginal = (source != destination || !rangesOverlap(sourceIndex, destinationIndex, length));

            final Object[] targetArray = reuseOriginal ? destination : new Object[length];
            // With the temporary array, writing starts at its slot 0 rather than at
            // destinationIndex.
            final int arrayOffset = reuseOriginal ? destinationIndex : 0;

            for (int i = 0; i < length; ++i)
            {
                targetArray[arrayOffset + i] = ((BaseValueSupplier)source[sourceIndex + i]).getValue();
            }

            if (!reuseOriginal)
            {
                System.arraycopy(targetArray, 0, destination, destinationIndex, length);
            }

            return ;
        }

        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }

    /**
     * Returns the Java array the wrapper is built on, nested for several dimensions; writes to it
     * show through the wrapper.
     */
    public static Object getInnerArray(final DictInitializer target)
    {
        if (target == null)
        {
            throw new ArgumentNullException("array is null");
        }

        return target.getData();
    }

    /**
     * Sorts a key range with no paired items.
     */
    public static void sortSegment(final DictInitializer keys, final int index, final int length, final Comparator comparator)
    {
        sortRange(keys, null, index, length, comparator);
    }

    /**
     * Wraps an existing Java array without copying it: rank 1 gives a SingleDimArray, higher ranks
     * a MultiDimArray, and a null target gives null. The useLowerBound flag lets ArrayShape stop
     * at the requested rank and accept a null first sub-array.
     */
    public static DictInitializer wrap(final Object target, final int rank, final boolean useLowerBound)
    {
        return createView(target, rank, useLowerBound);
    }

    /**
     * Same median-of-three quicksort as quickSortGeneric, but indexing the backing Object[] arrays
     * directly, so no rank or bound check is made per access; items, when not null, is permuted in
     * step with keys.
     */
    private static void quickSortObjects(final Object[] keys, final Object[] items, final Comparator comparator, int start, int end)
    {
        do
        {
            final int mediumIndex = ((end - start) >> 1) + start;

            compareAndSwap(keys, items, comparator, start, mediumIndex);
            compareAndSwap(keys, items, comparator, start, end);
            compareAndSwap(keys, items, comparator, mediumIndex, end);

            final Object currentElementAtIndex = keys[mediumIndex];

            int i = start;
            int j = end;

            do
            {
                try
                {
                    while (comparator.compare(keys[i], currentElementAtIndex) < 0)
                    {
                        ++i;
                    }

                    while (comparator.compare(currentElementAtIndex, keys[j]) < 0)
                    {
                        --j;
                    }
                }
                catch (IndexOutOfRangeException e)
                {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                }
                catch (ManagedException e)
                {
                    throw new InvalidStateException("Unexpected exception during the sorting operation", e);
                }

                if (i > j)
                {
                    break;
                }

                if (i < j)
                {
                    final Object currentKey = keys[i];
                    keys[i] = keys[j];
                    keys[j] = currentKey;

                    if (items != null)
                    {
                        final Object currentItem = items[i];
                        items[i] = items[j];
                        items[j] = currentItem;
                    }
                }

                ++i;
                --j;
            }
            while (i <= j);

            // Recursing only into the shorter side keeps the stack shallow, as in
            // quickSortGeneric.
            if (j - start <= end - i)
            {
                if (start < j)
                {
                    quickSortObjects(keys, items, comparator, start, j);
                }

                start = i;
            }
            else
            {
                if (i < end)
                {
                    quickSortObjects(keys, items, comparator, i, end);
                }

                end = j;
            }
        }
        while (start < end);
    }

    /**
     * True when either range starts strictly inside the other. Example: source 0, destination 2,
     * length 3 overlaps because 3 > 2; source 2, destination 0, length 2 does not, since the
     * ranges only touch. Equal starts report false, where copying an array onto itself changes no
     * position.
     */
    private static boolean rangesOverlap(final int sourceIndex, final int destinationIndex, final int length)
    {
        return  (sourceIndex < destinationIndex && sourceIndex + length > destinationIndex) || (destinationIndex < sourceIndex && destinationIndex + length > sourceIndex);
    }

    /**
     * Stores one value through the element accessor and maps Java's errors: an index outside the
     * array becomes ArgumentOutOfRangeException, and an element of the wrong class
     * (ArrayStoreException) becomes InvalidCastException carrying the same message.
     */
    private static void setElementChecked(final ArrayAccessor accessor, final Object arrayData, final int index, final Object value)
    {
        try
        {
            accessor.storeAt(arrayData, index, value);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
        catch (ArrayStoreException e)
        {
            throw new InvalidCastException(e.getMessage());
        }
    }

    /**
     * Gives a fixed-size list view that reads and writes the same wrapper; nothing is copied.
     */
    public static <T> ResizableList<T> asGeneric(final DictInitializer array)
    {
        return new ListWrapper<T>(array);
    }

    /**
     * Copies one element at a time by raw zero-based offsets, getRaw on the source and setValue on
     * the destination, unwrapping each source element with getValue() when mustConvert is set.
     * copyChecked uses it whenever it does not take its System.arraycopy path.
     */
    private static void copyElements(final DictInitializer sourceArray, final int sourceIndex, final DictInitializer destinationArray, final int destinationIndex, final int length, final boolean mustConvert)
    {
        try
        {
            if (!mustConvert)
            {
                for (int i = 0; i < length; ++i)
                {
                    final Object value = sourceArray.getRaw(sourceIndex + i);
                    destinationArray.setValue(value, destinationIndex + i);
                }

                return ;
            }

            for (int i = 0; i < length; ++i)
            {
                final BaseValueSupplier wrapper = ((BaseValueSupplier)sourceArray.getRaw(sourceIndex + i));
                destinationArray.setValue(wrapper.getValue(), destinationIndex + i);
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a value the destination cannot hold or a source element that is
            // not a BaseValueSupplier, is reported by element type: an Object source gives a bare
            // InvalidCastException, any other an ArrayTypeMismatchException naming both types.
            // Elements copied before the failure stay written.
            final Class sourceElementType = sourceArray.getShape().elementType;
            final Class targetElementType = destinationArray.getShape().elementType;

            if (sourceElementType.equals(Object.class))
            {
                throw new InvalidCastException();
            }

            final TypeWrapper src = Conversions.getTypeInfo(sourceElementType);
            final TypeWrapper dst = Conversions.getTypeInfo(targetElementType);
            throw new ArrayTypeMismatchException(StringUtils2.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    src.getFullName(), dst.getFullName()));
        }
    }

    /**
     * Returns null for a null source, which lets asList pass a null array through; rank must be at
     * least 1.
     */
    private static WrappedArray createView(final Object source, final int rank, final boolean useLowerBound)
    {
        if (source == null)
        {
            return null;
        }

        if (rank <= 0)
        {
            throw new ArgumentException("Incorrect dimension of array", "rank");
        }

        if (rank == 1)
        {
            return new SingleDimArray(source, useLowerBound);
        }

        return new MultiDimArray(source, rank, useLowerBound);
    }

    /**
     * Builds the Java array for elementType with one length per dimension and wraps it. A negative
     * length in any dimension is refused before anything is allocated.
     */
    private static DictInitializer createArray(final TypeWrapper elementType, final int[] lengths, final int[] lowerBounds)
    {
        if (lowerBounds != null)
        {
            throw new NotImplementedException("Not implemented yet");
        }

        if (lengths == null)
        {
            throw new ArgumentNullException("lengths");
        }

        if (lengths.length <= 0)
        {
            throw new ArgumentException("Arrays must contain >= 1 elements.");
        }

        if (lengths.length > 32)
        {
            throw new TypeLoadException("Array has too many dimensions.");
        }

        boolean useLowerBound = false;

        for (int i = 0; i < lengths.length; ++i)
        {
            if (lengths[i] < 0)
            {
                throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
            }
        }

        // rank here counts the array levels of the element type itself: 0 for int, 1 for String[].
        // A positive count means the cells are arrays, left null by Array.newInstance, so the flag
        // passed to wrap lets ArrayShape stop at lengths.length levels and accept a null first
        // cell. Example: element type String[] with length 4 creates a String[4][] whose element
        // type is String[].
        final Class arrayClass = elementType.toJavaClass();
        Class componentType = arrayClass.getComponentType();
        int rank = 0;

        while (componentType != null)
        {
            ++rank;
            componentType = componentType.getComponentType();
        }

        DictInitializer array;

        // For several lengths Array.newInstance allocates every nested level, so lengths 2 and 3
        // with int give an int[2][3]; a single length gives a one-level array.
        if (lengths.length > 1)
        {
            array = wrap(Array.newInstance(arrayClass, lengths), lengths.length, (rank > 0 ? true : useLowerBound));
        }
        else
        {
            array = wrap(Array.newInstance(arrayClass, lengths[0]), lengths.length, (rank > 0 ? true : useLowerBound));
        }

        // Cells get their element default before the array is returned; see fillDefaults.
        array.fillDefaults();

        return array;
    }

    /**
     * Linear search of count elements from startIndex, comparing with ReferenceUtil.valuesEqual;
     * returns the first matching index, or lower bound minus one (-1) when none matches. The range
     * rules match indexOfInRange.
     */
    public static int indexOfValue(final DictInitializer array, final Object value, final int startIndex, final int count)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        if (array.getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if ((count < 0) || (startIndex < array.getLowerBound(0)) || ((startIndex - 1) > (array.getUpperBound(0) - count)))
        {
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }

        final int endIndex = startIndex + count;

        for (int i = startIndex; i < endIndex; ++i)
        {
            if (ReferenceUtil.valuesEqual(array.getRaw(i), value))
            {
                return i;
            }
        }

        return array.getLowerBound(0) - 1;
    }

    /**
     * Copies between two raw Java arrays of any element type. Primitive elements and ordinary
     * references go through System.arraycopy; BaseValueSupplier elements are unwrapped with
     * getValue() into an Object[] destination, through a temporary array when both are the same
     * array and the ranges overlap, as in copyGeneric.
     */
    public static void copyRaw(final Object source, final int sourceIndex, final Object destination, final int destinationIndex, final int length)
    {
        if (!source.getClass().isArray() || !destination.getClass().isArray())
        {
            // Both arguments must be Java arrays; anything else is refused before any element is
            // touched.
            throw new InvalidParameterException("sourceArray or destinationArray is not array!");
        }

        final Class elementType = source.getClass().getComponentType();

        if (elementType.isPrimitive())
        {
            System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
            return ;
        }

        if (BaseValueSupplier.class.isAssignableFrom(elementType))
        {
            final BaseValueSupplier[] sourceArray = (BaseValueSupplier[])source;
            final Object[] destinationArray = (Object[])destination;

            final boolean reuseOriginal = (source != destination || !rangesOverlap(sourceIndex, destinationIndex, length));

            final Object[] targetArray = reuseOriginal ? destinationArray : new Object[length];
            final int arrayOffset = reuseOriginal ? destinationIndex : 0;

            for (int i = 0; i < length; ++i)
            {
                targetArray[arrayOffset + i] = sourceArray[sourceIndex + i].getValue();
            }

            if (!reuseOriginal)
            {
                System.arraycopy(targetArray, 0, destination, destinationIndex, length);
            }

            return ;
        }

        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }

    /**
     * Sorts the whole array, starting from its lower bound.
     */
    public static void sortAll(final DictInitializer array, final Comparator comparator)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        sortRange(array, null, array.getLowerBound(0), array.getCount(), comparator);
    }

    /**
     * Accessor-based counterpart of compareAndSwap, used by quickSortGeneric: swaps the keys at
     * hole and current, and the matching items, when the first key compares greater. Each access
     * goes through getElementAt and setElement, which check rank and bounds.
     */
    private static void compareAndSwapPair(final DictInitializer keys, final DictInitializer items, final Comparator comparator, int hole, int current)
    {
        if (hole != current)
        {
            try
            {
                if (comparator.compare(keys.getElementAt(hole), keys.getElementAt(current)) > 0)
                {
                    Object swap = keys.getElementAt(hole);
                    keys.setElement(keys.getElementAt(current), hole);
                    keys.setElement(swap, current);

                    if (items != null)
                    {
                        Object swtmp = items.getElementAt(hole);
                        items.setElement(items.getElementAt(current), hole);
                        items.setElement(swtmp, current);
                    }
                }
            }
            catch (IndexOutOfRangeException e)
            {
                throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
            }
            catch (ManagedException e)
            {
                throw new InvalidStateException("Unexpected exception during the sorting operation", e);
            }
        }
    }

    /**
     * Searches the whole typed array; returns -1 when the value is absent.
     */
    public static <T> int indexOfElement(final T[] array, final T value)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        return indexOfInRange(array, value, 0, array.length);
    }

    /**
     * Copies with one System.arraycopy on the backing arrays when
     * PrimitiveWrappers.isAssignableClass accepts the source element type for the destination, and
     * returns true; otherwise copies nothing and returns false so the caller can copy element by
     * element. Indexes are raw offsets into the top-level arrays.
     */
    private static boolean tryFastCopy(final DictInitializer sourceArray, final int sourceIndex, final DictInitializer destinationArray, final int destinationIndex, final int length)
    {
        final Class sourceElementType = sourceArray.getShape().elementType;
        final Class destinationElementType = destinationArray.getShape().elementType;

        if (PrimitiveWrappers.isAssignableClass(sourceElementType, destinationElementType))
        {
            System.arraycopy(getInnerArray(sourceArray), sourceIndex, getInnerArray(destinationArray), destinationIndex, length);
            return true;
        }

        return false;
    }

    /**
     * Copies the first count elements of source to the start of destination, unwrapping
     * BaseValueSupplier elements with getValue(); passing the same array for both does nothing.
     */
    public static <T> void copyConverted(final T[] source, final T[] destination, final int count)
    {
        if (source == destination)
        {
            return ;
        }

        final Class arrayClass = source.getClass().getComponentType();
        boolean constructionRequired = BaseValueSupplier.class.isAssignableFrom(arrayClass);

        if (constructionRequired)
        {
            for (int i = 0; i < count; ++i)
            {
                destination[i] = (T)((BaseValueSupplier)source[i]).getValue();
            }
        }
        else
        {
            System.arraycopy(source, 0, destination, 0, count);
        }
    }

    /**
     * Compares the two backing arrays with ReferenceUtil.valuesEqual; equals calls it after its
     * identity and class checks.
     */
    private boolean contentEquals(final DictInitializer otherFixedArray)
    {
        return ReferenceUtil.valuesEqual(getData(), otherFixedArray.getData());
    }

    // swaps two elements directly in the backing Object[] array
    static void swapObjectElements(final DictInitializer array, final int left, final int right)
    {
        final Object arrayData = getInnerArray(array);
        final Object[] targetArray = (arrayData instanceof Object[] ? (Object[])arrayData : null);

        // Indexes are raw offsets into the backing Object[]; no rank or bound check is made.
        final Object swap = targetArray[left];
        targetArray[left] = targetArray[right];
        targetArray[right] = swap;
    }

    /**
     * Resets length elements from startIndex to the element type's default, each cell receiving
     * the value of its own Conversions.defaultValue call.
     */
    public static void clearRange(final DictInitializer array, final int startIndex, final int length)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        if (length < 0)
        {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }

        final int lowerBound = array.getLowerBound(0);

        if (startIndex < lowerBound)
        {
            throw new IndexOutOfRangeException("index < lower bound");
        }

        // startIndex is an array index; subtracting the lower bound turns it into the zero-based
        // offset the cursor uses.
        final int internalIndex = startIndex - lowerBound;

        // Comparing with count - length avoids overflow of internalIndex + length. Example: 10
        // elements, startIndex 8, length 3: 8 > 7, so it throws.
        if (internalIndex > array.getCount() - length)
        {
            throw new IndexOutOfRangeException("index + length > size");
        }

        final ArrayCursor cursor = array.createCursor(internalIndex, length);

        final Class elementType = array.getShape().elementType;

        while (cursor.hasNext())
        {
            cursor.setCurrent(Conversions.defaultValue(elementType));
        }
    }

    /**
     * Checked copy of length elements between two wrappers of the same rank, with indexes as
     * zero-based offsets. The order is: argument and range checks, then a direct System.arraycopy
     * when no unwrapping is needed and the arrays are one-dimensional, then element-by-element
     * copying, routed through a temporary array when both wrappers share one backing array and the
     * ranges overlap.
     */
    public static void copyChecked(final DictInitializer source, final int sourceIndex, final DictInitializer destination, final int destinationIndex, final int length)
    {
        if (source == null)
        {
            throw new ArgumentNullException("sourceArray");
        }

        if (destination == null)
        {
            throw new ArgumentNullException("destinationArray");
        }

        if (length < 0)
        {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }

        if (sourceIndex < 0)
        {
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0)
        {
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        }

        // Written as sourceIndex > count - length so no sum can overflow. Example: count 5,
        // sourceIndex 3, length 3: 3 > 2, so it throws.
        if (sourceIndex > source.getCount() - length)
        {
            throw new ArgumentException("length");
        }

        if (destinationIndex > destination.getCount() - length)
        {
            final String message = StringUtils2.concat("Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds");
            throw new ArgumentException(message, StringUtils2.EMPTY);
        }

        if (source.getRank() != destination.getRank())
        {
            throw new RankException("Arrays must be of same size.");
        }

        final Class sourceElementType = source.getShape().elementType;
        final Class destinationElementType = destination.getShape().elementType;

        // Elements implementing BaseValueSupplier must be unwrapped one by one, which rules out
        // the arraycopy path.
        boolean requireConversion = BaseValueSupplier.class.isAssignableFrom(sourceElementType);

        // The fast path reports true only when the element types are assignable; otherwise the
        // element-by-element path below runs.
        if (!requireConversion && (source.getRank() == 1) && tryFastCopy(source, sourceIndex, destination, destinationIndex, length))
        {
            return ; // copy done
        }

        final Object sourceData = getInnerArray(source);
        final Object destinationData = getInnerArray(destination);

        // Copying one element at a time within one backing array would overwrite source cells
        // before reading them when the ranges overlap, so the values pass through a temporary
        // proxy array of the source element type: unwrapped on the way in, copied unchanged on the
        // way out.
        if (ReferenceUtil.refEquals(sourceData, destinationData) && rangesOverlap(sourceIndex, destinationIndex, length))
        {
            final TypeWrapper elementType = Conversions.getTypeInfo(sourceElementType);
            final DictInitializer proxy = newArray(elementType, length);

            copyElements(source, sourceIndex, proxy, 0, length, requireConversion);
            copyElements(proxy, 0, destination, destinationIndex, length, false);
        }
        else
        {
            copyElements(source, sourceIndex, destination, destinationIndex, length, requireConversion);
        }
    }

    /**
     * Wraps a Java array with the given rank; the flag is false, so every level down to the rank
     * must be present and a null first sub-array throws.
     */
    public static DictInitializer wrapRanked(final Object array, final int rank)
    {
        return createView(array, rank, false);
    }

    /**
     * A null array gives null rather than an empty list.
     */
    public static <T> ResizableList<T> asList(final T[] array)
    {
        final DictInitializer untypedArray = wrapVector(array);

        return array == null ? null : asGeneric(untypedArray);
    }

    /**
     * One-dimensional view over an existing Java array.
     */
    public static DictInitializer wrapVector(final Object array)
    {
        return createView(array, 1, false);
    }

    /**
     * Reverses length elements from index in place, swapping from both ends toward the middle.
     * Example: index 0, length 5 swaps 0 with 4 and 1 with 3, and leaves 2 where it is.
     */
    public static void reverse(final DictInitializer array, final int index, final int length)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        if (array.getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if ((index < array.getLowerBound(0)) || (length < 0))
        {
            // The parameter named is index when index is negative, otherwise length.
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
        }

        // Example: upper bound 9, index 8, length 3: 8 > 7, so it throws.
        if (index > array.getUpperBound(0) + 1 - length)
        {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        int first = index;
        int last = index + length - 1;

        final Object arrayData = getInnerArray(array);
        final Object[] targetArray = (arrayData instanceof Object[] ? (Object[])arrayData : null);

        // An Object[] backing array is swapped directly; any other, such as a primitive array,
        // goes through a Swapper.
        if (targetArray != null)
        {
            while (first < last)
            {
                final Object swap = targetArray[first];
                targetArray[first++] = targetArray[last];
                targetArray[last--] = swap;
            }
        }
        else
        {
            final Swapper swapper = (getInnerArray(array) instanceof Object[]) ? new ArrayObjectReverser(array) : new ArrayElementReverser(array);

            while (first < last)
            {
                swapper.swap(first++, last--);
            }
        }
    }

    /**
     * Resizes the array held in normalizedArray[0], which acts as a by-reference slot: the new
     * array replaces the old one there. A null slot receives a new array of newLength; an equal
     * length leaves the slot untouched; otherwise a new array is created and the first min(old,
     * new) elements are copied across with tryFastCopy. Example: old length 5, newLength 3 keeps
     * elements 0 to 2.
     */
    public static <T> void resize(final T[][] normalizedArray, final int newLength)
    {
        if (newLength < 0)
        {
            throw new ArgumentOutOfRangeException("Non-negative number required.");
        }

        if (normalizedArray[0] == null)
        {
            // The element type comes from two component steps: T[][] to T[] to T.
            final DictInitializer unnormalizedArray = newArray(Conversions.getTypeInfo(normalizedArray.getClass().getComponentType().getComponentType()), newLength);

            normalizedArray[0] = (T[])getInnerArray(unnormalizedArray);
            return;
        }

        final int oldSize = normalizedArray[0].length;

        if (oldSize == newLength)
        {
            return;
        }

        final Class arrayType = normalizedArray[0].getClass();
        Class componentType = arrayType.getComponentType();

        // rank counts the array's own levels, 1 for String[] and 2 for String[][]; a positive
        // count is passed as the flag so ArrayShape stops at rank 1 and accepts null sub-arrays.
        int rank = 0;

        while (componentType != null)
        {
            ++rank;
            componentType = componentType.getComponentType();
        }

        final DictInitializer unnormalizedArray = newArray(Conversions.getTypeInfo(arrayType.getComponentType()), newLength);

        // An empty old array has nothing to copy.
        if (oldSize != 0)
        {
            tryFastCopy(wrap(normalizedArray[0], 1, rank > 0), 0, unnormalizedArray, 0, MathUtils.minInt(newLength, oldSize));
        }

        normalizedArray[0] = (T[])getInnerArray(unnormalizedArray);
    }

    /**
     * Searches every element from offset 0.
     */
    public static int indexOfAll(final DictInitializer array, final Object value)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        return indexOfValue(array, value, 0, array.getCount());
    }

    /**
     * Reads one element through the accessor and turns a Java index error into
     * IndexOutOfRangeException; the walks over nested arrays use it for every level.
     */
    private static Object getElement(final ArrayAccessor accessor, final Object arrayData, final int index)
    {

        try
        {
            return accessor.elementAt(arrayData, index);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * Checked entry to binarySearchInternal for one-dimensional arrays: the range must lie within
     * the array, an empty array returns -1 without searching, and a null comparator is allowed
     * only when value is null or Comparable.
     */
    public static int binarySearch(final DictInitializer array, final int index, final int length, final Object value, final Comparator comparator)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        if (array.getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (index < array.getLowerBound(0))
        {
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        }

        if (length < 0)
        {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }

        // Example: length 10, index 8, length 3: 8 > 7, so the range runs past the end and it
        // throws.
        if (index > array.getLowerBound(0) + array.getLength(0) - length)
        {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }

        if (array.getCount() == 0)
        {
            return -1;
        }

        if (comparator == null && value != null && !(value instanceof Comparable))
        {
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        }

        return binarySearchInternal(array, index, length, value, comparator);
    }

    /**
     * Reverses every element of dimension 0.
     */
    public static void reverseAll(final DictInitializer array)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        reverse(array, array.getLowerBound(0), array.getLength(0));
    }

    /**
     * One-dimensional shortcut for newInstance.
     */
    public static DictInitializer newArray(final TypeWrapper elementType, final int length)
    {
        return newInstance(elementType, length);
    }

    /**
     * List-style read by zero-based position; positions outside 0 to count - 1 throw, and only
     * one-dimensional arrays are accepted.
     */
    @Override
    public Object getItem(final int index)
    {
        if ((index >= getCount()) || (index < 0))
        {
            throw new ArgumentOutOfRangeException("index");
        }

        if (getRank() > 1)
        {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }

        return getRaw(index);
    }

    public int getRank()
    {
        return getShape().rank;
    }

    /**
     * Returns the backing Java array itself.
     */
    @Override
    public Object self()
    {
        return getData();
    }

    @Override
    public int addItem(final Object value)
    {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Writes by zero-based flat offset; the base version throws, and SingleDimArray and
     * MultiDimArray override it, the latter converting the offset to coordinates first.
     */
    protected void setValue(final Object value, final int index)
    {
        throw new InvalidStateException("Array was not a one-dimensional array.");
    }

    /**
     * Walks the nested arrays: each index but the last selects a sub-array through the reference
     * accessor, and the last reads through the element accessor, which handles primitive leaves.
     * Example: indices 1, 2 on an int[][] read data[1] and then element 2 of that int[].
     */
    protected Object getValueAt(final int ... indices)
    {
        Object arrayData = getData();

        final int rankSize = indices.length - 1;

        for (int i = 0; i < rankSize; ++i)
        {
            arrayData = getElement(ArrayAccessor.forReference(), arrayData, indices[i]);
        }

        return getElement(getAccessor(), arrayData, indices[rankSize]);
    }

    /**
     * The shape stores each dimension's upper bound, so one is added back; a dimension whose
     * length was never recorded keeps -1 and reports 0. Example: an int[2][3] has upper bounds 1
     * and 2, giving lengths 2 and 3.
     */
    public int getLength(final int dimension)
    {
        if (dimension < 0)
        {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }

        if (dimension >= getRank())
        {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return getShape().lengths[dimension] + 1;
    }

    protected abstract ArrayCursor createCursor(int startIndex, int count);

    /**
     * Total number of elements over all dimensions, narrowed from the shape's long total.
     */
    public int getCount()
    {
        return (int)getShape().totalLength;
    }

    /**
     * Copies every element of this one-dimensional array into array starting at index, through
     * copyChecked. Example: 3 elements into a destination of length 4 at index 2: 3 + 2 > 4, so it
     * throws.
     */
    @Override
    public void copyTo(final DictInitializer array, final int index)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        if (getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (getLength(0) + index > (array.getLowerBound(0) + array.getLength(0)))
        {
            throw new ArgumentException(StringUtils2.concat("Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds."));
        }

        if (array.getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (index < 0)
        {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        }

        copyChecked(this, getLowerBound(0), array, index, getLength(0));
    }

    /**
     * Reads by zero-based offset directly from the top level of the backing array; MultiDimArray
     * overrides it to turn the offset into coordinates first.
     */
    protected Object getRaw(final int index)
    {
        return getElement(getAccessor(), getData(), index);
    }

    @Override
    public void removeAt(final int index)
    {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * List-style write by zero-based position, with the same checks as getItem.
     */
    public void setAt(final int index, final Object value)
    {
        if ((index >= getCount()) || (index < 0))
        {
            throw new ArgumentOutOfRangeException("index");
        }

        if (getRank() > 1)
        {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }

        setValue(value, index);
    }

    /**
     * Linear scan of every element with ReferenceUtil.valuesEqual.
     */
    public boolean contains(final Object value)
    {
        if (getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        final int count = getCount();

        for (int i = 0; i < count; ++i)
        {
            if (ReferenceUtil.valuesEqual(getRaw(i), value))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Two wrappers are equal when they are the same object, or when ReferenceUtil.classOf matches
     * and contentEquals accepts their backing arrays; an argument that is not a wrapper is first
     * wrapped as a one-dimensional view.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (ReferenceUtil.refEquals(null, other))
        {
            return false;
        }

        if (ReferenceUtil.refEquals(this, other))
        {
            return true;
        }

        if (ReferenceUtil.classOf(other) != ReferenceUtil.classOf(this))
        {
            return false;
        }

        return contentEquals(other instanceof DictInitializer ? (DictInitializer)other : wrapVector(other));
    }

    /**
     * Uses the backing Java array's own hashCode, which for Java arrays is identity-based, so
     * wrappers over the same array hash alike.
     */
    @Override
    public int hashCode()
    {
        return getData().hashCode();
    }

    /**
     * Returns the stored upper bound, length - 1, so an empty dimension gives -1.
     */
    public int getUpperBound(final int dimension)
    {
        if (dimension < 0)
        {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }

        if (dimension >= getRank())
        {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return getShape().lengths[dimension];
    }

    /**
     * Returns the first match shifted by the lower bound, or lower bound - 1 when nothing matches.
     */
    public int indexOf(final Object value)
    {
        if (getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }

        final int count = getCount();

        for (int i = 0; i < count; ++i)
        {
            if (ReferenceUtil.valuesEqual(getRaw(i), value))
            {
                return i + getLowerBound(0);
            }
        }

        return getLowerBound(0) - 1;
    }

    /**
     * Returns a fresh cursor over every element in row-major order; call hasNext before each next,
     * since hasNext is what advances it.
     */
    @Override
    public GenericIterator genericIterator()
    {
        return createCursor(0, getCount());
    }

    @Override
    public Iterator iterator()
    {
        return genericIterator();
    }

    /**
     * The backing Java array; the subclasses return the object they were built on.
     */
    protected abstract Object getData();

    /**
     * Bounds-checked read by array index; as getLowerBound returns 0, the index is also the raw
     * offset passed to getRaw.
     */
    public Object getElementAt(final int index)
    {
        if (getRank() != 1)
        {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }

        if (index < getLowerBound(0) || index > getUpperBound(0))
        {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }

        return getRaw(index);
    }

    /**
     * Every dimension starts at 0 once the dimension number is valid.
     */
    public int getLowerBound(final int dimension)
    {
        if (dimension < 0)
        {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }

        if (dimension >= getRank())
        {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return 0;
    }

    /**
     * Accessor for the leaf element type, used for reads and writes at the last level.
     */
    protected abstract ArrayAccessor getAccessor();

    /**
     * Bounds-checked write by array index; the lower bound is subtracted to get the raw offset for
     * setValue.
     */
    public void setElement(final Object value, final int index)
    {
        if (getRank() != 1)
        {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }

        if (index < getLowerBound(0) || index > getUpperBound(0))
        {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }

        setValue(value, index - getLowerBound(0));
    }

    /**
     * Makes a new one-dimensional array of the same element type and length and copies every
     * element into it through copyTo.
     */
    @Override
    public Object copy()
    {
        if (getRank() > 1)
        {
            throw new NotImplementedException();
        }

        final ArrayShape shape = getShape();

        final DictInitializer target = newArray(Conversions.getTypeInfo(shape.elementType), (int)shape.totalLength);

        copyTo(target, 0);

        return target;
    }

    /**
     * Writes at one coordinate per dimension; the number of indices must equal the rank.
     */
    public void setValueAt(final Object value, final int ... indices)
    {
        if (indices == null)
        {
            throw new ArgumentNullException("indices");
        }

        if (getRank() != indices.length)
        {
            throw new ArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }

        storeValue(value, indices);
    }

    @Override
    public int size()
    {
        return getCount();
    }

    protected abstract ArrayShape getShape();

    /**
     * Writes value at the given coordinates. A null aimed at a primitive cell becomes the
     * primitive default, and a value whose class is not assignable is refused with
     * ArgumentException when the element type is primitive or a wrapper; for other reference types
     * the store itself decides.
     */
    protected void storeValue(final Object value, final int ... indices)
    {
        final Class elementType = getShape().elementType;
        Object actualValue = value;

        // Example: null stored into an int cell is written as the int default.
        if (actualValue == null && elementType.isPrimitive())
        {
            actualValue = Conversions.defaultValue(elementType);
        }

        if (actualValue != null && !PrimitiveWrappers.isAssignable(actualValue.getClass(), elementType))
        {
            if (elementType.isPrimitive() || PrimitiveWrappers.getPrimitiveClass(elementType) != null)
            {
                throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
        }

        // Every index but the last selects a nested sub-array; the last one is stored through the
        // leaf accessor.
        Object arrayData = getData();
        final int leafOffset = indices.length - 1;

        for (int i = 0; i < leafOffset; ++i)
        {
            arrayData = getElement(ArrayAccessor.forReference(), arrayData, indices[i]);
        }

        try
        {
            // An out-of-range index keeps its ArgumentOutOfRangeException; any other failure, such
            // as a type the backing array rejects, becomes InvalidCastException.
            setElementChecked(getAccessor(), arrayData, indices[leafOffset], actualValue);
        }
        catch (ArgumentOutOfRangeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new InvalidCastException("Cannot save value in this array");
        }
    }

    /**
     * Total element count as a long.
     */
    public long getLongLength()
    {
        return getShape().totalLength;
    }

    /**
     * Measured layout of a wrapped Java array: rank, leaf element class, per-dimension upper
     * bounds (length - 1, or -1 when not recorded) and total element count. It is built once per
     * WrappedArray and its fields are set only in the constructor.
     */
    static class ArrayShape
    {
        private final int rank;
        private final Class<?> elementType;
        private final int[] lengths;
        private final long totalLength;

        private ArrayShape(final Object target /* array instanceof Object[] or array instanceof primitive[] */, final int rank, final boolean useLowerBound)
        {
            // First pass: follow the component types to count array levels; elementType ends at
            // the deepest component, or at the rank-th level when useLowerBound is set. Example:
            // int[][] gives 2 levels and element type int; String[][] with rank 1 and the flag set
            // stops at element type String[].
            Class recursiveType = target.getClass().getComponentType();
            Class elementType = null;
            int dimension = 0;

            while (recursiveType != null)
            {
                ++dimension;
                elementType = recursiveType;
                recursiveType = recursiveType.getComponentType();

                if (useLowerBound && dimension == rank)
                {
                    break;
                }
            }

            // A target that is not an array has no component type and yields 0 levels.
            if (dimension == 0)
            {
                throw new ArgumentException("Array required");
            }

            if (rank > dimension)
            {
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            }

            this.rank = rank;
            this.elementType = elementType;
            this.lengths = new int[rank];

            // -1 marks a dimension whose length has not been measured; it stays for every
            // dimension after an empty one.
            for (int i = 0; i < rank; ++i)
            {
                this.lengths[i] = -1;
            }

            // Sub-array levels are read with the reference accessor, and only the leaf level with
            // the element type's accessor, which handles primitive arrays.
            final ArrayAccessor leafAccessor = ArrayAccessor.forType(elementType);
            final ArrayAccessor recursiveAccessor = ArrayAccessor.forReference();

            // Second pass: measure each level from its element at index 0, so every sub-array is
            // taken to be as long as the first one at its level. Example: int[2][3] records upper
            // bound 1, moves to data[0], records upper bound 2 and stops at the leaf, for a total
            // of 6.
            int totalLength = 1;

            dimension = 0;
            Object element = target;

            while (element != null || useLowerBound) // a null element is only accepted when useLowerBound is set
            {
                final int length;
                final boolean isLeaf = (dimension >= (rank - 1));

                if (isLeaf)
                {
                    length = leafAccessor.lengthOf(element);
                }
                else
                {
                    length = recursiveAccessor.lengthOf(element);
                }

                totalLength *= length;

                // With a zero length the product stays 0, so measuring stops.
                if (totalLength == 0)
                {
                    break ; // empty array
                }

                this.lengths[dimension] = length - 1;

                if (isLeaf)
                {
                    break; // no more checks on leaf
                }

                // Descends to the first sub-array; if it is null the loop ends unless
                // useLowerBound is set.
                element = getElement(recursiveAccessor, element, 0);
                ++dimension;
            }

            // A missing first sub-array is accepted only when useLowerBound is set.
            if (element == null && !useLowerBound)
            {
                throw new ArgumentException("Jagged array not expected", "array");
            }

            this.totalLength = totalLength;
        }
    }

    /**
     * Cursor over a flat range of a multi-dimensional array, tracked both as a running flat count
     * and as row-major coordinates in indices; next and setCurrent use the coordinates.
     */
    static final class MultiDimCursor
        implements ArrayCursor, Copyable, GenericIterator, Cloneable
    {
        private final DictInitializer array;
        private int[] indices;
        private int currentCount;
        private int lowerBound;
        private int upperBound;
        private boolean done;

        /**
         * Copy constructor used by clone; the indices are cloned so the copy advances on its own.
         */
        private MultiDimCursor(final MultiDimCursor source)
        {
            this.array = source.array;
            this.upperBound = source.upperBound;
            this.currentCount = source.currentCount;
            this.lowerBound = source.lowerBound;
            this.done = source.done;

            this.indices = source.indices.clone();
        }

        /**
         * Covers flat positions startIndex to startIndex + count - 1; reset places the coordinates
         * just before startIndex.
         */
        MultiDimCursor(final DictInitializer source, final int startIndex, final int count)
        {
            this.array = source;
            this.lowerBound = startIndex;
            this.upperBound = startIndex + count - 1;
            this.indices = new int[source.getRank()];

            reset();
        }

        /**
         * Reads and writes are valid only after a hasNext call returned true.
         */
        private void checkState()
        {
            if (currentCount < lowerBound)
            {
                throw new InvalidStateException("Enumeration has not started");
            }

            if (done)
            {
                throw new InvalidStateException("Enumeration has already ended");
            }
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException
        {
            return new MultiDimCursor(this);
        }

        /**
         * Moves one element forward and reports whether the new position is valid, so each call
         * consumes an element. The last coordinate is incremented and carries to the left whenever
         * one passes its upper bound. Example: in a 2 by 3 array, coordinates 0, 2 become 0, 3,
         * which carries to 1, 0.
         */
        @Override
        public final boolean hasNext()
        {
            if (done)
            {
                return false;
            }

            ++currentCount;

            if (currentCount > upperBound)
            {
                done = true;
            }
            else
            {
                final int rank = array.getRank();

                ++indices[rank - 1];

                for (int i = rank - 1; i >= 0; --i)
                {
                    if (indices[i] > array.getUpperBound(i))
                    {
                        // A carry out of dimension 0 means the whole array has been walked.
                        if (i == 0)
                        {
                            done = true;

                            indices[0] = array.getLowerBound(0);
                            break; // reset
                        }

                        int j = i;

                        while (j < rank)
                        {
                            indices[j] = array.getLowerBound(j);
                            ++j;
                        }

                        ++indices[i - 1];
                    }
                }
            }

            return !done;
        }

        @Override
        public final void setCurrent(final Object value)
        {
            checkState();

            array.storeValue(value, indices);
        }

        @Override
        public final Object next()
        {
            checkState();

            return array.getValueAt(indices);
        }

        @Override
        public final void remove()
        {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        /**
         * Converts the flat start position into row-major coordinates, then steps the last
         * coordinate back by one so the first hasNext lands exactly on the start. Example: a 2 by
         * 3 array with start 4 gives 4 % 3 = 1 and 1 % 2 = 1, so coordinates 1, 1, stored as 1, 0.
         */
        public final void reset()
        {
            currentCount = this.lowerBound - 1;

            boolean isZeroLength = true;

            int rem = this.lowerBound;
            final int rank = array.getRank();

            int count = 1;

            for (int i = rank - 1; i >= 0; --i)
            {
                final int length = array.getLength(i);
                count *= length;

                // A zero-length dimension is skipped here to avoid dividing by zero; the empty
                // case is caught just below.
                if (length != 0)
                {
                    indices[i] = rem % length;
                    rem /= length;
                }
            }

            // count is already the product of all lengths, so this is zero whenever any dimension
            // is empty.
            isZeroLength = (array.getLength(indices.length - 1) * count == 0);
            indices[indices.length - 1] = indices[indices.length - 1] - 1; // set just before first

            // An empty array or an empty range starts the cursor as finished.
            done = isZeroLength || this.lowerBound > this.upperBound;
        }
    }

    /**
     * Cursor over a range of zero-based offsets in a one-dimensional array; current is the offset
     * that next and setCurrent use.
     */
    static final class SingleDimCursor
        implements ArrayCursor
    {
        private final DictInitializer array;
        private int current;
        private int start;
        private int end;
        private boolean done;

        /**
         * Copy constructor used by clone.
         */
        private SingleDimCursor(final SingleDimCursor source)
        {
            this.array = source.array;
            this.start = source.start;
            this.current = source.current;
            this.end  = source.end;
            this.done = source.done;
        }

        /**
         * end is inclusive; a count of 0 makes start greater than end, so the cursor starts
         * finished.
         */
        public SingleDimCursor(final DictInitializer source, final int startIndex, final int count)
        {
            this.array = source;
            this.start = startIndex;
            this.end = startIndex + count - 1;

            reset();
        }

        private void checkState()
        {
            if (current < start)
            {
                throw new InvalidStateException("Enumeration has not started.");
            }

            if (done)
            {
                throw new InvalidStateException("Enumeration has already ended");
            }
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException
        {
            return new SingleDimCursor(this);
        }

        /**
         * Each call advances by one offset, so call it exactly once before each next or
         * setCurrent.
         */
        @Override
        public final boolean hasNext()
        {
            if (done)
            {
                return false;
            }

            ++current;
            done = current > end;

            return !done;
        }

        @Override
        public final void setCurrent(final Object value)
        {
            checkState();

            array.setValue(value, current);
        }

        @Override
        public final Object next()
        {
            checkState();

            return array.getRaw(current);
        }

        @Override
        public final void remove()
        {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        public final void reset()
        {
            current = start - 1;
            done = start > end;
        }
    }

    /**
     * Holds the backing Java array with its shape and element accessor, all fixed at construction;
     * the subclasses supply how offsets and coordinate lists become element accesses.
     */
    abstract static class WrappedArray extends DictInitializer
    {
        private final Object data;
        private final ArrayShape shape;
        private final ArrayAccessor accessor;

        /**
         * Measuring happens here, so building a wrapper over an unsuitable array throws from
         * ArrayShape.
         */
        WrappedArray(final Object sourceData, final int rank, final boolean useLowerBound)
        {
            this(sourceData, new ArrayShape(sourceData, rank, useLowerBound));
        }

        private WrappedArray(final Object sourceData, final ArrayShape shape)
        {
            this.data = sourceData;
            this.shape = shape;
            // The accessor is chosen once, from the leaf element type.
            this.accessor = ArrayAccessor.forType(shape.elementType);
        }

        @Override
        public Iterator iterator()
        {
            return super.genericIterator();
        }

        @Override
        protected final Object getData()
        {
            return data;
        }

        @Override
        protected final ArrayAccessor getAccessor()
        {
            return accessor;
        }

        @Override
        protected final ArrayShape getShape()
        {
            return shape;
        }
    }

    /**
     * One-dimensional wrapper in which a flat offset is the array index itself.
     */
    static final class SingleDimArray extends WrappedArray
    {
        private SingleDimArray(final Object sourceData, final boolean useLowerBound)
        {
            super(sourceData, 1, useLowerBound);
        }

        @Override
        protected final void setValue(final Object value, final int index)
        {
            storeValue(value, index);
        }

        /**
         * Only the first index is used.
         */
        @Override
        protected final Object getValueAt(final int ... indices)
        {
            final int index = indices[0];

            return getElement(getAccessor(), getData(), index);
        }

        @Override
        protected final ArrayCursor createCursor(final int startIndex, final int count)
        {
            return new SingleDimCursor(this, startIndex, count);
        }

        @Override
        protected final Object getRaw(final int index)
        {
            return getValueAt(index);
        }

        /**
         * Same checks as the base storeValue, but writing straight into the backing array with no
         * walk over nested levels.
         */
        @Override
        protected final void storeValue(final Object value, final int ... indices)
        {
            final int index = indices[0];
            final Class elementType = this.getShape().elementType;
            Object actualValue = value;

            if (actualValue == null && elementType.isPrimitive())
            {
                actualValue = Conversions.defaultValue(elementType);
            }

            if (actualValue != null && !PrimitiveWrappers.isAssignable(actualValue.getClass(), elementType))
            {
                if (elementType.isPrimitive() || PrimitiveWrappers.getPrimitiveClass(elementType) != null)
                {
                    throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                }
            }

            try
            {
                setElementChecked(getAccessor(), getData(), index, actualValue);
            }
            catch (ArgumentOutOfRangeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new InvalidCastException("Cannot save value in this array");
            }
        }
    }

    /**
     * Iterator that can also write: setCurrent stores into the element the last hasNext moved
     * onto.
     */
    interface ArrayCursor
            extends Copyable, GenericIterator, Cloneable
    {
        void setCurrent(final Object value);
    }

    /**
     * Multi-dimensional wrapper over nested Java arrays; flat offsets are turned into row-major
     * coordinates.
     */
    static final class MultiDimArray extends WrappedArray
    {
        private MultiDimArray(final Object sourceData, final int rank, final boolean useLowerBound)
        {
            super(sourceData, rank, useLowerBound);
        }

        /**
         * Splits a flat row-major offset into one coordinate per dimension, the last dimension
         * varying fastest. Example: in a 2 by 3 array offset 5 gives 5 % 3 = 2, then 1 % 2 = 1, so
         * coordinates 1, 2.
         */
        private int[] toIndices(final int index)
        {
            int position = index;

            final ArrayShape shape = this.getShape();

            final int[] indices = new int[shape.rank];

            for (int i = shape.rank - 1; i >= 0; --i)
            {
                final int length = this.getLength(i);

                indices[i] = position % length;
                position /= length;
            }

            return indices;
        }

        @Override
        protected final void setValue(final Object value, final int index)
        {
            final int[] indices = toIndices(index);

            storeValue(value, indices);
        }

        /**
         * Requires one index per dimension; each level but the last is read as a sub-array.
         */
        @Override
        protected final Object getValueAt(final int ... indices)
        {
            if (this.getShape().rank != indices.length)
            {
                throw new ArgumentException("Indices length does not match the array rank.");
            }

            Object element = getData();

            for (int i = 0; i < indices.length; ++i)
            {
                final ArrayAccessor accessor = i == indices.length - 1 ? getAccessor() : ArrayAccessor.forReference();
                final int index = indices[i];

                element = getElement(accessor, element, index);
            }

            return element;
        }

        @Override
        protected final ArrayCursor createCursor(final int startIndex, final int count)
        {
            return new MultiDimCursor(this, startIndex, count);
        }

        @Override
        protected final Object getRaw(final int index)
        {
            return getValueAt(toIndices(index));
        }
    }

    /**
     * Swaps two positions of an array; reverse uses it when the backing array is not an Object[].
     */
    interface Swapper
    {
        void swap(int left, int right);
    }

    /**
     * Fixed-size list view over a wrapper: get, set and indexOf go to the array, and each call
     * that would change the size throws NotSupportedException.
     */
    static final class ListWrapper<T>
            implements ResizableList<T>
    {
        private DictInitializer list;

        private ListWrapper(final DictInitializer list)
        {
            this.list = list;
        }

        @Override
        public final Object get(final int index)
        {
            return list.getItem(index);
        }

        @Override
        public final void add(final Object value)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Wraps the target as a one-dimensional view so the wrapper's copyTo checks and
         * copyChecked do the work.
         */
        @Override
        public final void copyTo(final Object[] data, final int index)
        {
            list.copyTo(wrapVector(data), index);
        }

        @Override
        public final void removeAt(final int index)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public final void set(final int index, final Object newValue)
        {
            list.setAt(index, newValue);
        }

        @Override
        public final void clear()
        {
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public final int indexOf(final Object value)
        {
            return list.indexOf(value);
        }

        /**
         * Typed iterator forwarding to a cursor taken from the array when it is created; hasNext
         * advances that cursor, and remove reaches the array cursor, which throws.
         */
        final class ListWrapperCursor<T>
            implements TypedIterator<T>
        {
            private ListWrapper outer = ListWrapper.this;
            private GenericIterator cursor = outer.list.genericIterator();

            private ListWrapperCursor()
            {
            }

            /**
             * No resources are held, so there is nothing to release.
             */
            @Override
            public final void dispose()
            {
            }

            @Override
            public final boolean hasNext()
            {
                return cursor.hasNext();
            }

            @Override
            public final Object next()
            {
                return cursor.next();
            }

            @Override
            public final void remove()
            {
                cursor.remove();
            }
        }


        @Override
        public final TypedIterator<T> typedIterator()
        {
            return new ListWrapperCursor<T>();
        }

        @Override
        public final Iterator iterator()
        {
            return typedIterator();
        }

        @Override
        public final void insert(final int index, final Object value)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public final int size()
        {
            return list.getCount();
        }

        @Override
        public final boolean remove(final Object value)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }
    }
}
