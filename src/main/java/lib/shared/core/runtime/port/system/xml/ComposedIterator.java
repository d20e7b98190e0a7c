/*
 * Filters a source iterator lazily, pulling source nodes one at a time and testing the predicate
 * against the source as context. How a node is tested depends on the predicate's declared return
 * type, which is read once at construction. A finished flag stops later calls once the source has
 * run out.
 */
package lib.shared.core.runtime.port.system.xml;

/**
 * The nodes of a node set that pass a predicate, as in "(expr)[pred]": a number predicate keeps
 * the node at that position, any other value keeps the nodes for which it is true.
 */
final class ComposedIterator extends PositionIterator {
    private final PositionIterator source;
    private final Expression predicate;
    private final int resultType;
    private boolean finished;

    ComposedIterator(PositionIterator source, Expression predicate) {
        super(source.getContext());
        this.source = source;
        this.predicate = predicate;
        this.resultType = predicate.getReturnType();
    }

    /**
     * The source is copied so that advancing this copy leaves the original iterator where it was.
     */
    private ComposedIterator(ComposedIterator other) {
        super(other);
        this.source = (PositionIterator) other.source.copy();
        this.predicate = other.predicate;
        this.resultType = other.resultType;
        this.finished = other.finished;
    }

    @Override
    public boolean matches() {
        if (finished) {
            return false;
        }
        // Each call resumes the source where the previous call left it.
        while (source.advance()) {
            // For a number, the node is kept when the value equals its position, so [2] keeps only
            // the node at position 2.
            if (resultType == Expression.NUMBER) {
                if (predicate.numberValue(source) != source.getPosition()) {
                    continue;
                }
            } else if (resultType == Expression.ANY) {
                // With type ANY the kind is known only after evaluation: a Double is treated as a
                // position, and anything else is converted to its boolean truth.
                Object result = predicate.evaluate(source);
                if (result instanceof Double) {
                    if ((Double) result != source.getPosition()) {
                        continue;
                    }
                } else if (!ValueConverter.toBooleanValue(result)) {
                    continue;
                }
            } else if (!predicate.matches(source)) {
                continue;
            }
            return true;
        }
        // Setting this keeps later calls from advancing a source that is already exhausted.
        finished = true;
        return false;
    }

    @Override
    public AbstractNodeCursor getCurrent() {
        return getIndex() == 0 ? null : source.getCurrent();
    }

    @Override
    public boolean isLast() {
        return source.isLast();
    }

    @Override
    public NodeCursor copy() {
        return new ComposedIterator(this);
    }
}
