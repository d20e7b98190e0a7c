package app.forms.runtime.core.system.xml;

/**
 * A node that sits in its parent's child list (the port's XmlLinkedNode). The parent, a
 * ContentHolder, keeps its last child; each child's blockCache links to the next one and the last
 * child's link wraps round to the first, as XmlNode's insert and remove code keeps it.
 */
public abstract class LinkedNode extends XmlNode
{
    /** The next sibling; for the last child, the first child. */
    LinkedNode blockCache;

    protected LinkedNode(DocumentImpl ownerDocument)
    {
        super(ownerDocument);
    }

    /** The next sibling, or null for the last child or a node with no parent. */
    @Override
    public XmlNode getNextSibling()
    {
        XmlNode parent = getParentNode();
        // The last child's blockCache points back to the first, so this test must come before it
        // is returned: with children A, B, C, C links to A yet has no next sibling.
        if (parent == null || parent.getLastChild() == this)
        {
            return null;
        }
        return blockCache;
    }

    /** The previous sibling, found by walking the parent's children; null for the first child. */
    @Override
    public XmlNode getPreviousSibling()
    {
        XmlNode parent = getParentNode();
        if (parent != null)
        {
            // The walk from the first child takes time in proportion to the child count; a first
            // child, or a node not found, gives null.
            XmlNode node = parent.getFirstChild();
            while (node != null && node != this)
            {
                XmlNode next = node.getNextSibling();
                if (next == this)
                {
                    return node;
                }
                node = next;
            }
        }
        return null;
    }
}
