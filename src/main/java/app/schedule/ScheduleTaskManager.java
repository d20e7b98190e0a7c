/*
 * Builds the fixed list of background tasks for one Handler and starts them through executeAll;
 * the list holds a single DeviceIdTask with no initial delay and a 15-second retry period.
 */
package app.schedule;

import com.monitor.sdk.core.util.Logger2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  延时后台任务管理
 * </pre>
 */
public final class ScheduleTaskManager {

	private List<ScheduledTask> tasks;

	private ScheduleTaskManager(Handler handler, Context context) {
		tasks = new ArrayList<>(3);
		tasks.add(new DeviceIdTask(handler, 0L, 15 * 1000L));
	}

	public static ScheduleTaskManager create(Handler handler, Context context) {
		return new ScheduleTaskManager(handler, context);
	}

	/**
	 * 执行各个任务
	 */
	public void executeAll() {
		Logger2.debug("[ScheduleTaskManager] execute, task size=" + tasks.size());
		for (ScheduledTask task : tasks) {
			try {
				// Each task is started in its own try, so one failing execute does not stop the
				// rest; errors are discarded.
				task.execute();
			} catch (Throwable thr) {}
		}
	}
}
