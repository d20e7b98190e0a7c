package app.forms.runtime.core.system.xml;

/**
 * The completed content-model state: everything the model asks for was matched. The element may
 * end here (and may be empty), while any further child element fails.
 */
final class CompletedComponent extends AbstractSchemaComponent
{
    public CompletedComponent(ComponentContainer parent)
    {
        super(parent);
    }

    @Override
    final boolean isDirty()
    {
        // True means the element may end in this state, where DefaultComponent says false.
        return true;
    }

    @Override
    public final boolean isReadOnly()
    {
        return true;
    }

    @Override
    public final AbstractSchemaComponent findMatch(String namespaceUri, String localName)
    {
        // Every child leads to the shared defaultInstance, whatever its name, so nothing can match
        // after completion.
        return AbstractSchemaComponent.defaultInstance;
    }
}
