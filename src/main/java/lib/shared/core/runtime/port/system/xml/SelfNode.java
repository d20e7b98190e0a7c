package lib.shared.core.runtime.port.system.xml;

final class SelfNode extends NodeSet {

    public SelfNode(ParseContext self) {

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

        // No element may follow: whatever the name, the result is the failed (empty) state.
        return this.getContext().getEmptySet();
    }

}
