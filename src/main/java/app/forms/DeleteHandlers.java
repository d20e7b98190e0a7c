/*
 * Holds delete handlers; constructing it installs their dispatcher as the owner's deleteListener.
 */
package app.forms;

import app.forms.core.util.base.ItemList;

final class DeleteHandlers extends ItemList<SegmentList.SegmentListener> {

  private SegmentList owner;

  DeleteHandlers(SegmentList owner) {
    this.owner = owner;
    this.owner.deleteListener = new DeleteDispatcher(this);
  }
}
