package app.ui.dynamic.engine.action;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An action of a template node, read from its JSON: {"type": ..., "name": ..., "params": {...}}.
 * The data is what the action hands to its listener when it fires: the template's data given to
 * parse.
 */
public class ActionDefinition {
    /** The action's name, type and string parameters. */
    public static class ActionInfo {
        private final String name;
        private final String type;
        private final Map<String, String> params;

        public ActionInfo(String name, String type, Map<String, String> params) {
            this.name = name;
            this.type = type;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /** Never null; empty when the action has no "params". */
        public Map<String, String> getParams() {
            return params;
        }
    }

    private final ActionInfo info;
    private final JSONObject data;

    private ActionDefinition(ActionInfo info, JSONObject data) {
        this.info = info;
        this.data = data;
    }

    /**
     * Null when the action has neither a name nor a type. Parameter values are kept as strings;
     * nested objects and arrays as their JSON text.
     */
    public static ActionDefinition parse(JSONObject object, JSONObject data) {
        if (object == null) {
            return null;
        }
        // optString gives an empty string for a missing key, so name and type are never null.
        String name = object.optString("name");
        String type = object.optString("type");
        // Either one is enough: an action with only a type, or only a name, is kept.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(type)) {
            return null;
        }
        // Always made, even with no params, so getParams never returns null.
        Map<String, String> params = new HashMap<>();
        JSONObject json = object.optJSONObject("params");
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Non-string values become their text: {"count": 3} stores "3", and {"a": {"b":
                // 1}} stores "{"b":1}".
                params.put(key, json.optString(key));
            }
        }
        // The data object is stored as given and is not read here.
        return new ActionDefinition(new ActionInfo(name, type, params), data);
    }

    public ActionInfo getInfo() {
        return info;
    }

    public JSONObject getData() {
        return data;
    }
}
