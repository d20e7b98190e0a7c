package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.SchemaException;

/**
 * Base of the declarations of a DTD (entities, notations, element and attribute-list
 * declarations): the DTD that owns them, their name, and where they were read (source URI, line,
 * position).
 */
abstract class ParserNode
{
    private BlockCopier context;
    private String name;
    private String sourceUri;
    private int lineNumber;
    private int linePosition;

    /** Makes the declaration belong to the given DTD. */
    final void initialize(BlockCopier owner)
    {
        // Set after construction rather than in a constructor, so getContext returns null until
        // this is called.
        context = owner;
    }

    /** The DTD this declaration belongs to. */
    public final BlockCopier getContext()
    {
        return context;
    }

    public String getName()
    {
        // Null until setName is called.
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    /** The URI of the document the declaration was read from. */
    public final String getSourceUri()
    {
        return sourceUri;
    }

    public final void setSourceUri(String value)
    {
        sourceUri = value;
    }

    public final int getLineNumber()
    {
        return lineNumber;
    }

    public final void setLineNumber(int value)
    {
        lineNumber = value;
    }

    public final int getLinePosition()
    {
        return linePosition;
    }

    public final void setLinePosition(int value)
    {
        linePosition = value;
    }

    /** A not-well-formed error at this declaration, with its line, position and source URI. */
    protected final SchemaException createException(String message)
    {
        // Takes the location as it stands at the call, so set line, position and source URI first;
        // they are zero and null when never set.
        return new SchemaException(message, lineNumber, linePosition, null, sourceUri, null);
    }
}
