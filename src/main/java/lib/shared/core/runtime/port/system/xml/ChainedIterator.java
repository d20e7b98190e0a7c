/*
 * Evaluates a path step once for each node of a source iterator and yields the nodes of each
 * resulting inner iterator in turn. It moves to the next source node only when the current inner
 * iterator runs out.
 */
package lib.shared.core.runtime.port.system.xml;

final class ChainedIterator extends PositionIterator {

    private ChainedIterator(ChainedIterator other) {
        super(other);
        step = other.step;
        // The copy gets its own copies of the source, the inner iterator and the result cursor, so
        // advancing one does not move the other; the step expression is shared.
        source = (PositionIterator) other.source.copy();
        if (other.inner != null)
            inner = (PositionIterator) other.inner.copy();
        if (other.resultNode != null)
            resultNode = other.resultNode.copy();
    }

    public ChainedIterator(PositionIterator lhs, PathExpression rhs) {
        super(lhs, 0);
        source = lhs;
        step = rhs;
    }

    @Override
    public final AbstractNodeCursor getCurrent() {
        // Before the first advance (index 0), the base class's cursor is returned; after that, the
        // cursor that matches last set.
        return getIndex() == 0 ? value : resultNode;
    }

    @Override
    public final NodeCursor copy() {
        return new ChainedIterator(this);
    }

    @Override
    public final boolean matches() {
        while (true) {
            do {
                // With no inner iterator yet, or one that is exhausted, control falls through to
                // advance the source.
                if (inner == null || !inner.advance())
                    break;
                // Reuse the result cursor when it can be moved to the inner position
                if (resultNode == null || !resultNode.moveToNode(inner.getCurrent()))
                    resultNode = inner.getCurrent().copy();
                return true;
            } while (true);
            if (!source.advance())
                return false;
            // The step is evaluated against the source at its new position; an empty result loops
            // back to take the next source node.
            inner = step.iterate(source);
        }
    }

    private AbstractNodeCursor resultNode;
    private PathExpression step;
    private PositionIterator source;
    private PositionIterator inner;
}
