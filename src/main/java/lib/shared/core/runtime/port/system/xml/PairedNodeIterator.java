/*
 * Merges two PositionIterators into one sequence in document order. Each child's flag marks a node
 * that was fetched but not yet emitted. matches() refills only the consumed sides, compares the
 * two pending nodes, emits the earlier one and clears its flag, so the other node stays pending
 * for the next call. The emitted node is held in one reused cursor.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.InvalidOperationException;

final class PairedNodeIterator extends PositionIterator {
    private PositionIterator first;
    private PositionIterator second;
    private boolean firstHasNext;
    private boolean secondHasNext;
    private AbstractNodeCursor current;

    public PairedNodeIterator(PositionIterator context, PositionIterator first, PositionIterator second) {
        super(context.getContext());
        this.first = first;
        this.second = second;
    }

    private PairedNodeIterator(PairedNodeIterator source) {
        super(source);
        // The children and the current cursor are cloned rather than shared, so the copy and this
        // iterator do not hold the same child objects.
        this.first = (PositionIterator) source.first.clone();
        this.second = (PositionIterator) source.second.clone();
        this.firstHasNext = source.firstHasNext;
        this.secondHasNext = source.secondHasNext;
        if (source.current != null) {
            this.current = source.current.copy();
        }

    }

    private void setCurrent(NodeCursor node) {
        // The existing cursor is reused by moving it; a fresh copy is made only when there is none
        // or moveToNode fails.
        if (this.current == null) {
            this.current = node.getCurrent().copy();
        } else if (!this.current.moveToNode(node.getCurrent())) {
            this.current = node.getCurrent().copy();
        }

    }

    @Override
    public final AbstractNodeCursor getCurrent() {
        // Until getIndex() becomes positive, no node counts as current and null is returned.
        return this.getIndex() > 0 ? this.current : null;
    }

    @Override
    public final NodeCursor copy() {
        return new PairedNodeIterator(this);
    }

    @Override
    public final boolean matches() {
        if (!this.firstHasNext) {
            this.firstHasNext = this.first.advance();
        }

        if (!this.secondHasNext) {
            this.secondHasNext = this.second.advance();
        }

        PositionIterator move = null;
        // Both children are exhausted, so the merge is finished.
        if (!this.firstHasNext && !this.secondHasNext) {
            return false;
        } else {
            // take the next node from whichever iterator comes first in document order
            if (this.secondHasNext) {
                if (this.firstHasNext) {
                    // Results 0 and 3 emit the first child's node and 1 emits the second's. Result
                    // 2 emits the second's node and clears both flags, so one output consumes both
                    // pending nodes. Any other value throws.
                    int order = this.first.getCurrent().compareDocumentOrder(this.second.getCurrent());
                    switch (order) {
                        case 0:
                            move = this.first;
                            this.firstHasNext = false;
                            break;
                        case 1:
                            move = this.second;
                            this.secondHasNext = false;
                            break;
                        case 2:
                            move = this.second;
                            this.secondHasNext = false;
                            this.firstHasNext = false;
                            break;
                        case 3:
                            move = this.first;
                            this.firstHasNext = false;
                            break;
                        default:
                            throw new InvalidOperationException("Should not happen.");
                    }
                } else {
                    move = this.second;
                    this.secondHasNext = false;
                }
            } else {
                move = this.first;
                this.firstHasNext = false;
            }

            this.setCurrent(move);
            return true;
        }
    }
}
