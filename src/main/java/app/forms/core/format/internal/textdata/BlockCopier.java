package app.forms.core.format.internal.textdata;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.core.collections.ObjectMap;
import app.forms.imaging.core.NamedItemList;

/**
 * Observable dictionary of the text engine data: keys to values, with a {@link #changes} list of
 * handlers told about every put and every refresh, so a change in a nested dictionary reaches the
 * one that holds it.
 */
public class BlockCopier {

    /** The handler the changes list installs: it passes each change on to every handler there. */
    ValueHandler source;

    /** Handlers called with the changed value (or this dictionary on refresh). */
    public final NamedItemList<ValueHandler> changes = new DictInitializer(this);

    private final ObjectMap<String, Object> dict;

    public BlockCopier() {
        this.dict = new ObjectMap<String, Object>();
    }

    /** Starts with the entries of the given dictionary (an empty one for null). */
    public BlockCopier(ObjectMap<String, Object> dict) {
        // The given entries go into a new map, so later edits to the argument do not reach this
        // dictionary.
        this.dict = dict == null ? new ObjectMap<String, Object>() : new ObjectMap<String, Object>(dict);
    }

    /** Sets the value of a key and tells the handlers. */
    public void put(String key, Object value) {
        this.dict.put(key, value);
        // Handlers get the new value, not the key, and only after it is stored.
        notifyChanged(value);
    }

    /** Tells the handlers that this dictionary changed as a whole. */
    public void refresh() {
        // A refresh passes the dictionary itself as the changed value.
        notifyChanged(this);
    }

    private void notifyChanged(Object value) {
        // While no handler is installed, puts and refreshes notify no one.
        if (this.source != null) {
            this.source.handle(value, DefaultInstance.INSTANCE);
        }
    }
}
