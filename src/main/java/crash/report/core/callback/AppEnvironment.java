package crash.report.core.callback;

import crash.context.thread.CommonParams;
import crash.context.thread.DeviceIdStore;

import android.content.Context;

/**
 * The crash kit's shared state, set once by init: the app's config and common parameters, the
 * stored device id, the crash config and the app and device information. The getters throw until
 * init has run.
 */
public final class AppEnvironment {
    private static Context context;
    private static ReportData provider;
    private static CommonParams params;
    private static DeviceIdStore deviceStore;
    private static final CrashConfig config = new CrashConfig();
    private static AppInfo appInfo;
    private static final DeviceInfo deviceInfo = new DeviceInfo();

    private AppEnvironment() {
    }

    /** Only the first call counts; later calls are ignored. */
    public static synchronized void init(Context appContext, ReportData appParams) {
        // context doubles as the init mark. It is checked and set under the class lock.
        if (context != null) {
            return;
        }
        // The application context is kept, so no activity is held. The given context is used if it
        // has none.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        provider = appParams;
        params = new CommonParams(context, appParams);
        deviceStore = new DeviceIdStore(context);
        appInfo = new AppInfo(context);
    }

    private static void checkInit() {
        if (context == null) {
            throw new IllegalStateException("AppEnvironment not init");
        }
    }

    public static Context getContext() {
        checkInit();
        return context;
    }

    /** The config the app passed to init, which gives the device id it knows. */
    public static ReportData getDeviceProvider() {
        checkInit();
        return provider;
    }

    public static CommonParams getParams() {
        checkInit();
        return params;
    }

    public static DeviceIdStore getDeviceStore() {
        checkInit();
        return deviceStore;
    }

    /**
     * config and deviceInfo exist from class load. Unlike the other getters, they work before
     * init.
     */
    public static CrashConfig getConfig() {
        return config;
    }

    public static AppInfo getAppInfo() {
        checkInit();
        return appInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
