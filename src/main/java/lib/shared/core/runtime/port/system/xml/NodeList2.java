package lib.shared.core.runtime.port.system.xml;

import java.util.Iterator;
import app.forms.runtime.lang.core.CacheStorage.CollectionBase;

/**
 * The change hooks do nothing, so the collection adds no checks on insert, remove, set or clear.
 */
public class NodeList2 extends CollectionBase {
    @Override
    protected final void onClear() {

    }

    @Override
    protected final void onInserting(Object value) {

    }

    @Override
    protected final void onRemoving(Object value) {
    }

    @Override
    protected final void onSet(Object oldValue, Object newValue) {
    }

    public NodeList2() {
    }

    /**
     * The argument is ignored, so the new list starts empty.
     */
    public NodeList2(Node2 value) {
    }

    /** A list holding the items, in their order. */
    public NodeList2(Iterable<?> items) {
        for (Object item : items) {
            super.addValue(item);
        }
    }

    /**
     * This adds the item and returns the result of addItem; it does not search for it.
     */
    public int indexOfNode(Node2 item) {
        return super.addValue(item);
    }

    /** Appends the item, as a list does; returns its 0-based index. */
    public int add(Object item) {
        return super.addValue(item);
    }

    /** Appends every item of the other list, in its order. */
    public void addAll(CollectionBase items) {
        for (int i = 0; i < items.size(); i++) {
            super.addValue(items.getAt(i));
        }
    }

    /** The item at the 0-based index. */
    public Object get(int index) {
        return super.getAt(index);
    }

    public void insert(int index, Node2 item) {
        super.insertAt(index, item);
    }

    public boolean matches(Node2 item) {
        return super.contains(item);
    }

    /** Walks the items as XmlSchema entries; an item of another kind throws ClassCastException. */
    public NodeIterator typedIterator() {
        return new NodeIterator(this);
    }

    /** Walks the items in list order, whatever their kind. */
    @Override
    public Iterator iterator() {
        return super.iterator();
    }

    public Node2 getItem(int index) {
        return (Node2) super.getAt(index);
    }
}
