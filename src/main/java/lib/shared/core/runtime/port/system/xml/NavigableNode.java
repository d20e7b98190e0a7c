package lib.shared.core.runtime.port.system.xml;


public abstract class NavigableNode extends XmlNode {

    NavigableNode(RawFilter document) {
        super(document);
    }

    @Override
    public XmlNode getNextSibling() {
        // A node that is its parent's last child reports no previous node even though prev may be
        // set.
        if (getParentNode() == null || getParentNode().getLastChild() == this) {
            return null;
        }
        return prev;
    }

    @Override
    public XmlNode getPreviousSibling() {
        if (getParentNode() == null) {
            return null;
        }
        XmlNode node = getParentNode().getFirstChild();
        if (node == this) {
            return null;
        }
        // Walks from the first child through getNextSibling links until the node whose link points
        // back to this one is found.
        do {
            XmlNode prevNode = node.getNextSibling();
            if (prevNode == this) {
                return node;
            }
            node = prevNode;
        } while (node != null);
        return null;
    }

    NavigableNode prev;
}
