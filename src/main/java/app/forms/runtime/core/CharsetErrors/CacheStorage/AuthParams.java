/*
 * A growable, array-backed list of objects that offers two APIs at once: its own index-based
 * methods (addValue, insertAt, removeAt, getRange and so on) and java.util.List, whose methods are
 * built on the former. Several wrappers share the same shape. StringHasher locks every call on a
 * shared root, BitArray rejects changes, GlyphRow is a live window over a slice, and ListAdapter
 * puts a plain java.util.List behind this API. KeyValuePair holds the wrapped list that most of
 * them forward to. The modCount counter is the shared state: enumerators (CollectionBase,
 * ByteSink) and range views record it when made and throw once it no longer matches. HashTable2
 * and BoolDecoder are the java.util iterators, and they read the backing array directly.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage;

import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.CultureComparer;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.ValueSupplier;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Live items sit in elements[0..count); the slots from count upward are spare capacity. Mutators
 * keep those spare slots null by clearing them on removal.
 */
public class AuthParams implements ObjectList, List
{
  /**
   * Bumped by each mutator that changes contents or order through this class. Enumerators and
   * GlyphRow views compare their snapshot against it.
   */
  private int modCount;

  @Override
  public Object get(int index)
  {
    // Routes through getAt, so a bad index raises the same out-of-range error as the rest of this
    // API.
    return getAt(index);
  }

  /**
   * Always throws; callers reach it only after their own test has found the argument invalid.
   */
  static void checkArgument(String argument, Object value, String message)
  {
    throw new ArgumentOutOfRangeException2(argument, value, message);
  }

  @Override
  public int size()
  {
    return count;
  }

  /**
   * Protected so that ListAdapter can report the change count of the list it wraps instead.
   */
  protected int getModCount()
  {
    return modCount;
  }


  /**
   * Enumerates the slice [start, start + count) of a list. hasNext both advances and loads the
   * element, and next only returns the loaded one, so callers must alternate hasNext and next. For
   * start 2 and count 3, index goes 1→2, 3, 4 (true), then 5 gives 5 - 2 = 3, which is not below 3
   * (false).
   */
  static final class CollectionBase implements ResettableIterator, ValueSupplier, java.lang.Cloneable
  {
    public CollectionBase(AuthParams list, int start, int count)
    {
      super();
      this.list = list;
      this.start = start;
      this.count = count;
      // An index of start - 1 means no element has been loaded yet; next tests for exactly this
      // value.
      index = start - 1;
      current = null;
      // The snapshot that hasNext compares against the list's current change count.
      version = list.getModCount();
    }

      /** A copy at the same place (the port's enumerator Clone). */
      @Override
      public Object deepClone()
      {
        try
        {
          // The overridden clone builds the copy by hand and never throws, so the catch exists
          // only for the checked signature.
          return clone();
        }
        catch (java.lang.CloneNotSupportedException e)
        {
          throw new IllegalStateException(e);
        }
      }

    @Override
      protected final Object clone() throws java.lang.CloneNotSupportedException
    {
      // Uses the private constructor so that the copy keeps the original version snapshot instead
      // of taking a fresh one. A change made before cloning therefore invalidates both
      // enumerators.
      CollectionBase ll = new CollectionBase();
      ll.current = current;
      ll.list = list;
      ll.index = index;
      ll.start = start;
      ll.count = count;
      ll.version = version;
      return ll;
    }

    @Override

      public final void reset()
    {
      // Unlike ByteSink.reset, no version check is made here and version is not refreshed. A reset
      // enumerator over a changed list still throws on its next hasNext.
      current = null;
      index = start - 1;
    }

    @Override

      public final boolean hasNext()
    {
      // The check runs before advancing, so a stale enumerator fails even on the call that would
      // have reported the end.
      if (list.getModCount() != version)
      {
        throw new java.lang.IllegalStateException("List has changed.");
      }
      int i = ++index;
      // Comparing the offset from start keeps the test correct for slices that do not begin at
      // zero.
      if (i - start < count)
      {
        current = list.getAt(i);
        return true;
      }
      return false;
    }

    @Override

      public final Object next()
    {
      // Only a freshly built or reset enumerator trips this test, because any hasNext call moves
      // index past start - 1.
      if (index == start - 1)
      {
        throw new java.lang.IllegalStateException("Enumerator unusable (Reset pending, or past end of array.");
      }
      return current;
    }

    @Override

      public final void remove()
    {
      throw new NotSupportedException();
    }



    /**
     * The list being enumerated; getAt and getModCount are read through it.
     */
    private AuthParams list;

    private int start;

    private int count;

    /**
     * Absolute index into the list, not relative to start.
     */
    private int index;

    private Object current;

    private int version;

    /**
     * Used only by clone, which fills in every field itself.
     */
    private CollectionBase()
    {
    }
  }

  /**
   * A java.util.Iterator over the enclosing list. cursor is the next index to return, and lastRet
   * is the index last returned, or -1 when remove may not run. It never consults modCount;
   * comparing against the elements array length is its only check for a list that shrank
   * underneath it.
   */
  class HashTable2 implements Iterator
  {
    @Override

      public boolean hasNext()
    {
      // Compares with size() at each call, so elements appended during iteration are reached.
      return cursor != owner.size();
    }

    @Override

      public Object next()
    {
      int i = cursor;
      if (i >= owner.size())
      {
        throw new NoSuchElementException();
      }
      // Takes a local copy of the array reference so that a resize during this call cannot switch
      // arrays between the check and the read.
      Object[] _elements = owner.elements;
      // An index inside size() but outside the array means the storage changed under the iterator.
      if (i >= _elements.length)
      {
        throw new ConcurrentModificationException();
      }
      cursor = i + 1;
      lastRet = i;
      return _elements[i];
    }

    @Override

      public void remove()
    {
      // lastRet is -1 before the first next and right after a remove or add, which rules out
      // removing twice in a row.
      int i = lastRet;
      if (i < 0)
      {
        throw new java.lang.IllegalStateException();
      }
      try
      {
        // owner.remove(int) shifts later items down by one. Setting cursor back to lastRet makes
        // the item that slid into that slot come next. For [a,b,c], next returns a (cursor 1),
        // then remove gives [b,c] with cursor 0, so next returns b.
        owner.remove(i);
        cursor = lastRet;
        lastRet = -1;
      }
      catch (IndexOutOfBoundsException e)
      {
        throw new ConcurrentModificationException();
      }
    }

    /**
     * Lets the subclass BoolDecoder reach the private no-argument constructor; the byte value is
     * ignored.
     */
    HashTable2(byte b)
    {
      this();
    }

    /**
     * Package-private so that BoolDecoder can move it in both directions.
     */
    int cursor;

    int lastRet;

    /**
     * The enclosing list instance, captured in the constructor.
     */
    private AuthParams owner;







    private HashTable2()
    {
      owner = AuthParams.this;
      lastRet = -1;
    }
  }

  /**
   * Extends HashTable2 into a ListIterator with backward movement, set and add. cursor sits
   * between elements: previous returns cursor - 1 and next returns cursor.
   */
  final class BoolDecoder extends HashTable2 implements ListIterator
  {
    /**
     * The same enclosing instance as owner, kept under its own field.
     */
    private AuthParams list;

    @Override
    public final void add(Object o)
    {
      try
      {
        int i = cursor;
        // The new element lands in front of what next would return. Moving cursor past it means
        // the following next is unaffected: with [a,b] and cursor 1, add(x) gives [a,x,b], cursor
        // 2, and next returns b.
        list.add(i, o);
        cursor = i + 1;
        // Clearing lastRet blocks set or remove from aiming at a slot the insert has just shifted.
        lastRet = -1;
      }
      catch (IndexOutOfBoundsException e)
      {
        throw new ConcurrentModificationException();
      }
    }

    @Override

      public final boolean hasPrevious()
    {
      return cursor != 0;
    }

    @Override
    public final int nextIndex()
    {
      return cursor;
    }

    @Override
    public final Object previous()
    {
      int i = cursor - 1;
      if (i < 0)
      {
        throw new NoSuchElementException();
      }
      Object[] _elements = list.elements;
      if (i >= _elements.length)
      {
        throw new ConcurrentModificationException();
      }
      // Setting lastRet and cursor to the same index makes a following remove leave cursor on the
      // slot, so previous then yields the element before it.
      lastRet = cursor = i;
      return _elements[i];
    }

    @Override
    public final int previousIndex()
    {
      // Gives -1 at the start of the list, as ListIterator requires.
      return cursor - 1;
    }

    @Override
    public final void set(Object o)
    {
      int i = lastRet;
      if (i < 0)
      {
        throw new java.lang.IllegalStateException();
      }
      try
      {
        // Writes into the backing array directly instead of calling setAt, so modCount does not
        // change and open enumerators stay valid.
        list.elements[i] = o;
      }
      catch (IndexOutOfBoundsException e)
      {
        throw new ConcurrentModificationException();
      }
    }

    /**
     * The starting position is not checked here; listIterator(int) validates it before
     * construction.
     */
    BoolDecoder(int i)
    {
      super((byte)0);
      list = AuthParams.this;
      cursor = i;
    }
  }

  /**
   * Enumerates the whole list. A shared sentinel object stands for no current element, which lets
   * next tell "not started" from "ended". list.size() is re-read on each step instead of being
   * fixed at creation.
   */
  static final class ByteSink implements ResettableIterator, ValueSupplier, java.lang.Cloneable
  {
    public ByteSink(AuthParams list)
    {
      this.list = list;
      index = -1;
      version = list.getModCount();
      // Starts on the sentinel so that calling next before hasNext throws "Enumerator not
      // started".
      current = sentinel;
    }

      /** A copy at the same place (the port's enumerator Clone). */
      @Override
      public Object deepClone()
      {
        try
        {
          // As in CollectionBase, the hand-written clone never throws; the catch only satisfies
          // the checked signature.
          return clone();
        }
        catch (java.lang.CloneNotSupportedException e)
        {
          throw new IllegalStateException(e);
        }
      }

    @Override
      protected final Object clone() throws java.lang.CloneNotSupportedException
    {
      // The private constructor skips taking a version snapshot; the copy takes the original's.
      ByteSink i = new ByteSink();
      i.list = list;
      i.current = current;
      i.index = index;
      i.version = version;
      return i;
    }

    @Override

      public final boolean hasNext()
    {
      // Checked before advancing, so any change to the list since creation fails here, even at the
      // end.
      if (version != list.getModCount())
      {
        throw new java.lang.IllegalStateException("List has changed.");
      }
      // For a list of two, index goes -1→0 (true), 1 (true), then 2 (false).
      if (++index < list.size())
      {
        current = list.getAt(index);
        return true;
      }
      // Returning to the sentinel makes next after the end throw "Enumerator ended" instead of
      // repeating the last element.
      current = sentinel;
      return false;
    }

    @Override

      public final Object next()
    {
      Object obj = current;
      // The comparison is by identity with a private object, so a null element or any other stored
      // value is returned normally.
      if (obj == sentinel)
      {
        // An index of -1 separates "never started or reset" from "ran past the end".
        if (index == -1)
        {
          throw new java.lang.IllegalStateException("Enumerator not started");
        }
        throw new java.lang.IllegalStateException("Enumerator ended");
      }
      return obj;
    }

    @Override

      public final void remove()
    {
      throw new NotSupportedException();
    }

    @Override

      public final void reset()
    {
      // Reset needs an unchanged list, and it does not refresh version, so this enumerator cannot
      // be reused after a change.
      if (version != list.getModCount())
      {
        throw new java.lang.IllegalStateException("List has changed.");
      }
      current = sentinel;
      index = -1;
    }



    // Marks "no current element" (before start or past the end).
    private static Object sentinel = new Object();

    private AuthParams list;

    private int index;

    private int version;

    private Object current;

    /**
     * Used only by clone.
     */
    private ByteSink()
    {
    }

  }

  // Wraps a list so that every operation locks on the list's sync root.
  static final class StringHasher extends KeyValuePair
  {
    /**
     * Taken from list.getSelf(). For a plain list that is the list itself, and for a KeyValuePair
     * wrapper it is the wrapped list's root, so stacked wrappers lock the same object.
     * java.util.List methods inherited from AuthParams, such as add(Object), go through these
     * overrides: add calls size() and then addValue, each taking the lock separately.
     */
    private Object syncRoot;

    StringHasher(AuthParams list)
    {
      // KeyValuePair stores the list as wrapped, and each override here forwards to it.
      super(list);
      syncRoot = list.getSelf();
    }

    @Override
    public final void copyAllTo(ArrayBase array)
    {
      synchronized (syncRoot)
      {
        wrapped.copyAllTo(array);
      }
    }

    @Override
    public final Object getAt(int index)
    {
      synchronized (syncRoot)
      {
        return wrapped.getAt(index);
      }
    }

    @Override
    public final boolean isFixedSize()
    {
      synchronized (syncRoot)
      {
        return wrapped.isFixedSize();
      }
    }

    @Override
    public final Object getSelf()
    {
      // Returns the root without locking, so a wrapper around this wrapper picks up the same lock.
      return syncRoot;
    }

    @Override
    public final void sortInPlace()
    {
      synchronized (syncRoot)
      {
        wrapped.sortInPlace();
      }
    }

    @Override
    public final ResettableIterator rangeEnumerator(int index, int count)
    {
      synchronized (syncRoot)
      {
        // The lock covers only making the enumerator; its later hasNext and next calls run
        // unlocked against the list.
        return wrapped.rangeEnumerator(index, count);
      }
    }

    @Override
    public final int addValue(Object value)
    {
      synchronized (syncRoot)
      {
        return wrapped.addValue(value);
      }
    }

    @Override
    public final int indexOfFrom(Object value, int startIndex)
    {
      synchronized (syncRoot)
      {
        return wrapped.indexOfFrom(value, startIndex);
      }
    }

    @Override
    public final void copyTo(ArrayBase array, int arrayIndex)
    {
      synchronized (syncRoot)
      {
        wrapped.copyTo(array, arrayIndex);
      }
    }

    @Override
    public final int lastIndexOfFrom(Object value, int startIndex)
    {
      synchronized (syncRoot)
      {
        return wrapped.lastIndexOfFrom(value, startIndex);
      }
    }

    @Override
    public final void setCapacity(int capacity)
    {
      synchronized (syncRoot)
      {
        wrapped.setCapacity(capacity);
      }
    }

    @Override
    public final void removeAt(int index)
    {
      synchronized (syncRoot)
      {
        wrapped.removeAt(index);
      }
    }

    @Override
    public final void setAt(int index, Object value)
    {
      synchronized (syncRoot)
      {
        wrapped.setAt(index, value);
      }
    }

    @Override
    public final void clear()
    {
      synchronized (syncRoot)
      {
        wrapped.clear();
      }
    }

    @Override
    public final boolean contains(Object o)
    {
      synchronized (syncRoot)
      {
        return wrapped.contains(o);
      }
    }

    @Override
    public final void removeRange(int index, int count)
    {
      synchronized (syncRoot)
      {
        wrapped.removeRange(index, count);
      }
    }

    @Override
    public final void sortRange(int index, int count, Comparator comparator)
    {
      synchronized (syncRoot)
      {
        wrapped.sortRange(index, count, comparator);
      }
    }

    @Override
    public final int lastIndexOfRange(Object value, int startIndex, int count)
    {
      synchronized (syncRoot)
      {
        return wrapped.lastIndexOfRange(value, startIndex, count);
      }
    }

    @Override
    public final int indexOf(Object o)
    {
      synchronized (syncRoot)
      {
        return wrapped.indexOf(o);
      }
    }

    @Override
    public final boolean isReadOnly()
    {
      synchronized (syncRoot)
      {
        return wrapped.isReadOnly();
      }
    }

    @Override
    public final ResettableIterator enumerator()
    {
      synchronized (syncRoot)
      {
        // As with rangeEnumerator, only creation is locked.
        return wrapped.enumerator();
      }
    }

    @Override
    public final Iterator iterator()
    {
      // Goes through the locked enumerator() override above.
      return enumerator();
    }

    @Override
    public final void insertAllFrom(int index, PdfFieldIterable c)
    {
      synchronized (syncRoot)
      {
        wrapped.insertAllFrom(index, c);
      }
    }

    @Override
    public final void insertAt(int index, Object element)
    {
      synchronized (syncRoot)
      {
        wrapped.insertAt(index, element);
      }
    }

    @Override
    public final int lastIndexOf(Object o)
    {
      synchronized (syncRoot)
      {
        return wrapped.lastIndexOf(o);
      }
    }

    @Override
    public final int indexOfRange(Object value, int startIndex, int count)
    {
      synchronized (syncRoot)
      {
        return wrapped.indexOfRange(value, startIndex, count);
      }
    }

    @Override
    public final AuthParams getRange(int index, int count)
    {
      synchronized (syncRoot)
      {
        return wrapped.getRange(index, count);
      }
    }

    @Override
    public final void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count)
    {
      synchronized (syncRoot)
      {
        wrapped.copyRangeTo(index, array, arrayIndex, count);
      }
    }

    @Override
    public final int size()
    {
      synchronized (syncRoot)
      {
        return wrapped.size();
      }
    }

    @Override
    public final void sort(Comparator comparator)
    {
      synchronized (syncRoot)
      {
        wrapped.sort(comparator);
      }
    }

    @Override
    public final Object[] toArray()
    {
      synchronized (syncRoot)
      {
        return wrapped.toArray();
      }
    }

    @Override
    public final ArrayBase toTypedArray(BasicRasterizer type)
    {
      synchronized (syncRoot)
      {
        return wrapped.toTypedArray(type);
      }
    }

    @Override
    public final boolean isSynchronized()
    {
      // Reporting true makes synchronizedOf return this wrapper as it is instead of wrapping it
      // again.
      return true;
    }

    @Override
    public final void addAllFrom(PdfFieldIterable c)
    {
      synchronized (syncRoot)
      {
        wrapped.addAllFrom(c);
      }
    }

    @Override
    public final Object cloneList()
    {
      synchronized (syncRoot)
      {
        return wrapped.cloneList();
      }
    }

    @Override
    public final void removeValue(Object o)
    {
      synchronized (syncRoot)
      {
        wrapped.removeValue(o);
      }
    }
  }

  /**
   * Read-only wrapper: every change, including sorts and setAt, throws NotSupportedException with
   * the same message.
   */
  static final class BitArray extends FunctionFactory
  {
    /**
     * Every member that FunctionFactory does not make throw, and this class does not override,
     * forwards to the given list.
     */
    public BitArray(AuthParams list)
    {
      super(list);
    }

    @Override
    public final Object getAt(int index)
    {
      // Reads pass straight through, so the view shows later changes made to the underlying list.
      return wrapped.getAt(index);
    }

    @Override
    public final void sortInPlace()
    {
      // FunctionFactory leaves sorting open, so each sort entry point is closed off here with the
      // same message.
      throw new NotSupportedException("Can't modify a readonly list.");
    }

    @Override

      protected final String readOnlyMessage()
    {
      // Supplies the text that the throwing mutators inherited from FunctionFactory put in their
      // exceptions.
      return "Can't modify a readonly list.";
    }

    @Override
    public final void setAt(int index, Object value)
    {
      throw new NotSupportedException("Can't modify a readonly list.");
    }

    @Override
    public final void sortRange(int index, int count, Comparator comparator)
    {
      throw new NotSupportedException("Can't modify a readonly list.");
    }

    @Override
    public final boolean isReadOnly()
    {
      return true;
    }

    @Override
    public final void sort(Comparator comparator)
    {
      throw new NotSupportedException("Can't modify a readonly list.");
    }

  }

  /**
   * A wrapper that refuses every size change. Add, insert, remove, clear and setCapacity throw
   * NotSupportedException carrying readOnlyMessage(). setAt and the sorts are not overridden here,
   * so they still reach the wrapped list unless a subclass closes them.
   */
  static class FunctionFactory extends KeyValuePair
  {
    @Override
    public boolean isFixedSize()
    {
      // Fixed size, because every member that would change the count throws.
      return true;
    }

    public FunctionFactory(AuthParams list)
    {
      super(list);
    }

    protected String readOnlyMessage()
    {
      // Subclasses must override this: throwing null raises a NullPointerException, so a subclass
      // without an override would fail with that instead of NotSupportedException.
      throw null;
    }

    @Override

      public void addAllFrom(PdfFieldIterable c)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void clear()
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void insertAllFrom(int i, PdfFieldIterable c)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void insertRange(int i, Object[] objArr)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void removeValue(Object o)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void removeAt(int i)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void removeRange(int i, int i2)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public int addValue(Object obj)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void setCapacity(int i)
    {
      throw new NotSupportedException(readOnlyMessage());
    }

    @Override

      public void insertAt(int i, Object obj)
    {
      throw new NotSupportedException(readOnlyMessage());
    }
  }

  // A view over a range of another list; invalidated when the underlying list changes.
  static final class GlyphRow extends KeyValuePair
  {
    /**
     * Mutators call this first. Read paths such as getAt, contains and indexOf skip it, and only
     * size() among the queries runs it.
     */
    private void checkVersion()
    {
      // version is re-taken after each change made through this view, so only changes made to the
      // wrapped list by other routes make this throw.
      if (version != wrapped.getModCount())
      {
        throw new java.lang.IllegalStateException("ArrayList view is invalid because the underlying ArrayList was modified.");
      }
    }

    @Override
    public final void copyAllTo(ArrayBase array)
    {
      // Goes through copyTo and copyRangeTo, which copy the window of length items starting at
      // offset.
      copyTo(array, 0);
    }

    @Override
    public final Object getAt(int i)
    {
      if (i < 0 || i > length)
      {
        throw new ArgumentOutOfRangeException2("index");
      }
      // View index i maps to offset + i in the wrapped list. An i equal to length passes the check
      // above and reaches wrapped.getAt(offset + length), whose own bound then applies.
      return wrapped.getAt(offset + i);
    }

    @Override
    public final void sortInPlace()
    {
      // Goes through sort and sortRange, so the version check and range check apply.
      sort(CultureComparer.INVARIANT);
    }

    @Override
    public final ResettableIterator rangeEnumerator(int i, int count)
    {
      // The range is checked against the view length before being shifted by offset. The
      // enumerator it returns watches the wrapped list's change count.
      AuthParams.checkRange(i, count, length);
      return wrapped.rangeEnumerator(offset + i, count);
    }

    @Override

      public final void addAllFrom(PdfFieldIterable c)
    {
      checkVersion();
      // The end of the view in the wrapped list is offset + length, so items after the window
      // shift right. With offset 2 and length 3, c goes in at wrapped index 5.
      wrapped.insertAllFrom(offset + length, c);
      length += c.size();
      // Re-taking the snapshot keeps this view valid after its own change; any other open view of
      // the same list is now stale.
      version = wrapped.getModCount();
    }

    @Override

      public final void clear()
    {
      checkVersion();
      // Removes only the window from the wrapped list, leaving items on both sides in place.
      wrapped.removeRange(offset, length);
      length = 0;
      version = wrapped.getModCount();
    }

    @Override
    public final boolean contains(Object o)
    {
      // Searches only the window, and the found index is wrapped-relative, so only its sign is
      // used.
      return wrapped.indexOfRange(o, offset, length) >= 0;
    }

    @Override

      public final void insertAllFrom(int i, PdfFieldIterable c)
    {
      checkVersion();
      // An index equal to length is allowed and appends at the view's end.
      if (i < 0 || i > length)
      {
        AuthParams.checkArgument("index", Integer.valueOf(i), "Index must be >= 0 and <= Count.");
      }
      wrapped.insertAllFrom(offset + i, c);
      length += c.size();
      version = wrapped.getModCount();
    }

    @Override

      public final void removeAt(int i)
    {
      checkVersion();
      // Like getAt, the bound allows i == length.
      if (i < 0 || i > length)
      {
        AuthParams.checkArgument("index", Integer.valueOf(i), "Index must be >= 0 and <= Count.");
      }
      wrapped.removeAt(offset + i);
      length--;
      version = wrapped.getModCount();
    }

    @Override
    public final void setAt(int i, Object o)
    {
      if (i < 0 || i > length)
      {
        throw new ArgumentOutOfRangeException2("index");
      }
      wrapped.setAt(offset + i, o);
    }

    @Override

      public final void removeRange(int i, int count)
    {
      checkVersion();
      AuthParams.checkRange(i, count, length);
      wrapped.removeRange(offset + i, count);
      length -= count;
      version = wrapped.getModCount();
    }

    @Override

      public final void removeValue(Object o)
    {
      checkVersion();
      // indexOf gives a view index, and removeAt adds offset back. removeAt also refreshes
      // version, and the refresh below repeats that.
      int indexOf = indexOf(o);
      if (indexOf >= 0)
      {
        removeAt(indexOf);
      }
      version = wrapped.getModCount();
    }

    @Override

      public final void insertAt(int index, Object element)
    {
      checkVersion();
      if (index < 0 || index > length)
      {
        AuthParams.checkArgument("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
      }
      wrapped.insertAt(offset + index, element);
      length++;
      version = wrapped.getModCount();
    }

    @Override

      public final int addValue(Object value)
    {
      checkVersion();
      wrapped.insertAt(offset + length, value);
      version = wrapped.getModCount();
      // Returns the new length, not the index the value was stored at. With length 3 the value
      // goes to view index 3 and the call returns 4.
      return ++length;
    }

    @Override
    public final int indexOfFrom(Object value, int startIndex)
    {
      // Searches from startIndex to the end of the view; indexOfRange checks that the range fits.
      return indexOfRange(value, startIndex, length - startIndex);
    }

    @Override
    public final void copyTo(ArrayBase array, int arrayIndex)
    {
      copyRangeTo(0, array, arrayIndex, length);
    }

    @Override
    public final int lastIndexOfFrom(Object value, int startIndex)
    {
      // Searches backward over startIndex + 1 items, that is, down to view index 0.
      return lastIndexOfRange(value, startIndex, startIndex + 1);
    }

    @Override
    public final void setCapacity(int capacity)
    {
      // The view owns no storage, so capacity is only checked against the current length.
      if (capacity < length)
      {
        throw new ArgumentOutOfRangeException2();
      }
    }

    @Override
    public final void sortRange(int index, int count, Comparator comparator)
    {
      checkVersion();
      AuthParams.checkRange(index, count, length);
      // Sorts the window in place in the wrapped list.
      wrapped.sortRange(offset + index, count, comparator);
      version = wrapped.getModCount();
    }

    @Override
    public final int lastIndexOfRange(Object value, int startIndex, int count)
    {
      if (startIndex < 0)
      {
        AuthParams.checkArgument("startIndex", Integer.valueOf(startIndex), "< 0");
      }
      if (count < 0)
      {
        AuthParams.checkArgument("count", Integer.valueOf(count), "count is negative.");
      }
      // Translates into wrapped coordinates, then translates a hit back. With offset 2, a match at
      // wrapped index 4 returns 2.
      int found = wrapped.lastIndexOfRange(value, offset + startIndex, count);
      if (found == -1)
      {
        return -1;
      }
      return found - offset;
    }

    @Override
    public final int indexOf(Object value)
    {
      return indexOfFrom(value, 0);
    }

    @Override
    public final ResettableIterator enumerator()
    {
      return rangeEnumerator(0, length);
    }

    @Override
    public final Iterator iterator()
    {
      return enumerator();
    }

    @Override
    public final int lastIndexOf(Object value)
    {
      // An empty view starts at -1 with a count of 0, which finds nothing.
      return lastIndexOfFrom(value, length - 1);
    }

    @Override
    public final int indexOfRange(Object value, int startIndex, int count)
    {
      if (startIndex < 0 || startIndex > length)
      {
        AuthParams.checkArgument("startIndex", Integer.valueOf(startIndex), "Does not specify valid index.");
      }
      if (count < 0)
      {
        AuthParams.checkArgument("count", Integer.valueOf(count), "Can't be less than 0.");
      }
      // Written as a subtraction so that startIndex + count cannot overflow. For length 5,
      // startIndex 3 and count 3, 3 > 2 throws.
      if (startIndex > length - count)
      {
        throw new ArgumentOutOfRangeException2("count", "Start index and count do not specify a valid range.");
      }
      int found = wrapped.indexOfRange(value, offset + startIndex, count);
      if (found == -1)
      {
        return -1;
      }
      // -1 is passed on untranslated, so "not found" stays -1 and is not turned into a negative
      // view index.
      return found - offset;
    }

    @Override
    public final AuthParams getRange(int index, int count)
    {
      AuthParams.checkRange(index, count, length);
      // A view over this view. Its reads go through this.getAt and so pick up both offsets. Its
      // version snapshot comes from this view's getModCount.
      return new GlyphRow(this, index, count);
    }

    @Override
    public final void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count)
    {
      AuthParams.checkRange(index, count, length);
      wrapped.copyRangeTo(offset + index, array, arrayIndex, count);
    }

    @Override
    public final int size()
    {
      checkVersion();
      return length;
    }

    @Override
    public final void sort(Comparator comparator)
    {
      sortRange(0, length, comparator);
    }

    @Override
    public final Object[] toArray()
    {
      Object[] result = new Object[length];
      // Copies the window straight from the wrapped list into a new array of exactly length slots.
      wrapped.copyRangeTo(offset, ArrayBase.asArray(result), 0, length);
      return result;
    }

    @Override
    public final ArrayBase toTypedArray(BasicRasterizer type)
    {
      ArrayBase array = ArrayBase.newArray(type, length);
      wrapped.copyRangeTo(offset, array, 0, length);
      return array;
    }

    @Override
    public final boolean isSynchronized()
    {
      return false;
    }

    @Override
    public final Object cloneList()
    {
      // Clones the whole wrapped list and keeps offset and length, giving an equal window over the
      // copy.
      return new GlyphRow((AuthParams)wrapped.cloneList(), offset, length);
    }

    public GlyphRow(AuthParams list, int offset, int length)
    {
      super(list);
      this.offset = offset;
      this.length = length;
      // Views start valid against the list as it is when they are made.
      version = list.getModCount();
    }

    private int version;

    private int offset;

    private int length;
  }

  /**
   * Base for wrappers: the queries and copies below forward to wrapped. Mutators are left to
   * subclasses. StringHasher forwards them under a lock, FunctionFactory rejects them, and
   * GlyphRow maps them onto a slice.
   */
  static class KeyValuePair extends AuthParams
  {
    @Override
    public ResettableIterator rangeEnumerator(int index, int count)
    {
        return wrapped.rangeEnumerator(index, count);
    }

    @Override
    public boolean isSynchronized()
    {
        return wrapped.isSynchronized();
    }

    @Override
    public Object[] toArray()
    {
        return wrapped.toArray();
    }

    @Override
    public void copyAllTo(ArrayBase array)
    {
        wrapped.copyAllTo(array);
    }

    @Override
    public boolean isReadOnly()
    {
        return wrapped.isReadOnly();
    }

    @Override
    public ArrayBase toTypedArray(BasicRasterizer type)
    {
        return wrapped.toTypedArray(type);
    }

    @Override
    public AuthParams getRange(int index, int count)
    {
        return wrapped.getRange(index, count);
    }

    @Override
    public boolean isFixedSize()
    {
        return wrapped.isFixedSize();
    }

    @Override
    public int size()
    {
        return wrapped.size();
    }

    @Override
    public void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count)
    {
        wrapped.copyRangeTo(index, array, arrayIndex, count);
    }

    @Override
    public ResettableIterator enumerator()
    {
        return wrapped.enumerator();
    }

    @Override
    public Object getSelf()
    {
        // Forwarding makes the lock root the innermost real list, whatever the wrapping depth.
        return wrapped.getSelf();
    }

    @Override
    public int lastIndexOfFrom(Object value, int index)
    {
      return wrapped.lastIndexOfFrom(value, index);
    }

    @Override
    public int indexOfFrom(Object value, int index)
    {
      return wrapped.indexOfFrom(value, index);
    }

    @Override
    public int indexOfRange(Object value, int index, int count)
    {
      return wrapped.indexOfRange(value, index, count);
    }

    @Override
    public boolean contains(Object value)
    {
      return wrapped.contains(value);
    }

    @Override
    public int lastIndexOf(Object value)
    {
      return wrapped.lastIndexOf(value);
    }

    @Override
    public int lastIndexOfRange(Object item, int index, int count)
    {
      return wrapped.lastIndexOfRange(item, index, count);
    }

    @Override
    public void copyTo(ArrayBase array, int index)
    {
      wrapped.copyTo(array, index);
    }

    @Override
    public int indexOf(Object item)
    {
      return wrapped.indexOf(item);
    }

    @Override
    public Iterator iterator()
    {
      // Calls the enumerator() override, so subclasses that change enumerator also change
      // iterator.
      return enumerator();
    }

    public KeyValuePair(AuthParams list)
    {
      // The implicit AuthParams() constructor also gives the wrapper its own empty four-slot
      // array; the overrides send reads to wrapped instead.
      wrapped = list;
    }

    @Override
    public Object cloneList()
    {
      return wrapped.cloneList();
    }

    /**
     * The list that operations are forwarded to; protected so that subclasses can reach it.
     */
    protected AuthParams wrapped;
  }

  /**
   * Backing storage. Its length is the capacity, and unused slots are kept null.
   */
  private Object[] elements;

  /**
   * Number of live items, always at most elements.length.
   */
  private int count;

  // Opens (positive delta) or closes (negative delta) a gap at index, growing the array if needed.
  private void shiftElements(int index, int direction)
  {
    // Callers adjust count themselves afterwards; this only moves slots. A direction of 0 moves
    // nothing.
    if (direction > 0)
    {
      if (count + direction > elements.length)
      {
        // Doubles from the current length, or from 1 when the array is empty, until count +
        // direction fits. With length 4, count 4 and direction 1, the new capacity is 8; with
        // length 0 it is 1.
        int newCapacity = elements.length > 0 ? elements.length << 1 : 1;
        for (; newCapacity < count + direction; newCapacity <<= 1)
        {
        }
        Object[] dest = new Object[newCapacity];
        // Copies the head unchanged and the tail shifted by direction, leaving the gap at
        // index..index+direction-1 as nulls in the new array.
        ArrayBase.copyRange(ArrayBase.asArray(elements), 0, ArrayBase.asArray(dest), 0, index);
        ArrayBase.copyRange(ArrayBase.asArray(elements), index, ArrayBase.asArray(dest), index + direction, count - index);
        elements = dest;
      }
      else
      {
        // With enough room, the tail moves right in place to open the gap.
        ArrayBase.copyRange(ArrayBase.asArray(elements), index, ArrayBase.asArray(elements), index + direction, count - index);
      }
    }
    else if (direction < 0)
    {
      // Pulls the tail left over the gap. With count 5, index 1 and direction -2, the 2 items at
      // 3..4 move to 1..2.
      ArrayBase.copyRange(ArrayBase.asArray(elements), index - direction, ArrayBase.asArray(elements), index, count - (index - direction));
      // Clears the last -direction slots so that no references stay past the new count; in that
      // example, slots 3 and 4.
      ArrayUtils.clearObjects(elements, count + direction, -direction);
    }
  }

  /**
   * Checks that [index, index + count) lies inside a list of listCount items.
   */
  static void checkRange(int index, int count, int listCount)
  {
    if (index < 0)
    {
      checkArgument("index", Integer.valueOf(index), "Can't be less than 0.");
    }
    if (count < 0)
    {
      checkArgument("count", Integer.valueOf(count), "Can't be less than 0.");
    }
    // Subtraction avoids overflow. With index 3, count 2 and listCount 4, 3 > 2 throws; with index
    // 2 it passes.
    if (index > listCount - count)
    {
      throw new ArgumentOutOfRangeException("Index and count do not denote a valid range of elements.", "index");
    }
  }

  public AuthParams()
  {
    // Default capacity is 4.
    elements = new Object[4];
  }

  public AuthParams(PdfFieldIterable c)
  {
    if (c == null)
    {
      throw new ArgumentNullException("c", "collection is null");
    }
    // Capacity matches c exactly; an empty c leaves a zero-length array, which the growth code
    // handles.
    elements = new Object[c.size()];
    // Appends through insertAllFrom at count 0.
    addAllFrom(c);
  }

  public void copyAllTo(ArrayBase array)
  {
    // Copies the live items only, to the start of array, without the null and rank checks that
    // copyRangeTo makes.
    ArrayBase.copyRange(ArrayBase.asArray(elements), 0, array, 0, count);
  }

  @Override
  public Object getAt(int index)
  {
    // Unlike insertAt, an index equal to count is rejected here.
    if (index < 0 || index >= count)
    {
      checkArgument("index", Integer.valueOf(index), "Index is less than 0 or more than or equal to the list count.");
    }
    return elements[index];
  }

  @Override
  public boolean isFixedSize()
  {
    return false;
  }

  public Object getSelf()
  {
    // A plain list is its own lock root for StringHasher.
    return this;
  }

  public void sortInPlace()
  {
    // Sorts only the live slots, so null padding never reaches the comparer.
    Arrays.sort(elements, 0, count, CultureComparer.INVARIANT);
    modCount++;
  }

  public void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count)
  {
    if (array == null)
    {
      throw new ArgumentNullException("array");
    }
    // Only one-dimensional arrays are accepted.
    if (array.getRank() != 1)
    {
      throw new ArgumentOutOfRangeException("Must have only 1 dimensions.", "array");
    }
    ArrayBase.copyRange(ArrayBase.asArray(elements), index, array, arrayIndex, count);
  }

  public int indexOfRange(Object value, int startIndex, int count)
  {
    // startIndex may equal count, which gives an empty search.
    if (startIndex < 0 || startIndex > this.count)
    {
      checkArgument("startIndex", Integer.valueOf(startIndex), "Does not specify valid index.");
    }
    if (count < 0)
    {
      checkArgument("count", Integer.valueOf(count), "Can't be less than 0.");
    }
    // Same overflow-free range test as checkRange, here against this.count.
    if (startIndex > this.count - count)
    {
      throw new ArgumentOutOfRangeException2("count", "Start index and count do not specify a valid range.");
    }
    return ArrayUtils.indexOf(elements, value, startIndex, count);
  }

  private void ensureCapacity(int minimumCapacity)
  {
    // No change when the array already holds the requested size.
    if (minimumCapacity <= elements.length)
    {
      return;
    }
    // Doubles, or starts at 4 from an empty array, then raises the result to the minimum when
    // doubling falls short. With length 4 and a need for 11, 8 becomes 11.
    int newCapacity = elements.length == 0 ? 4 : elements.length << 1;
    if (newCapacity < minimumCapacity)
    {
      newCapacity = minimumCapacity;
    }
    setCapacity(newCapacity);
  }

  @Override
  public int addValue(Object value)
  {
    // The array grows only when it is full; addValue returns the index the value was stored at, which
    // is the count before the add.
    if (elements.length <= count)
    {
      ensureCapacity(count + 1);
    }
    elements[count] = value;
    modCount++;
    // Post-increment returns the count before the add, which is the index the value now sits at.
    return count++;
  }

  public int indexOfFrom(Object value, int startIndex)
  {
    // Searches from startIndex to the end; indexOfRange rejects a startIndex past count before the
    // negative count matters.
    return indexOfRange(value, startIndex, count - startIndex);
  }

  public int lastIndexOfFrom(Object value, int startIndex)
  {
    // Searches backward over startIndex + 1 items, down to index 0.
    return lastIndexOfRange(value, startIndex, startIndex + 1);
  }

  public int lastIndexOfRange(Object value, int startIndex, int count)
  {
    // Arguments go straight to ArrayUtils.lastIndexOf without being checked here.
    return ArrayUtils.lastIndexOf(elements, value, startIndex, count);
  }

  public void addRange(Object[] range)
  {
    if (range == null)
    {
      throw new ArgumentNullException("c");
    }
    // Appends by inserting at count.
    insertRange(count, range);
  }

  public void setCapacity(int capacity)
  {
    // A capacity equal to count is accepted.
    if (capacity < count)
    {
      checkArgument("Capacity", Integer.valueOf(capacity), "Must be more than count.");
    }
    if (capacity > 0)
    {
      // Arrays.copyOf keeps the live items and pads with nulls, or cuts spare slots when
      // shrinking.
      elements = Arrays.copyOf(elements, capacity);
    }
    else
    {
      // A capacity of 0, reachable only on an empty list, gives a fresh four-slot array instead of
      // a zero-length one.
      elements = new Object[4];
    }
  }

  public void insertRange(int index, Object[] range)
  {
    if (range == null)
    {
      throw new ArgumentNullException("c");
    }
    if (index < 0 || index > count)
    {
      checkArgument("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
    }
    int length = range.length;
    // An empty range changes nothing and does not bump modCount.
    if (length > 0)
    {
      if (elements.length < count + length)
      {
        ensureCapacity(count + length);
      }
      // The tail moves right by the range length only when inserting before the end.
      if (index < count)
      {
        ArrayBase.copyRange(ArrayBase.asArray(elements), index, ArrayBase.asArray(elements), index + length, count - index);
      }
      ArrayBase.asArray(range).copyTo(ArrayBase.asArray(elements), index);
      count += range.length;
      modCount++;
    }
  }

  @Override
  public void insertAt(int index, Object value)
  {
    if (index < 0 || index > count)
    {
      checkArgument("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
    }
    // Opens a one-slot gap, growing by doubling when full, before the value is stored there.
    shiftElements(index, 1);
    elements[index] = value;
    count++;
    modCount++;
  }

  public void addAllFrom(PdfFieldIterable c)
  {
    if (c == null)
    {
      throw new ArgumentNullException("c");
    }
    // Appends by inserting at count.
    insertAllFrom(count, c);
  }

  @Override
  public void removeAt(int index)
  {
    // Unlike insertAt, index must be below count.
    if (index < 0 || index >= count)
    {
      checkArgument("index", Integer.valueOf(index), "Less than 0 or more than list count.");
    }
    // Closes the gap and nulls the freed last slot.
    shiftElements(index, -1);
    count--;
    modCount++;
  }

  public Object cloneList()
  {
    // A shallow copy: a new list holding the same element references.
    return new AuthParams(ArrayBase.asArray(elements), 0, count);
  }

  private AuthParams(ArrayBase array, int arrayIndex, int count)
  {
    // Capacity equals count, or 4 when empty.
    if (count == 0)
    {
      elements = new Object[4];
    }
    else
    {
      elements = new Object[count];
    }
    // cloneList passes 0 as arrayIndex; copying starts at 0.
    ArrayBase.copyRange(array, 0, ArrayBase.asArray(elements), 0, count);
    this.count = count;
  }

  @Override
  public void copyTo(ArrayBase array, int arrayIndex)
  {
    copyRangeTo(0, array, arrayIndex, count);
  }

  public AuthParams(int capacity)
  {
    if (capacity < 0)
    {
      checkArgument("capacity", Integer.valueOf(capacity), "The initial capacity can't be smaller than zero.");
    }
    // A capacity of 0 becomes 4.
    elements = new Object[capacity != 0 ? capacity : 4];
  }

  @Override
  public void setAt(int index, Object value)
  {
    if (index < 0 || index >= count)
    {
      checkArgument("index", Integer.valueOf(index), "Index is less than 0 or more than or equal to the list count.");
    }
    elements[index] = value;
    // Replacing a value counts as a change, so open enumerators then throw.
    modCount++;
  }

  public void removeRange(int index, int count)
  {
    checkRange(index, count, this.count);
    // With count 0 nothing moves, but modCount is still bumped.
    shiftElements(index, -count);
    this.count -= count;
    modCount++;
  }

  public void sortRange(int index, int count, Comparator comparator)
  {
    checkRange(index, count, this.count);
    // A null comparator makes Arrays.sort use natural ordering.
    Arrays.sort(elements, index, index + count, comparator);
  }

  public ResettableIterator rangeEnumerator(int index, int count)
  {
    checkRange(index, count, this.count);
    // The enumerator covers the slice and watches this list's change count.
    return new CollectionBase(this, index, count);
  }

  @Override
  public void add(int index, Object element)
  {
    insertAt(index, element);
  }

  @Override
  public boolean add(Object o)
  {
    // The result is whether the size changed, which is always true after a successful addValue.
    int size = size();
    addValue(o);
    return size() != size;
  }

  @Override
  public boolean addAll(int index, Collection collection)
  {
    if (collection == null)
    {
      throw new ArgumentNullException("c");
    }
    int size = size();
    // Inserts one at a time and advances index to keep the collection's order. Inserting [x,y] at
    // 1 into [a,b] gives [a,x,y,b]. Each insert bumps modCount.
    for (Object o : collection)
    {
      insertAt(index, o);
      index++;
    }
    return size != size();
  }

  @Override
  public boolean addAll(Collection collection)
  {
    // Appends by inserting at the current count.
    return addAll(count, collection);
  }

  @Override
  public void clear()
  {
    // Nulls the live slots and keeps the capacity.
    ArrayUtils.clearObjects(elements, 0, count);
    count = 0;
    modCount++;
  }

  @Override
  public boolean contains(Object o)
  {
    return indexOfRange(o, 0, count) >= 0;
  }

  @Override
  public boolean containsAll(Collection collection)
  {
    // An empty collection returns true; each element is checked with contains.
    for (Object o : collection)
    {
      if (!contains(o))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public int indexOf(Object o)
  {
    return indexOfFrom(o, 0);
  }

  @Override
  public boolean isEmpty()
  {
    // Uses size(), so wrappers that override size are measured correctly.
    return size() == 0;
  }

  public boolean isReadOnly()
  {
    return false;
  }

  public ResettableIterator enumerator()
  {
    return new ByteSink(this);
  }

  @Override
  public Iterator iterator()
  {
    // The returned enumerator loads the element in hasNext. A for-each loop works, but two next
    // calls without hasNext in between return the same element.
    return enumerator();
  }

  public void insertAllFrom(int index, PdfFieldIterable c)
  {
    if (c == null)
    {
      throw new ArgumentNullException("c");
    }
    if (index < 0 || index > count)
    {
      checkArgument("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
    }
    int size = c.size();
    if (size > 0)
    {
      if (elements.length < count + size)
      {
        ensureCapacity(count + size);
      }
      // The tail moves right by size to open a gap at index.
      if (index < count)
      {
        ArrayBase.copyRange(ArrayBase.asArray(elements), index, ArrayBase.asArray(elements), index + size, count - index);
      }
      // When c's getLock() is this list, the source is the array that was just shifted, so its
      // items are read from where they now lie.
      if (this == c.getLock())
      {
        // Inserting the list into itself: copy both halves around the opened gap.
        ArrayBase.copyRange(ArrayBase.asArray(elements), 0, ArrayBase.asArray(elements), index, index);
        // The original items from index onward now start at size + index and go to index << 1,
        // after the head copy. With [a,b,c] inserted into itself at 1, the shift gives
        // [a,_,_,_,b,c], the head copy puts a at 1, and this copies b,c to 2..3, giving
        // [a,a,b,c,b,c].
        ArrayBase.copyRange(ArrayBase.asArray(elements), size + index, ArrayBase.asArray(elements), index << 1, count - index);
      }
      else
      {
        // c writes its own items into the gap.
        c.copyTo(ArrayBase.asArray(elements), index);
      }
      // c.size() is read before count changes, so for self-insertion it is still the old count.
      count += c.size();
      modCount++;
    }
  }

  @Override
  public int lastIndexOf(Object o)
  {
    return lastIndexOfFrom(o, count - 1);
  }

  @Override
  public ListIterator listIterator()
  {
    // Starts before the first element.
    return new BoolDecoder(0);
  }

  @Override
  public ListIterator listIterator(int index)
  {
    // index may equal size(), placing the iterator at the end, as List requires.
    if (index < 0 || index > size())
    {
      throw new IndexOutOfBoundsException("Index: " + index);
    }
    return new BoolDecoder(index);
  }

  public AuthParams getRange(int index, int count)
  {
    checkRange(index, count, this.count);
    // For a list that reports itself synchronized, the view is wrapped so that it locks on the
    // same root.
    if (isSynchronized())
    {
      return synchronizedOf(new GlyphRow(this, index, count));
    }
    return new GlyphRow(this, index, count);
  }

  @Override
  public Object remove(int index)
  {
    // Reading first keeps the removed value; getAt also does the bounds check before anything
    // changes.
    Object o = getAt(index);
    removeAt(index);
    return o;
  }

  @Override
  public boolean remove(Object o)
  {
    // Compares sizes, so the result is true only when removeValue actually dropped the first equal
    // element.
    int size = size();
    removeValue(o);
    return size() != size;
  }

  @Override
  public boolean removeAll(Collection collection)
  {
    if (collection == null)
    {
      throw new ArgumentNullException("c");
    }
    int size = size();
    for (Object o : collection)
    {
      // removeValue drops one occurrence per call, so the loop runs until every copy of o is gone.
      while (contains(o))
      {
        removeValue(o);
      }
    }
    return size != size();
  }

  @Override
  public boolean retainAll(Collection collection)
  {
    if (collection == null)
    {
      throw new ArgumentNullException("c");
    }
    int size = size();
    // Iterates a snapshot from toArray, so removals do not disturb the loop. Duplicates each get a
    // turn, so every copy missing from collection is removed.
    for (Object o : toArray())
    {
      if (!collection.contains(o))
      {
        remove(o);
      }
    }
    return size != size();
  }

  @Override
  public Object set(int index, Object element)
  {
    // Bounds are checked in getAt before setAt runs.
    Object old = getAt(index);
    setAt(index, element);
    return old;
  }

  @Override
  public void sort(Comparator comparator)
  {
    // Sorts only the live slots; a null comparator means natural ordering.
    Arrays.sort(elements, 0, count, comparator);
  }

  @Override
  public List subList(int fromIndex, int toIndex)
  {
    // toIndex - fromIndex becomes the count that getRange checks. The result is a live view, so
    // writes through it reach this list.
    return getRange(fromIndex, toIndex - fromIndex);
  }

  @Override
  public Object[] toArray()
  {
    // Sized to count, so the result has no trailing nulls.
    Object[] result = new Object[count];
    copyAllTo(ArrayBase.asArray(result));
    return result;
  }

  @Override
  public Object[] toArray(Object[] a)
  {
    // A new array is made when a has fewer than size() slots; otherwise the elements are copied
    // into a as given.
    if (a.length < size())
    {
      a = new Object[size()];
    }
    copyAllTo(ArrayBase.asArray(a));
    return a;
  }

  public ArrayBase toTypedArray(BasicRasterizer type)
  {
    // The typed array is sized to count before copying.
    ArrayBase array = ArrayBase.newArray(type, count);
    copyAllTo(array);
    return array;
  }

  public boolean isSynchronized()
  {
    return false;
  }

  @Override
  public void removeValue(Object o)
  {
    // Removes only the first occurrence.
    int indexOf = indexOf(o);
    if (indexOf >= 0)
    {
      removeAt(indexOf);
    }
    // Bumped on every call, even when o is absent, so any open enumerator is invalidated either
    // way.
    modCount++;
  }

  // Exposes a plain java.util.List through this list's API.
  static final class ListAdapter extends AuthParams
  {
    @Override
    public final void copyAllTo(ArrayBase array)
    {
        // Copies from a fresh inner.toArray() snapshot.
        ArrayBase.copyRange(ArrayBase.asArray(inner.toArray()), 0, array, 0, inner.size());
    }

    @Override
    public final Object getAt(int i)
    {
      // Bounds are left to inner.get, so the exception type is inner's.
      return inner.get(i);
    }

    @Override
    public final boolean isFixedSize()
    {
        return false;
    }

    @Override
    public final Object getSelf()
    {
        return this;
    }

    @Override
    public final void sortInPlace()
    {
        // A null comparator sorts inner by natural ordering.
        Collections.sort(inner, (Comparator)null);
        version++;
    }

    @Override
    public final ResettableIterator rangeEnumerator(int index, int count)
    {
      checkRange(index, count, inner.size());
      // The enumerator reads through getAt, so each element comes from inner.get, and changes are
      // detected through getModCount.
      return new AuthParams.CollectionBase(this, index, count);
    }

    @Override
    public final int addValue(Object value)
    {
        // The index of the appended value is the size before the add.
        int result = inner.size();
        inner.add(value);
        version++;
        return result;
    }

    @Override
    public final int indexOfFrom(Object value, int index)
    {
        return indexOfRange(value, index, inner.size() - index);
    }

    @Override
    public final void copyTo(ArrayBase array, int arrayIndex)
    {
        copyRangeTo(0, array, arrayIndex, inner.size());
    }

    @Override
    public final int lastIndexOfFrom(Object value, int index)
    {
        return lastIndexOfRange(value, index, index + 1);
    }

    @Override
    public final void addRange(Object[] range)
    {
        if(range == null)
        {
            throw new ArgumentNullException("c");
        }
        insertRange(inner.size(), range);
    }

    @Override
    public final void setCapacity(int capacity)
    {
        // Rejects capacities below the current size, with the same message that AuthParams uses.
        if(capacity < inner.size())
        {
            throw new ArgumentOutOfRangeException2("Capacity", Integer.valueOf(capacity), "Must be more than count.");
        }
        for(int idx = 0; idx < capacity - inner.size(); idx++)
        {
            inner.add(null);
        }
    }

    @Override
    public final void insertRange(int index, Object[] range)
    {
        if(range == null)
        {
            throw new ArgumentNullException("c");
        }
        if(index < 0 || index > inner.size())
        {
            throw new ArgumentOutOfRangeException2("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
        }
        // Inserts one item at a time and advances index so that the range keeps its order.
        for(int idx = 0; idx < range.length; idx++)
        {
            inner.add(index, range[idx]);
            index++;
        }

        version++;
    }

    @Override
    public final void removeAt(int index)
    {
        // An index equal to size passes this check, and inner.remove then applies its own bound.
        if(index < 0 || index > inner.size())
        {
            throw new ArgumentOutOfRangeException2("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
        }
        inner.remove(index);
        version++;
    }

    @Override
    public final void setAt(int index, Object value)
    {
        // Bounds are left to inner.set.
        inner.set(index, value);
        version++;
    }

    @Override
    public final void add(int index, Object value)
    {
        inner.add(index, value);
        version++;
    }

    @Override
    public final boolean add(Object value)
    {
        // version is bumped even when inner.add returns false.
        version++;
        return inner.add(value);
    }

    @Override
    public final boolean addAll(int index, Collection collection)
    {
      ++this.version;
      return this.inner.addAll(index, collection);
    }

    @Override
    public final boolean addAll(Collection collection)
    {
      ++this.version;
      return this.inner.addAll(collection);
    }

    @Override
    public final void clear()
    {
        inner.clear();
        version++;
    }

    @Override
    public final boolean contains(Object value)
    {
      return this.inner.contains(value);
    }

    @Override
    public final boolean containsAll(Collection collection)
    {
      return this.inner.containsAll(collection);
    }

    @Override
    public final Object get(int index)
    {
        return inner.get(index);
    }

    @Override
    public final void removeRange(int index, int count)
    {
        if(index < 0 || index > inner.size())
        {
            throw new ArgumentOutOfRangeException2("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
        }
        if(count < 0)
        {
            throw new ArgumentOutOfRangeException2("count", Integer.valueOf(count), "Can't be less than 0.");
        }
        if(index > inner.size() - count)
        {
            throw new ArgumentOutOfRangeException("Index and count do not denote a valid range of elements.", "index");
        }
        for(int idx = 0; idx < count; idx++)
        {
            // Removing at the same index count times works because later items slide down each
            // time. [a,b,c,d] with index 1 and count 2 becomes [a,d].
            inner.remove(index);
        }

        version++;
    }

    @Override
    public final void sortRange(int index, int count, Comparator comparator)
    {
        if(index < 0)
        {
            throw new ArgumentOutOfRangeException2("index", Integer.valueOf(index), "Can't be less than 0.");
        }
        if(count < 0)
        {
            throw new ArgumentOutOfRangeException2("count", Integer.valueOf(count), "Can't be less than 0.");
        }
        if(index > inner.size() - count)
        {
            throw new ArgumentOutOfRangeException("Index and count do not denote a valid range of elements.", "index");
        }
        // A list whose subList is a view is already reordered in place by the sort, and the loop
        // below then writes each slot with the value it holds. For a list whose subList is a copy,
        // the loop is what writes the sorted order back.
        List theOtherPart = inner.subList(index, index + count);
        if(comparator == null)
        {
            Collections.sort(theOtherPart);
        } else
        {
            Collections.sort(theOtherPart, comparator);
        }
        for(int idx = index; idx < index + count; idx++)
        {
            inner.set(idx, theOtherPart.get(idx - index));
        }

        version++;
    }

    @Override
    public final int lastIndexOfRange(Object value, int startIndex, int count)
    {
      // Works on a fresh array snapshot each call.
      return ArrayUtils.lastIndexOf(this.inner.toArray(), value, startIndex, count);
    }

    @Override
    public final int indexOf(Object value)
    {
      return this.inner.indexOf(value);
    }

    @Override
    public final boolean isEmpty()
    {
      return this.inner.size() == 0;
    }

    @Override
    public final boolean isReadOnly()
    {
        return false;
    }

    @Override
    public final ResettableIterator enumerator()
    {
        // ByteSink reads through getAt and size(), both of which go to inner.
        return new AuthParams.ByteSink(this);
    }

    @Override
    public final Iterator iterator()
    {
        return enumerator();
    }

    @Override
    public final void insertAllFrom(int index, PdfFieldIterable c)
    {
        if(c == null)
        {
            throw new ArgumentNullException("c");
        }
        if(index < 0 || index > inner.size())
        {
            throw new ArgumentOutOfRangeException2("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
        }
        Iterator iterator = c.iterator();
        // Items are added in c's iteration order, each one after the last.
        while (iterator.hasNext())
        {
            Object obj = iterator.next();
            inner.add(index, obj);
            index++;
        }

        version++;
    }

    @Override
    public final void insertAt(int index, Object value)
    {
        if(index < 0 || index > inner.size())
        {
            throw new ArgumentOutOfRangeException2("index", Integer.valueOf(index), "Index must be >= 0 and <= Count.");
        }
        inner.add(index, value);
        version++;
    }

    @Override
    protected final int getModCount() {
      // When inner is itself an AuthParams, its own counter is reported, so enumerators of this
      // adapter also see changes made straight through inner. Otherwise the adapter's version
      // counts only changes made through the adapter.
      if (this.inner instanceof AuthParams) {
        return ((AuthParams)this.inner).getModCount();
      }
      return this.version;
    }

    @Override
    public final int lastIndexOf(Object value) {
      return this.inner.lastIndexOf(value);
    }

    @Override
    public final ListIterator listIterator()
    {
      // inner's own list iterator, outside the adapter's version counting.
      return inner.listIterator();
    }

    @Override
    public final ListIterator listIterator(int index)
    {
      return inner.listIterator(index);
    }

    @Override
    public final int indexOfRange(Object value, int startIndex, int count) {
      if (startIndex < 0 || startIndex > this.inner.size()) {
        throw new ArgumentOutOfRangeException2("startIndex", Integer.valueOf(startIndex), "Does not specify valid index." );
      }
      if (count < 0) {
        throw new ArgumentOutOfRangeException2("count", Integer.valueOf(count), "Can't be less than 0.");
      }
      if (startIndex > this.inner.size() - count) {
        throw new ArgumentOutOfRangeException2("count", "Start index and count do not specify a valid range.");
      }
      // After the range checks, the search runs over an array snapshot of inner.
      return ArrayUtils.indexOf(this.inner.toArray(), value, startIndex, count);
    }

    @Override
    public final AuthParams getRange(int index, int count)
    {
        checkRange(index, count, inner.size());
        if(isSynchronized())
        {
          return synchronizedOf(new GlyphRow(this, index, count));
        }
        return new GlyphRow(this, index, count);
    }

    @Override
    public final void copyRangeTo(int index, ArrayBase array, int arrayIndex, int count)
    {
        if(array == null)
        {
            throw new ArgumentNullException("array");
        }
        if(array.getRank() != 1)
        {
            throw new ArgumentOutOfRangeException("Must have only 1 dimensions.", "array");
        } else
        {
            // Copies from a snapshot; the range itself is bounded by ArrayBase.copyRange.
            ArrayBase.copyRange(ArrayBase.asArray(inner.toArray()), index, array, arrayIndex, count);
            return;
        }
    }

    @Override
    public final Object remove(int index)
    {
        // Bumped before the call, so version advances even when inner.remove throws.
        version++;
        return inner.remove(index);
    }

    @Override
    public final boolean remove(Object value)
    {
        version++;
        return inner.remove(value);
    }

    @Override
    public final boolean removeAll(Collection c)
    {
        version++;
        return inner.removeAll(c);
    }

    @Override
    public final boolean retainAll(Collection c)
    {
        version++;
        return inner.retainAll(c);
    }

    @Override
    public final Object set(int index, Object value)
    {
        version++;
        return inner.set(index, value);
    }

    @Override
    public final int size()
    {
      return inner.size();
    }

    @Override
    public final void sort(Comparator comparator)
    {
        Collections.sort(inner, comparator);
        version++;
    }

    @Override
    public final List subList(int fromIndex, int toIndex)
    {
        // Returns inner's own sub-list, not a GlyphRow view of this adapter.
        return inner.subList(fromIndex, toIndex);
    }

    @Override
    public final Object[] toArray()
    {
        return inner.toArray();
    }

    @Override
    public final Object[] toArray(Object[] a)
    {
        return inner.toArray(a);
    }

    @Override
    public final ArrayBase toTypedArray(BasicRasterizer type)
    {
        ArrayBase array = ArrayBase.newArray(type, inner.size());
        copyAllTo(array);
        return array;
    }

    @Override
    public final boolean isSynchronized()
    {
        return false;
    }

    @Override
    public final void addAllFrom(PdfFieldIterable c)
    {
        if(c == null)
        {
            throw new ArgumentNullException("c");
        } else
        {
            insertAllFrom(size(), c);
            return;
        }
    }

    @Override
    public final Object cloneList()
    {
        // Copies the items into a new ArrayList wrapped in a new adapter; the element references
        // are shared.
        Object aobj[] = new Object[inner.size()];
        ArrayBase.copyRange(ArrayBase.asArray(inner.toArray()), 0, ArrayBase.asArray(aobj), 0, inner.size());
        ArrayList arraylist = new ArrayList();
        for (Object obj : aobj)
        {
            arraylist.add(obj);
        }

        return new ListAdapter(arraylist);
    }

    @Override
    public final void removeValue(Object value)
    {
        // Removes the first occurrence, if any, under inner's equality.
        inner.remove(value);
        version++;
    }

    /**
     * The list every operation reaches.
     */
    private List inner;

    /**
     * Change counter for inners that are not AuthParams; getModCount ignores it otherwise.
     */
    private int version;

      public ListAdapter(List list)
      {
        // super() gives the adapter its own unused four-slot array; data lives only in inner.
        super();
            inner = list;
            if(list instanceof AuthParams)
            {
                // Starting from the inner list's counter keeps version in step, though getModCount
                // reads inner directly in that case.
                version = ((AuthParams)list).getModCount();
            }
        }
    }

  public static AuthParams synchronizedOf(AuthParams list)
  {
    if (list == null)
    {
      throw new ArgumentNullException("list");
    }
    // A list that already reports itself synchronized is returned as it is, so wrappers do not
    // stack.
    if (list.isSynchronized())
    {
      return list;
    }
    // The wrapper locks on list.getSelf().
    return new StringHasher(list);
  }

  public static AuthParams adapt(List list)
  {
    // Unlike synchronizedOf and readOnlyOf, a null list gives null instead of an exception.
    if (list == null)
    {
      return null;
    }
    return new ListAdapter(list);
  }

  public static AuthParams readOnlyOf(AuthParams list)
  {
    if (list == null)
    {
      throw new ArgumentNullException("list");
    }
    // BitArray reports isReadOnly true, so wrapping it again returns the same object.
    if (list.isReadOnly())
    {
      return list;
    }
    return new BitArray(list);
  }

}
