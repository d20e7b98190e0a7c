package lib.shared.core.runtime.port.system.xml;

/**
 * A state of the DTD content-model matcher for a choice (a | b): an element is accepted when
 * either side accepts it, and the content may end when either side may end.
 */
final class OrExpression extends NodeSet {
    private NodeSet left;
    private NodeSet right;
    private boolean evaluated = false;
    private boolean value;

    public OrExpression(ParseContext base, NodeSet left, NodeSet right) {
        super(base);
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean isEmpty() {
        // The first answer is cached, so a later change to either side is not seen.
        if (!evaluated) {
            value = left.isEmpty() || right.isEmpty();
            evaluated = true;
        }
        return value;
    }

    /** The states both sides reach; a side that fails (the empty set) leaves the other's. */
    @Override
    public final NodeSet select(String name) {
        NodeSet l = left.select(name);
        NodeSet r = right.select(name);
        // The sides are compared by identity with the context's empty set. When one side fails the
        // other is returned as it is, and no union is built.
        if (l == getContext().getEmptySet()) {
            return r;
        }
        if (r == getContext().getEmptySet()) {
            return l;
        }
        return l.union(r);
    }

    /** Where the content may end: wherever either side may end. */
    @Override
    public final NodeSet simplify() {
        // The same pruning as in select, applied to where the content may end.
        NodeSet l = left.simplify();
        NodeSet r = right.simplify();
        if (l == getContext().getEmptySet()) {
            return r;
        }
        if (r == getContext().getEmptySet()) {
            return l;
        }
        return l.union(r);
    }
}
