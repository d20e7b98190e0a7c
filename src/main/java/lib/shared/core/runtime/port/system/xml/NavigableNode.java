package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.DocumentImpl;

public abstract class NavigableNode extends XmlNode {

    NavigableNode(DocumentImpl document) {
        super(document);
    }

    @Override
    public XmlNode getPrevious() {
        // A node that is its parent's last child reports no previous node even though prev may be
        // set.
        if (getParent() == null || getParent().getLastChild() == this) {
            return null;
        }
        return prev;
    }

    @Override
    public XmlNode findPreviousSibling() {
        if (getParent() == null) {
            return null;
        }
        XmlNode node = getParent().getFirstChild();
        if (node == this) {
            return null;
        }
        // Walks from the first child through getPrevious links until the node whose link points
        // back to this one is found.
        do {
            XmlNode prevNode = node.getPrevious();
            if (prevNode == this) {
                return node;
            }
            node = prevNode;
        } while (node != null);
        return null;
    }

    NavigableNode prev;
}
