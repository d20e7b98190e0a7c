/*
 * Maps each key to a NodeList2 of string values kept by AbstractMultiMap. setValue replaces a
 * key's list, addValue appends to it and remove deletes the key. Readers get a key's values as an
 * array or as one comma-joined string. copyTo lazily builds one joined string per entry into
 * cachedJoinedValues and reuses it, and each mutator in this class clears both caches first so
 * later copies see current contents.
 */
package app.forms.lib.runtime.system.core.collections.strings;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.core.system.text.TextBuilder;
import lib.shared.core.runtime.port.system.xml.NodeList2;

/**
 * Generic String-specific multimap.
 */
public class StringMultiMap extends AbstractMultiMap {
    // Cached array, cleared on every change.
    private String[] cachedArray = null;
    // Joined values by index, built lazily by copyTo.
    private String[] cachedJoinedValues = null;


    @Override
    public void copyTo(ArrayBase dest, int index) {
        if (dest == null) {
            throw new ArgumentNullException("dest", "Null argument - dest");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index", "index is less than 0");
        }

        if (dest.getRank() > 1) {
            throw new ArgumentOutOfRangeException("dest", "multidim");
        }

        // With a destination of length 10 and index 7 there are 3 free slots, so a map of 4
        // entries throws here.
        if ((dest.getTotalLength() - index) < size()) {
            throw new ArgumentOutOfRangeException("The number of elements in the collection is greater than the available space from index to the end of the destination array");
        }

        // Built once and reused until clearCache resets it on the next mutation.
        if (cachedJoinedValues == null) {
            cachedJoinedValues = null;
            int count = size();
            cachedJoinedValues = new String[count];

            for (int i = 0; i < count; ++i) {
                // An entry holding "a" and "b" becomes "a,b"; an entry with a null or empty list
                // becomes null.
                cachedJoinedValues[i] = getJoinedValueAt(i);
            }
        }

        ArrayBase.copyRange(ArrayBase.asArray(cachedJoinedValues), 0, dest, index, cachedJoinedValues.length);
    }

    public void assignValue(String key, String value) {
        setValue(key, value);
    }

    public String getJoinedValue(String key) {
        return joinedValue(key);
    }

    public String getValueAt(int index) {
        return stringAt(index);
    }

    /**
     * A non-null value replaces the key's list with a one-element list. A null value stores a null
     * list, so joinedValue and getValues return null for that key afterwards.
     */
    public void setValue(String key, String value) {
        clearCache();
        NodeList2 list = new NodeList2();
        if (value != null) {
            list.addValue(value);
            store(key, list);
            return;
        }
        store(key, null);
    }

    /**
     * Looks the entry up by position rather than by key.
     */
    public String getJoinedValueAt(int index) {
        return joinValues((NodeList2) getEntry(index));
    }

    public String[] getValues(String key) {
        return toStringArray((NodeList2) getList(key));
    }

    private void clearCache() {
        cachedArray = null;
        cachedJoinedValues = null;
    }

    /**
     * A new key is registered even when value is null, with an empty list. An existing list is
     * appended to in place. Null values are never added to a list here.
     */
    public void addValue(String key, String value) {
        clearCache();
        NodeList2 list = (NodeList2) getList(key);
        if (list == null) {
            list = new NodeList2();
            if (value != null) {
                list.addValue(value);
            }
            addListener(key, list);
        } else if (value != null) {
            list.addValue(value);
        }
    }

    public String joinedValue(String key) {
        return joinValues((NodeList2) getList(key));
    }

    // Joins the values with commas; null for a missing or empty list.
    private static String joinValues(NodeList2 list) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        String val;

        // One value is returned as is, and two values are joined with a single concat. Longer
        // lists go through a presized builder.
        switch (size) {
            case 0:
                return null;

            case 1:
                val = (String) list.getAt(0);
                break;

            case 2:
                val = StringUtils2.concatObjects((String) list.getAt(0), ',', (String) list.getAt(1));
                break;

            default:
                // For "ab", "c", "def" capacity is 3 + 6 = 9, one more than the 8 characters of
                // "ab,c,def".
                int capacity = size;

                for (int i = 0; i < size; ++i) {
                    // Calls length on every element, which relies on the list holding no null
                    // entries; the mutators in this class never add null.
                    capacity += ((String) list.getAt(i)).length();
                }

                TextBuilder sb = new TextBuilder((String) list.getAt(0), capacity);

                for (int i = 1; i < size; ++i) {
                    sb.append(',');
                    sb.appendObject(list.getAt(i));
                }

                val = sb.toString();
                break;
        }

        return val;
    }

    public void remove(String key) {
        clearCache();
        removeKey(key);
    }

    /**
     * A missing list and an empty list both yield null, so callers never receive an empty array.
     */
    private static String[] toStringArray(NodeList2 list) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        if (size == 0) {
            return null;
        }
        String[] result = new String[size];

        list.copyToArray(ArrayBase.asArray(result));
        return result;
    }
}
