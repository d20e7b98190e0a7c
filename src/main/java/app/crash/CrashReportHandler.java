/*
 * Acts as the CrashCallback that accepts every exception and turns it into an uploaded crash
 * event: it builds a CrashReport from the time, thread and exception, records a date field under
 * the JAVA type name, enriches the report and sends its JSON.
 */
package app.crash;

import crash.report.core.callback.CrashType;
import com.monitor.sdk.core.util.DateFieldProvider;
import com.monitor.sdk.core.EventUploader$Sender;
import app.report.CrashReport;
import crash.context.assembly.CrashContextAssembly;

import android.content.Context;

/**
 * <pre>
 *  Java 崩溃处理：组装崩溃上下文并上报
 * </pre>
 */
public class CrashReportHandler implements CrashCallback {

	private Context context;

	public CrashReportHandler(Context ctx) {
		context = ctx;
	}

	@Override
	public boolean shouldDispose(Throwable e) {
		return true;
	}

	@Override
	public void onCrash(long crashTime, Thread crashThread, Throwable crashException) {
		// 组装 crash 上下文
		CrashReport crashReport = CrashReport.create(crashTime, context,
				crashThread, crashException);
		// Uses the name of the thread running this callback, which is the crashing thread when it
		// is called from the uncaught handler.
		DateFieldProvider.record(context, CrashType.JAVA.getName(), Thread.currentThread().getName());
		crashReport = CrashContextAssembly.getInstance().enrich(CrashType.JAVA, crashReport);
		EventUploader$Sender.getInstance().uploadCrash(crashReport.toJson());
	}
}
