package lib.shared.core.runtime.port.system.xml;

/**
 * Whitespace between markup that carries no meaning (node type 13, XPath kind 6); a document
 * that does not keep whitespace leaves it out when it is read.
 */
public class IgnorableWhitespace extends NamedNode {
    protected IgnorableWhitespace(String data, RawFilter doc) {
        super(data, doc);
    }

    @Override
    public String getName() {
        return "#whitespace";
    }

    @Override
    public int getNodeType() {
        return 13;
    }

    @Override
    int getNodeKindCode() {
        return 6;
    }

    /** Only whitespace may be stored. */
    @Override
    public void setNodeValue(String value) {
        // Any character that is not whitespace rejects the value, and the old value stays.
        if (!XmlChars.isWhitespace(value)) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Invalid whitespace characters.");
        }
        setName(value);
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // deep is ignored, since the node has no children.
        return new IgnorableWhitespace(getRawName(), getOwnerDocument());
    }

    @Override
    public void accept(XmlWriter writer) {
        // Goes to writeWhitespace, not writeText.
        writer.writeWhitespace(getRawName());
    }
}
