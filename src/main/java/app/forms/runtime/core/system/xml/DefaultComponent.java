package app.forms.runtime.core.system.xml;

/**
 * The failed content-model state: the content read so far does not fit the model. Nothing more
 * is accepted, and the element may not end here.
 */
final class DefaultComponent extends AbstractSchemaComponent
{
    public DefaultComponent(ComponentContainer parent)
    {
        super(parent);
    }

    @Override
    final boolean isDirty()
    {
        return false;
    }

    @Override
    public final boolean isReadOnly()
    {
        return false;
    }

    @Override
    public final AbstractSchemaComponent findMatch(String namespaceUri, String localName)
    {
        // Returning itself keeps the state failed for every later child, so one mismatch fails the
        // rest of the content.
        return this;
    }
}
