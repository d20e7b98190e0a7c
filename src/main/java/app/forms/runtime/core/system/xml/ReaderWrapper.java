/*
 * Forwards every reader call to the wrapped reader unchanged, so a subclass overrides only the
 * calls it needs to alter and inherits the rest. The one exception is getConfig, which prefers the
 * options passed at construction and falls back to the wrapped reader's configuration when none
 * were given. All position and state queries read the wrapped reader, so the wrapper and the
 * reader it holds always report the same node.
 */
package app.forms.runtime.core.system.xml;

/**
 * A reader that passes every call on to the reader it wraps; the options it was made with are
 * its configuration. Readers that add checks on top of another reader extend it.
 */
class ReaderWrapper extends AbstractXmlStreamReader {
    /**
     * Protected so subclasses can reach the reader beneath them, for example to test what kind of
     * reader it is; every forwarding method reads this field at call time.
     */
    protected AbstractXmlStreamReader reader;
    /**
     * May be null; a null here makes getConfig defer to the wrapped reader.
     */
    private final ParserOptions options;

    ReaderWrapper(AbstractXmlStreamReader reader, ParserOptions options) {
        this.reader = reader;
        this.options = options;
    }

    @Override
    public ParserOptions getConfig() {
        // With null options the call chains down through the wrapped readers until one of them
        // supplies options, so a stack of wrappers built without options reports the settings of
        // the reader beneath them.
        return this.options != null ? this.options : this.reader.getConfig();
    }

    @Override
    public int getEventType() {
        return this.reader.getEventType();
    }

    @Override
    public boolean hasNextToken() {
        return this.reader.hasNextToken();
    }

    @Override
    public boolean isValidating() {
        return this.reader.isValidating();
    }

    @Override
    public boolean advance() {
        return this.reader.advance();
    }

    @Override
    public int getAttributeCount() {
        return this.reader.getAttributeCount();
    }

    @Override
    public String getNodeName() {
        return this.reader.getNodeName();
    }

    @Override
    public boolean nextAttribute() {
        return this.reader.nextAttribute();
    }

    @Override
    public String getAttributeByName(String name) {
        return this.reader.getAttributeByName(name);
    }

    @Override
    public boolean atEndOfInput() {
        return this.reader.atEndOfInput();
    }

    @Override
    public boolean moveToContent() {
        return this.reader.moveToContent();
    }

    @Override
    public boolean isPropertySupported(String propertyName) {
        return this.reader.isPropertySupported(propertyName);
    }

    @Override
    public SchemaType getSchemaType() {
        return this.reader.getSchemaType();
    }

    @Override
    public String getText() {
        return this.reader.getText();
    }

    @Override
    public void moveToAttribute(int index) {
        this.reader.moveToAttribute(index);
    }

    @Override
    public NamespaceResolver getNamespaceResolver() {
        return this.reader.getNamespaceResolver();
    }

    @Override
    public String getLocalName() {
        return this.reader.getLocalName();
    }

    @Override
    public boolean isEmptyElement() {
        return this.reader.isEmptyElement();
    }

    @Override
    public boolean next() {
        return this.reader.next();
    }

    @Override
    public void close() {
        // Closing the wrapper closes the wrapped reader; there is no separate state here to
        // release.
        this.reader.close();
    }

    @Override
    public String getQualifiedName() {
        return this.reader.getQualifiedName();
    }

    @Override
    public String getNamespaceUri() {
        return this.reader.getNamespaceUri();
    }

    @Override
    public String lookupAttribute(String prefix, String localName) {
        return this.reader.lookupAttribute(prefix, localName);
    }

    @Override
    public void reset() {
        // Reset likewise acts only on the wrapped reader, so the wrapper keeps its own options
        // across it.
        this.reader.reset();
    }

    @Override
    public int getNodeDepth() {
        return this.reader.getNodeDepth();
    }

    @Override
    public String getNamespaceOfPrefix(String prefix) {
        return this.reader.getNamespaceOfPrefix(prefix);
    }

    @Override
    public int getState() {
        return this.reader.getState();
    }

    @Override
    public boolean hasAttribute(String namespace, String name) {
        return this.reader.hasAttribute(namespace, name);
    }

    @Override
    public String getPrefix() {
        return this.reader.getPrefix();
    }

    @Override
    public String getEncoding() {
        return this.reader.getEncoding();
    }
}
