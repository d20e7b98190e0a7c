/*
 * Defines the abstract XML writer surface, with factory methods that wrap a stream in a
 * BoundsTracker and reconcile its settings, plus concrete helpers that build elements from the
 * abstract start, text and end calls. writeNode copies the reader's current node, or all nodes up
 * to the end for an unstarted reader, recursing into element content by depth. merge decides
 * whether a writer must be wrapped so that combined settings can be attached.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public abstract class XmlWriter
        implements app.forms.runtime.core.system.Disposable2 {

    /**
     * A null settings object is replaced with defaults, and its close-output flag becomes the
     * tracker's third argument.
     */
    public static XmlWriter create(app.forms.core.internal.platform.system.io.ElementContext stream, WriterSettings settings) {
        if (settings == null) settings = new WriterSettings();
        return createTracked(stream, settings, settings.isCloseOutput());
    }

    /**
     * Wraps the stream in an encoding writer using the settings' encoding, or UTF-8 when settings
     * is null, then defers to create.
     */
    public static XmlWriter createFromReader(app.forms.core.internal.platform.system.io.AbstractStream stream,
            WriterSettings settings) {
        return create(new app.forms.core.internal.platform.system.io.EncodingStreamWriter(stream, settings != null ? settings.getEncoding() : app.forms.runtime.compat.system.text.Encoding.getUtf8Encoding()),
                settings);
    }

    /**
     * Returns without writing when the reader reports a custom token and defattr is false;
     * otherwise it writes a start, then values as text for type 3 or entity references for type 5,
     * ignoring other types, then an end tag.
     */
    private void writeSubtree(AbstractTokenizer reader, boolean defattr) {
        if (!defattr && reader.isCustom()) return;
        openStartElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
        while (reader.readValue())
            switch (reader.getTokenType()) {
                case 3:
                    writeText(reader.getValue());
                    break;
                case 5:
                    writeEntityReference(reader.getQualifiedName());
            }
        writeEndTag();
    }

    private static XmlWriter createTracked(app.forms.core.internal.platform.system.io.ElementContext stream, WriterSettings settings, boolean isInstance) {
        if (settings == null) settings = new WriterSettings();
        return merge(new BoundsTracker(stream, settings, isInstance), settings);
    }

    public abstract void writeName(String string);

    public abstract void close();

    /**
     * Text is written only when non-empty, so a null or empty value still produces a start and an
     * end tag.
     */
    public void writeQualifiedElement(String prefix, String localName, String namespace, String value) {
        openStartElement(prefix, localName, namespace);
        if (value != null && value.length() > 0) writeText(value);
        writeEndTag();
    }

    public abstract void writeDocType(String name, String publicId, String systemId, String subset);

    public abstract void flush();

    /**
     * As writeQualifiedElement, but closes with writeFullEndElement, so even an empty value gets a
     * separate end tag.
     */
    public void writeElementWithText(String localName, String value) {
        writeStartElement(localName);
        if (value != null && value.length() > 0) writeText(value);
        writeFullEndElement();
    }

    public abstract void writeCData(String value);

    public abstract void writeStartElementNs(String prefix, String localName, String namespaceUri);

    public void writeSimpleElement(String localName, String value) {
        writeQualifiedElement("", localName, null, value);
    }

    public abstract void writeCharacters(String data);

    @Override
    public void dispose() {
        close();
    }

    public abstract void writeEntityReference(String name);

    public abstract void writeEndElement();

    protected XmlWriter() {
    }

    public abstract void writeComment(String string);

    public abstract void writeFullEndElement();

    public abstract void writeEndTag();

    public WriterSettings getSettings() {
        return settings;
    }

    public abstract void writeText(String data);

    public static XmlWriter merge(XmlWriter writer, WriterSettings ws2) {
        WriterSettings result;
        if (ws2 == null) result = new WriterSettings();
        else result = ws2.copy();
        WriterSettings settings = writer.getSettings();
        // A writer without settings is always wrapped, and the combined settings get conformance
        // level 2.
        if (settings == null) {
            result.setConformanceLevel(2);
            writer = new WrappingWriter(writer);
        } else {
            int i2 = settings.getConformanceLevel();
            int j = settings.getConformanceLevel();
            // i2 is the level the writer should end with: the requested level when the writer's is
            // 0, or when it is 1 or 2 and the request is non-zero. For example, writer level 1
            // with request 0 gives i2 = 1, while writer 1 with request 2 gives i2 = 2.
            if (j == 0 || (j == 1 || j == 2) && result.getConformanceLevel() != 0) i2 = result.getConformanceLevel();
            // Close-output and check-characters are kept if either side sets them, and a requested
            // level of 0 inherits the writer's level.
            result.setCloseOutput(result.isCloseOutput() | settings.isCloseOutput());
            result.setCheckCharacters(result.isCheckCharacters() | settings.isCheckCharacters());
            if (result.getConformanceLevel() == 0) result.setConformanceLevel(settings.getConformanceLevel());
            // When the levels already agree the writer is returned unchanged and the combined
            // settings are not attached to it.
            if (settings.getConformanceLevel() == i2) return writer;
            writer = new WrappingWriter(writer, false);
        }
        writer.settings = result;
        return writer;
    }

    public void writeNode(AbstractTokenizer reader, boolean defattr) {
        // A null reader raises ArgumentOutOfRangeException.
        if (reader == null) throw new app.forms.runtime.core.system.ArgumentOutOfRangeException();
        // State 0 means the reader has not started: it is advanced once, and top-level nodes are
        // written one by one until the reader reports its end.
        if (reader.getState() == 0) {
            reader.read();
            do
                writeNode(reader, defattr);
            while (!reader.isAtEnd());
            return;
        }
        switch (reader.getTokenType()) {
            // For an element, each token is visited and written through writeSubtree before
            // returning to the element; then content nodes are written recursively while the
            // reader is deeper than the start depth, which leaves the reader on this element's end
            // tag.
            case 1:
                writeStartElementNs(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
                if (reader.hasTokens()) {
                    for (int i2 = 0; i2 < reader.getTokenCount(); i2++) {
                        reader.skipTokens(i2);
                        writeSubtree(reader, defattr);
                    }
                    reader.moveToElement();
                }
                // An empty element is closed at once and the reader is not moved into content.
                if (reader.isEmptyElement()) {
                    writeFullEndElement();
                } else {
                    int i2 = reader.getDepth();
                    reader.read();
                    // If the node after the start is already an end element, no child is written.
                    if (reader.getTokenType() != 15)
                        do
                            writeNode(reader, defattr);
                        while (i2 < reader.getDepth());
                    writeEndElement();
                }
            // The element case falls through to here, so the shared read below moves past its end
            // tag.
            case 0:
                break;
            case 15:
                writeEndElement();
                break;
            case 3:
                writeText(reader.getValue());
                break;
            case 13:
            case 14:
                writeWhitespace(reader.getValue());
                break;
            case 4:
                writeCData(reader.getValue());
                break;
            case 5:
                writeEntityReference(reader.getQualifiedName());
                break;
            case 10:
                writeDocType(reader.getQualifiedName(), reader.getAttribute("PUBLIC"), reader.getAttribute("SYSTEM"), reader.getValue());
                break;
            // Type 2 returns before the shared read, so the reader stays on that node.
            case 2:
                return;
            case 8:
                writeComment(reader.getValue());
                break;
            case 7:
            case 17:
                writeProcessingInstruction(reader.getQualifiedName(), reader.getValue());
                break;
            // Types 0 and 16 write nothing but still advance the reader.
            case 16:
                break;
            // Any other type raises PositionalException naming the node and its registered type
            // name.
            default:
                throw new PositionalException(app.forms.common.runtime.interop.system.core.StringUtils2.concat(
                        "Unexpected node ", reader.getQualifiedName(), " of type ",
                        app.forms.runtime.core.system.FlagRegistry.nameOf(XmlNodeTypes.class, reader.getTokenType())));
        }
        // Each handled case except type 2 advances the reader here, which lets the loops above
        // make progress.
        reader.read();
    }

    public void writeStartElement(String localName) {
        writeStartElementNs(null, localName, null);
    }

    public abstract void openStartElement(String prefix, String localName, String namespaceUri);

    public abstract void writeProcessingInstruction(String name, String text);

    public abstract void writeWhitespace(String ws);

    private WriterSettings settings;
}
