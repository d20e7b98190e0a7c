package crash.context.assembly;

import crash.report.core.callback.AppEnvironment;
import crash.report.core.callback.CrashType;
import app.report.CrashInfo;
import app.report.CrashReport;
import crash.sdk.core.base.util.CrashReportFiller;

import android.content.Context;

/**
 * The context of uncaught Java crashes: the crash info header, then the app's common parameters
 * through the report filler. The process name is already in the report CrashReport.create makes.
 */
class DctTransform extends CrashContext {
    DctTransform(Context context, AuthParams authParams, BatteryMonitor batteryMonitor) {
        super(CrashType.JAVA, context, authParams, batteryMonitor);
    }

    @Override
    public CrashReport enrich(CrashReport crashReport) {
        CrashReport newCrash = super.enrich(crashReport);
        CrashInfo info = CrashInfo.create(context);
        info.setVersionName(AppEnvironment.getAppInfo().getVersionName());
        info.setRomVersion(AppEnvironment.getDeviceInfo().getRomVersion());
        info.setTimestamp(authParams.getTimestamp());
        newCrash.setCrashInfo(info);
        CrashReportFiller.fill(newCrash, info, encoderConfig);
        return newCrash;
    }
}
