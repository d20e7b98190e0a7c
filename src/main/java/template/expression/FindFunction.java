/*
 * Implements find(json, key, default): it parses the first argument as JSON object text and
 * returns the named member as a string, and a wrong argument count, empty text or key, or invalid
 * JSON all yield null.
 */
package template.expression;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * find(json, key, default): 从 json 字符串中取 key 对应的值, 不存在时返回 default
 */
public class FindFunction implements Function {
    @Override
    public Object invoke(JSONObject data, Object[] args) {
        return find(data, args);
    }

    public String find(JSONObject data, Object[] args) {
        if (args != null && args.length == 3) {
            String v = String.valueOf(args[0]);
            if (TextUtils.isEmpty(v)) {
                return null;
            }
            JSONObject val;
            try {
                val = new JSONObject(v);
                String k = String.valueOf(args[1]);
                if (TextUtils.isEmpty(k)) {
                    return null;
                }
                // A missing key returns the default in string form, e.g. find("{\"a\":1}", "b",
                // "x") gives "x".
                return val.optString(k, String.valueOf(args[2]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }
}
