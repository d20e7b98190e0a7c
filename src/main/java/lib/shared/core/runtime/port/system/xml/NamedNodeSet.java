package lib.shared.core.runtime.port.system.xml;

/**
 * A state of the DTD content-model matcher for one element name: that element is accepted and
 * leaves nothing more to match (the EMPTY state); any other element breaks the model, and the
 * content cannot end before the element came.
 */
final class NamedNodeSet extends NodeSet {
    private final String name;

    NamedNodeSet(ParseContext root, String name) {
        super(root);
        this.name = name;
    }

    @Override
    public NodeSet select(String name) {
        // A match leads to the any set and a mismatch to the empty set; names must be exactly
        // equal.
        return this.name.equals(name) ? getContext().getAnySet() : getContext().getEmptySet();
    }
}
