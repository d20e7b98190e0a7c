package crash.context.assembly;

import crash.context.thread.CommonParams;
import crash.report.core.callback.AppEnvironment;
import crash.report.core.callback.CrashType;
import app.report.CrashReport;

import android.content.Context;

/**
 * Adds what every report of one crash type carries: the type and the battery level. Subclasses
 * add their own fields after calling enrich here.
 */
abstract class CrashContext {
    protected final CrashType crashType;
    protected final Context context;
    protected final AuthParams authParams;
    protected final BatteryMonitor batteryMonitor;
    /** The app's common parameters, which the report filler writes into a report. */
    protected final CommonParams encoderConfig;

    CrashContext(CrashType crashType, Context context, AuthParams authParams, BatteryMonitor batteryMonitor) {
        this.crashType = crashType;
        this.context = context;
        this.authParams = authParams;
        this.batteryMonitor = batteryMonitor;
        // getParams throws IllegalStateException until AppEnvironment.init has run, so contexts
        // must be built after init.
        this.encoderConfig = AppEnvironment.getParams();
    }

    /** Writes into the report given and returns it. */
    public CrashReport enrich(CrashReport crashReport) {
        crashReport.put("crash_type", crashType.getName());
        // The battery level is read on each enrich call, not when the context is built.
        crashReport.put("battery", batteryMonitor.getBatteryLevel());
        return crashReport;
    }
}
