package app.forms.pdf.Font2;

import app.forms.pdf.common.CharsetErrors.CacheStorage.FunctionFactory.DictionaryBase;

public final class CacheMap<TKey, TValue> extends DictionaryBase<TKey, TValue>
{
    public CacheMap()
    {
    }

    public CacheMap(int capacity)
    {
        super(capacity);
    }

    public final Object get(Object key)
    {
        // Returns null for a missing key, so a stored null value and an absent key look the same.
        Object[] result = new Object[1];
        // The lookup writes its result into slot 0, which stays null when the key is absent.
        super.lookup((TKey) key, result);

        return result[0];
    }

    public final void put(Object key, Object value)
    {
        super.store(key, value);
    }
}
