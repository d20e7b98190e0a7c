package lib.shared.core.runtime.port.system.xml;

/**
 * A node of a document type (DTD) model: the ParseContext it belongs to, whether it was declared
 * in the internal subset, and where its declaration stands (base URI, line and position, 0 when
 * unknown). Base of the element, attribute-list and attribute declarations and content models.
 */
abstract class SyntaxNode {
    /**
     * Fields start as null, false or 0 until set. A line and position of 0 mean unknown, and the
     * base URI stays null until setBaseUri is called.
     */
    private ParseContext context;
    private boolean internal;
    private String baseUri;
    private int lineNumber;
    private int linePosition;

    public ParseContext getContext() {
        return context;
    }

    public void setContext(ParseContext context) {
        this.context = context;
    }

    /** True when declared in the internal subset of the document type. */
    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public void setLinePosition(int linePosition) {
        this.linePosition = linePosition;
    }
}
