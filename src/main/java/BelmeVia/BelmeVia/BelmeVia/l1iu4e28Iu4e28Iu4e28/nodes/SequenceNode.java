package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;

/**
 * PDF array: an ordered list of PDF objects addressed by index. ArrayWrapper is the array
 * object itself; shapes such as PdfGeometry are arrays read with a meaning.
 */
public interface SequenceNode extends PdfObject, PdfObjectSource, Iterable {
    /** Narrows the context inherited from both PdfObject and PdfObjectSource to one declaration. */
    @Override
    PdfContext getContext();

    /** Number of elements. */
    int getCount();

    /** The element at index (0-based). */
    PdfObject getNodeAt(int index);

    /** The list that holds the elements. */
    lib.shared.core.runtime.port.system.xml.NodeList2 getNodeIterator();

    /** Replaces the element at index. */
    void setAt(int index, PdfObject value);

    /** Adds the object at the end. */
    void append(PdfObject object);

    /** Adds the object at the front. */
    void prepend(PdfObject object);

    /** Inserts the object so that it ends up at index. */
    void insert(PdfObject object, int index);

    /** Adds the objects at the end, in order. */
    void addAll(PdfObject... elements);

    /** Removes the element at index. */
    void removeAt(int index);

    /** Walks the elements; the walk can start over. */
    ResettableIterator iterator_2();
}
