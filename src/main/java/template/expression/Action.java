package template.expression;

import org.json.JSONObject;

/**
 * exist(value): true when value is there, that is not null, not JSON null and not an empty
 * string; false without arguments.
 */
public class Action implements Function {
    @Override
    public Object invoke(JSONObject data, Object[] args) {
        if (args == null || args.length == 0) {
            return false;
        }
        Object value = args[0];
        return value != null && value != JSONObject.NULL && !"".equals(value.toString());
    }
}
