/*
 * Registers itself as the default uncaught exception handler. For each crash it accepts, it runs
 * an external filter, the plugins and the CrashCallback from setCallback, then passes the
 * exception to the handler that was installed before it. The constructor does the installation, so
 * getInstance must be called before crashes are caught. reportCustom separately uploads caller
 * text as a custom report.
 */
package app.crash;

import crash.report.core.callback.AppEnvironment;
import crash.report.core.callback.CrashType;
import crash.report.core.callback.ExceptionHandler;
import com.monitor.sdk.core.util.ColorSpace2;
import com.monitor.sdk.core.util.Logger2;
import com.monitor.sdk.core.EventUploader$Sender;
import app.report.CrashReport;
import crash.context.assembly.CrashContextAssembly;
import com.monitor.sdk.common.thread.executor.Action;
import com.monitor.sdk.common.thread.executor.Job;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

/**
 * <pre>
 *  崩溃分发器
 * </pre>
 */
public class CrashDispatcher implements Thread.UncaughtExceptionHandler {

	private static CrashDispatcher instance;

	// 用于存储历史的、及目前 Thread.UncaughtExceptionHandler
	private HashSet<Thread.UncaughtExceptionHandler> handlers = new HashSet<>();

	// 用于保存：默认的 Thread.UncaughtExceptionHandler
	private Thread.UncaughtExceptionHandler defaultHandler;

	// 用于处理：异常事件的 CrashCallback
	private CrashCallback callback;

	// 上一次处理异常的时间，20秒内不再处理
	private long lastHandledUptime = -1L;

	/**
	 * 返回分发器实例
	 * @return CrashDispatcher
	 */
	public static CrashDispatcher getInstance() {
		if (instance == null) {
			instance = new CrashDispatcher();
		}
		return instance;
	}

	private CrashDispatcher() {
		installHandler();
	}

	/**
	 * 安装自定义的崩溃捕捉器
	 */
	private void installHandler() {
		// Captures the handler registered before this one so it can still run after reporting;
		// nothing changes if this dispatcher is already the default.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		if (handler != this) {
			Thread.setDefaultUncaughtExceptionHandler(this);
			if (defaultHandler == null) {
				defaultHandler = handler;
			} else {
				handlers.add(handler);
			}
		}
	}

	/**
	 * 设置异常的回调方法
	 * @param cb CrashCallback
	 */
	public void setCallback(CrashCallback cb) {
		this.callback = cb;
	}

	/**
	 * A failure for one plugin is logged as a warning and does not stop the loop or the crash
	 * flow.
	 */
	private void notifyPlugins(Thread thread, Throwable e) {
		List<Object> plugins = AppEnvironment.getConfig().getPlugins();
		for (Object plugin : plugins) {
			try {
				ColorSpace2.handle(e);
			} catch (Throwable thr) {
				Logger2.logWarning(thr);
			}
		}
	}

	/**
	 * Null data is ignored. Otherwise the work runs on a job posted to Action: the report is
	 * marked userdefine=1, enriched as CUSTOM_JAVA and skipped if enrichment returns null, and any
	 * failure is swallowed.
	 */
	public static void reportCustom(final String data) {
		if (data == null) {
			return;
		}
		Action.getInstance().post(new Job() {

			@Override
			public void run() {
				try {
					CrashReport crashReport = new CrashReport();
					crashReport.put("data", data);
					crashReport.put("userdefine", 1);
					crashReport = CrashContextAssembly.getInstance().enrich(CrashType.CUSTOM_JAVA, crashReport);
					if (crashReport != null) {
						EventUploader$Sender.getInstance().uploadCustom(crashReport.toJson());
					}

				} catch (Throwable e) {
				}
			}
		});
	}

	/**
	 * 将异常交与之前注册的处理器来处理
	 *
	 * @param t 在线程 t 中发生了异常
	 * @param e 异常
	 */
	private void forwardToDefaultHandler(Thread t, Throwable e) {
		// Each extra handler runs in its own try, then the saved default handler runs; if that
		// handler is null the call throws and the throw is swallowed.
		try {
			for (Thread.UncaughtExceptionHandler handler : handlers) {
				try {
					handler.uncaughtException(t, e);
				} catch (Throwable thr) {
					// ignore
				}
			}
			defaultHandler.uncaughtException(t, e);
		} catch (Throwable thr) {
			// ignore
		}
	}

	/**
	 * 判断该问题是否需要处理(调用外部的ExceptionHandler的返回结果)
	 * @return boolean
	 */
	private boolean passesFilter(Thread thread, Throwable e) {
		// Only an explicit false from a configured ExceptionHandler blocks the crash; having no
		// handler, or one that throws, lets it through.
		ExceptionHandler eh = AppEnvironment.getConfig().getExceptionHandler();
		if (eh != null) {
			try {
				if (!eh.handleException(e, thread)) {
					return false;
				}
			} catch (Throwable thr) {
				// ignore
			}
		}
		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {

		// 如果与上一次相隔时间小于20秒 或 正在处理，则不进行处理
		if (SystemClock.uptimeMillis() - lastHandledUptime < 20000L) {
			return;
		}
		final long crashTime = System.currentTimeMillis();

		try {
			lastHandledUptime = SystemClock.uptimeMillis();
			boolean passesFilter = passesFilter(thread, e);
			// This return still runs the finally block, so filtered crashes are forwarded without
			// being reported.
			if (!passesFilter) {
				// 走系统方法，完成流程
				return;
			}

			CrashType crashType = CrashType.JAVA;
			// 通知各个插件来处理
			notifyPlugins(thread, e);

			if (passesFilter && callback != null) {
				if (callback.shouldDispose(e)) {
					// 处理这个crash，否则丢弃
					callback.onCrash(crashTime, thread, e);
					Log.i("crash_dispatcher", "end dispose " + e);
				}
			}

		} catch (Throwable thr) {
			Logger2.logError(thr);

		} finally {
			forwardToDefaultHandler(thread, e);
		}
	}

}
