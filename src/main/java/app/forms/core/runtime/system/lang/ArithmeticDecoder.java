/*
 * Wraps plain Java arrays of any rank in a fixed-size list view with zero-based bounds,
 * bounds-checked element access and static helpers for creating, copying, clearing, reversing,
 * resizing and searching arrays. The static factories feed createHolder, which picks
 * SingleDimArray or MultiDimArray. Each holder builds an ArrayShape once, recording rank, element
 * type, per-dimension upper bounds and total length, and an ArrayAccessor for the element type.
 * Reads and writes go through readElement and storeElement, which turn Java index and store errors
 * into this library's exceptions. Iteration uses LinearIterator or MultiIndexIterator, whose
 * hasNext advances the position, so callers pair one hasNext with each next or setCurrent.
 */
package app.forms.core.runtime.system.lang;

import java.io.Serializable;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.runtime.core.system.ArgumentNullException;

import app.forms.runtime.core.system.InvalidOperationException;

import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import app.forms.core.runtime.system.internal.PrimitiveBoxes;
import app.forms.core.runtime.system.internal.arrays.ArrayAccessor;
import app.forms.core.runtime.system.lang.collections.CopyableCollection;
import app.forms.core.runtime.system.lang.collections.ExtendedList;
import app.forms.core.runtime.system.lang.collections.Function;
import app.forms.core.runtime.system.lang.collections.IterableCollection;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.TypedCollection;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Abstract base that exposes a wrapped array as a fixed-size list. Subclasses supply the raw
 * array, shape, accessor and iterator, and may override reads and writes by flat position.
 */
public abstract class ArithmeticDecoder implements IterableCollection, CopyableCollection, ExtendedList, Serializable {
   private ArithmeticDecoder() {
   }

   /**
    * Entry point for subclasses; the byte argument is not read and only chains to the private
    * constructor.
    */
   ArithmeticDecoder(byte marker) {
      this();
   }

   /**
    * Takes the System.arraycopy fast path only when PrimitiveBoxes.sameBoxedType finds the two
    * element types equal. Otherwise it returns false and leaves both arrays untouched, so the
    * caller falls back to copying element by element. Indexes are passed unchanged as raw
    * zero-based positions, and arraycopy itself handles overlap within one array.
    */
   private static boolean copyDirect(ArithmeticDecoder source, int sourceIndex, ArithmeticDecoder destination, int destinationIndex, int length) {
      if (PrimitiveBoxes.sameBoxedType(source.getShape().elementType, destination.getShape().elementType)) {
         System.arraycopy(unwrap(source), sourceIndex, unwrap(destination), destinationIndex, length);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Resets length elements starting at index to the element type's default from
    * Coercions.defaultValue. The index is first shifted by the lower bound, which is always 0
    * here, and then checked so that index + length does not pass the total length. With 10
    * elements, index 8 and length 3 gives 8 > 7 and throws. A length of 0 passes and clears
    * nothing.
    */
   public static void clearRange(ArithmeticDecoder array, int index, int length) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else if (length < 0) {
         throw new IndexOutOfRangeException("Non-negative number required.");
      } else {
         int lowerBound = array.getLowerBound(0);
         if (index < lowerBound) {
            throw new IndexOutOfRangeException("index < lower bound");
         } else {
            index -= lowerBound;
            if (index > array.getTotalLength() - length) {
               throw new IndexOutOfRangeException("index + length > size");
            } else {
               // The loop relies on hasNext advancing the iterator; setCurrent then writes the
               // element it moved to.
               SettableIterator iterator = array.createIterator(index, length);
               Class elementType = array.getShape().elementType;

               while(iterator.hasNext()) {
                  iterator.setCurrent(Coercions.defaultValue(elementType));
               }

            }
         }
      }
   }

   /**
    * Wraps a raw array at the given rank without treating its elements as arrays. A null array
    * yields null rather than a holder.
    */
   public static ArithmeticDecoder wrap(Object array, int rank) {
      return createHolder(array, rank, false);
   }

   /**
    * Linear search of count elements from startIndex using the default equality comparer,
    * returning the first matching index or -1. The bounds test requires startIndex + count to be
    * at most the length. For a 5-element array (upper bound 4), startIndex 2 with count 3 passes
    * since 1 <= 1, while count 4 fails. startIndex 5 with count 0 passes and returns -1.
    */
   public static <T> int indexOfInRange(T[] array, T value, int startIndex, int count) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else if (count >= 0 && startIndex >= asArray(array).getLowerBound(0) && startIndex - 1 <= asArray(array).getUpperBound(0) - count) {
         int end = count + startIndex;
         Function.EqualityComparerBase comparer = new Function.EqualityComparerBase.DefaultEqualityComparer<>();

         for(int i = startIndex; i < end; ++i) {
            if (comparer.equal(array[i], value)) {
               return i;
            }
         }

         return -1;
      } else {
         // count < 0 is reported first; any other failure is attributed to startIndex.
         throw new ArgumentOutOfRangeException2(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
      }
   }

   /**
    * Copies one element at a time through getElementAt and setElement, so it works across ranks
    * and element types as long as each store succeeds. With unwrapValues, each source element is
    * cast to TypedCollection and its getValue result is stored instead. Any exception in the loop,
    * including a failed cast, becomes InvalidCastException when the source element type is Object,
    * or otherwise ArrayTypeException naming both types. Elements copied before the failure stay
    * written.
    */
   private static void copyElements(ArithmeticDecoder source, int sourceIndex, ArithmeticDecoder destination, int destinationIndex, int length, boolean unwrapValues) {
      try {
         if (!unwrapValues) {
            for(int i = 0; i < length; ++i) {
               destination.setElement(source.getElementAt(sourceIndex + i), destinationIndex + i);
            }
         } else {
            for(int i = 0; i < length; ++i) {
               destination.setElement(((TypedCollection)source.getElementAt(sourceIndex + i)).getValue(), destinationIndex + i);
            }
         }

      } catch (Exception e) {
         Class sourceType = source.getShape().elementType;
         Class destinationType = destination.getShape().elementType;
         if (sourceType.equals(Object.class)) {
            throw new InvalidCastException();
         } else {
            BasicRasterizer sourceInfo = Coercions.typeInfo(sourceType);
            BasicRasterizer destinationInfo = Coercions.typeInfo(destinationType);
            throw new ArrayTypeException(StringUtils2.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})", sourceInfo.getFullName(), destinationInfo.getFullName()));
         }
      }
   }

   /**
    * Creates a one-dimensional array of the given element type and length through createArray,
    * with null slots filled with defaults.
    */
   public static ArithmeticDecoder createOneDim(BasicRasterizer elementType, int length) {
      return createArray(elementType, length);
   }

   /**
    * Reverses the whole first dimension; reverseRange rejects multi-dimensional arrays.
    */
   public static void reverseAll(ArithmeticDecoder array) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else {
         reverseRange(array, array.getLowerBound(0), array.getDimLength(0));
      }
   }

   /**
    * Reverses length elements starting at index in place by swapping from both ends toward the
    * middle. Index 0 with length 4 swaps (0,3) and then (1,2); an odd length leaves the middle
    * element where it is. index + length must not exceed the length, and a length of 0 or 1 swaps
    * nothing.
    */
   public static void reverseRange(ArithmeticDecoder array, int index, int length) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else if (array.getRank() > 1) {
         throw new RankException("Only single dimension arrays are supported.");
      } else if (index >= array.getLowerBound(0) && length >= 0) {
         if (index > array.getUpperBound(0) + 1 - length) {
            throw new ArgumentOutOfRangeException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
         } else {
            int end = length + index - 1;
            // Object[] backings are swapped directly on the raw array; other backings, such as
            // primitive arrays, go through an ElementSwapper.
            Object[] objects = unwrap(array) instanceof Object[] ? (Object[])unwrap(array) : null;
            if (objects != null) {
               while(index < end) {
                  Object temp = objects[index];
                  objects[index] = objects[end];
                  objects[end] = temp;
                  ++index;
                  --end;
               }

            } else {
               ElementSwapper swapper = unwrap(array) instanceof Object[] ? new ObjectArraySwapper(array) : new ElementwiseSwapper(array);

               while(index < end) {
                  swapper.swap(index, end);
                  ++index;
                  --end;
               }

            }
         }
      } else {
         // index is named only when it is negative; otherwise the message names length.
         throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length", "Non-negative number required.");
      }
   }

   /**
    * Searches the entire array by delegating to indexOfInRange from 0 over the total length.
    */
   public static <T> int indexOfAll(T[] array, T value) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else {
         return indexOfInRange(array, value, 0, asArray(array).getTotalLength());
      }
   }

   /**
    * True when two equal-length ranges start at different positions and share an element. (0,2,5)
    * overlaps because 2 < 5, while (0,5,5) does not because 5 < 5 fails. Equal starts return
    * false.
    */
   private static boolean rangesOverlap(int first, int second, int length) {
      return first < second && second < first + length || second < first && first < second + length;
   }

   /**
    * Single factory behind wrap, asArray and viewOf. A null array returns null, a rank below 1
    * throws, rank 1 gets a SingleDimArray and higher ranks get a MultiDimArray. The ArrayShape
    * built in the holder constructor rejects non-arrays and ranks deeper than the array's nesting.
    */
   private static ArrayHolder createHolder(Object array, int rank, boolean elementsAreArrays) {
      if (array == null) {
         return null;
      } else if (rank <= 0) {
         throw new ArgumentOutOfRangeException("Incorrect dimension of array", "rank");
      } else {
         return (ArrayHolder)(rank != 1 ? new MultiDimArray(array, rank, elementsAreArrays) : new SingleDimArray(array, elementsAreArrays));
      }
   }

   // Swaps two elements of a wrapped Object[]
   static void swapInObjectArray(ArithmeticDecoder array, int first, int second) {
      Object raw = unwrap(array);
      Object[] objects;
      if (raw instanceof Object[]) {
         objects = (Object[])raw;
      } else {
         objects = null;
      }

      Object temp = objects[first];
      objects[first] = objects[second];
      objects[second] = temp;
   }

   /**
    * Element reads funnel through here so that Java's ArrayIndexOutOfBoundsException surfaces as
    * IndexOutOfRangeException, with the cause attached.
    */
   private static Object readElement(ArrayAccessor accessor, Object array, int index) {
      try {
         return accessor.getElement(array, index);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
      }
   }

   /**
    * Validates the lengths, allocates the backing array by reflection and wraps it with a rank
    * equal to the number of lengths. Lower bounds are not accepted, at most 32 dimensions are
    * allowed, and every length must be non-negative.
    */
   private static ArithmeticDecoder createWithLengths(BasicRasterizer elementType, int[] lengths, int[] lowerBounds) {
      if (lowerBounds != null) {
         throw new NotImplementedException("Not implemented yet");
      } else if (lengths == null) {
         throw new ArgumentNullException("lengths");
      } else if (lengths.length <= 0) {
         throw new ArgumentOutOfRangeException("Arrays must contain >= 1 elements.");
      } else if (lengths.length > 32) {
         throw new TypeLoadException("Array has too many dimensions.");
      } else {
         boolean elementsAreArrays = false;

         for(int i = 0; i < lengths.length; ++i) {
            if (lengths[i] < 0) {
               throw new ArgumentOutOfRangeException2("lengths[" + i + "]", "Non-negative number required.");
            }
         }

         // Counts how many array levels the element type itself has; for an element type of
         // int[][] the depth is 2. Any depth above 0 makes the shape stop its element-type walk at
         // the requested rank, so the inner arrays count as elements.
         Class componentType = elementType.getJavaClass().getComponentType();

         int depth;
         for(depth = 0; componentType != null; ++depth) {
            componentType = componentType.getComponentType();
         }

         // With several lengths, Array.newInstance builds a fully nested rectangular array; a
         // single length builds a flat one.
         Object raw = lengths.length > 1 ? Array.newInstance(elementType.getJavaClass(), lengths) : Array.newInstance(elementType.getJavaClass(), lengths[0]);
         ArithmeticDecoder result = createHolder(raw, lengths.length, depth > 0 || elementsAreArrays);
         // Replaces null slots with the element type's default wherever Coercions supplies one.
         result.fillDefaults();
         return result;
      }
   }

   /**
    * Wraps an array as rank 1; the generic T[] helpers use it to reuse the bound checks.
    */
   public static ArithmeticDecoder asArray(Object array) {
      return createHolder(array, 1, false);
   }

   /**
    * Index errors become ArgumentOutOfRangeException2 and a wrong runtime element type
    * (ArrayStoreException) becomes InvalidCastException, so callers can tell the two apart.
    */
   private static void storeElement(ArrayAccessor accessor, Object array, int index, Object value) {
      try {
         accessor.setElement(array, index, value);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes for the current Array", e);
      } catch (ArrayStoreException e) {
         throw new InvalidCastException(e.getMessage());
      }
   }

   /**
    * Copies the first length elements of source to the start of destination, starting both at
    * their lower bounds.
    */
   public static void copy(ArithmeticDecoder source, ArithmeticDecoder destination, int length) {
      if (source == null) {
         throw new ArgumentNullException("sourceArray");
      } else if (destination == null) {
         throw new ArgumentNullException("destinationArray");
      } else {
         copyRange(source, source.getLowerBound(0), destination, destination.getLowerBound(0), length);
      }
   }

   /**
    * Returns the backing Java array held by the wrapper; a null wrapper throws
    * ArgumentNullException.
    */
   public static Object unwrap(ArithmeticDecoder array) {
      if (array == null) {
         throw new ArgumentNullException("array is null");
      } else {
         return array.getRawArray();
      }
   }

   /**
    * Public entry for creating arrays. It rejects a null type or null lengths, more than 32
    * dimensions and a void element type, then delegates; createWithLengths rejects an empty
    * lengths array.
    */
   public static ArithmeticDecoder createArray(BasicRasterizer elementType, int... lengths) {
      if (elementType == null) {
         throw new ArgumentNullException("elementType");
      } else if (lengths == null) {
         throw new ArgumentNullException("lengths");
      } else if (lengths.length > 32) {
         throw new TypeLoadException("Array has too many dimensions.");
      } else if (elementType.isSameType(Coercions.typeInfo(Void.TYPE))) {
         throw new NotSupportedException("Array type can not be void");
      } else {
         return createWithLengths(elementType, lengths, (int[])null);
      }
   }

   /**
    * First validates that both ranges fit: for a 10-element source, sourceIndex 7 with length 4
    * fails because 7 > 6. Both arrays must have the same rank. The arraycopy fast path is tried
    * only for rank-1 arrays whose element types match and whose source elements need no
    * unwrapping; otherwise elements are copied one by one.
    */
   public static void copyRange(ArithmeticDecoder source, int sourceIndex, ArithmeticDecoder destination, int destinationIndex, int length) {
      if (source == null) {
         throw new ArgumentNullException("sourceArray");
      } else if (destination == null) {
         throw new ArgumentNullException("destinationArray");
      } else if (length < 0) {
         throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
      } else if (sourceIndex < 0) {
         throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
      } else if (destinationIndex < 0) {
         throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
      } else if (sourceIndex > source.getTotalLength() - length) {
         throw new ArgumentOutOfRangeException("length");
      } else if (destinationIndex > destination.getTotalLength() - length) {
         throw new ArgumentOutOfRangeException(StringUtils2.concat("Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"), StringUtils2.EMPTY);
      } else if (source.getRank() != destination.getRank()) {
         throw new RankException("Arrays must be of same size.");
      } else {
         Class sourceType = source.getShape().elementType;
         Class destinationType = destination.getShape().elementType;
         // Source elements that are TypedCollection instances are stored as their getValue results
         // rather than as themselves.
         boolean unwrapValues = TypedCollection.class.isAssignableFrom(sourceType);
         if (!unwrapValues && source.getRank() == 1 && copyDirect(source, sourceIndex, destination, destinationIndex, length)) {
            return;
         }

         // Overlapping ranges of the same array are copied through a temporary buffer
         if (TypeUtils.isSameReference(unwrap(source), unwrap(destination)) && rangesOverlap(sourceIndex, destinationIndex, length)) {
            ArithmeticDecoder buffer;
            ArithmeticDecoder bufferSource = buffer = createOneDim(Coercions.typeInfo(sourceType), length);
            // The buffer has the source's element type and receives values already unwrapped, so
            // the second pass copies them unchanged with unwrapValues false. Without the buffer,
            // later reads would see source slots that earlier writes had already overwritten.
            copyElements(source, sourceIndex, buffer, 0, length, unwrapValues);
            copyElements(bufferSource, 0, destination, destinationIndex, length, false);
         } else {
            copyElements(source, sourceIndex, destination, destinationIndex, length, unwrapValues);
         }

      }
   }

   /**
    * Replaces holder[0] with an array of newSize elements and keeps the leading min(old, new)
    * elements. Resizing 5 elements to 3 keeps the first 3; resizing them to 8 keeps all 5 and
    * leaves defaults in the rest. A null holder[0] is replaced by a fresh array of the holder's
    * inner component type, and an unchanged size returns without allocating.
    */
   public static <T> void resizeFirst(T[][] holder, int newSize) {
      if (newSize < 0) {
         throw new ArgumentOutOfRangeException2("Non-negative number required.");
      } else if (holder[0] == null) {
         holder[0] = (T[])unwrap(createOneDim(Coercions.typeInfo(holder.getClass().getComponentType().getComponentType()), newSize));
      } else {
         int oldSize = holder[0].length;
         if (oldSize == newSize) {
            return;
         }

         // A depth above 0 means the elements are themselves arrays, so the view of the old array
         // treats them as elements rather than as extra dimensions.
         Class componentType = holder[0].getClass().getComponentType();
         int depth;
         for(depth = 0; componentType != null; ++depth) {
            componentType = componentType.getComponentType();
         }

         ArithmeticDecoder resized = createOneDim(Coercions.typeInfo(holder[0].getClass().getComponentType()), newSize);
         // Copying is skipped when the old array is empty.
         if (oldSize != 0) {
            copyDirect(viewOf(holder[0], 1, depth > 0), 0, resized, 0, MathUtil.min(newSize, oldSize));
         }

         holder[0] = (T[])unwrap(resized);
      }

   }

   // Swaps two elements through the element accessors
   static void swapElements(ArithmeticDecoder array, int first, int second) {
      // The second position is read through getAtIndex, which checks rank and bounds, while the
      // first uses getElementAt directly.
      Object temp = array.getElementAt(first);
      array.setElement(array.getAtIndex(second), first);
      array.setElement(temp, second);
   }

   /**
    * Public form of createHolder that lets callers state whether nested arrays at the given rank
    * are elements rather than dimensions.
    */
   public static ArithmeticDecoder viewOf(Object array, int rank, boolean elementsAreArrays) {
      return createHolder(array, rank, elementsAreArrays);
   }

   /**
    * List-style read by flat index: the index must be within the total length and the array must
    * be one-dimensional.
    */
   @Override
   public Object get(int index) {
      if (index < this.getTotalLength() && index >= 0) {
         if (this.getRank() > 1) {
            throw new ArgumentOutOfRangeException("Only single dimension arrays are supported.");
         } else {
            return this.getElementAt(index);
         }
      } else {
         throw new ArgumentOutOfRangeException2("index");
      }
   }

   @Override
   public boolean isReadOnly() {
      return true;
   }

   /**
    * Reads by flat zero-based position from the raw array with the element accessor. Both holders
    * override this, and MultiDimArray first translates the position into per-dimension indices.
    */
   protected Object getElementAt(int index) {
      return readElement(this.getAccessor(), this.getRawArray(), index);
   }

   @Override
   public Object getSelf() {
      return this;
   }

   /**
    * Walks every element and writes Coercions.defaultValue of the element type into each slot that
    * reads null. Nothing is written when that default is null. For each later slot the default is
    * fetched again instead of reusing the first value.
    */
   public void fillDefaults() {
      SettableIterator iterator = this.createIterator(0, this.getTotalLength());
      Class elementType = this.getShape().elementType;
      Object defaultValue = Coercions.defaultValue(elementType);
      if (defaultValue != null) {
         if (iterator.hasNext() && iterator.next() == null) {
            iterator.setCurrent(defaultValue);
         }

         while(iterator.hasNext()) {
            defaultValue = Coercions.defaultValue(elementType);
            if (iterator.next() == null) {
               iterator.setCurrent(defaultValue);
            }
         }

      }
   }

   public int getRank() {
      return this.getShape().rank;
   }

   /**
    * The size-changing list operations add, insert, remove and removeAt all throw, because the
    * wrapped array has a fixed length.
    */
   @Override
   public int add(Object value) {
      throw new NotSupportedException("Collection was of a fixed size.");
   }

   /**
    * Reads one element given one index per dimension; a null or wrong-length index list throws
    * before any access.
    */
   public Object getByIndices(int... indices) {
      if (indices == null) {
         throw new ArgumentNullException("indices");
      } else if (this.getRank() != indices.length) {
         throw new ArgumentOutOfRangeException("The number of dimensions in the current Array is not equal to the number of elements in indices");
      } else {
         return this.getElementByIndices(indices);
      }
   }

   /**
    * Returns a settable iterator over count elements from the flat start position; the first
    * hasNext call moves it onto start.
    */
   protected abstract SettableIterator createIterator(int start, int count);

   /**
    * Copies the whole of this one-dimensional array into array at index after checking that it
    * fits. Three elements fit in a 5-element destination at index 2 (5 <= 5) but not at index 3.
    * Both arrays must have rank 1.
    */
   @Override
   public void copyTo(ArithmeticDecoder array, int index) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else if (this.getRank() > 1) {
         throw new RankException("Only single dimension arrays are supported.");
      } else if (this.getDimLength(0) + index > array.getLowerBound(0) + array.getDimLength(0)) {
         throw new ArgumentOutOfRangeException(StringUtils2.concat("Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds."));
      } else if (array.getRank() > 1) {
         throw new RankException("Only single dimension arrays are supported.");
      } else if (index < 0) {
         throw new ArgumentOutOfRangeException2("index", "Non-negative number required.");
      } else {
         copyRange(this, this.getLowerBound(0), array, index, this.getDimLength(0));
      }
   }

   /**
    * Returns the stored upper bound, which is length - 1. It stays -1 for a dimension measured as
    * empty, or one never reached because an earlier dimension was empty.
    */
   public int getUpperBound(int dimension) {
      if (dimension < 0) {
         throw new IndexOutOfRangeException("dimension is less than zero");
      } else if (dimension >= this.getRank()) {
         throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
      } else {
         return this.getShape().upperBounds[dimension];
      }
   }

   /**
    * Writes one element by walking all but the last index with the Object accessor and storing at
    * the last with the element accessor. A null value bound for a primitive slot becomes that
    * primitive's default. Other values must be null, widen to the element type per
    * PrimitiveBoxes.canWiden, or target a non-primitive type with no box mapping; otherwise
    * ArgumentOutOfRangeException is thrown.
    */
   protected void setByIndices(Object value, int... indices) {
      Class elementType = this.getShape().elementType;
      if (value == null && elementType.isPrimitive()) {
         value = Coercions.defaultValue(elementType);
      }

      if (value == null || PrimitiveBoxes.canWiden(value.getClass(), elementType) || !elementType.isPrimitive() && PrimitiveBoxes.boxType(elementType) == null) {
         Object target = this.getRawArray();

         for(int i = 0; i < indices.length - 1; ++i) {
            target = readElement(ArrayAccessor.getObjectAccessor(), target, indices[i]);
         }

         try {
            storeElement(this.getAccessor(), target, indices[indices.length - 1], value);
         } catch (ArgumentOutOfRangeException2 e) {
            throw e;
         } catch (Exception e) {
            throw new InvalidCastException("Cannot save value in this array");
         }
      } else {
         throw new ArgumentOutOfRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
      }
   }

   /**
    * Derived from the upper bound, so a dimension left at -1 reports length 0. An int[0][5] viewed
    * as rank 2 reports lengths 0 and 0, because measuring stops as soon as the running product
    * reaches zero.
    */
   public int getDimLength(int dimension) {
      if (dimension < 0) {
         throw new IndexOutOfRangeException("dimension is less than zero");
      } else if (dimension >= this.getRank()) {
         throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
      } else {
         return this.getShape().upperBounds[dimension] + 1;
      }
   }

   @Override
   public void removeAt(int index) {
      throw new NotSupportedException("Collection was of a fixed size.");
   }

   /**
    * Writes by flat index after the same length and rank checks as get. The value goes through
    * setElement, so it is converted or rejected as in setByIndices.
    */
   @Override
   public void set(int index, Object value) {
      if (index < this.getTotalLength() && index >= 0) {
         if (this.getRank() > 1) {
            throw new ArgumentOutOfRangeException("Only single dimension arrays are supported.");
         } else {
            this.setElement(value, index);
         }
      } else {
         throw new ArgumentOutOfRangeException2("index");
      }
   }

   /**
    * Resets every element to its default via clearRange, starting at the lower bound of dimension
    * 0 and covering the total element count.
    */
   @Override
   public void clear() {
      clearRange(this, this.getLowerBound(0), this.getTotalLength());
   }

   /**
    * Linear null-safe equality scan over all elements; ranks above 1 are rejected.
    */
   @Override
   public boolean contains(Object value) {
      if (this.getRank() > 1) {
         throw new RankException("Only single dimension arrays are supported.");
      } else {
         int length = this.getTotalLength();

         for(int i = 0; i < length; ++i) {
            if (TypeUtils.equalsNullSafe(this.getElementAt(i), value)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * The shape is fixed at construction; the bound, rank and length queries all read it.
    */
   protected abstract ArrayShape getShape();

   /**
    * Reads one element of a rank-1 array, checking the index against the lower and upper bounds of
    * dimension 0.
    */
   public Object getAtIndex(int index) {
      if (this.getRank() != 1) {
         throw new ArgumentOutOfRangeException("Array was not a one-dimensional array.");
      } else if (index >= this.getLowerBound(0) && index <= this.getUpperBound(0)) {
         return this.getElementAt(index);
      } else {
         throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
      }
   }

   @Override
   public ResettableIterator resettableIterator() {
      return this.createIterator(0, this.getTotalLength());
   }

   @Override
   public Iterator iterator() {
      return this.resettableIterator();
   }

   protected abstract Object getRawArray();

   /**
    * Outer indices step through nested arrays with the Object accessor, and only the last index
    * uses the element-type accessor, since outer levels hold array references.
    */
   protected Object getElementByIndices(int... indices) {
      Object current = this.getRawArray();

      for(int i = 0; i < indices.length - 1; ++i) {
         current = readElement(ArrayAccessor.getObjectAccessor(), current, indices[i]);
      }

      return readElement(this.getAccessor(), current, indices[indices.length - 1]);
   }

   /**
    * Narrows the shape's long total, the product of the measured dimension lengths, to int.
    */
   public int getTotalLength() {
      return (int)this.getShape().totalLength;
   }

   /**
    * Writes one element of a rank-1 array after checking the index against the bounds of dimension
    * 0. The index is shifted by the lower bound, which is always 0 here.
    */
   public void setValue(Object value, int index) {
      if (this.getRank() != 1) {
         throw new ArgumentOutOfRangeException("Array was not a one-dimensional array.");
      } else if (index >= this.getLowerBound(0) && index <= this.getUpperBound(0)) {
         this.setElement(value, index - this.getLowerBound(0));
      } else {
         throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
      }
   }

   @Override
   public void insert(int index, Object value) {
      throw new NotSupportedException("Collection was of a fixed size.");
   }

   /**
    * The default write by flat position throws; SingleDimArray and MultiDimArray override it.
    */
   protected void setElement(Object value, int index) {
      throw new InvalidOperationException("Array was not a one-dimensional array.");
   }

   /**
    * Returns a new one-dimensional holder of the same element type that holds a copy of all
    * elements made with copyTo. Ranks above 1 throw NotImplementedException.
    */
   @Override
   public Object getData() {
      if (this.getRank() > 1) {
         throw new NotImplementedException();
      } else {
         ArrayShape shape = this.getShape();
         ArithmeticDecoder result = createOneDim(Coercions.typeInfo(shape.elementType), (int)shape.totalLength);
         this.copyTo(result, 0);
         return result;
      }
   }

   @Override
   public int size() {
      return this.getTotalLength();
   }

   protected abstract ArrayAccessor getAccessor();

   /**
    * Validates the dimension and returns 0. Every wrapped array here is zero-based, and the bound
    * checks elsewhere rely on that.
    */
   public int getLowerBound(int dimension) {
      if (dimension < 0) {
         throw new IndexOutOfRangeException("dimension is less than zero");
      } else if (dimension >= this.getRank()) {
         throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
      } else {
         return 0;
      }
   }

   @Override
   public void remove(Object value) {
      throw new NotSupportedException("Collection was of a fixed size.");
   }

   /**
    * Concrete storage for the wrappers. It keeps the raw array, its shape and the element-type
    * accessor, all final and set at construction.
    */
   abstract static class ArrayHolder extends ArithmeticDecoder {
      private final Object array;
      private final ArrayShape shape;
      private final ArrayAccessor accessor;

      ArrayHolder(Object array, int rank, boolean elementsAreArrays) {
         // The shape is computed first and passed to the private constructor, so the accessor can
         // be chosen from the measured element type.
         this(array, new ArrayShape(array, rank, elementsAreArrays));
      }

      private ArrayHolder(Object array, ArrayShape shape) {
         super((byte) 0);
         this.array = array;
         this.shape = shape;
         this.accessor = ArrayAccessor.forType(shape.elementType);
      }

      @Override
      protected final ArrayShape getShape() {
         return this.shape;
      }

      @Override
      public Iterator iterator() {
         return super.resettableIterator();
      }

      @Override
      protected final Object getRawArray() {
         return this.array;
      }

      @Override
      protected final ArrayAccessor getAccessor() {
         return this.accessor;
      }
   }

   /**
    * Description of an array measured once: rank, innermost element type, per-dimension upper
    * bounds and total element count.
    */
   static final class ArrayShape {
      private final int rank;
      private final Class<?> elementType;
      private final int[] upperBounds;
      private final long totalLength;

      /**
       * Walks the array's component types to find the element type and depth, rejects non-arrays
       * and ranks deeper than the nesting, then measures each dimension. For int[][] at rank 2,
       * the walk passes int[] and int and settles on int with depth 2. With elementsAreArrays at
       * rank 1, it stops at int[], so the rows count as elements.
       */
      private ArrayShape(Object array, int rank, boolean elementsAreArrays) {
         Class componentType = array.getClass().getComponentType();
         Class previous = null;
         int depth = 0;

         // Finds the element type; with array elements the walk stops at the requested rank
         while(true) {
            if (componentType == null) {
               componentType = previous;
               break;
            }

            ++depth;
            Class nextType = componentType.getComponentType();
            if (elementsAreArrays && depth == rank) {
               break;
            }

            previous = componentType;
            componentType = nextType;
         }

         // A depth of 0 means the object is not an array at all.
         if (depth == 0) {
            throw new ArgumentOutOfRangeException("Array required");
         } else if (rank > depth) {
            throw new ArgumentOutOfRangeException("Required arrays dimension doesn't match to actual", "rank");
         } else {
            this.rank = rank;
            this.elementType = componentType;
            this.upperBounds = new int[rank];

            // Upper bounds start at -1 so that dimensions never measured report length 0.
            for(int i = 0; i < rank; ++i) {
               this.upperBounds[i] = -1;
            }

            ArrayAccessor objectAccessor = ArrayAccessor.getObjectAccessor();
            ArrayAccessor elementAccessor = ArrayAccessor.forType(this.elementType);
            int dimension = 0;
            int total = 1;

            // Measures each dimension through the first element of the enclosing one
            while(array != null || elementsAreArrays) {
               boolean nested = dimension < rank - 1;
               // Outer dimensions are measured with the Object accessor and only the last with the
               // element accessor. For int[3][4] this records upper bounds 2 and 3 and a total of
               // 12.
               int length = nested ? objectAccessor.getLength(array) : elementAccessor.getLength(array);
               total *= length;
               // Once any length is zero, the total stays zero, so measuring stops and later
               // bounds keep -1.
               if (total != 0) {
                  this.upperBounds[dimension] = length - 1;
                  if (nested) {
                     // Only index 0 of each outer level is read, so every row is taken to have the
                     // first row's length.
                     array = ArithmeticDecoder.readElement(objectAccessor, array, 0);
                     ++dimension;
                     continue;
                  }
               }

               this.totalLength = total;
               return;
            }

            // Reached when an outer level's first element is null and elementsAreArrays is false.
            throw new ArgumentOutOfRangeException("Jagged array not expected", "array");
         }
      }

      /**
       * Delegates to the main constructor; the byte argument is not read.
       */
      ArrayShape(Object array, int rank, boolean elementsAreArrays, byte marker) {
         this(array, rank, elementsAreArrays);
      }
   }

   /**
    * Holder for ranks of 2 and above. Flat positions are converted to row-major index tuples for
    * reads and writes, and its iterator walks those tuples directly.
    */
   static final class MultiDimArray extends ArrayHolder {
      private MultiDimArray(Object array, int rank, boolean elementsAreArrays) {
         super(array, rank, elementsAreArrays);
      }

      // Converts a flat position into per-dimension indices
      private int[] toIndices(int position) {
         // Peels indices from the last dimension outward with modulo and division. For lengths 3
         // and 4, position 7 gives 7 % 4 = 3 and then 1 % 3 = 1, so the result is [1, 3].
         ArrayShape shape = this.getShape();
         int[] indices = new int[shape.rank];

         for(int dimension = shape.rank - 1; dimension >= 0; --dimension) {
            int length = this.getDimLength(dimension);
            indices[dimension] = position % length;
            position /= length;
         }

         return indices;
      }

      @Override
      protected final Object getElementAt(int index) {
         return this.getElementByIndices(this.toIndices(index));
      }

      @Override
      protected final SettableIterator createIterator(int start, int count) {
         return new MultiIndexIterator(this, start, count);
      }

      /**
       * Same traversal as the base version, but it first requires exactly one index per dimension.
       */
      @Override
      protected final Object getElementByIndices(int... indices) {
         if (this.getShape().rank != indices.length) {
            throw new ArgumentOutOfRangeException("Indices length does not match the array rank.");
         } else {
            Object current = this.getRawArray();

            for(int i = 0; i < indices.length; ++i) {
               ArrayAccessor accessor = i == indices.length - 1 ? this.getAccessor() : ArrayAccessor.getObjectAccessor();
               current = ArithmeticDecoder.readElement(accessor, current, indices[i]);
            }

            return current;
         }
      }

      /**
       * Writes by flat position by converting it to indices and using the inherited setByIndices.
       */
      @Override
      protected final void setElement(Object value, int index) {
         this.setByIndices(value, this.toIndices(index));
      }

      MultiDimArray(Object array, int rank, boolean elementsAreArrays, byte marker) {
         this(array, rank, elementsAreArrays);
      }
   }

   /**
    * Holder for rank 1, where the flat position is the array index and no nested levels are
    * traversed.
    */
   static final class SingleDimArray extends ArrayHolder {
      private SingleDimArray(Object array, boolean elementsAreArrays) {
         super(array, 1, elementsAreArrays);
      }

      @Override
      protected final Object getElementAt(int index) {
         return this.getElementByIndices(index);
      }

      @Override
      protected final SettableIterator createIterator(int start, int count) {
         return new LinearIterator(this, start, count);
      }

      /**
       * Single-level version of the base method: only indices[0] is used, with the same null,
       * widening and error-mapping rules.
       */
      @Override
      protected final void setByIndices(Object value, int... indices) {
         int index = indices[0];
         Class elementType = this.getShape().elementType;
         if (value == null && elementType.isPrimitive()) {
            value = Coercions.defaultValue(elementType);
         }

         if (value == null || PrimitiveBoxes.canWiden(value.getClass(), elementType) || !elementType.isPrimitive() && PrimitiveBoxes.boxType(elementType) == null) {
            try {
               ArithmeticDecoder.storeElement(this.getAccessor(), this.getRawArray(), index, value);
            } catch (ArgumentOutOfRangeException2 e) {
               throw e;
            } catch (Exception e) {
               throw new InvalidCastException("Cannot save value in this array");
            }
         } else {
            throw new ArgumentOutOfRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
         }
      }

      @Override
      protected final Object getElementByIndices(int... indices) {
         int index = indices[0];
         return ArithmeticDecoder.readElement(this.getAccessor(), this.getRawArray(), index);
      }

      @Override
      protected final void setElement(Object value, int index) {
         this.setByIndices(value, index);
      }

      SingleDimArray(Object array, boolean elementsAreArrays, byte marker) {
         this(array, elementsAreArrays);
      }
   }

   /**
    * Iterator over a contiguous flat range. hasNext advances the position and records the end, and
    * next and setCurrent act on the position reached, so calling hasNext twice skips an element.
    */
   static final class LinearIterator implements SettableIterator {
      private final ArithmeticDecoder owner;
      private int lowerBound;
      private int position;
      private int upperBound;
      private boolean ended;

      /**
       * Copies all cursor fields, so a clone continues on its own from the same position.
       */
      private LinearIterator(LinearIterator other) {
         this.owner = other.owner;
         this.lowerBound = other.lowerBound;
         this.position = other.position;
         this.upperBound = other.upperBound;
         this.ended = other.ended;
      }

      /**
       * upperBound is the last position included: start 2 with count 3 covers 2, 3 and 4. A count
       * of 0 makes the iterator start already ended.
       */
      public LinearIterator(ArithmeticDecoder owner, int start, int count) {
         this.owner = owner;
         this.lowerBound = start;
         this.upperBound = start + count - 1;
         this.reset();
      }

      /**
       * Rejects access before the first hasNext and after the end has been reached.
       */
      private void checkState() {
         if (this.position < this.lowerBound) {
            throw new InvalidOperationException("Enumeration has not started.");
         } else if (this.ended) {
            throw new InvalidOperationException("Enumeration has already ended");
         }
      }

      @Override
      protected final Object clone() throws CloneNotSupportedException {
         return new LinearIterator(this);
      }

      @Override
      public final boolean hasNext() {
         if (this.ended) {
            return false;
         } else {
            boolean finished;
            if (++this.position > this.upperBound) {
               finished = true;
            } else {
               finished = false;
            }

            this.ended = finished;
            return !finished;
         }
      }

      @Override
      public final Object next() {
         this.checkState();
         return this.owner.getElementAt(this.position);
      }

      @Override
      public final void remove() {
         throw new NotSupportedException("Collection was of a fixed size.");
      }

      @Override
      public final void reset() {
         // Places the cursor one before the start, so the next hasNext lands on the first element.
         this.position = this.lowerBound - 1;
         this.ended = this.lowerBound > this.upperBound;
      }

      @Override
      public final void setCurrent(Object value) {
         this.checkState();
         this.owner.setElement(value, this.position);
      }
   }

   /**
    * Iterator for multi-dimensional holders. It keeps an index tuple alongside the flat position,
    * advancing the last index and carrying into outer dimensions, so each step reads without
    * recomputing indices from the position.
    */
   static final class MultiIndexIterator implements SettableIterator {
      private final ArithmeticDecoder owner;
      private int upperBound;
      private int position;
      private int lowerBound;
      private boolean ended;
      private int[] indices;

      /**
       * The index tuple is cloned, so a clone and the original advance separately.
       */
      private MultiIndexIterator(MultiIndexIterator other) {
         this.owner = other.owner;
         this.upperBound = other.upperBound;
         this.position = other.position;
         this.lowerBound = other.lowerBound;
         this.ended = other.ended;
         this.indices = (int[])other.indices.clone();
      }

      MultiIndexIterator(ArithmeticDecoder owner, int start, int count) {
         this.owner = owner;
         this.lowerBound = start;
         this.upperBound = start + count - 1;
         this.indices = new int[owner.getRank()];
         this.reset();
      }

      private void checkState() {
         if (this.position < this.lowerBound) {
            throw new InvalidOperationException("Enumeration has not started");
         } else if (this.ended) {
            throw new InvalidOperationException("Enumeration has already ended");
         }
      }

      @Override
      protected final Object clone() throws CloneNotSupportedException {
         return new MultiIndexIterator(this);
      }

      @Override
      public final boolean hasNext() {
         if (this.ended) {
            return false;
         } else if (++this.position > this.upperBound) {
            this.ended = true;
            return !this.ended;
         } else {
            int rank = this.owner.getRank();
            int dimension = rank - 1;
            this.indices[dimension]++;

            // Carries overflowing indices into the next outer dimension
            for(; dimension >= 0; --dimension) {
               // For lengths 3 and 4, [0, 4] exceeds upper bound 3, so index 1 resets to 0 and
               // index 0 becomes 1, giving [1, 0]. The loop then checks the outer dimension in
               // turn.
               if (this.indices[dimension] > this.owner.getUpperBound(dimension)) {
                  // Overflow of the outermost dimension means every element was visited.
                  if (dimension == 0) {
                     this.ended = true;
                     this.indices[0] = this.owner.getLowerBound(0);
                     break;
                  }

                  for(int inner = dimension; inner < rank; ++inner) {
                     this.indices[inner] = this.owner.getLowerBound(inner);
                  }

                  this.indices[dimension - 1]++;
               }
            }

            return !this.ended;
         }
      }

      @Override
      public final Object next() {
         this.checkState();
         return this.owner.getElementByIndices(this.indices);
      }

      @Override
      public final void remove() {
         throw new NotSupportedException("Collection was of a fixed size.");
      }

      /**
       * Computes the index tuple of lowerBound in row-major order, then steps the last index back
       * by one so the first hasNext increments it to the start. For lengths 3 and 4 and a start of
       * 5, this gives [1, 1] and then [1, 0].
       */
      @Override
      public final void reset() {
         this.position = this.lowerBound - 1;
         int remaining = this.lowerBound;
         int product = 1;

         for(int dimension = this.owner.getRank() - 1; dimension >= 0; --dimension) {
            int length = this.owner.getDimLength(dimension);
            // Zero-length dimensions are skipped to avoid division by zero; the product still
            // becomes 0, which marks the iterator ended below.
            if (length != 0) {
               this.indices[dimension] = remaining % length;
               remaining /= length;
            }
            product *= length;
         }

         int lastLength = this.owner.getDimLength(this.indices.length - 1);
         this.indices[this.indices.length - 1]--;
         boolean finished;
         // The iterator is empty when any dimension has length 0 or when the range holds no
         // positions.
         if (product * lastLength != 0 && this.lowerBound <= this.upperBound) {
            finished = false;
         } else {
            finished = true;
         }

         this.ended = finished;
      }

      @Override
      public final void setCurrent(Object value) {
         this.checkState();
         this.owner.setByIndices(value, this.indices);
      }
   }

   /**
    * Iterator that can also overwrite the element it is positioned on. setCurrent is valid only
    * after a hasNext that returned true and before the end.
    */
   interface SettableIterator extends ResettableIterator, Serializable, Cloneable {
      void setCurrent(Object value);
   }

   /**
    * Used by reverseRange for backings other than Object[] to exchange two elements by position.
    */
   interface ElementSwapper {
      void swap(int first, int second);
   }
}
