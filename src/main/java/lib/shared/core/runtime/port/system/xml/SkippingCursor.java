/*
 * Walks forward through nodes from a starting position until no more are found, remembering
 * exhaustion so later calls stay false.
 */
package lib.shared.core.runtime.port.system.xml;

final class SkippingCursor extends PeekingCursor {
  private SkippingCursor(SkippingCursor other) {
    super(other, true);
  }

  public SkippingCursor(PositionIterator iterator) {
    super(iterator);
  }

  @Override
  public final NodeCursor copy() {
    return new SkippingCursor(this);
  }

  @Override
  public final boolean matches() {
    if (exhausted)
      return false;
    boolean next = false;

    // On the first call, node types 2 and 3 step to the next sibling and then descend; other types
    // search forward by moving to the next node, stepping along siblings.
    if (getIndex() == 0) {
      switch (value.getNodeType()) {
        case 2:
        case 3:
          next = true;
          value.moveToNext();
          break;

        default:
          if (value.moveToNextNode())
            return true;
          while (value.moveToNext()) {
            if (value.moveToNextNode())
              return true;
          }
          break;
      }
    } else
          next = true;

      if (next) {
      if (value.descend())
        return true;
      // When descend fails, each sibling is tried in turn with moveToNextNode until one succeeds
      // or the siblings run out.
      do {
        if (value.moveToNextNode())
          return true;
      } while (value.moveToNext());
    }

      exhausted = true;
    return false;
  }

  private boolean exhausted = false;
}
