/*
 * Wraps a tokenizer so schema-reading code can step over element starts and end tags, passing most
 * calls straight through. readNextElement and skipToEnd both call moveToElement first, then
 * advance with read, checking token types 1 and 15 and the depth. reportInvalidElement builds a
 * message, adds the line and position when the tokenizer is a ByteSink, and hands it to the
 * handler through Node2.process. It then skips the element, so the caller's loop carries on after
 * it.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * The reader the XML Schema objects read themselves from: a view of an AbstractTokenizer that
 * steps from element to element (text, comments and the like between them are passed over),
 * reports unexpected elements to its handler and gives the source position for error messages.
 */
class XmlReader {
    /**
     * The only source of nodes: every accessor and every read goes through it, so its position is
     * state shared by all callers.
     */
    private final AbstractTokenizer reader;
    /**
     * Used only by reportInvalidElement, as the target of the reported message.
     */
    private final AnimationRenderer handler;

    XmlReader(AbstractTokenizer reader, AnimationRenderer handler) {
        this.reader = reader;
        this.handler = handler;
    }

    /** The tokenizer this reader reads from. */
    AbstractTokenizer getTokenizer() {
        return reader;
    }

    /** The qualified name (prefix:local) of the current node. */
    public String getName() {
        return reader.getQualifiedName();
    }

    public String getLocalName() {
        return reader.getLocalName();
    }

    public String getNamespaceUri() {
        return reader.getNamespaceUri();
    }

    public String getPrefix() {
        return reader.getPrefix();
    }

    public String getValue() {
        return reader.getValue();
    }

    public String getBaseUri() {
        return reader.getBaseUri();
    }

    /** The node type of the current node (1 element, 2 attribute, 15 end element, ...). */
    public int getNodeType() {
        return reader.getTokenType();
    }

    public boolean isEmptyElement() {
        return reader.isEmptyElement();
    }

    public boolean isAtEnd() {
        return reader.isAtEnd();
    }

    public boolean moveToElement() {
        return reader.moveToElement();
    }

    public boolean moveToNextAttribute() {
        return reader.moveToNextToken();
    }

    /** Skips the current node; an element together with all its content. */
    public void skip() {
        skipToEnd();
    }

    /**
     * Reads on to the next element start or end; false at the end of the input. Text, comments,
     * processing instructions and whitespace in between are passed over.
     */
    public boolean readNextElement() {
        // Goes back to the element before advancing, as skipToEnd does, so the next read starts
        // from the element node.
        moveToElement();
        while (reader.read()) {
            int type = reader.getTokenType();
            // An end tag also ends the loop, so a caller reading children sees 15 when the parent
            // closes and can leave its own loop there.
            if (type == 1 || type == 15) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the current element as not allowed where it stands (with its position) and skips
     * it. The element is stepped over, so the caller's next readNextElement goes on after it.
     */
    public void reportInvalidElement() {
        String message = StringUtils2.concat("Invalid schema document: element ", getName(), " is not expected here.");
        int line = getLineNumber();
        if (line > 0) {
            message = StringUtils2.concat(message, " (line ", String.valueOf(line), ", position ", String.valueOf(getLinePosition()), ")");
        }
        Node2.process(handler, message, null);
        skipToEnd();
    }

    /**
     * Moves from a non-empty element to its end tag, over all its content; on an empty element or
     * any other node the reader stays where it is (on the element).
     */
    public void skipToEnd() {
        moveToElement();
        if (reader.getTokenType() != 1 || isEmptyElement()) {
            return;
        }
        int depth = reader.getDepth();
        // For an element at depth 2 with children at depth 3, reading goes on while the depth
        // exceeds 2 and stops on the matching end tag at depth 2. If the input ends first, read
        // returns false and the loop exits.
        while (reader.read() && reader.getDepth() > depth) {
        }
    }

    /** The line of the current node, counted from 1; 0 when the tokenizer does not know it. */
    public int getLineNumber() {
        // Only a ByteSink tokenizer tracks positions; any other kind yields 0, which
        // reportInvalidElement treats as unknown.
        return reader instanceof ByteSink ? ((ByteSink) reader).getLineNumber() : 0;
    }

    /** The position of the current node within its line, counted from 1; 0 when not known. */
    public int getLinePosition() {
        return reader instanceof ByteSink ? ((ByteSink) reader).getLinePosition() : 0;
    }
}
