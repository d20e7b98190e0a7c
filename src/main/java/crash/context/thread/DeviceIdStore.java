/*
 * Resolves the device id. A non-empty id other than "0" from the environment's params takes
 * priority. Otherwise the value saved under device_id in preferences is used, and "0" is returned
 * when nothing is stored.
 */
package crash.context.thread;

import crash.report.core.callback.AppEnvironment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.plugin.d_2;

public final class DeviceIdStore {
    private SharedPreferences prefs;

    public DeviceIdStore(Context context) {
        this.prefs = d_2.d(context, "npth", 0);
    }

    public String getDeviceId() {
        String appliedId = AppEnvironment.getParams().getDeviceId();
        // "0" counts as unset here, the same value the preference lookup returns when nothing is
        // saved.
        if (!TextUtils.isEmpty(appliedId) && !"0".equals(appliedId)) {
            return appliedId;
        } else {
            return this.prefs.getString("device_id", "0");
        }
    }

    public void setDeviceId(String deviceId) {
        this.prefs.edit().putString("device_id", deviceId).apply();
    }

}
