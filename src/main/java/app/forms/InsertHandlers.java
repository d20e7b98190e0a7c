package app.forms;

import app.forms.internal.platform.runtime.HandlerList;

/**
 * Creating this list wires an InsertDispatcher into the owning SegmentList.
 */
final class InsertHandlers extends HandlerList<SegmentList.SegmentListener> {

  private SegmentList owner;

  InsertHandlers(SegmentList owner) {
    this.owner = owner;
    this.owner.insertListener = new InsertDispatcher(this);
  }
}
