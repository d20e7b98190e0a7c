/*
 * Plain holder for a JSON data object, a string-keyed parameter map, an Android Context and an
 * extra JSON object, each set independently with no checks or defaults, so getters return null
 * until the matching setter runs.
 */
package app.animation;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class ContextHolder {
    private JSONObject data;
    private Map<String, Object> params;

    private Context context;

    private JSONObject extra;

    public JSONObject getData() {
        return this.data;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    public void setData(JSONObject v) {
        this.data = v;
    }

    public void setParams(Map<String, Object> v) {
        this.params = v;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setExtra(JSONObject mExtra) {
        this.extra = mExtra;
    }
}
