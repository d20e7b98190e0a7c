package lib.shared.core.runtime.port.system.xml;

/**
 * An XmlWriter that passes every call on to the writer it wraps; XmlWriter.merge puts one around a
 * writer so the merged settings can be attached without changing the wrapped writer.
 */
final class WrappingWriter extends XmlWriter {
    /**
     * Fixed for the wrapper's life; every call below reaches this writer unchanged.
     */
    private final XmlWriter writer;

    WrappingWriter(XmlWriter writer) {
        // Same as passing true, which this port ignores.
        this(writer, true);
    }

    /** delegateWriteState: false when merge wraps a writer to give it other settings; this port keeps no write state to pass on. */
    WrappingWriter(XmlWriter writer, boolean delegateWriteState) {
        // delegateWriteState is not stored, so both constructors build the same wrapper.
        this.writer = writer;
    }

    @Override
    public void writeName(String name) {
        writer.writeName(name);
    }

    @Override
    public void close() {
        // Closing the wrapper closes the wrapped writer too; the wrapper holds nothing of its own
        // to release.
        writer.close();
    }

    @Override
    public void writeDocType(String name, String publicId, String systemId, String subset) {
        writer.writeDocType(name, publicId, systemId, subset);
    }

    @Override
    public void flush() {
        // The wrapper buffers nothing, so flush reaches the wrapped writer at once.
        writer.flush();
    }

    @Override
    public void writeCData(String value) {
        writer.writeCData(value);
    }

    @Override
    public void writeStartElementNs(String prefix, String localName, String namespaceUri) {
        writer.writeStartElementNs(prefix, localName, namespaceUri);
    }

    @Override
    public void writeCharacters(String data) {
        writer.writeCharacters(data);
    }

    @Override
    public void writeEntityReference(String name) {
        writer.writeEntityReference(name);
    }

    @Override
    public void writeEndElement() {
        writer.writeEndElement();
    }

    @Override
    public void writeComment(String text) {
        writer.writeComment(text);
    }

    @Override
    public void writeFullEndElement() {
        writer.writeFullEndElement();
    }

    @Override
    public void writeEndTag() {
        writer.writeEndTag();
    }

    @Override
    public void writeText(String data) {
        writer.writeText(data);
    }

    @Override
    public void openStartElement(String prefix, String localName, String namespaceUri) {
        writer.openStartElement(prefix, localName, namespaceUri);
    }

    @Override
    public void writeProcessingInstruction(String name, String text) {
        writer.writeProcessingInstruction(name, text);
    }

    @Override
    public void writeWhitespace(String ws) {
        writer.writeWhitespace(ws);
    }
}
