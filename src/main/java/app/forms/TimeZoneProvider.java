package app.forms;

import app.forms.runtime.core.system.ValueSupplier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dictionary of a field structure (PixelStreamWrapper): its entries by key, in the order they
 * were put. A deep clone copies every entry and clones the values that can clone themselves.
 */
public final class TimeZoneProvider implements ValueSupplier {
    /**
     * Insertion order is kept. Putting an existing key replaces its value but keeps its original
     * position.
     */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public Object getItem(String key) {
        return entries.get(key);
    }

    public void putItem(String key, Object value) {
        entries.put(key, value);
    }

    public boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    @Override
    public Object deepClone() {
        TimeZoneProvider copy = new TimeZoneProvider();
        for (Map.Entry<String, Object> e : entries.entrySet()) {
            Object v = e.getValue();
            // Values that are not a ValueSupplier, including null, are shared between the original
            // and the copy.
            copy.entries.put(e.getKey(), v instanceof ValueSupplier ? ((ValueSupplier) v).deepClone() : v);
        }
        return copy;
    }
}
