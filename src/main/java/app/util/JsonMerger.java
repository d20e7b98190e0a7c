package app.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Fills a JSON object with defaults: each key of the defaults that the target lacks is copied in;
 * the target's own values are kept.
 */
public final class JsonMerger {
    private JsonMerger() {
    }

    /**
     * Shallow: when both have a nested object under a key, the target's object is kept whole.
     */
    public static void merge(JSONObject defaults, JSONObject target) {
        if (defaults == null || target == null) {
            return;
        }
        Iterator<String> keys = defaults.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // has is true even for a JSONObject.NULL value, so an explicit null in the target also
            // keeps the default out.
            if (!target.has(key)) {
                try {
                    // Nested objects and arrays are put by reference, so later changes to them
                    // show in both.
                    target.put(key, defaults.opt(key));
                } catch (JSONException ignore) {
                    // The key came from a JSONObject, so it is a valid non-null name.
                }
            }
        }
    }
}
