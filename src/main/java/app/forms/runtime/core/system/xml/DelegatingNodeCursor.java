/*
 * Presents one node of an underlying XML stream reader, and the subtree below it, as a reader of
 * its own. The first next() call only leaves the initial state and stays on the start node. Later
 * calls move the delegate forward until it comes back to the start node's depth or runs out, and
 * after that the cursor is exhausted. Before the first next(), most queries answer empty, false,
 * null or 0, and after exhaustion text and name queries answer empty. A few calls, such as
 * getNodeDepth, isEmptyElement and getConfig, always go straight to the delegate.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DelegatingNodeCursor extends AbstractXmlStreamReader implements LocationInfo, PositionInfo {
    private AbstractXmlStreamReader delegate;
    /**
     * These hold the delegate cast to the optional interfaces, or null when it does not implement
     * them; getOffset, getDepth and isEof then answer 0 or false.
     */
    private LocationInfo delegateAsNode;
    private PositionInfo delegateAsList;
    /**
     * atStart stays true until the first next(), advanced marks the first real move into the
     * subtree, and exhausted is set once the subtree has been left or the delegate can read no
     * further.
     */
    private boolean atStart;
    private boolean advanced;
    private boolean exhausted;
    /**
     * The delegate's depth at the start node; only delegate depths above it count as inside the
     * subtree.
     */
    private int baseCount;

    @Override
    public boolean hasNextToken() {
        return atStart || exhausted ? false : this.delegate.hasNextToken();
    }

    @Override
    public int getAttributeCount() {
        return atStart ? 0 : this.delegate.getAttributeCount();
    }

    @Override
    public boolean isEof() {
        return this.delegateAsNode != null ? this.delegateAsNode.isEof() : false;
    }

    @Override
    public String getText() {
        return atStart ? StringUtils2.EMPTY : (!exhausted ? this.delegate.getText() : StringUtils2.EMPTY);
    }

    @Override
    public int getNodeDepth() {
        // The depth is relative to the start node: a delegate depth of 3 with baseCount 2 gives 1,
        // and with baseCount -1 a delegate depth of 0 reports 1.
        return this.delegate.getNodeDepth() - this.baseCount;
    }

    @Override
    public String getNamespaceUri() {
        return atStart ? StringUtils2.EMPTY : this.delegate.getNamespaceUri();
    }

    @Override
    public String lookupAttribute(String namespaceUri, String localName) {
        return atStart ? null : this.delegate.lookupAttribute(namespaceUri, localName);
    }

    @Override
    public void reset() {
        if (!atStart && !exhausted) {
            this.delegate.reset();
        }

    }

    @Override
    public String getLocalName() {
        return atStart ? StringUtils2.EMPTY : (!exhausted ? this.delegate.getLocalName() : StringUtils2.EMPTY);
    }

    @Override
    public boolean isEmptyElement() {
        return this.delegate.isEmptyElement();
    }

    @Override
    public boolean nextAttribute() {
        return atStart ? false : this.delegate.nextAttribute();
    }

    @Override
    public void moveToAttribute(int index) {
        if (!atStart) {
            this.delegate.moveToAttribute(index);
        }

    }

    @Override
    public boolean isPropertySupported(String name) {
        return atStart ? false : this.delegate.isPropertySupported(name);
    }

    @Override
    public String getAttributeByName(String qname) {
        return atStart ? null : this.delegate.getAttributeByName(qname);
    }

    @Override
    public NamespaceResolver getNamespaceResolver() {
        return this.delegate.getNamespaceResolver();
    }

    @Override
    public boolean atEndOfInput() {
        return this.exhausted || this.delegate.atEndOfInput();
    }

    @Override
    public int getEventType() {
        return !atStart && !exhausted ? this.delegate.getEventType() : 0;
    }

    @Override
    public String getNamespaceOfPrefix(String prefix) {
        return this.delegate.getNamespaceOfPrefix(prefix);
    }

    @Override
    public String getPrefix() {
        return atStart ? StringUtils2.EMPTY : (!exhausted ? this.delegate.getPrefix() : StringUtils2.EMPTY);
    }

    @Override
    public boolean moveToContent() {
        return atStart ? false : this.delegate.moveToContent();
    }

    @Override
    public int getState() {
        return atStart ? 0 : (exhausted ? 3 : this.delegate.getState());
    }

    @Override
    public boolean hasAttribute(String namespaceUri, String localName) {
        return atStart ? false : this.delegate.hasAttribute(namespaceUri, localName);
    }

    @Override
    public String getQualifiedName() {
        return atStart ? StringUtils2.EMPTY : (!exhausted ? this.delegate.getQualifiedName() : StringUtils2.EMPTY);
    }

    @Override
    public SchemaType getSchemaType() {
        return this.delegate.getSchemaType();
    }

    @Override
    public String getNodeName() {
        return this.delegate.getNodeName();
    }

    @Override
    public boolean advance() {
        return atStart ? false : this.delegate.advance();
    }

    @Override
    public void close() {
        // Closing drains the subtree by calling next() until it returns false, so the delegate is
        // no longer left inside the start node's subtree.
        while (next()) {
            ;
        }

    }

    @Override
    public int getOffset() {
        return atStart ? 0 : (this.delegateAsNode != null ? this.delegateAsNode.getOffset() : 0);
    }

    @Override
    public int getDepth() {
        return atStart ? 0 : (this.delegateAsNode != null ? this.delegateAsNode.getDepth() : 0);
    }

    @Override
    public boolean next() {
        // The first call stays on the start node; later calls only read inside its subtree.
        if (this.atStart) {
            this.atStart = false;
            return true;
        } else {
            if (!this.advanced) {
                this.advanced = true;
                this.delegate.moveToContent();
                // An empty start element has no children, so the cursor becomes exhausted without
                // the delegate reading past it.
                boolean res = !this.delegate.isEmptyElement() && this.delegate.next();
                if (!res) {
                    this.exhausted = true;
                }

                return res;
            } else {
                this.delegate.moveToContent();
                // Once the delegate is back at the start depth or shallower, or cannot read
                // further, exhausted is set, and the assignment wrapped in !( ) makes the method
                // return false.
                return this.delegate.getNodeDepth() > this.baseCount && this.delegate.next() ? true : !(this.exhausted = true);
            }
        }
    }

    public DelegatingNodeCursor(AbstractXmlStreamReader newReader) {
        this.delegate = newReader;
        this.delegateAsNode = newReader instanceof LocationInfo ? (LocationInfo)newReader : null;
        this.delegateAsList = newReader instanceof PositionInfo ? (PositionInfo)newReader : null;
        this.atStart = true;
        this.baseCount = newReader.getNodeDepth();
        // A delegate in state 0 gives baseCount -1, so depth 0 and every deeper level count as
        // inside the subtree.
        if (newReader.getState() == 0) {
            this.baseCount = -1;
        }

    }

    @Override
    public ParserOptions getConfig() {
        return this.delegate.getConfig();
    }
}
