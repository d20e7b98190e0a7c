package app.forms;

import app.forms.internal.platform.runtime.HandlerList;

/**
 * Creating this list wires a DeleteDispatcher into the owning SegmentList.
 */
final class DeleteHandlers extends HandlerList<SegmentList.SegmentListener> {

  private SegmentList owner;

  DeleteHandlers(SegmentList owner) {
    this.owner = owner;
    this.owner.deleteListener = new DeleteDispatcher(this);
  }
}
