/*
 * Holds a process-wide singleton that routes crash reports to a per-type enrichment context. init
 * must run first; it builds the AuthParams and BatteryMonitor that every context shares. enrich
 * looks up or lazily creates the context for a CrashType and passes the report through it, while a
 * null or unsupported type gets the input back unchanged.
 */
package crash.context.assembly;

import crash.report.core.callback.CrashType;
import app.report.CrashReport;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class CrashContextAssembly {
    private Context context;
    private AuthParams authParams;
    private BatteryMonitor batteryMonitor;

    @SuppressLint("StaticFieldLeak")
    private static volatile CrashContextAssembly instance;

    /**
     * Holds one context per crash type, filled on first use by getOrCreateContext.
     */
    private Map<CrashType, CrashContext> contexts = new HashMap<>();

    private CrashContextAssembly(@NonNull Context context) {
        this.context = context;
        authParams = new AuthParams(this.context);
        batteryMonitor = new BatteryMonitor(this.context);
    }

    public static CrashContextAssembly getInstance() {
        if (instance == null) {
            // Calling this before init throws here instead of returning null.
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return instance;
    }

    @Nullable
    private CrashContext getOrCreateContext(CrashType crashType) {
        CrashContext result = contexts.get(crashType);
        if (result != null) {
            return result;
        }
        // Only JAVA, ANR and CUSTOM_JAVA map to a context; any other type leaves result null.
        switch (crashType) {
            case JAVA:
                result = new DctTransform(context, authParams, batteryMonitor);
                break;
            case ANR:
                result = new AnrCrashContext(context, authParams, batteryMonitor);
                break;
            case CUSTOM_JAVA:
                result = new CustomJavaCrashContext(context, authParams, batteryMonitor);
                break;
        }
        // Null results are not cached, so unsupported types miss on every call and enrich returns
        // the input.
        if (result != null){
            contexts.put(crashType, result);
        }
        return result;
    }

    public static void init(Context context){
        // Later init calls are ignored once an instance exists, so the first Context passed is
        // kept.
        if (instance == null) {
            instance = new CrashContextAssembly(context);
        }
    }

    public CrashReport enrich(CrashType type, CrashReport input){
        if (type == null){
            return input;
        }
        CrashContext context = getOrCreateContext(type);
        if (context != null){
            return context.enrich(input);
        }
        return input;
    }
}
