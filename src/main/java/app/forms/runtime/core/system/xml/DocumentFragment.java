package app.forms.runtime.core.system.xml;

/**
 * A light holder of nodes that are not in the tree yet (the port's XmlDocumentFragment, node type
 * 11). It keeps its children like an element does (ContentHolder: the value is the last child);
 * inserting the fragment somewhere moves its children there.
 */
public class DocumentFragment extends XmlNode implements ContentHolder
{
    private LinkedNode lastChild;

    protected DocumentFragment(DocumentImpl ownerDocument)
    {
        super(ownerDocument);
    }

    @Override
    public LinkedNode getValue()
    {
        return lastChild;
    }

    @Override
    public void setValue(LinkedNode value)
    {
        lastChild = value;
    }

    @Override
    public String getNodeName()
    {
        return "#document-fragment";
    }

    @Override
    public String getLocalName()
    {
        return "#document-fragment";
    }

    @Override
    public int getNodeType()
    {
        return 11;
    }

    /** A new fragment of the same document; a deep clone holds clones of the children. */
    @Override
    public XmlNode cloneNode(boolean deep)
    {
        // Made through the owner document, so the clone belongs to the same document and starts
        // without children.
        DocumentFragment clone = getOwnerDocument().createDocumentFragment();
        if (deep)
        {
            // Each child is cloned deep and appended in turn, so the clone keeps the child order.
            // A shallow clone stays empty.
            for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling())
            {
                clone.appendChild(child.cloneNode(true));
            }
        }
        return clone;
    }

    /** A fragment has no markup of its own: writing it writes its children. */
    @Override
    public void writeTo(AbstractPullEventWriter writer)
    {
        writeChildren(writer);
    }

    @Override
    public void writeChildren(AbstractPullEventWriter writer)
    {
        // Each child writes its own markup and descendants, and an empty fragment writes nothing.
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling())
        {
            child.writeTo(writer);
        }
    }
}
