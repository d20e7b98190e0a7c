package lib.shared.core.runtime.port.system.xml;

/**
 * A state of the DTD content-model matcher for one or more repetitions of a state (content+):
 * after an accepted element, the rest of the repetition is followed by zero or more further
 * repetitions; the content may end when the repeated state may end.
 */
final class DescendantNodeSet extends NodeSet {
    private final NodeSet children;

    DescendantNodeSet(ParseContext root, NodeSet children) {
        super(root);
        this.children = children;
    }

    @Override
    public NodeSet select(String name) {
        NodeSet after = children.select(name);
        // If the repeated state rejects the name, the whole repetition rejects it.
        if (after == getContext().getEmptySet()) {
            return after;
        }
        // after, then (nothing | this again)
        return after.intersect(getContext().getAnySet().union(this));
    }

    @Override
    public NodeSet simplify() {
        // Simplifies to the repeated state only when that state can end; otherwise it gives the
        // empty set.
        return isEmpty() ? children.simplify() : getContext().getEmptySet();
    }

    @Override
    public boolean isEmpty() {
        return children.isEmpty();
    }
}
