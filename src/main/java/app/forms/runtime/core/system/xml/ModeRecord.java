package app.forms.runtime.core.system.xml;

/**
 * Base of the nodes that hold character data (the port's XmlCharacterData): text, CDATA and
 * comments. The data is the node's value; a change is reported to the owner document's change
 * listener.
 */
public abstract class ModeRecord extends LinkedNode
{
    private String data;

    protected ModeRecord(String data, DocumentImpl ownerDocument)
    {
        super(ownerDocument);
        // A null datum is stored as the empty string, so getData and getValueText never return
        // null.
        this.data = data == null ? "" : data;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String value)
    {
        // Taken before the assignment so the change report carries the value from before it.
        String old = data;
        data = value == null ? "" : value;
        DocumentImpl doc = getOwnerDocument();
        // A node with no owner document changes without reporting anything.
        if (doc != null)
        {
            doc.notifyChanged(this, getParentNode(), old, data);
        }
    }

    /** The node's value is its data. */
    @Override
    public String getValueText()
    {
        return data;
    }

    @Override
    public void setTextValue(String value)
    {
        setData(value);
    }
}
