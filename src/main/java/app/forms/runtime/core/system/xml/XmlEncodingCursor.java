package app.forms.runtime.core.system.xml;

/**
 * The following-sibling axis: the siblings after the context node, in document order.
 */
final class XmlEncodingCursor extends AbstractAxisStep
{
    private XmlEncodingCursor(final XmlEncodingCursor xmlEncodingCursor) {
        super(xmlEncodingCursor, true);
    }
    
    public XmlEncodingCursor(final EvalContext evalContext) {
        super(evalContext);
    }
    
    @Override
    public final boolean isTrue() {
        // Attributes (kind 2) and namespaces (kind 3) have no siblings; others move to the next one.
        final int nodeKind = this.node.nodeKind();
        return nodeKind != 2 && nodeKind != 3 && this.node.nextChild();
    }
    
    @Override
    public final ItemIterable copy() {
        return new XmlEncodingCursor(this);
    }
}
