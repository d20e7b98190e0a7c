/*
 * Builds LazyIterable instances, either over a counting cursor that yields consecutive integers or
 * over any supplied traversable.
 */
package app.forms.toolkit.engine.core.iteration;

import app.forms.core.collections.Cursor;
import app.forms.core.collections.Traversable;

public final class Iterables {
  static final class RangeIterator implements Traversable<Integer>,Cursor<Integer> {
    public final void dispose() {
    }
    
    /**
     * Advances current before reporting, so next only reads it, and calling hasNext twice skips a
     * value. For start 3 and count 2 the cursor yields 3 and 4, then stops; a count of 0 yields
     * nothing.
     */
    public final boolean hasNext() {
      final int position = this.current;
      if (position >= this.start + this.count - 1) {
        return false;
      }
      this.current = position + 1;
      return true;
    }
    
    public final void remove() {
      throw new UnsupportedOperationException();
    }

    /**
     * Returns itself without resetting, so a second traversal finds nothing until reset is called.
     */
    public final Cursor<Integer> iterator() {
      return this;
    }

    public final Cursor<Integer> typedIterator() {
      return this;
    }
    
    public final Integer next() {
      return this.current;
    }
    
    private final int start;
    private final int count;
    private int current;
    
    RangeIterator(final int start, final int count) {
      this.start = start;
      this.count = count;
      this.reset();
    }
    
    public final void reset() {
      this.current = this.start - 1;
    }
  }
  
  public static LazyIterable<Integer> range(final int start, final int count) {
    return new LazyIterable<Integer>(Integer.class, new Iterables.RangeIterator(start, count));
  }
  
  public static <T> LazyIterable<T> wrap(final Class elementType, final Traversable<T> source) {
    return new LazyIterable<T>(elementType, source);
  }
}
