/*
 * A text node whose value, text and data are one and the same string; it is reported under the
 * name #text and as DOM node type 3.
 */
package app.forms.runtime.core.system.xml;

public class TextNode extends ModeRecord {
    protected TextNode(String data, DocumentImpl owner) {
        super(data, owner);
    }

    @Override
    public Object copy() {
        return super.copy();
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // The deep flag is ignored, since a text node has no children; the copy is a new node from
        // the owner document with the same data.
        return this.getOwnerDocument().createTextNode(this.getData());
    }

    @Override
    public String getLocalName() {
        return "#text";
    }

    @Override
    public int getNodeType() {
        return 3;
    }

    @Override
    public String getNodeName() {
        return "#text";
    }

    @Override
    public void setTextValue(String value) {
        this.setData(value);
    }

    @Override
    public String getValueText() {
        return this.getData();
    }

    @Override
    final int getXPathNodeType() {
        return 4;
    }

    @Override
    public void writeTo(AbstractPullEventWriter writer) {
        // The data goes to the writer through handleAttributeValue, and writeChildren writes
        // nothing.
        writer.handleAttributeValue(this.getData());
    }

    @Override
    public void writeChildren(AbstractPullEventWriter writer) {
    }
}
