/*
 * Enriches ANR crash reports. It runs the shared base enrichment, then attaches a fresh CrashInfo
 * holding the app version, ROM version and the timestamp from the shared AuthParams. It also
 * records the process name and hands the report and info to CrashReportFiller with the inherited
 * encoderConfig.
 */
package crash.context.assembly;

import crash.report.core.callback.AppEnvironment;
import crash.report.core.callback.CrashType;
import app.report.CrashInfo;
import app.report.CrashReport;
import crash.sdk.core.base.util.AppInfoUtils;
import crash.sdk.core.base.util.CrashReportFiller;

import android.content.Context;

class AnrCrashContext extends CrashContext {
    AnrCrashContext(Context context, AuthParams authParams, BatteryMonitor batteryMonitor) {
        super(CrashType.ANR, context, authParams, batteryMonitor);
    }

    @Override
    public CrashReport enrich(CrashReport crashReport) {
        // The base enrichment runs first, and the report it returns, not the argument, is the one
        // extended below.
        CrashReport newCrash = super.enrich(crashReport);
        CrashInfo info = CrashInfo.create(context);
        info.setVersionName(AppEnvironment.getAppInfo().getVersionName());
        info.setRomVersion(AppEnvironment.getDeviceInfo().getRomVersion());
        info.setTimestamp(authParams.getTimestamp());
        newCrash.setCrashInfo(info);
        newCrash.putParam("process_name", AppInfoUtils.getProcessName(context));
        // The filler runs last, after the crash info and process name are already on the report.
        CrashReportFiller.fill(newCrash, info, encoderConfig);
        return newCrash;
    }
}
