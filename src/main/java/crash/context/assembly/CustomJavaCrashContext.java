/*
 * Enriches custom Java crash reports by attaching, after the base enrichment, a new CrashInfo with
 * the app version name, ROM version and AuthParams timestamp. Unlike the ANR context, it adds no
 * process name and does not call the report filler.
 */
package crash.context.assembly;

import crash.report.core.callback.AppEnvironment;
import crash.report.core.callback.CrashType;
import app.report.CrashInfo;
import app.report.CrashReport;

import android.content.Context;

@Deprecated
class CustomJavaCrashContext extends CrashContext {
    CustomJavaCrashContext(Context context, AuthParams authParams, BatteryMonitor batteryMonitor) {
        super(CrashType.CUSTOM_JAVA, context, authParams, batteryMonitor);
    }

    @Override
    public CrashReport enrich(CrashReport crashReport) {
        // The base enrichment runs first, and its returned report is the one extended and
        // returned.
        CrashReport newCrash = super.enrich(crashReport);
        CrashInfo info = CrashInfo.create(context);
        info.setVersionName(AppEnvironment.getAppInfo().getVersionName());
        info.setRomVersion(AppEnvironment.getDeviceInfo().getRomVersion());
        info.setTimestamp(authParams.getTimestamp());
        newCrash.setCrashInfo(info);
        return newCrash;
    }
}
