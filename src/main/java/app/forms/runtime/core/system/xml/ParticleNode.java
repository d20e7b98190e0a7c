package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.core.internal.platform.compat.system.schema.SchemaException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Base of every object of a schema: where it was read (line, position, source URI), the id of
 * the compilation that last checked it (scope), and the attributes met outside the schema
 * namespace while it was read (entityList, until DocumentNodeBuilder turns them into its array).
 */
public abstract class ParticleNode
{
    private int lineNumber;
    private int linePosition;
    private String sourceUri;
    /** The id of the compilation this object was last checked in; all zero when never. */
    AppContext scope = new AppContext();
    /** Attributes collected while reading; null once they were handed over as an array. */
    java.util.ArrayList<XmlAttribute> entityList;
    /** The id of the validation this object was last validated in; all zero when never. */
    AppContext validationId = new AppContext();
    /** Set on an object that a redefine replaces; passed on to its children when compiled. */
    boolean marked;
    /** The number of errors the last check found. */
    int errorCount;
    /** The object this one stands in; set by assignParent. */
    ParticleNode parent;

    public int getLineNumber()
    {
        return lineNumber;
    }

    public void setLineNumber(int value)
    {
        lineNumber = value;
    }

    public int getLinePosition()
    {
        return linePosition;
    }

    public void setLinePosition(int value)
    {
        linePosition = value;
    }

    public String getSourceUri()
    {
        return sourceUri;
    }

    public void setSourceUri(String value)
    {
        sourceUri = value;
    }

    /**
     * Records where the reader stands as where this object was read: its line and position when the
     * reader knows them (a LocationInfo), and its base URI (the reader's getNodeName).
     */
    final void readLocation(AbstractXmlStreamReader reader)
    {
        // A reader that reports no location leaves line and position as they were, zero on a new
        // object; the source URI is taken either way.
        if (reader instanceof LocationInfo)
        {
            LocationInfo info = (LocationInfo) reader;
            lineNumber = info.getOffset();
            linePosition = info.getDepth();
        }
        sourceUri = reader.getNodeName();
    }

    /**
     * Keeps the attribute the reader stands on (one outside the schema namespace) in entityList, as
     * an attribute node with the same prefix, name, namespace and value.
     */
    final void addUnhandledAttribute(AbstractXmlStreamReader reader)
    {
        // Made on first use, so an object with no foreign attributes keeps entityList null.
        if (entityList == null)
            entityList = new java.util.ArrayList<XmlAttribute>();
        // Each attribute gets a new owner document of its own; none is shared between attributes.
        XmlAttribute attribute = new DocumentImpl().createAttributeNs(reader.getPrefix(), reader.getLocalName(), reader.getText());
        attribute.setValue(reader.getNamespaceUri());
        entityList.add(attribute);
    }

    /**
     * Moves from the current element (or its attribute) to the next element start or end tag;
     * false when the input ends first.
     */
    static boolean readNextElement(AbstractXmlStreamReader reader)
    {
        // moveToContent runs first, so a call made while standing on an attribute resumes from its
        // element.
        reader.moveToContent();
        // The current node is never returned; only a tag after it counts.
        while (reader.next())
        {
            // 1 and 15 are the start and end tag codes; text, comments and other events in between
            // are skipped.
            if (reader.getEventType() == 1 || reader.getEventType() == 15)
                return true;
        }
        return false;
    }

    /** True when this object was already validated in the validation with the given id. */
    final boolean isValidated(AppContext id)
    {
        // Compared by value with AppContext.areEqual, not by reference.
        return AppContext.areEqual(validationId, id);
    }

    /** Makes parent the object this one stands in. */
    void assignParent(ParticleNode parent)
    {
        this.parent = parent;
    }

    final void setScope(AppContext value)
    {
        scope = value;
    }

    /**
     * Reports a schema error: to the reporter's listeners when it has any, else by throwing it.
     */
    static void reportError(ErrorReporter reporter, String message, ManagedException innerException)
    {
        SchemaException error = new SchemaException(message, innerException);
        // With no reporter, or one with no handlers, the error is thrown and stops the caller;
        // otherwise it goes to the listeners and work continues.
        if (reporter == null || !reporter.hasHandlers())
            throw error;
        // The sender is null, so listeners get only the exception.
        reporter.invoke(null, error);
    }

    final void reportError(ErrorReporter reporter, String message)
    {
        reportError(reporter, message, null);
    }

    /** Reports an error and counts it. */
    final void error(ErrorReporter reporter, String message)
    {
        // Counted before reporting, so the count includes an error that is thrown because nobody
        // listens.
        errorCount++;
        reportError(reporter, message);
    }

    /**
     * Registers obj under its id in ids: an id that is not an NCName, or one already taken, is
     * reported instead. Does nothing when id is null.
     */
    static void compileId(String id, ParticleNode obj, java.util.Map<String, ParticleNode> ids, ErrorReporter reporter)
    {
        // An absent id is accepted; only an id that is given is checked.
        if (id == null)
            return;
        // A bad id is reported and not registered; on a duplicate the first object keeps the id
        // and the second gets the error counted against it.
        if (!lib.shared.core.runtime.port.system.xml.XmlChars.isNCName(id))
            obj.error(reporter, id + " is not a valid id attribute");
        else if (ids.containsKey(id))
            obj.error(reporter, "Duplicate id attribute " + id);
        else
            ids.put(id, obj);
    }

    /** Copies where this object was read (line, position, source URI) to target. */
    void copyTo(ParticleNode target)
    {
        // Only the location is copied; target keeps its own scope, attributes, error count and
        // parent.
        target.lineNumber = lineNumber;
        target.linePosition = linePosition;
        target.sourceUri = sourceUri;
    }

    /** Checks the object's own attributes within schema; returns the number of errors found. */
    int checkAttributes(ErrorReporter reporter, BackgroundModeRecord schema)
    {
        // The base object has no attributes of its own to check, so it reports zero errors.
        return 0;
    }

    /** Checks the object's children within schema; returns the number of errors found. */
    int checkChildren(ErrorReporter reporter, BackgroundModeRecord schema)
    {
        // The base object has no children to check, so it reports zero errors.
        return 0;
    }
}
