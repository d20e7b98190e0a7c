/*
 * Stores several string values per key as a multi-valued list. Each entry's value is an
 * ObjectArrayList of strings. put replaces a key's values and putAppend adds to them. Reads either
 * join the values with commas or copy them into a new array, and an absent or empty list gives
 * null in both cases. A cache of joined values is filled lazily by copyTo and dropped by every
 * method that writes.
 */
package app.forms.core.internal.system.specialized;

import app.forms.lib.core.system.text.TextBuilder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class StringKeyValueList extends KeyValueList {
    private String[] keysCache;
    private String[] valuesCache;

    public StringKeyValueList() {
        this.keysCache = null;
        this.valuesCache = null;
    }

    /**
     * A null or empty list yields null rather than an empty string, and a single value is returned
     * unchanged.
     */
    private static String joinValues(ObjectArrayList values) {
        if (values == null) {
            return null;
        } else {
            int count = values.size();
            if (count == 0) {
                return null;
            } else if (count == 1) {
                return (String) values.get(0);
            } else if (count == 2) {
                return StringUtils2.joinWithSeparator((String) values.get(0), ',', (String) values.get(1));
            } else {
                // The count allows one character per comma plus one spare. For "a","bb","c" it
                // gives 3+4=7 for a result of length 6.
                int capacity = count;

                int index;
                for (index = 0; index < count; ++index) {
                    capacity += ((String) values.get(index)).length();
                }

                TextBuilder buffer = new TextBuilder((String) values.get(0), capacity);

                for (index = 1; index < count; ++index) {
                    buffer.append(',');
                    buffer.appendObject(values.get(index));
                }

                return buffer.toString();
            }
        }
    }

    private static String[] toArray(ObjectArrayList values) {
        if (values == null) {
            return null;
        } else {
            int count = values.size();
            if (count == 0) {
                // An empty list yields null rather than a zero-length array, so a key with no
                // values reads the same as a missing key.
                return null;
            } else {
                String[] result = new String[count];
                values.copyToArray(ArrayBase.asArray(result));
                return result;
            }
        }
    }

    private void clearCache() {
        this.keysCache = null;
        this.valuesCache = null;
    }

    public void put(String key, String value) {
        this.clearCache();
        // A null value stores null instead of an empty list, so later joins and arrays of that key
        // give null.
        ObjectArrayList values = new ObjectArrayList();
        if (value != null) {
            values.add(value);
            // Replaces the value of the first entry with this key, or appends a new entry if none
            // exists.
            this.setValue(key, values);
        } else {
            this.setValue(key, null);
        }

    }

    public String getKey(int index) {
        return this.getKeyAt(index);
    }

    public String getJoinedValues(int index) {
        return joinValues((ObjectArrayList) this.getValueAt(index));
    }

    public void remove(String key) {
        this.clearCache();
        this.removeKey(key);
    }

    @Override
    public void copyTo(ArrayBase dest, int index) {
        if (dest == null) {
            throw new ArgumentNullException("dest", "Null argument - dest");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "index is less than 0");
        } else if (dest.getRank() > 1) {
            throw new ArgumentException("dest", "multidim");
        } else if (dest.getTotalLength() - index < this.size()) {
            throw new ArgumentException("The number of elements in the collection is greater than the available space from index to the end of the destination array");
        } else {
            // Joined values are computed once here and reused until put, putAppend or remove
            // clears them.
            if (this.valuesCache == null) {
                this.valuesCache = null;
                int count = this.size();
                this.valuesCache = new String[count];

                for(int position = 0; position < count; ++position) {
                    this.valuesCache[position] = this.getJoinedValues(position);
                }
            }

            // Copies one joined string per entry, in entry order.
            ArrayBase.copyRange(ArrayBase.asArray(this.valuesCache), 0, dest, index, this.valuesCache.length);
        }
    }

    public void putAppend(String key, String value) {
        this.clearCache();
        ObjectArrayList values = (ObjectArrayList) this.getValue(key);
        // A missing key gets a new list even when the value is null, so the key then exists with
        // no values.
        if (values == null) {
            values = new ObjectArrayList();
            if (value != null) {
                values.add(value);
            }

            this.addEntry(key, values);
        } else if (value != null) {
            // Changes the stored list in place, so no entry is replaced.
            values.add(value);
        }

    }

    public String[] getValues(String key) {
        return toArray((ObjectArrayList) this.getValue(key));
    }

    public String getString(String key) {
        return this.getJoinedValue(key);
    }

    /**
     * Same as put: replaces any values already stored under the key.
     */
    public void putValue(String key, String value) {
        this.put(key, value);
    }

    public String getJoinedValue(String key) {
        return joinValues((ObjectArrayList) this.getValue(key));
    }
}
