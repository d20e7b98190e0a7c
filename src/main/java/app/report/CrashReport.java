package app.report;

import crash.sdk.core.base.util.AppInfoUtils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One crash report as JSON: top-level fields, a "filters" object of named parameters and a
 * "header" made from the CrashInfo.
 */
public class CrashReport {
    private final JSONObject json = new JSONObject();

    /**
     * A report of an uncaught throwable: when it happened, its stack trace, the thread it was
     * thrown on and the process.
     */
    public static CrashReport create(long crashTime, Context context, Thread thread, Throwable error) {
        // Each put with a null value leaves its key out, so a null thread or error gives no field
        // for it.
        CrashReport report = new CrashReport();
        // A later put under the same key overwrites the earlier value.
        report.put("crash_time", crashTime);
        report.put("data", stackTrace(error));
        report.put("crash_thread_name", thread != null ? thread.getName() : null);
        report.put("process_name", AppInfoUtils.getProcessName(context));
        return report;
    }

    /**
     * Returns null for a null throwable, so the "data" key is left out.
     */
    private static String stackTrace(Throwable error) {
        if (error == null) {
            return null;
        }
        // Holds the whole trace, causes included, as one string in printStackTrace's format.
        StringWriter out = new StringWriter();
        error.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** A null value removes the key. */
    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
            // Only a null key or a non-finite number fails; such a field is left out.
        }
    }

    /** Adds a named parameter under "filters". */
    public void putParam(String key, Object value) {
        // Reuses an existing filters object; a value under "filters" that is not an object is
        // replaced by a new one.
        JSONObject filters = json.optJSONObject("filters");
        if (filters == null) {
            filters = new JSONObject();
            put("filters", filters);
        }
        try {
            // A null value removes the parameter, but the filters object stays, even when it is
            // empty.
            filters.put(key, value);
        } catch (JSONException ignore) {
            // As in put.
        }
    }

    public void setCrashInfo(CrashInfo info) {
        // A null info removes any header set earlier.
        put("header", info != null ? info.toJson() : null);
    }

    public Object get(String key) {
        // Returns null when the key is missing.
        return json.opt(key);
    }

    /** The report itself, not a copy. */
    public JSONObject toJson() {
        return json;
    }
}
