package lib.shared.core.runtime.port.system.xml;

/** XPath parent axis: the one node above the context node, none for the root. */
final class ParentAxis extends PeekingCursor {
    private boolean canMove;

    ParentAxis(PositionIterator iter) {
        super(iter);
        // moveToNext climbs to the parent
        canMove = value != null && value.moveToNext();
    }

    private ParentAxis(ParentAxis other) {
        super(other, true);
        // The copy keeps whether the parent is still to be reported.
        this.canMove = other.canMove;
    }

    @Override
    public NodeCursor copy() {
        return new ParentAxis(this);
    }

    @Override
    public boolean matches() {
        if (!canMove) {
            return false;
        }
        // The parent is reported once: the first call gives true, and every later call gives
        // false.
        canMove = false;
        return true;
    }
}
