package app.forms.pdf.Font2;

import app.forms.core.collections.ObjectMap;

/**
 * The generic dictionary of the port. get returns null for a missing key, so a stored null value
 * and an absent key look the same; put stores or replaces.
 */
public final class CacheMap<TKey, TValue> extends ObjectMap<TKey, TValue>
{
    public CacheMap()
    {
    }

    public CacheMap(int capacity)
    {
        super(capacity);
    }
}
