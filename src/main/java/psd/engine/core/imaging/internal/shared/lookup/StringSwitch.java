package psd.engine.core.imaging.internal.shared.lookup;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a fixed list of strings to their positions, so callers can switch on a string by index.
 */
public final class StringSwitch {

    private final Map<String, Integer> positions = new HashMap<>();

    public StringSwitch(String... values) {
        for (int i = 0; i < values.length; i++) {
            // putIfAbsent keeps the first position of a repeated value, so a later duplicate never
            // changes its index.
            positions.putIfAbsent(values[i], i);
        }
    }

    /** The 0-based position of the value in the list, or -1 when it is not listed (or null). */
    public int indexOf(String value) {
        // Null always gives -1, even when null was in the list.
        Integer position = value == null ? null : positions.get(value);
        return position == null ? -1 : position;
    }
}
