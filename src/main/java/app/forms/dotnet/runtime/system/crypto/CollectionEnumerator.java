/*
 * Walks an AppearanceForm by position and returns each element as an Oid. The cursor starts before
 * the first element. hasNext moves it forward before it compares against size, so callers must
 * call hasNext once before each next. When the end is passed, the cursor is pinned back to the
 * last index.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;

public final class CollectionEnumerator implements GenericIterator
{

    //
    // Private Instance Variables
    //

    private AppearanceForm collection;
    private int index;

    //
    // Constructors
    //

    public CollectionEnumerator(AppearanceForm collection)
    {
        this.collection = collection;
        // Starting at -1 makes current throw until hasNext has run. On an empty collection hasNext
        // sets the cursor back to -1 (size 0 minus 1), so current keeps throwing.
        index = -1;
    }

    //
    // Public Methods
    //

    public final Oid current()
    {
        if (index < 0)
            throw new ArgumentOutOfRangeException();
        return collection.elementAt(index);
    }

    @Override
    public final boolean hasNext()
    {
        // Each call moves the cursor, so two calls in a row without next step past one element.
        index++;
        if (index < (collection.size()))
            return true;
        index= collection.size() - 1;
        return false;
    }

    @Override
    public final Object next() {
        return current();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
