/*
 * Keeps an ordered list of strings in a NodeList2 and exposes it through the PdfFieldIterable and
 * SeekableIterable contracts. add appends, getItem and contains read, and both iterator and cursor
 * hand out the list's resettable iterator.
 */
package app.forms.lib.runtime.system.core.collections.strings;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import lib.shared.core.runtime.port.system.xml.NodeList2;

import java.util.Iterator;

public class StringList implements PdfFieldIterable<String>, SeekableIterable<String> {
    private NodeList2 items = new NodeList2();


    @Override
    public void copyTo(ArrayBase dest, int index) {
        // An empty list returns here before any copy, whatever dest and index are.
        if (items.size() == 0) {
            return;
        }
        items.copyTo(dest, index);
    }

    public String getItem(int index) {
        return (String) items.getAt(index);
    }

    @Override
    public Object getLock() {
        // The list instance itself serves as the lock object.
        return this;
    }

    public int add(String item) {
        return items.addValue(item);
    }

    @Override
    public ResettableIterator cursor() {
        return items.resettableIterator();
    }

    @Override
    public Iterator<String> iterator() {
        // Plain iteration reuses the resettable cursor.
        return cursor();
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean contains(String item) {
        return items.contains(item);
    }
}
