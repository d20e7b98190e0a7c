/*
 * Holds one node position and yields it as a single step that advance can take once, before
 * falling back to the base iteration.
 */
package lib.shared.core.runtime.port.system.xml;

abstract class PeekingCursor extends PositionIterator {
  private AbstractNodeCursor current;
  private boolean pending;

  public PeekingCursor(AbstractNodeCursor navigator, NamespaceSupport resolver) {
    super(resolver);
    this.value = navigator.copy();
  }

  public PeekingCursor(PositionIterator through) {

    super(through.getContext());
    // An unstarted source is advanced once here, and pending lets the first advance call return
    // that node without moving again.
    if (through.getIndex() == 0) {
      pending = true;
      through.advance();
    }
    if (through.getIndex() > 0)
      this.value = through.getCurrent().copy();
  }

  protected PeekingCursor(PeekingCursor other, boolean typesafe) {
    super(other);
    if (other.value != null)
      this.value = other.value.copy();
    this.pending = other.pending;
  }

  @Override
  public boolean advance() {
    if (pending) {
      // If the source had no node there is nothing to yield, so the first advance reports false.
      if (this.value == null)
        return false;
      pending = false;
      super.setCount(1);
      return true;
    }
    return super.advance();
  }

  @Override
  public AbstractNodeCursor getCurrent() {
    if (getIndex() == 0)
      return null;
    return current = value;
  }
}
