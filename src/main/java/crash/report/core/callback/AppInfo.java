package crash.report.core.callback;

import crash.sdk.core.base.util.AppInfoUtils;

import android.content.Context;

/**
 * The app's version, as the package manager gives it, read once.
 */
public class AppInfo {
    private final String versionName;
    private final int versionCode;

    /**
     * Both values are fixed at construction. AppEnvironment builds one instance during init.
     */
    public AppInfo(Context context) {
        this.versionName = AppInfoUtils.getVersionName(context);
        this.versionCode = AppInfoUtils.getVersionCode(context);
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
