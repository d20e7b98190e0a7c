package lib.shared.core.runtime.port.system.xml;

final class AttributeAxisIterator extends PeekingCursor {

    public AttributeAxisIterator(PositionIterator iter) {

        super(iter);
    }

    private AttributeAxisIterator(AttributeAxisIterator src) {

        super(src, true);
    }

    @Override
    public final NodeCursor copy() {

        return new AttributeAxisIterator(this);
    }

    /**
     * At index zero the current node must be an attribute; at later positions matching continues
     * only while more remain.
     */
    @Override
    public final boolean matches() {

        if (this.getIndex() == 0) {

            if (value.isAttribute()) {
                return true;
            }
        }
        else {

            if(value.hasMore()) {
                return true;
            }
        }

        return false;
    }
}
