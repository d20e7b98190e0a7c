/*
 * Holds insert handlers; constructing it installs their dispatcher as the owner's insertListener.
 */
package app.forms;

import app.forms.core.util.base.ItemList;

final class InsertHandlers extends ItemList<SegmentList.SegmentListener> {

  private SegmentList owner;

  InsertHandlers(SegmentList owner) {
    this.owner = owner;
    this.owner.insertListener = new InsertDispatcher(this);
  }
}
