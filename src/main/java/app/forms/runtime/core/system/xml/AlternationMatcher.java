/*
 * Matches names against two components in sequence. Each match from first replaces first, so
 * matching resumes from that state on the next call, and control passes to second once first
 * reports a CompletedComponent.
 */
package app.forms.runtime.core.system.xml;

final class AlternationMatcher extends AbstractSchemaComponent
{
    private AbstractSchemaComponent first;
    private AbstractSchemaComponent second;

    public AlternationMatcher(ComponentContainer word, AbstractSchemaComponent first, AbstractSchemaComponent second)
    {
        super(word);
        this.first = first;
        this.second = second;
    }

    @Override
    final boolean isDirty()
    {
        // Dirty only when both parts are dirty; if first is not dirty, second is never asked.
        if (first.isDirty()) return second.isDirty();
        return false;
    }

    @Override
    public final boolean isReadOnly()
    {
        if (first.isReadOnly()) return second.isDirty();
        if (!first.isDirty()) return false;
        return second.isReadOnly();
    }

    @Override
    public final AbstractSchemaComponent findMatch(String namespaceUri, String localName)
    {
        AbstractSchemaComponent tempFirst = first.findMatch(namespaceUri, localName);
        // defaultInstance is the no-match result.
        if (tempFirst != AbstractSchemaComponent.defaultInstance)
        {
            first = tempFirst;
            if (tempFirst instanceof CompletedComponent) return second;
            return this;
        }
        else if (!first.isDirty())
        {
            return AbstractSchemaComponent.defaultInstance;
        }
        return second.findMatch(namespaceUri, localName);
    }
}
