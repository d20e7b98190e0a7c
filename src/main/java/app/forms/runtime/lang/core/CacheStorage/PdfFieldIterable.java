package app.forms.runtime.lang.core.CacheStorage;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * A sized collection that can be walked and copied into an array, as the ported collections
 * (lists, queues, stacks, bit arrays, form field lists) offer it.
 */
public interface PdfFieldIterable<T> extends Iterable<T> {

    /** Number of elements. */
    int size();

    /** Copies the elements, in order, into array starting at index. */
    void copyTo(ArrayBase array, int index);
}
