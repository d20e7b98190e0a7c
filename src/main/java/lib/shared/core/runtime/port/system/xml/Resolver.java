package lib.shared.core.runtime.port.system.xml;

/**
 * A state of the DTD content-model matcher (see NodeSet; ParseContext.getOtherSet gives it): ANY content: every element is allowed, and the content may end at any point.
 */
final class Resolver extends NodeSet {
    Resolver(ParseContext root) {
        super(root);
    }

    @Override
    public NodeSet select(String name) {
        // Returning itself keeps ANY content in the same state for every further element, whatever
        // its name.
        return this;
    }

    @Override
    public NodeSet simplify() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        // Always true, since ANY content may end at any point.
        return true;
    }
}
