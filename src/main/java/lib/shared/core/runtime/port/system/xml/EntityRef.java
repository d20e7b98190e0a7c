package lib.shared.core.runtime.port.system.xml;

/**
 * A text node (XmlText): character data of an element or attribute value, written escaped.
 */
public class EntityRef extends NamedNode {
    /**
     * The character data is kept as the node's raw name.
     */
    protected EntityRef(String data, RawFilter doc) {
        super(data, doc);
    }

    @Override
    public String getName() {
        // Every text node gets this name; the data is never its name.
        return "#text";
    }

    @Override
    public int getNodeType() {
        return 3;
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // A text node has no children, so deep makes no difference.
        return new EntityRef(getRawName(), getOwnerDocument());
    }

    @Override
    public void accept(XmlWriter writer) {
        writer.writeText(getRawName());
    }
}
