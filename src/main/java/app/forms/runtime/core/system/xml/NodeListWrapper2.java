/*
 * Presents an object array list as an XmlNode list, passing iteration and count straight to it.
 */
package app.forms.runtime.core.system.xml;

import java.util.Iterator;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;

final class NodeListWrapper2 extends XmlNodeList {
    private ObjectArrayList delegate;

    public NodeListWrapper2(ObjectArrayList items) {
        // Holds the given list itself, so later changes to it show through this wrapper.
        this.delegate = items;
    }

    @Override
    public final GenericIterator typedIterator() {
        return this.delegate.typedIterator();
    }

    @Override
    public final GenericIterator iterator() {
        return typedIterator();
    }

    @Override
    public final int getCount() {
        return this.delegate.size();
    }

    @Override
    public final XmlNode getItemAt(int index) {
        // Out-of-range indexes give null instead of throwing; with 3 items, -1 and 3 both give
        // null while 0 to 2 are cast to XmlNode.
        if (index < 0 || this.delegate.size() <= index) {
            return null;
        }
        return (XmlNode) this.delegate.get(index);
    }
}
