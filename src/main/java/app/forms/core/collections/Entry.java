/*
 * Holds one key and value pair as plain Object fields and copies it value-style: clone,
 * getValueCopy and copyEntry each build a new Entry through copyTo, which assigns both fields to
 * the target. Loading the class registers an EntryFactory with Conversions for Entry. Equality and
 * hashing both use the key and the value.
 */
package app.forms.core.collections;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;

@ClassMarker
public class Entry<TKey, TValue> extends BaseValueSupplier<Entry>
{

    private Object key;
    private Object value;

    static
    {
        // Runs once at class initialization, pairing Entry with a factory that yields empty
        // entries.
        Conversions.registerConverter(Entry.class, new EntryFactory());
    }

    public Entry()
    {
    }

    public Entry(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    @Override
    public void setValue2(Object target)
    {
        // A target that is not an Entry makes the cast throw ClassCastException.
        copyTo((Entry) target);
    }

    @Override
    public Object getValueCopy()
    {
        return copyEntry();
    }

    @Override
    public Object clone()
    {
        return copyEntry();
    }

    @Override
    public boolean equals(Object other)
    {
        // A null argument is never equal, and this is checked before identity.
        if (ReferenceUtil.refEquals(null, other)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, other)) {
            return true;
        }
        if (!(other instanceof Entry)) {
            return false;
        }
        Entry east = (Entry) other;
        boolean keysEqual = ReferenceUtil.valuesEqual(east.key, this.key);
        // Values are compared only once the keys match.
        boolean valsEqual = keysEqual && ReferenceUtil.valuesEqual(east.value, this.value);
        return keysEqual && valsEqual;
    }

    @SuppressWarnings("unchecked")
    public final TKey getKey()
    {
        return (TKey) key;
    }

    public final Object getValue()
    {
        return value;
    }

    @Override
    public int hashCode()
    {
        // A null key or value adds 0; for example, a key hash of 2 and a value hash of 3 give
        // 2*31+3 = 65.
        return ((key != null) ? key.hashCode() : 0) * 0x1f + ((value != null) ? value.hashCode() : 0);
    }

    public final Entry copyEntry()
    {
        Entry ncpy = new Entry();
        copyTo(ncpy);
        return ncpy;
    }

    @Override
    public String toString()
    {
        return StringUtils2.concatAll("[", (key != null) ? key.toString() : "", ", ", (value != null) ? value.toString() : "", "]");
    }

    public final void copyTo(Entry target)
    {
        // Only references are copied, so the key and value objects are shared with the target.
        target.key = key;
        target.value = value;
    }
}
