package app.report;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header of a crash report: the app's package and version, the device and its system, and
 * the time the crash kit was set up.
 */
public class CrashInfo {
    private String packageName;
    private String versionName;
    private String romVersion;
    /**
     * Stays 0 until setTimestamp is called, and 0 is what gets written then.
     */
    private long timestamp;

    /** Fills in the package name from the context; the rest is set by the caller. */
    public static CrashInfo create(Context context) {
        // Only the package name is set here; versionName and romVersion stay null until their
        // setters run.
        CrashInfo info = new CrashInfo();
        info.packageName = context.getPackageName();
        return info;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // In org.json a null value drops the key, so unset fields are left out of the JSON
            // rather than written as null.
            json.put("package", packageName);
            json.put("app_version", versionName);
            json.put("rom_version", romVersion);
            json.put("os", "Android");
            // The Build fields describe the device this runs on and are read on each call.
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("os_api", Build.VERSION.SDK_INT);
            json.put("device_model", Build.MODEL);
            json.put("device_brand", Build.BRAND);
            json.put("sdk_start_time", timestamp);
        } catch (JSONException ignore) {
            // The keys are fixed strings, so put never fails here.
        }
        return json;
    }
}
