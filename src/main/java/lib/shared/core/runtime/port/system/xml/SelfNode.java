package lib.shared.core.runtime.port.system.xml;

final class SelfNode extends NodeSet {

    public SelfNode(ContextNode2 self) {

        super(self);
    }

    /**
     * Always reports empty, whatever node it was built from.
     */
    @Override
    public final boolean isEmpty() {

        return true;
    }

    @Override
    public final NodeSet simplify() {

        return this;
    }

    @Override
    public final NodeSet select(String name) {

        // Ignores the name and returns the node source's factory.
        return this.getNodeSource().getFactory();
    }

}
