/*
 * Wraps a Context and a ReportData config to supply report parameters. Common params come from the
 * config once and are then cached. Extra params are read from the config on every call and topped
 * up with version fields from the package manager when any are absent. The process name, app id
 * and device id are passed straight through from AppInfoUtils or the config.
 */
package crash.context.thread;

import crash.report.core.callback.ReportData;
import crash.sdk.core.base.util.AppInfoUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    private Context context;
    private ReportData config;
    private Map<String, Object> params;

    public CommonParams(@NonNull Context context, @NonNull ReportData config) {
        this.context = context;
        this.config = config;
    }

    /**
     * True when params is null or empty, when app_version and version_name are both absent, or
     * when version_code or update_version_code is absent; e.g. a map holding only version_name and
     * version_code gives true because update_version_code is missing.
     */
    public static boolean isVersionMissing(Map<String, Object> params) {
        return params == null || params.isEmpty() || ((!params.containsKey("app_version") && !params.containsKey("version_name")) || !params.containsKey("version_code") || !params.containsKey("update_version_code"));
    }

    @Nullable
    public Map<String, Object> getParams() {
        // Only a non-null result stays cached; if the config returns null, the config is asked
        // again on the next call.
        if (this.params == null) {
            this.params = config.getCommonParams();
        }

        return this.params;
    }

    @Nullable
    public Map<String, Object> getExtraParams() {
        Map<String, Object> map = config.getExtras();
        // A null extras map becomes a new empty map, so this method never returns null.
        if (map == null) {
            map = new HashMap<>(4);
        }

        if (isVersionMissing(map)) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA, which fills applicationInfo.metaData
                // read below; version_name and version_code are overwritten here even if one of
                // them was already present.
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
                map.put("version_name", pkgInfo.versionName);
                map.put("version_code", pkgInfo.versionCode);
                if (map.get("update_version_code") == null) {
                    Object metaObject = null;
                    Bundle metaData = pkgInfo.applicationInfo.metaData;
                    if(metaData != null) {
                        metaObject = metaData.get("UPDATE_VERSION_CODE");
                    }
                    // If the manifest meta-data lacks the key, version_code is reused; e.g.
                    // versionCode 42 with no UPDATE_VERSION_CODE entry gives update_version_code
                    // 42.
                    map.put("update_version_code", metaObject == null ? map.get("version_code") : metaObject);
                }
            } catch (Throwable e) {
                // Any failure of the package lookup falls back to AppInfoUtils, and
                // update_version_code again copies version_code when absent.
                map.put("version_name", AppInfoUtils.getVersionName(context));
                map.put("version_code", AppInfoUtils.getVersionCode(context));
                if (map.get("update_version_code") == null) {
                    map.put("update_version_code", map.get("version_code"));
                }
            }
        }

        return map;
    }

    public String getProcessName() {
        return AppInfoUtils.getProcessName(context);
    }

    @NonNull
    public ReportData getConfig() {
        return config;
    }

    public String getAppId() {
        return config.getName();
    }

    /** The device id the app's config gives. */
    public String getDeviceId() {
        return config.getDeviceId();
    }
}
