package app.json.path.expression.parser.node.op;

import app.expr.node.ExprNode;
import app.expr.token.ResultKind;
import app.expr.token.ResultType;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A property path such as a.b[0].c, read from the evaluation contexts. When the first name is the
 * key of a context other than "default_key", the rest of the path is read from that context;
 * otherwise the whole path is read from the "default_key" context. A missing step or a JSON null
 * gives null.
 */
public class BlockCopier implements ExprNode {
    private final String name;

    public BlockCopier(String name) {
        this.name = name;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public ResultType getType() {
        return ResultKind.PROPERTY;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> params) {
        // Dots split the path into steps, and any [index] parts stay inside their step.
        String[] steps = name.split("\\.");
        Object current = params.get("default_key");
        int first = 0;
        // The first name without its index, e.g. "items[0]" gives "items".
        String head = steps[0].contains("[") ? steps[0].substring(0, steps[0].indexOf('[')) : steps[0];
        // A context name alone is not returned as the whole context. "user" is looked up in
        // "default_key", while "user.name" reads name from the context "user".
        if (!"default_key".equals(head) && params.containsKey(head) && steps.length > 1) {
            current = params.get(head);
            first = 1;
        }
        for (int i = first; i < steps.length && current != null; i++) {
            current = step(current, steps[i]);
        }
        // JSON null is returned as Java null.
        return current == JSONObject.NULL ? null : current;
    }

    /** One path step: a key, optionally followed by [index] parts, e.g. items[2][0]. */
    private static Object step(Object current, String step) {
        int bracket = step.indexOf('[');
        String key = bracket < 0 ? step : step.substring(0, bracket);
        // A step that starts with '[' indexes the current value directly, e.g. "[1]".
        if (!key.isEmpty()) {
            current = current instanceof JSONObject ? ((JSONObject) current).opt(key) : null;
        }
        while (bracket >= 0 && current != null) {
            int close = step.indexOf(']', bracket);
            // An unclosed bracket, or an index into something that is not an array, gives null.
            if (close < 0 || !(current instanceof JSONArray)) {
                return null;
            }
            // An index past the end gives null. An index that is not a number throws
            // NumberFormatException.
            current = ((JSONArray) current).opt(Integer.parseInt(step.substring(bracket + 1, close).trim()));
            bracket = step.indexOf('[', close);
        }
        return current;
    }
}
