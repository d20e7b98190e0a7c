/*
 * Forwards every insert event from a SegmentList to each handler stored in its InsertHandlers
 * list, calling them in that list's iteration order.
 */
package app.forms;

import java.util.Iterator;

final class InsertDispatcher extends SegmentList.SegmentListener {

  private InsertHandlers owner;

  InsertDispatcher(InsertHandlers owner) {
    this.owner = owner;
  }

  @Override
  public final void onSegmentEvent(Object sender, SegmentList.SegmentEvent e) {
    for (Iterator iterator = owner.items.iterator(); iterator.hasNext();) {
      SegmentList.SegmentListener eventHandler = (SegmentList.SegmentListener) iterator.next();
      eventHandler.onSegmentEvent(sender, e);
    }
  }
}
