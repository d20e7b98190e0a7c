package lib.shared.core.runtime.port.system.xml;

/**
 * A state of the DTD content-model matcher (see NodeSet; ParseContext.getEmptySet gives it): the state after content that breaks the model: nothing more is allowed and it cannot end.
 */
final class TypeRegistry extends NodeSet {
    TypeRegistry(ParseContext root) {
        super(root);
    }

    @Override
    public NodeSet select(String name) {
        // Every element leaves this dead state unchanged, so one mismatch fails all the content
        // after it.
        return this;
    }
}
