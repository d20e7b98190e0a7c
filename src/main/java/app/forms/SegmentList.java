/*
 * Keeps an ordered collection of text overlays that callers address with 1-based indexes, and
 * announces each addition or deletion to listeners. Field initialization creates two handler
 * lists, and each one installs a dispatcher into insertListener or deleteListener, so events fan
 * out to every handler in the matching list. Iteration and copying go through SegmentIterator,
 * which passes each segment's renderer and position to Document and can end iteration early.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.AuthParams;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.ItemList;
import java.util.Iterator;

/**
 * Contains operations for managing text segments, with insert and delete notifications.
 */
public final class SegmentList implements PdfFieldIterable {

  /**
   * Callback type shared by dispatchers and handlers; it receives the list as sender and an event
   * naming the affected segment.
   */
  abstract static class SegmentListener extends TimeSpanFormatter {
    public abstract void onSegmentEvent(Object sender, SegmentEvent e);
  }

  static final class SegmentEvent extends EmptyHolder {
    public final TextOverlay segment;

    public SegmentEvent(TextOverlay segment) {
      this.segment = segment;
    }
  }

  /**
   * Assigned by the InsertHandlers constructor while the fields below initialize, so it holds an
   * InsertDispatcher once construction completes; deleteListener is set the same way by
   * DeleteHandlers.
   */
  SegmentListener insertListener;

  SegmentListener deleteListener;

  private AuthParams segments = new AuthParams();

  /**
   * Exposed through getLock for callers to synchronize on; no method here locks it.
   */
  private Object lock = new Object();

  final ItemList<SegmentListener> insertHandlers = new InsertHandlers(this);

  final ItemList<SegmentListener> deleteHandlers = new DeleteHandlers(this);

  SegmentList() {}

  // Indexes are 1-based.
  final TextOverlay getSegment(int i) {
    // Rejects 0 and anything above size: with three segments, indexes 1 to 3 are valid and map to
    // list positions 0 to 2.
    if ((i <= 0) || (i > segments.size())) {
      throw new IndexOutOfRangeException("Invalid index: index should be in the "
          + "range [1..n] where n equals to the text segments count.");
    }
    return (TextOverlay) this.segments.get(i - 1);
  }

  public final Object getLock() {
    return this.lock;
  }

  @Override
  public final void copyTo(ArrayBase array, int index) {
    Class arrayType = ArrayBase.getInnerArray(array).getClass();
    if ((arrayType != Object[].class) && (arrayType != TextOverlay[].class)) {
      throw new ArgumentOutOfRangeException(
          "Array can be only Object[] or FileSpecification[].");
    }
    int i = index;
    PdfObjectSource renderer = null;
    // Iterates through this list's own iterator, so a limit hit in SegmentIterator.hasNext stops
    // copying early; the last non-null renderer seen is kept, e.g. renderers r1 then null leave
    // r1.
    for (TextOverlay val : (Iterable<TextOverlay>) this) {
      array.setValue(val, i++);
      renderer = (val.getRenderer() != null) ? val.getRenderer() : renderer;
    }
    if (renderer != null) {
      Document.trimOperationList(renderer, array);
    }
  }

  public final void delete(int i) {
    ((TextOverlay) this.segments.get(i - 1)).release();
    TextOverlay segment = (TextOverlay) this.segments.get(i - 1);
    this.segments.remove(segment);
    if (deleteListener != null) {
      this.deleteListener.onSegmentEvent(this, new SegmentEvent(segment));
    }
  }

  public final void addSegment(TextOverlay segment) {
    // Appends at the end, so the new segment's 1-based index equals the new size.
    this.segments.add(segment);
    if (insertListener != null) {
      this.insertListener.onSegmentEvent(this, new SegmentEvent(segment));
    }
  }

  public final ResettableIterator iterator_2() {
    return new SegmentIterator(this.segments);
  }

  @Override
  public final Iterator iterator() {
    return this.iterator_2();
  }

  @Override
  public final int size() {
    return this.segments.size();
  }

  // Indexes are 1-based.
  public final TextOverlay segmentAt(int index) {
    if ((index <= 0) || (index > segments.size())) {
      throw new IndexOutOfRangeException(
          "Invalid index: index should be in the range [1..n] where n equals "
          + "to the text segments count.");
    }
    // Unlike getSegment, this passes the segment's renderer and 1-based index to
    // Document.ensureWithinLimit before returning it.
    if (((TextOverlay) this.segments.get(index - 1)).getRenderer() != null) {
      Document.ensureWithinLimit(((TextOverlay) segments.get(index - 1))
          .getRenderer(), index);
    }
    return (TextOverlay) this.segments.get(index - 1);
  }

  static final class SegmentIterator implements ResettableIterator {
    private ResettableIterator source;

    /**
     * When hasNext and next alternate, this equals the 1-based index of the segment that next
     * returns.
     */
    private int position = 0;

    private TextOverlay current;

    public SegmentIterator(AuthParams list) {
      this.source = list.enumerator();
    }

    @Override
    public final boolean hasNext() {
      // From the second call on this tests the limit against the segment last returned by next,
      // and it advances position, so hasNext is not side-effect free.
      if (position > 0) {
        TextOverlay segment = this.current;
        if ((segment.getRenderer() != null)
            && Document.exceedsLimitFor(segment.getRenderer(), position + 1)) {
          return false;
        }
      }
      position++;
      return this.source.hasNext();
    }

    @Override
    public final Object next() {
      TextOverlay segment = Coercions.castOrNull(this.source.next(), TextOverlay.class);
      this.current = segment;
      if (segment.getRenderer() != null) {
        Document.ensureWithinLimit(segment.getRenderer(), position);
      }
      return segment;
    }

    @Override
    public final void remove() {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void reset() {
      this.source.reset();
      // With position back at 0, the next hasNext skips the limit test, so the old current value
      // is not read.
      this.position = 0;
    }
  }
}
