package app.forms.runtime.core.system.xml;

/**
 * The nodes of a node set that pass a predicate ("set[predicate]"). A predicate of number kind
 * (0) keeps the node at that position; any other result is taken as a boolean, except that a
 * predicate of any kind (5) whose value turns out to be a number again selects by position.
 */
final class PathIterator extends EvalContext {
    private final EvalContext input;
    private final XPathValue predicate;
    private final int kind;

    PathIterator(EvalContext input, XPathValue predicate) {
        super(input.getNamespaceContext());
        this.input = input;
        this.predicate = predicate;
        // The kind is read once, at construction, and copies reuse it rather than asking the
        // predicate again.
        this.kind = predicate.getKind();
    }

    private PathIterator(PathIterator other) {
        super(other);
        // The input is copied so each iterator advances on its own; the predicate is shared.
        this.input = (EvalContext) other.input.copy();
        this.predicate = other.predicate;
        this.kind = other.kind;
    }

    @Override
    public ItemIterable copy() {
        return new PathIterator(this);
    }

    @Override
    public boolean moveNextCore() {
        while (this.input.moveNext()) {
            switch (this.kind) {
                case 0:
                    // Keeps only the node whose position equals the number: [2] keeps the second
                    // node, and [1.5] keeps none because no position equals it.
                    if (this.predicate.asNumber(this.input) != this.input.getPosition()) {
                        continue;
                    }
                    break;
                case 5: {
                    // Evaluated once per node; only a Double result selects by position, and any
                    // other value is converted to a boolean.
                    Object result = this.predicate.evaluate(this.input);
                    if (result instanceof Double) {
                        // The int position forces unboxing, so this compares numbers, not Double
                        // objects.
                        if ((Double) result != this.input.getPosition()) {
                            continue;
                        }
                    } else if (!ArgumentList.convertToBoolean(result)) {
                        continue;
                    }
                    break;
                }
                default:
                    // Every other kind goes straight to asBoolean.
                    if (!this.predicate.asBoolean(this.input)) {
                        continue;
                    }
                    break;
            }
            // Reached only by a node that passed; continue moves on to the next input node
            // instead.
            return true;
        }
        return false;
    }

    @Override
    public NodeValue getCurrent() {
        return this.input.getCurrent();
    }
}
