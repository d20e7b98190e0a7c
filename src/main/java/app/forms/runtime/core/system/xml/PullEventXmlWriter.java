package app.forms.runtime.core.system.xml;

import lib.shared.core.runtime.port.system.xml.XmlWriter;

/**
 * Writes the events of this package's XML nodes (accept/writeTo) as text through an XmlWriter, so
 * a DocumentImpl can be saved with the writer's settings (indent, encoding, declaration).
 */
public class PullEventXmlWriter extends AbstractPullEventWriter
{
    private final XmlWriter writer;

    /**
     * Each event is forwarded at once, with no buffering or state here, so events must arrive in
     * the order the XmlWriter expects; indenting, escaping and encoding are the writer's.
     */
    public PullEventXmlWriter(XmlWriter writer)
    {
        this.writer = writer;
    }

    /** Text content, escaped by the writer. */
    @Override
    public void handleAttributeValue(String text) { writer.writeText(text); }

    /** A comment. */
    @Override
    public void handleElementStart(String text) { writer.writeComment(text); }

    /** Raw text, written as given. */
    @Override
    public void handleCdata(String text) { writer.writeCharacters(text); }

    /** An entity reference by name. */
    @Override
    public void handleComment(String name) { writer.writeEntityReference(name); }

    /** White space. */
    @Override
    public void handleDeclaration(String text) { writer.writeWhitespace(text); }

    /** Start tag of an element. */
    @Override
    public void handleStartElement(String prefix, String localName, String namespaceUri) { writer.writeStartElementNs(prefix, localName, namespaceUri); }

    /**
     * The root name, public and system ids and internal subset go to the writer's DOCTYPE
     * unchanged.
     */
    @Override
    public void handleDoctype(String rootName, String publicId, String systemId, String internalDtd) { writer.writeDocType(rootName, publicId, systemId, internalDtd); }

    /** A processing instruction (also the XML declaration). */
    @Override
    public void handleText(String name, String text) { writer.writeProcessingInstruction(name, text); }

    /** A name, as between the '&' and ';' of an entity reference. */
    @Override
    public void handleProcessingInstruction(String name) { writer.writeName(name); }

    /** Start of an attribute; its value follows, then endDocument. */
    @Override
    public void handleStart(String prefix, String localName, String namespaceUri) { writer.openStartElement(prefix, localName, namespaceUri); }

    /** A CDATA section. */
    @Override
    public void handleEntityReference(String text) { writer.writeCData(text); }

    /** End of an element with no children. */
    @Override
    public void handleEndOfStream() { writer.writeFullEndElement(); }

    /** End tag of an element with children. */
    @Override
    public void handleElementEnd() { writer.writeEndElement(); }

    /**
     * Closing this event writer closes the wrapped XmlWriter as well.
     */
    @Override
    public void closeOutput() { writer.close(); }

    /** End of an attribute. */
    @Override
    public void endDocument() { writer.writeEndTag(); }
}
