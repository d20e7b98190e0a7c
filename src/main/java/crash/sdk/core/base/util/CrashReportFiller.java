package crash.sdk.core.base.util;

import crash.context.thread.CommonParams;
import app.report.CrashInfo;
import app.report.CrashReport;

import java.util.Map;

/**
 * Writes the app's parameters into a report: its id, the common parameters under "common" and
 * the extra parameters (version keys filled in) under "filters"; the crash info becomes the
 * header when the report has none yet.
 */
public final class CrashReportFiller {
    private CrashReportFiller() {
    }

    public static void fill(CrashReport report, CrashInfo info, CommonParams params) {
        // Without a report or params nothing is written; a null info only skips the header.
        if (report == null || params == null) {
            return;
        }
        report.put("aid", params.getAppId());
        Map<String, Object> common = params.getParams();
        if (common != null) {
            report.put("common", new org.json.JSONObject(common));
        }
        Map<String, Object> extras = params.getExtraParams();
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                report.putParam(entry.getKey(), entry.getValue());
            }
        }
        // An existing header is kept, so a crash info set earlier wins over this one.
        if (report.get("header") == null && info != null) {
            report.setCrashInfo(info);
        }
    }
}
