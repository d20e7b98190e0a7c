package app.collection;

import app.forms.port.system.core.io.TextReader;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;

/**
 * The XML document that holds an XMP packet's nodes: a plain DocumentImpl, starting empty, that
 * XmpPacket fills by parsing a packet's text.
 */
public class XmpEmptyNode extends DocumentImpl {
    public XmpEmptyNode() {
        super();
    }

    /** Reads the whole document from the reader into this one. */
    public void parseStream(TextReader reader) {
        parse(reader);
    }

    /** A new element of this document with the given prefix, local name and namespace URI. */
    public SchemaElement createElementNoCheck(String prefix, String localName, String namespaceUri) {
        return createElement(prefix, localName, namespaceUri);
    }
}
