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
     * At index zero the cursor moves to the first attribute (hasAttributes); at later positions to
     * the next attribute.
     */
    @Override
    public final boolean matches() {

        if (this.getIndex() == 0) {

            if (value.hasAttributes()) {
                return true;
            }
        }
        else {

            if(value.moveToNextAttribute()) {
                return true;
            }
        }

        return false;
    }
}
