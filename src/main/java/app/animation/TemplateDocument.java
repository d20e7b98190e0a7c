package app.animation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A view template read from its JSON: the root node ("root"), the item nodes a RecyclerLayout
 * without children of its own repeats ("recyclerItems"), the data the template is rendered with
 * and the template's callbacks. Each node is {"type", "id", "attributes", "children", "i18n"}.
 */
public class TemplateDocument {

    private final TemplateNode root;
    private final List<TemplateNode> recyclerItems;
    private final JSONObject dataSource;
    private final JSONObject callbacks;

    public TemplateDocument(JSONObject template, JSONObject data) {
        this(template, data, null);
    }

    public TemplateDocument(JSONObject template, JSONObject data, JSONObject callbacks) {
        this.dataSource = data;
        this.callbacks = callbacks;
        // A null template, or one without a "root" object, leaves root null rather than throwing;
        // isNodeValid checks for that.
        JSONObject rootJson = template == null ? null : template.optJSONObject("root");
        this.root = rootJson == null ? null : new TemplateNode(rootJson);
        // Without a "recyclerItems" array this is an immutable empty list; otherwise it is a new
        // ArrayList.
        this.recyclerItems = TemplateNode.readList(template == null ? null : template.optJSONArray("recyclerItems"));
    }

    /** A node can be built when it exists and names a widget type. */
    public static boolean isNodeValid(TemplateNode node) {
        // TextUtils.isEmpty is true for both null and "", so both count as invalid.
        return node != null && !TextUtils.isEmpty(node.getType());
    }

    public TemplateNode getRoot() {
        return root;
    }

    public List<TemplateNode> getRecyclerItems() {
        // May be the immutable empty list; adding to it then throws UnsupportedOperationException.
        return recyclerItems;
    }

    /** The data the template was opened with. */
    public JSONObject getDataSource() {
        return dataSource;
    }

    /** The template's callbacks, handed to every widget it builds; null when it has none. */
    public JSONObject getBlockCache() {
        return callbacks;
    }

    /** One widget of the template: its type, id expression, attributes, children and translations. */
    public static class TemplateNode {
        private String type;
        private final String idExpression;
        private final JSONObject attributes;
        private final List<TemplateNode> children;
        private final JSONObject i18n;

        public TemplateNode(JSONObject json) {
            // A missing key leaves type or id null; a non-string value comes back in its string
            // form.
            this.type = json.optString("type", null);
            this.idExpression = json.optString("id", null);
            JSONObject values = json.optJSONObject("attributes");
            // A missing or non-object "attributes" becomes a fresh empty object, so getAttributes
            // never returns null; i18n has no such default.
            this.attributes = values == null ? new JSONObject() : values;
            this.children = readList(json.optJSONArray("children"));
            this.i18n = json.optJSONObject("i18n");
        }

        static List<TemplateNode> readList(JSONArray array) {
            if (array == null) {
                return Collections.emptyList();
            }
            List<TemplateNode> nodes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array and indices need not match.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    nodes.add(new TemplateNode(item));
                }
            }
            return nodes;
        }

        public String getType() {
            return type;
        }

        /**
         * type is the only field that can change after construction.
         */
        public void setType(String type) {
            this.type = type;
        }

        /** The id as written, possibly an expression resolved against the data. */
        public String getIdExpression() {
            return idExpression;
        }

        public JSONObject getAttributes() {
            return attributes;
        }

        public List<TemplateNode> getChildren() {
            return children;
        }

        /** The translations by language, or null. */
        public JSONObject getI18n() {
            return i18n;
        }
    }
}
