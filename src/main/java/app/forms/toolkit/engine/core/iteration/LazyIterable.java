/*
 * Wraps a traversable so it can be mapped lazily and can carry disposables to release along with
 * iteration. transform stacks a MappingIterator that applies a function on each next call.
 * iterator either returns the source's cursor directly or, when disposables are pending, a
 * DisposingIterator that owns a copy of them. Whatever is still pending when the object is
 * finalized is disposed in finalize.
 */
package app.forms.toolkit.engine.core.iteration;

import app.forms.engine.impl.base.function.Function1;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.core.collections.Cursor;
import app.forms.core.collections.Traversable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LazyIterable<T> implements Traversable<T> {
  static final class DisposingIterator<T> extends DisposableResource implements Cursor<T> {
    public final boolean hasNext() {
      return this.source.hasNext();
    }
    
    public final void remove() {
      throw new UnsupportedOperationException();
    }
    
    public final T next() {
      return this.source.next();
    }

    private final Cursor<T> source;
    private final List<Disposable2> disposables;
    
    /**
     * Takes its own copy of the list, so the owner can clear the original right after
     * construction.
     */
    DisposingIterator(final Traversable<T> source, final List<Disposable2> disposables) {
      this.source = source.iterator();
      this.disposables = new ArrayList<Disposable2>();
      this.disposables.addAll(disposables);
    }
    
    /**
     * Disposes each handed-over disposable, then the source cursor, before the base class's own
     * release step.
     */
    protected final void onRelease() {
    	final Iterator<Disposable2> remaining = this.disposables.iterator();
      while (remaining.hasNext()) {
        remaining.next().dispose();
      }
      this.source.dispose();
      super.onRelease();
    }
  }
  
  /**
   * Maps lazily, running mapper once per next call on the element the source yields. The source
   * cursor is taken at construction and the object returns itself as its iterator, so it supports
   * a single mapping pass.
   */
  static final class MappingIterator<T, TTo> implements Traversable<TTo>, Cursor<TTo> {
    public final void dispose() {
      this.source.dispose();
    }
    
    public final boolean hasNext() {
      return this.source.hasNext();
    }
    
    public final void remove() {
      throw new UnsupportedOperationException();
    }

    public final Cursor<TTo> iterator() {
      return this;
    }

    public final Cursor<TTo> typedIterator() {
      return this;
    }
    
    public final TTo next() {
      return (TTo) this.mapper.apply(this.source.next());
    }
    
    private final Cursor<T> source;
    private final Function1<T, TTo> mapper;
    
    MappingIterator(final Traversable<T> source, final Function1<T, TTo> mapper) {
      this.mapper = mapper;
      this.source = source.iterator();
    }
  }
  
  protected final void finalize() {
	  // Releases the disposables that no iterator took over.
	  final Iterator<Disposable2> remaining = this.disposables.disposables.iterator();
    while (remaining.hasNext()) {
      remaining.next().dispose();
    }
    this.disposables.disposables.clear();
  }
  
  public final <TTo> LazyIterable<TTo> transform(final Function1<T, TTo> mapper) {
    // The new iterable keeps this iterable's element type, and any pending disposables stay with
    // this instance.
    return new LazyIterable<TTo>(this.type, new LazyIterable.MappingIterator<T, TTo>(this.source, mapper));
  }
  
  public final Cursor<T> iterator() {
    // pending disposables are handed over to the iterator, which releases them with its source
    if (!this.disposables.disposables.isEmpty()) {
      final Cursor<T> disposing = new DisposingIterator<T>(this.source, this.disposables.disposables);
      // Clearing means only the first iterator receives them; later iterators come straight from
      // the source.
      this.disposables.disposables.clear();
      return disposing;
    }
    return this.source.iterator();
  }
  
  public final Cursor<T> typedIterator() {
    return iterator();
  }

  private DisposableList disposables = new DisposableList();
  private Traversable<T> source;
  private Class type;
  
  public LazyIterable(final Class<T> elementType, final Traversable<T> source) {
    this.type = elementType;
    this.source = source;
  }
}
