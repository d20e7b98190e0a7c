/*
 * Walks a FlagSet's Oid entries with a cursor that hasNext advances and next only reads, so
 * hasNext must precede each next; reset rewinds the cursor.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.dotnet.runtime.system.crypto.Oid;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;

public final class IndexedIterator
    implements ResettableIterator
{

    @Override
    public final Oid next()
    {
        if(index < 0)
            throw new ArgumentOutOfRangeException2();
        else
            return list.get(index);
    }

    @Override
    public final boolean hasNext()
    {
        if(++index < list.size())
        {
            return true;
        } else
        {
            // On exhaustion the cursor stays on the last entry, so next repeats it; an empty list
            // leaves -1 and next throws.
            index = list.size() - 1;
            return false;
        }
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void reset()
    {
        index = -1;
    }

    private FlagSet list;
    private int index;

    public IndexedIterator(FlagSet list)
    {
        this.list = list;
        index = -1;
    }
}
