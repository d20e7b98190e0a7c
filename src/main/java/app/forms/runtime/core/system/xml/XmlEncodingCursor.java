package app.forms.runtime.core.system.xml;

/**
 * Cursor whose copies share state through the protected copy constructor.
 */
final class XmlEncodingCursor extends ContextCursor
{
    private XmlEncodingCursor(final XmlEncodingCursor xmlEncodingCursor) {
        super(xmlEncodingCursor, true);
    }
    
    public XmlEncodingCursor(final EvalContext evalContext) {
        super(evalContext);
    }
    
    @Override
    public final boolean canRewind() {
        // Rewinding is allowed only when entities are expanded and the nesting level is neither 2
        // nor 3.
        final int nestingLevel = this.options.getNestingLevel();
        return nestingLevel != 2 && nestingLevel != 3 && this.options.isExpandEntities();
    }
    
    @Override
    public final Cursor copy() {
        return new XmlEncodingCursor(this);
    }
}
