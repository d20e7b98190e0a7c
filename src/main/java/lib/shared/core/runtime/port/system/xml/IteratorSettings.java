/*
 * Presents a node's children as a list without storing them. Each call walks the first-child and
 * next-sibling links from the parent, so getCount and getItem take time linear in the number of
 * children.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import java.util.NoSuchElementException;

/**
 * The children of a node that can hold them, read live through the node's child links: changes
 * to the children show at once.
 */
final class IteratorSettings extends ConversionSettings {
    private final XmlNode parent;

    IteratorSettings(IteratorHolder parent) {
        // The holder is cast to XmlNode, so a holder that is not one fails here with
        // ClassCastException.
        this.parent = (XmlNode) parent;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (XmlNode n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            count++;
        }
        return count;
    }

    @Override
    public XmlNode getItem(int index) {
        if (index < 0) {
            return null;
        }
        XmlNode n = parent.getFirstChild();
        // The loop stops early when the siblings run out, so an index equal to or above the count
        // returns null, as does a negative index.
        for (int i = 0; n != null && i < index; i++) {
            n = n.getNextSibling();
        }
        return n;
    }

    @Override
    public ResettableIterator iterator() {
        return new ResettableIterator<XmlNode>() {
            private XmlNode next = parent.getFirstChild();

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public XmlNode next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                XmlNode current = next;
                next = current.getNextSibling();
                return current;
            }

            @Override
            public void reset() {
                // reset rereads the parent's first child, so children added or removed since the
                // iterator was made are seen.
                next = parent.getFirstChild();
            }
        };
    }
}
