/*
 * Adapts a ResizableList of ContentElement to the CatalogChangeListener interface by turning each
 * one-based index into the list's zero-based position. Reads, removals and inserts pass straight
 * through after subtracting one, and iteration uses the list's enumerator.
 */
package app.forms;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import java.util.Iterator;

// Indexes passed to this list are one-based.
public class ElementList2 extends CatalogChangeListener {
    private ResizableList<ContentElement> elements = new ResizableList<>();

    /**
     * This and the other empty overrides do nothing, so clear() leaves the elements in place.
     */
    @Override
    public void clear() {
    }

    @Override
    public ContentElement get(int index) {
        // For example, get(1) returns the element at position 0, while get(0) asks for position
        // -1.
        return (ContentElement)this.elements.getElement(index - 1);
    }

    @Override
    public void removeAt(int index) {
        this.elements.removeAt(index - 1);
    }

    @Override
    public void add(ContentElement element) {
        this.elements.add4(element);
    }

    @Override
    public void insert(int index, ContentElement element) {
        // For example, insert(1, e) puts e before every existing element.
        this.elements.insertAt(index - 1, element);
    }

    @Override
    public ObjectIterator<ContentElement> typedIterator() {
        return this.elements.getEnumerator();
    }

    @Override
    public void appendNode() {
    }

    @Override
    public ContentElement getAt(int index) {
        return (ContentElement)this.elements.getElement(index - 1);
    }

    @Override
    public int size() {
        return this.elements.size();
    }

    @Override
    public void pathKeys() {
    }

    @Override
    public Iterator iterator() {
        return this.typedIterator();
    }

    /**
     * Returns the backing list itself, so changes made through it show up in this list.
     */
    public ResizableList<ContentElement> getElements() {
        return this.elements;
    }

    @Override
    public void normalize() {
    }
}
