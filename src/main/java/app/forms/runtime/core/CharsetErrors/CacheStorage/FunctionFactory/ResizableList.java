/*
 * An array-backed generic list that implements both java.util.List and CatalogChangeListener, with
 * bounds checks that throw the runtime's argument exceptions. Every mutator bumps a version
 * counter. ListEnumerator records that counter when it is created and throws
 * InvalidOperationException once the list has changed under it. The backing array grows by
 * doubling, with a minimum of four slots. wrap returns a ListWrapper that forwards to an existing
 * List and keeps its own counter. ListCursor and IndexIterator walk the array by index and report
 * stale positions as ConcurrentModificationException.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.core.system.ArgumentException;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.forms.runtime.core.system.collections.generic.CatalogChangeListener;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.Producer;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ResizableList<T> implements CatalogChangeListener<T>, List<T> {
   /**
    * Shared zero-length array, so an empty list allocates nothing; the first add grows it to four
    * slots.
    */
   private static Object[] EMPTY_ELEMENTS = new Object[0];
   /**
    * Modification counter compared by ListEnumerator; it is incremented by add4, insertAt,
    * removeAt, setAt, the sorts, removeWhere and clear.
    */
   private int version;
   /**
    * Backing storage; only the first size slots hold elements, and removals null out the vacated
    * slots.
    */
   private Object[] elements;
   private int size;

   public ResizableList() {
      this.elements = EMPTY_ELEMENTS;
   }

   /**
    * A capacity of zero is accepted; only negative values are rejected.
    */
   public ResizableList(int var1) {
      if (var1 < 0) {
         throw new ArgumentOutOfRangeException("Parameter name: capacity");
      } else {
         this.elements = new Object[var1];
      }
   }

   /**
    * Elements are appended one by one through add4, so the array grows as they arrive.
    */
   public ResizableList(Iterable<T> var1) {
      if (var1 == null) {
         throw new ArgumentNullException("collection");
      } else {
         this.elements = EMPTY_ELEMENTS;
         this.appendAll(var1);
      }
   }

   /**
    * Adopts the given array as storage without copying; subRange uses it to hand over a freshly
    * filled array.
    */
   private ResizableList(Object[] var1, int var2) {
      this.elements = var1;
      this.size = var2;
   }

   /**
    * The byte argument only gives this constructor a package-visible signature distinct from the
    * private one; its value is ignored.
    */
   ResizableList(Object[] var1, int var2, byte var3) {
      this(var1, var2);
   }

   /**
    * Allows index == size because that is a valid insertion point; setAt rejects that case
    * separately.
    */
   private void checkIndex(int var1) {
      if (var1 < 0 || (long)var1 > (long)this.size) {
         throw new ArgumentOutOfRangeException("Parameter name: index");
      }
   }

   private static <T> void checkMatch(ObjectPredicate<T> var0) {
      if (var0 == null) {
         throw new ArgumentNullException("match");
      }
   }

   /**
    * The sum is taken in long so a huge index plus count cannot wrap negative; for example, with
    * size 5, index 3 and count 3 give 6, which exceeds 5 and throws.
    */
   private void checkRange(int var1, int var2) {
      if (var1 < 0) {
         throw new ArgumentOutOfRangeException("Parameter name: index");
      } else if (var2 < 0) {
         throw new ArgumentOutOfRangeException("Parameter name: count");
      } else if ((long)var1 + (long)var2 > (long)this.size) {
         throw new ArgumentException("index and count exceed length of list");
      }
   }

   // Moves the elements from the given index by delta slots and adjusts the size; freed slots are cleared.
   private void shiftElements(int var1, int var2) {
      // For a removal the source starts one delta further on, e.g. removeAt(2) on size 5 gives
      // start 3, copies 2 elements down to slot 2, sets size to 4 and clears slot 4.
      if (var2 < 0) {
         var1 -= var2;
      }

      // When the start is at or past size there is nothing to move, as when inserting at the end.
      if (var1 < this.size) {
         ArrayBase.copyRange(ArrayBase.asArray(this.elements), var1, ArrayBase.asArray(this.elements), var1 + var2, this.size - var1);
      }

      this.size += var2;
      if (var2 < 0) {
         ArrayUtils.clearObjects(this.elements, this.size, -var2);
      }

   }

   /**
    * A null list gives null; otherwise the result forwards to the given list rather than to a
    * copy.
    */
   public static <T> ResizableList<T> wrap(List<T> var0) {
      return (ResizableList<T>)(var0 == null ? null : new ListWrapper(var0));
   }

   private void appendAll(Iterable<T> var1) {
      Iterator var2 = var1.iterator();

      while(var2.hasNext()) {
         this.add4(var2.next());
      }

   }

   /**
    * New capacity is the largest of twice the current capacity, 4 and the needed size: 0 gives 4,
    * then a full 4 gives 8, and 8 gives 16.
    */
   private void ensureCapacityFor(int var1) {
      int var2;
      if ((var2 = this.size + var1) > this.elements.length) {
         var1 = Math.max(Math.max(this.getCapacity() << 1, 4), var2);
         this.setCapacity(var1);
      }

   }

   /**
    * Each element goes through add4, which bumps the version, and one more bump follows the whole
    * batch.
    */
   public void addArray(Object[] var1) {
      if (var1 == null) {
         throw new ArgumentNullException("collection");
      } else {
         Object[] var4 = var1;
         int var3 = var1.length;

         for(int var2 = 0; var2 < var3; ++var2) {
            this.add4(var4[var2]);
         }

         ++this.version;
      }
   }

   @Override
   public Object getElement(int var1) {
      // Masking both sides to unsigned makes a negative index compare as a huge value, so -1 fails
      // the same test as an index >= size.
      if ((var1 & 0xffffffffL) < (this.size & 0xffffffffL)) {
         return this.elements[var1];
      } else {
         throw new ArgumentOutOfRangeException("Parameter name: index");
      }
   }

   /**
    * Finds the first match, then compacts the survivors forward over it and clears the tail. For
    * [a,b,a,c] matching a, b and c move to slots 0 and 1, slots 2 and 3 are cleared, and 2 is
    * returned.
    */
   public int removeWhere(ObjectPredicate<T> var1) {
      checkMatch(var1);
      int var2 = 0;

      while(var2 < this.size && !var1.matches(this.elements[var2])) {
         ++var2;
      }

      // Returns 0 without touching the version when nothing matches.
      if (var2 == this.size) {
         return 0;
      } else {
         ++this.version;

         int var3;
         for(var3 = var2 + 1; var3 < this.size; ++var3) {
            if (!var1.matches(this.elements[var3])) {
               this.elements[var2++] = this.elements[var3];
            }
         }

         // The number of removed elements is the old size minus the count of survivors.
         var3 = this.size - var2;
         if (var3 > 0) {
            ArrayUtils.clearObjects(this.elements, var2, var3);
         }

         this.size = var2;
         return var3;
      }
   }

   public Object getSelf() {
      return this;
   }

   public void setCapacity(int var1) {
      // The unsigned comparison rejects any capacity below size; Arrays.copyOf then truncates
      // spare slots or pads with nulls.
      if ((var1 & 0xffffffffL) < (this.size & 0xffffffffL)) {
         throw new ArgumentOutOfRangeException();
      } else {
         this.elements = Arrays.copyOf(this.elements, var1);
      }
   }

   @Override
   public void add4(Object var1) {
      // Grows only when the array is full, so adding into spare capacity never reallocates.
      if (this.size == this.elements.length) {
         this.ensureCapacityFor(1);
      }

      this.elements[this.size++] = var1;
      ++this.version;
   }

   public int getCapacity() {
      return this.elements.length;
   }

   /**
    * Each call returns a new enumerator that records the current version.
    */
   public ListEnumerator<T> getEnumerator() {
      return new ListEnumerator(this);
   }

   @Override
   public ResettableIterator<T> resettableIterator() {
      return getEnumerator();
   }

   @Override
   public ResettableIterator<T> cursor() {
      return getEnumerator();
   }

   /**
    * shiftElements already shrinks size and clears the vacated slot; the clear that follows
    * touches that same slot again.
    */
   public void removeAt(int var1) {
      if (var1 >= 0 && (long)var1 < (long)this.size) {
         this.shiftElements(var1, -1);
         ArrayUtils.clearObjects(this.elements, this.size, 1);
         ++this.version;
      } else {
         throw new ArgumentOutOfRangeException("Parameter name: index");
      }
   }

   /**
    * Replacing an element counts as a modification, so open enumerators fail on their next step.
    */
   public void setAt(int var1, Object var2) {
      this.checkIndex(var1);
      if ((long)var1 == (long)this.size) {
         throw new ArgumentOutOfRangeException("Parameter name: index");
      } else {
         this.elements[var1] = var2;
         ++this.version;
      }
   }

   @Override
   public void add(int var1, Object var2) {
      this.insertAt(var1, var2);
   }

   @Override
   public boolean add(T var1) {
      // Compares sizes before and after; add4 increments size on every call, so this returns true.
      int var2 = this.size;
      this.add4(var1);
      return var2 != this.size;
   }

   /**
    * Each element is inserted at the next consecutive index, so the collection's order is kept
    * starting at the given position.
    */
   @Override
   public boolean addAll(int var1, Collection<? extends T> var2) {
      int var4 = this.size();
      Iterator var5 = var2.iterator();

      while(var5.hasNext()) {
         Object var3 = var5.next();
         this.insertAt(var1, var3);
         ++var1;
      }

      return var4 != this.size();
   }

   @Override
   public boolean addAll(Collection<? extends T> var1) {
      int var4 = this.size();
      int var2 = var4;

      // Each element is inserted at the running end index, which is equivalent to appending in
      // iteration order.
      for(Iterator var5 = var1.iterator(); var5.hasNext(); ++var2) {
         Object var3 = var5.next();
         this.insertAt(var2, var3);
      }
      return var4 != this.size();
   }

   @Override
   public void clear() {
      // Clears the whole array, not just the used part, so no stale references remain in spare
      // capacity.
      ArrayUtils.clearObjects(this.elements, 0, this.elements.length);
      this.size = 0;
      ++this.version;
   }

   @Override
   public boolean contains(Object var1) {
      int var2;
      if (var1 == null) {
         for(var2 = 0; var2 < this.size; ++var2) {
            if (this.elements[var2] == null) {
               return true;
            }
         }

         return false;
      } else {
         for(var2 = 0; var2 < this.size; ++var2) {
            // Calls equals on the stored element, whereas indexOf calls equals on the argument;
            // asymmetric equals can make the two disagree.
            if (this.elements[var2] != null && this.elements[var2].equals(var1)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public boolean containsAll(Collection<?> var1) {
      // Every element is checked even after a miss, because contains runs before the && combines
      // it; an empty collection gives true.
      boolean var2 = true;

      boolean var3;
      for(Iterator var4 = var1.iterator(); var4.hasNext(); var2 = var2 && var3) {
         Object var5 = var4.next();
         var3 = this.contains(var5);
      }

      return var2;
   }

   @Override
   public T get(int var1) {
      return (T)this.getElement(var1);
   }

   public void sortNatural() {
      // Uses natural ordering over the used range only, so elements must be mutually Comparable
      // and non-null or Arrays.sort throws.
      Arrays.sort(this.elements, 0, this.size);
      ++this.version;
   }

   public void addAllFrom(Iterable<T> var1) {
      if (var1 == null) {
         throw new ArgumentNullException("collection");
      } else {
         this.appendAll(var1);
         ++this.version;
      }
   }

   public int indexOfItem(Object var1) {
      // The search is limited to the first size slots, so spare null capacity is never matched.
      return ArrayBase.indexOfValue(ArrayBase.asArray(this.elements), var1, 0, this.size);
   }

   @Override
   public int indexOf(Object var1) {
      int var2;
      if (var1 == null) {
         for(var2 = 0; var2 < this.size; ++var2) {
            if (this.elements[var2] == null) {
               return var2;
            }
         }

         return -1;
      } else {
         for(var2 = 0; var2 < this.size; ++var2) {
            // Returns the first index whose element equals the argument, or -1 when none does.
            if (var1.equals(this.elements[var2])) {
               return var2;
            }
         }

         return -1;
      }
   }

   @Override
   public boolean isEmpty() {
      return this.size == 0;
   }

   @Override
   public Iterator iterator() {
      // A for-each loop over this list therefore uses ListEnumerator, and changing the list during
      // the loop throws InvalidOperationException on the next step.
      return this.getEnumerator();
   }

   /**
    * Overridden by ListWrapper so enumerators read its own counter.
    */
   protected int getVersion() {
      return this.version;
   }

   @Override
   public void insertAt(int var1, Object var2) {
      this.checkIndex(var1);
      // Capacity must be ensured before the shift, because shiftElements copies one slot past the
      // current size.
      if (this.size == this.elements.length) {
         this.ensureCapacityFor(1);
      }

      this.shiftElements(var1, 1);
      this.elements[var1] = var2;
      ++this.version;
   }

   @Override
   public int lastIndexOf(Object var1) {
      int var2;
      // An empty list returns -1 directly; otherwise the helper receives the last index and the
      // element count.
      return (var2 = this.size) == 0 ? -1 : ArrayUtils.lastIndexOf(this.elements, var1, var2 - 1, var2);
   }

   @Override
   public ListIterator listIterator() {
      // Returns a cursor that reads the backing array directly, not a ListEnumerator.
      return this.new ListCursor(0);
   }

   @Override
   public ListIterator listIterator(int var1) {
      return this.new ListCursor(var1);
   }

   public ResizableList<T> subRange(int var1, int var2) {
      // The result gets its own new array holding copies of the references; later changes to
      // either list do not affect the other.
      this.checkRange(var1, var2);
      Object[] var3 = new Object[var2];
      ArrayBase.copyRange(ArrayBase.asArray(this.elements), var1, ArrayBase.asArray(var3), 0, var2);
      return new ResizableList(var3, var2);
   }

   public boolean containsItem(Object var1) {
      int var2;
      if (var1 == null) {
         for(var2 = 0; var2 < this.size; ++var2) {
            if (this.elements[var2] == null) {
               return true;
            }
         }

         return false;
      } else {
         for(var2 = 0; var2 < this.size; ++var2) {
            if (this.elements[var2] != null && this.elements[var2].equals(var1)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public T remove(int var1) {
      // getElement validates the index and captures the value before removeAt shifts it away.
      Object var2 = this.getElement(var1);
      this.removeAt(var1);
      return (T)var2;
   }

   @Override
   public boolean remove(Object var1) {
      // Removes only the first occurrence; the result is true when the size dropped.
      int var2 = this.size;
      this.removeItem(var1);
      return var2 != this.size;
   }

   @Override
   public boolean removeAll(Collection<?> var1) {
      int var2 = this.size();
      
      // Each pass removes every matching occurrence of one element of the given collection.
      for(Iterator var3 = var1.iterator(); var3.hasNext(); ) {
    	  Object var4 = var3.next();
    	  while(remove(var4)) {
    	  }
      }
      return var2 != this.size();
   }

   @Override
   public boolean retainAll(Collection<?> var1) {
      int var3 = this.size();
      // Iterates over a snapshot so removals do not disturb the loop; each snapshot entry removes
      // one occurrence, so duplicates are all handled.
      Object[] var5 = this.toArray();
      Object[] var4 = var5;
      int var6 = var5.length;

      for(int var2 = 0; var2 < var6; ++var2) {
         Object var7 = var4[var2];
         if (!var1.contains(var7)) {
            this.remove(var7);
         }
      }

      return var3 != this.size();
   }

   @Override
   public T set(int var1, Object var2) {
      // getElement throws for a bad index before setAt runs, and the old value is returned.
      Object var3 = this.getElement(var1);
      this.setAt(var1, var2);
      return (T)var3;
   }

   @Override
   public int size() {
      return this.size;
   }

   @Override
   public void sort(Comparator<? super T> var1) {
      // A null comparator makes Arrays.sort fall back to natural ordering.
      Arrays.sort((T[])this.elements, 0, this.size, var1);
      ++this.version;
   }

   @Override
   public List<T> subList(int var1, int var2) {
      // The result is a view: changes through it reach this list.
      return new java.util.AbstractList<T>() {
         // The anonymous list spans the whole of this list; AbstractList.subList then narrows it
         // to the requested range with offset indices.
         @Override
         public T get(int var3) {
            return ResizableList.this.get(var3);
         }

         @Override
         public int size() {
            return ResizableList.this.size();
         }

         @Override
         public T set(int var3, T var4) {
            return ResizableList.this.set(var3, var4);
         }

         @Override
         public void add(int var3, T var4) {
            ResizableList.this.add(var3, var4);
         }

         @Override
         public T remove(int var3) {
            return ResizableList.this.remove(var3);
         }
      }.subList(var1, var2);
   }

   @Override
   public Object[] toArray() {
      Object[] var2;
      // The copy is exactly size long, so spare capacity never leaks out.
      System.arraycopy(this.elements, 0, var2 = new Object[this.size], 0, this.size);
      return var2;
   }

   @Override
   public <T> T[] toArray(T[] var1) {
      Object[] var2 = var1;
      // A shorter array is replaced by a new one of the same runtime type. A longer one gets null
      // in the slot right after the last element.
      if (var1.length < this.size) {
         var2 = Arrays.copyOf(this.elements, this.size, var1.getClass());
      } else {
         System.arraycopy(this.elements, 0, var1, 0, this.size);
         if (var1.length > this.size) {
            var1[this.size] = null;
         }
      }

      return (T[])var2;
   }

   /**
    * Finds the index with indexOfItem and removes by position, reporting whether anything was
    * found.
    */
   public boolean removeItem(Object var1) {
      int var2;
      boolean var3 = (var2 = this.indexOfItem(var1)) != -1;
      if (var2 != -1) {
         this.removeAt(var2);
      }

      return var3;
   }

   // Adapter over an existing list; operations are forwarded to the wrapped list.
   static final class ListWrapper<T> extends ResizableList<T> {
      /**
       * Separate counter returned by getVersion, so enumerators over the wrapper track changes
       * made through the wrapper; changes made to the wrapped list directly do not bump it.
       */
      private int version2;
      /**
       * The wrapped list to which the overridden operations forward.
       */
      private List<T> list;

      public ListWrapper(List<T> var1) {
         // Calls super.add4 explicitly because the overriding add4 would forward to list, which is
         // still null until after the loop.
         super(var1.size());

         Object var4;
         for(Iterator var5 = var1.iterator(); var5.hasNext(); super.add4(var4)) {
            var4 = var5.next();
         }

         this.list = var1;
      }

      /**
       * Validates against the wrapped list's size rather than the inherited array size.
       */
      private void checkRange(int var1, int var2) {
         if (var1 < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
         } else if (var2 < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: count");
         } else if ((long)var1 + (long)var2 > (long)this.list.size()) {
            throw new ArgumentException("index and count exceed length of list");
         }
      }

      private static <T> void checkMatch2(ObjectPredicate<T> var0) {
         if (var0 == null) {
            throw new ArgumentNullException("match");
         }
      }

      private void checkListIndex(int var1) {
         if (var1 < 0 || (long)var1 > (long)this.list.size()) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
         }
      }

      @Override
      public final void addArray(Object[] var1) {
         if (var1 == null) {
            throw new ArgumentNullException("collection");
         } else {
            Object[] var5 = var1;
            int var4 = var1.length;

            for(int var2 = 0; var2 < var4; ++var2) {
               Object var3 = var5[var2];
               this.add4(var3);
            }

            ++this.version2;
         }
      }

      @Override
      public final Object getElement(int var1) {
         return this.list.get(var1);
      }

      /**
       * Compacts survivors in place with set, then removes the leftover tail from the end. For
       * [a,b,a,c] matching a, the list becomes [b,c,a,c], and two removals leave [b,c].
       */
      @Override
      public final int removeWhere(ObjectPredicate<T> var1) {
         checkMatch2(var1);
         int var2 = 0;

         while(var2 < this.list.size() && !var1.matches(this.list.get(var2))) {
            ++var2;
         }

         if (var2 == this.list.size()) {
            return 0;
         } else {
            ++this.version2;
            List var3 = this.list;

            int var4;
            for(var4 = var2 + 1; var4 < this.list.size(); ++var4) {
               if (!var1.matches(this.list.get(var4))) {
                  var3.set(var2++, var3.get(var4));
               }
            }

            // After the loop var4 equals the list size, so this gives the number of trailing slots
            // to drop.
            var4 = var4 - var2;

            for(int var5 = 0; var5 < var4; ++var5) {
               var3.remove(var3.size() - 1);
            }

            return var4;
         }
      }

      @Override
      public final Object getSelf() {
         return this;
      }

      @Override
      public final void setCapacity(int var1) {
         // Rather than reserving space, raising the capacity appends nulls until the wrapped list
         // reaches the requested size.
         if ((var1 & 0xffffffffL) < (this.list.size() & 0xffffffffL)) {
            throw new ArgumentOutOfRangeException();
         } else {
            for(int var2 = this.list.size(); var2 < var1; ++var2) {
               this.list.add(null);
            }

         }
      }

      @Override
      public final void add4(Object var1) {
         this.list.add((T)var1);
         ++this.version2;
      }

      @Override
      public final int getCapacity() {
         // Capacity is reported as the wrapped list's size, matching how setCapacity pads it.
         return this.list.size();
      }

      @Override
      public final ResizableList.ListEnumerator<T> getEnumerator() {
         return new ResizableList.ListEnumerator(this);
      }

      @Override
      public final void removeAt(int var1) {
         if (var1 >= 0 && (long)var1 < (long)this.list.size()) {
            this.list.remove(var1);
            ++this.version2;
         } else {
            throw new ArgumentOutOfRangeException("Parameter name: index");
         }
      }

      @Override
      public final void setAt(int var1, Object var2) {
         this.checkListIndex(var1);
         if ((long)var1 == (long)this.list.size()) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
         } else {
            this.list.set(var1, (T)var2);
            ++this.version2;
         }
      }

      @Override
      public final void add(int var1, Object var2) {
         // The counter is bumped before forwarding, so it advances even when the wrapped list then
         // throws.
         ++this.version2;
         this.list.add(var1, (T)var2);
      }

      @Override
      public final boolean add(T var1) {
         ++this.version2;
         return this.list.add(var1);
      }

      @Override
      public final boolean addAll(int var1, Collection<? extends T> var2) {
         ++this.version2;
         return this.list.addAll(var1, var2);
      }

      @Override
      public final boolean addAll(Collection<? extends T> var1) {
         ++this.version2;
         return this.list.addAll(var1);
      }

      @Override
      public final void clear() {
         this.list.clear();
         ++this.version2;
      }

      @Override
      public final boolean contains(Object var1) {
         int var2;
         if (var1 == null) {
            for(var2 = 0; var2 < this.list.size(); ++var2) {
               if (this.get(var2) == null) {
                  return true;
               }
            }

            return false;
         } else {
            for(var2 = 0; var2 < this.list.size(); ++var2) {
               if (this.get(var2) != null && this.get(var2).equals(var1)) {
                  return true;
               }
            }

            return false;
         }
      }

      @Override
      public final boolean containsAll(Collection<?> var1) {
         return this.list.containsAll(var1);
      }

      @Override
      public final T get(int var1) {
         return this.list.get(var1);
      }

      @Override
      public final void sortNatural() {
         // A null comparator makes Collections.sort use natural ordering.
         Collections.sort(this.list, (Comparator)null);
         ++this.version2;
      }

      @Override
      public final void addAllFrom(Iterable<T> var1) {
         if (var1 == null) {
            throw new ArgumentNullException("collection");
         } else {
            Iterator var2 = var1.iterator();

            while(var2.hasNext()) {
               this.add4((T)var2.next());
            }

            ++this.version2;
         }
      }

      @Override
      public final int indexOfItem(Object var1) {
         return this.list.indexOf(var1);
      }

      @Override
      public final int indexOf(Object var1) {
         return this.list.indexOf(var1);
      }

      @Override
      public final boolean isEmpty() {
         return this.size() == 0;
      }

      @Override
      public final Iterator iterator() {
         return this.getEnumerator();
      }

      @Override
      protected final int getVersion() {
         return this.version2;
      }

      @Override
      public final void insertAt(int var1, Object var2) {
         this.list.add(var1, (T)var2);
         ++this.version2;
      }

      @Override
      public final int lastIndexOf(Object var1) {
         // Works on a toArray snapshot of the wrapped list, since the helper takes an array.
         return this.list.size() == 0 ? -1 : ArrayUtils.lastIndexOf(this.list.toArray(), var1, this.list.size() - 1, this.list.size());
      }

      @Override
      public final ListIterator listIterator() {
         // Both listIterator overloads return the wrapped list's own iterators, so version2 does
         // not guard them.
         return this.list.listIterator();
      }

      @Override
      public final ListIterator listIterator(int var1) {
         return this.list.listIterator(var1);
      }

      @Override
      public final ResizableList<T> subRange(int var1, int var2) {
         this.checkRange(var1, var2);
         Object[] var3 = new Object[var2];
         ArrayBase.copyRange(ArrayBase.asArray(this.list.toArray()), var1, ArrayBase.asArray(var3), 0, var2);
         // Builds an independent ResizableList from a copied range rather than another wrapper.
         return new ResizableList(var3, var2, (byte)0);
      }

      @Override
      public final boolean containsItem(Object var1) {
         int var2;
         if (var1 == null) {
            for(var2 = 0; var2 < this.list.size(); ++var2) {
               if (this.list.get(var2) == null) {
                  return true;
               }
            }

            return false;
         } else {
            for(var2 = 0; var2 < this.list.size(); ++var2) {
               if (this.list.get(var2) != null && this.list.get(var2).equals(var1)) {
                  return true;
               }
            }

            return false;
         }
      }

      @Override
      public final T remove(int var1) {
         ++this.version2;
         return this.list.remove(var1);
      }

      @Override
      public final boolean remove(Object var1) {
         ++this.version2;
         return this.list.remove(var1);
      }

      @Override
      public final boolean removeAll(Collection<?> var1) {
         ++this.version2;
         return this.list.removeAll(var1);
      }

      @Override
      public final boolean retainAll(Collection<?> var1) {
         ++this.version2;
         return this.list.retainAll(var1);
      }

      @Override
      public final T set(int var1, Object var2) {
         ++this.version2;
         return this.list.set(var1, (T)var2);
      }

      @Override
      public final int size() {
         return this.list.size();
      }

      @Override
      public final void sort(Comparator<? super T> var1) {
         Collections.sort(this.list, var1);
         ++this.version2;
      }

      @Override
      public final List<T> subList(int var1, int var2) {
         // Returns the wrapped list's own view, so its semantics apply.
         return this.list.subList(var1, var2);
      }

      @Override
      public final Object[] toArray() {
         return this.list.toArray();
      }

      @Override
      public final <T> T[] toArray(T[] var1) {
         return this.list.toArray(var1);
      }

      @Override
      public final boolean removeItem(Object var1) {
         int var2;
         boolean var3 = (var2 = this.indexOfItem(var1)) != -1;
         if (var2 != -1) {
            this.removeAt(var2);
         }

         return var3;
      }
   }

   public static class ListEnumerator<T> extends Producer<ListEnumerator<T>> implements ObjectIterator<T>, Disposable2 {
      /**
       * While this is true, the equals assertion branch is skipped.
       */
      private static boolean assertEnabled = true;
      /**
       * Position of the next element to fetch; after exhaustion it is set to size + 1.
       */
      private int index;
      private Object current;
      /**
       * A default-constructed enumerator walks this empty list until copyTo or the package
       * constructor replaces it.
       */
      private ResizableList<T> list = new ResizableList();
      /**
       * Version of the list recorded at creation; any mismatch aborts hasNext and reset.
       */
      private int version;

      public ListEnumerator() {
      }

      ListEnumerator(ResizableList<T> var1) {
         this();
         this.list = var1;
         this.version = var1.getVersion();
      }

      /**
       * The copy shares the list and starts at the same position, version and current element.
       */
      @Override
      public ListEnumerator<T> produce() {
         ListEnumerator var1 = new ListEnumerator();
         this.copyTo(var1);
         return var1;
      }

      public void copyTo(ListEnumerator<T> var1) {
         var1.list = this.list;
         var1.index = this.index;
         var1.version = this.version;
         var1.current = this.current;
      }

      @Override
      public Object clone() {
         return this.produce();
      }

      @Override
      public void dispose() {
      }

      @Override
      public boolean equals(Object var1) {
         if (!assertEnabled && var1 == null) {
            throw new AssertionError();
         } else if (ByteStream.isSameReference((Object)null, var1)) {
            return false;
         } else if (ByteStream.isSameReference(this, var1)) {
            return true;
         } else if (!(var1 instanceof ListEnumerator)) {
            return false;
         } else {
            ListEnumerator var2 = (ListEnumerator)var1;
            return ByteStream.equalsNullSafe(var2.list, this.list) && var2.index == this.index && var2.version == this.version && ByteStream.equalsNullSafe(var2.current, this.current);
         }
      }

      // Advances and caches the current element; next() only returns the cached value.
      @Override
      public boolean hasNext() {
         if (this.version != this.list.getVersion()) {
            throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
         } else if (this.index < 0) {
            // Only a negative index reaches this branch, and no code in the class sets one.
            return false;
         } else if (this.index < this.list.size()) {
            this.current = this.list.getElement(this.index++);
            return true;
         } else {
            // Moving the index to size + 1 makes next fail its range check after the end.
            this.index = this.list.size() + 1;
            return false;
         }
      }

      @Override
      public int hashCode() {
         // Mixes list, index, version and current with the usual multiply-by-31 scheme; a null
         // list or current contributes 0.
         int var2 = this.list != null ? this.list.hashCode() : 0;
         var2 = (var2 * 31 + this.index) * 31 + this.version;
         int var1 = var2 * 31;
         var2 = this.current != null ? this.current.hashCode() : 0;
         var2 += var1;
         return var2;
      }

      @Override
      public T next() {
         // Accepts indices 0 through size, so after hasNext returns false and index becomes size +
         // 1, next throws.
         if (this.index >= 0 && this.index < this.list.size() + 1) {
            return (T) this.current;
         } else {
            throw new InvalidOperationException("Enumeration has either not started or has already finished.");
         }
      }

      @Override
      public void remove() {
         // Removal through this enumerator is unsupported.
         throw new NotImplementedException();
      }

      @Override
      public void reset() {
         // Rewinds to the start but keeps the last fetched element as current.
         if (this.version != this.list.getVersion()) {
            throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
         } else {
            this.index = 0;
         }
      }
   }

   /**
    * ListIterator over the backing array by position, extending IndexIterator with backward moves,
    * insertion and replacement.
    */
   final class ListCursor extends ResizableList<T>.IndexIterator<T> implements ListIterator<T> {
      private ResizableList list2;

      ListCursor(int var2) {
         super((byte)0);
         this.list2 = ResizableList.this;
         // The starting position is not validated here; a bad one surfaces on the first move.
         this.cursor = var2;
      }

      @Override
      public final void add(Object var1) {
         try {
            int var3 = this.cursor;
            // Inserting through the list bumps its version, so any open ListEnumerator fails
            // afterwards.
            this.list2.add(var3, var1);
            this.cursor = var3 + 1;
            // Clearing lastReturned makes set or remove right after add throw
            // IllegalStateException.
            this.lastReturned = -1;
         } catch (IndexOutOfBoundsException var2) {
            throw new ConcurrentModificationException();
         }
      }

      @Override
      public final boolean hasPrevious() {
         return this.cursor != 0;
      }

      @Override
      public final int nextIndex() {
         return this.cursor;
      }

      @Override
      public final T previous() {
         int var2 = this.cursor - 1;
         if (var2 < 0) {
            throw new NoSuchElementException();
         } else {
            Object[] var1 = this.list2.elements;
            // Checks against the array length rather than size, catching a backing array that
            // shrank under the cursor.
            if (var2 >= var1.length) {
               throw new ConcurrentModificationException();
            } else {
               this.cursor = var2;
               this.lastReturned = var2;
               return (T)var1[var2];
            }
         }
      }

      @Override
      public final int previousIndex() {
         return this.cursor - 1;
      }

      @Override
      public final void set(Object var1) {
         // Replaces the element last returned by next or previous; none, or one invalidated by add
         // or remove, throws IllegalStateException.
         int var2 = this.lastReturned;
         if (var2 < 0) {
            throw new IllegalStateException();
         } else {
            try {
               this.list2.set(var2, var1);
            } catch (IndexOutOfBoundsException var3) {
               throw new ConcurrentModificationException();
            }
         }
      }
   }

   class IndexIterator<T> implements Iterator<T> {
      /**
       * cursor is the index of the next element; lastReturned is the index last returned, or -1
       * when there is none.
       */
      int cursor;
      private ResizableList list;
      int lastReturned;

      /**
       * The byte argument only exposes the private constructor to ListCursor; its value is
       * ignored.
       */
      IndexIterator(byte var2) {
         this();
      }

      private IndexIterator() {
         this.list = ResizableList.this;
         this.lastReturned = -1;
      }

      @Override
      public boolean hasNext() {
         // Reads the list's size field directly, so a list that shrank past the cursor makes this
         // keep returning true.
         return this.cursor != this.list.size;
      }

      @Override
      public T next() {
         int var2;
         if ((var2 = this.cursor) >= this.list.size) {
            throw new NoSuchElementException();
         } else {
            Object[] var1;
            // An index beyond the array, possible after setCapacity shrank it, is reported as
            // concurrent modification.
            if (var2 >= (var1 = this.list.elements).length) {
               throw new ConcurrentModificationException();
            } else {
               this.cursor = var2 + 1;
               this.lastReturned = var2;
               return (T)var1[var2];
            }
         }
      }

      @Override
      public void remove() {
         int var1 = this.lastReturned;
         if (var1 < 0) {
            throw new IllegalStateException();
         } else {
            try {
               this.list.remove(var1);
               // Moving the cursor back to the removed slot makes the element that shifted down
               // into it come next; after next returns index 2, remove sets the cursor back to 2.
               this.cursor = this.lastReturned;
               this.lastReturned = -1;
            } catch (IndexOutOfBoundsException var2) {
               throw new ConcurrentModificationException();
            }
         }
      }
   }
}
