/*
 * Keeps an owner node's named children in an insertion-ordered list, created on the first insert,
 * and finds them by local name and namespace or by node name. Until that first insert, lookups
 * return null, size returns 0 and iteration uses a shared empty iterator. Inserting goes through
 * insertNode, which replaces a node with the same local name and namespace rather than adding a
 * second one, and can report the change to the owner document before and after.
 */
package app.forms.runtime.core.system.xml;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.util.Iterator;

public class NamedNodeMap implements TypedIterable {
    /**
     * One empty iterator, shared by every map that has no list yet.
     */
    private static GenericIterator emptyIterator = new ObjectArrayList().typedIterator();
    private XmlNode owner;
    private ObjectArrayList children;
    private boolean childrenLoaded = false;

    /**
     * Creates the list on demand; insertNode and getChildrenList are the callers that can bring it
     * into being.
     */
    private ObjectArrayList ensureChildren() {
        if (this.children == null) {
            this.children = new ObjectArrayList();
        }

        return this.children;
    }

    final ObjectArrayList getChildrenList() {
        return this.ensureChildren();
    }

    public XmlNode getNamedItemNs(String localName, String ns) {
        if (this.children == null) {
            return null;
        } else {
            for(int i = 0; i < this.children.size(); ++i) {
                XmlNode newt = (XmlNode)this.children.get(i);
                if (StringUtils2.equalsSafe(newt.getLocalName(), localName) && StringUtils2.equalsSafe(newt.getNamespaceUri(), ns)) {
                    return newt;
                }
            }

            return null;
        }
    }

    /**
     * Removes only the first node that matches both the local name and the namespace and returns
     * it, or null when none matches.
     */
    public XmlNode removeNamedItemNs(String localName, String ns) {
        if (this.children == null) {
            return null;
        } else {
            for(int i = 0; i < this.children.size(); ++i) {
                XmlNode newt = (XmlNode)this.children.get(i);
                if (StringUtils2.equalsSafe(newt.getLocalName(), localName) && StringUtils2.equalsSafe(newt.getNamespaceUri(), ns)) {
                    this.children.removeItem(newt);
                    return newt;
                }
            }

            return null;
        }
    }

    public XmlNode setNamedItem(XmlNode newt) {
        return this.insertNode(newt, -1, true);
    }

    // Replaces a node with the same local name and namespace, returning the replaced one.
    final XmlNode insertNode(XmlNode newt, int index, boolean coalesce) {
        // A node from a different owner document is rejected before any notification or change.
        if (newt.getOwnerDocument() != this.owner.getOwnerDocument()) {
            throw new ArgumentException("Cannot add to NodeMap.");
        } else {
            if (coalesce) {
                // With coalesce set, the document hears of the change before the list is touched,
                // and again in the finally block afterwards, even if the insertion throws.
                this.owner.getOwnerDocument().notifyParentChangedNode(newt, this.owner);
            }

            XmlNode result;
            try {
                for(int i = 0; i < this.ensureChildren().size(); ++i) {
                    XmlNode old = (XmlNode)this.children.get(i);
                    if (StringUtils2.equalsSafe(old.getLocalName(), newt.getLocalName()) && StringUtils2.equalsSafe(old.getNamespaceUri(), newt.getNamespaceUri())) {
                        this.children.removeItem(old);
                        // The index counts positions after the old node was removed: replacing b
                        // in [a, b, c] at index 2 gives [a, c, b'] and not [a, b', c]; a negative
                        // index appends.
                        if (index < 0) {
                            this.children.add(newt);
                        } else {
                            this.children.insertItem(index, newt);
                        }

                        result = old;
                        return result;
                    }
                }

                if (index < 0) {
                    this.children.add(newt);
                } else {
                    this.children.insertItem(index, newt);
                }

                // When nothing matched, the new node is added and returned itself, so an add shows
                // up as the result being the argument.
                result = newt;
            } finally {
                if (coalesce) {
                    this.owner.getOwnerDocument().notifyParentChanged(newt, this.owner);
                }

            }

            return result;
        }
    }

    public XmlNode getNamedItem(String itemNameText) {
        if (this.children == null) {
            return null;
        } else {
            for(int i = 0; i < this.children.size(); ++i) {
                XmlNode newt = (XmlNode)this.children.get(i);
                // Matches on the node name alone, not on the namespace, and returns the first hit.
                if (StringUtils2.equalsSafe(newt.getNodeName(), itemNameText)) {
                    return newt;
                }
            }

            return null;
        }
    }

    public int size() {
        return this.children == null ? 0 : this.children.size();
    }

    NamedNodeMap(XmlNode owner) {
        this.owner = owner;
    }

    @Override
    public GenericIterator typedIterator() {
        return this.children == null ? emptyIterator : this.children.typedIterator();
    }

    @Override
    public Iterator iterator() {
        return this.typedIterator();
    }
}
