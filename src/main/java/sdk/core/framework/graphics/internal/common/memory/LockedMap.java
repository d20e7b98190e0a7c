/*
 * Wraps a HashMap with a read/write guard: lookups take the read lock and mutations take the write
 * lock, each released in a finally block. iterator, size and values read the backing map directly
 * and return its live views without taking the guard.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.lib.core.document.runtime.system.util.ReadWriteGuard;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LockedMap<TKey, TValue> implements Iterable<Map.Entry<TKey, TValue>>
{
    private final HashMap<TKey, TValue> map = new HashMap();
    private final ReadWriteGuard lock = new ReadWriteGuard();

    public Object get(Object key)
    {
        this.lock.lockRead();
        try
        {
            // get and find perform the same guarded lookup; get returns the result as Object, find
            // as TValue.
            return map.get(key);
        }
        finally
        {
            this.lock.unlockRead();
        }
    }

    public final boolean remove(Object key)
    {
    	this.lock.lockWrite();
		// Returns false both for an absent key and for a key that was mapped to null, since
		// HashMap.remove returns null in both cases.
		try { return this.map.remove(key)!= null; }
		finally {this.lock.unlockWrite();}
    }

    public final void put(Object key, Object value)
    {
		this.lock.lockWrite();
		// The casts are unchecked, so keys and values of the wrong type are stored and fail only
		// when read back through a typed reference.
		try { this.map.put((TKey)key, (TValue)value);}
		finally {this.lock.unlockWrite();}
    }

    public final TValue find(Object key)
    {
		this.lock.lockRead();
		try { return this.map.get(key);} 
		finally {this.lock.unlockRead();}
    }

    @Override
    public Iterator<Map.Entry<TKey, TValue>> iterator() {return this.map.entrySet().iterator();}

    public final void clear()
    {
    	this.lock.lockWrite();
    	try { map.clear();}
    	finally {this.lock.unlockWrite();}
    }

    public final int size() {return this.map.size();}

    public final Collection<TValue> values() {return this.map.values();}

    public final boolean tryPut(Object key, Object value)
    {
        // Reports false only when put throws ArgumentException; any other exception propagates. A
        // normal put, including one that replaces an existing value, yields true.
        try
        {
            this.put(key, value);
        }
        catch (ArgumentException e)
        {
            return false;
        }
        return true;
    }

    public final boolean containsKey(Object key)
    {
        this.lock.lockRead();
        try
        {
            return this.map.containsKey(key);
        }
        finally
        {
            this.lock.unlockRead();
        }
    }
}
