/*
 * Asks the device provider for a device id; once one arrives it is stored and polling stops,
 * otherwise the task reposts itself after its period.
 */
package app.schedule;

import com.monitor.sdk.core.util.Logger2;
import crash.report.core.callback.AppEnvironment;

import android.os.Handler;
import android.text.TextUtils;

/**
 * <pre>
 *  DID 获取任务
 * </pre>
 */
public class DeviceIdTask extends ScheduledTask {

	DeviceIdTask(Handler handler, long delay, long period) {
		super(handler, delay, period);
	}

	@Override
	public void run() {
		String did = AppEnvironment.getDeviceProvider().getDeviceId();
		// Null, empty or "0" counts as not yet available; with the 15000 ms period from
		// ScheduleTaskManager, the next check follows 15 seconds later.
		if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
			AppEnvironment.getDeviceStore().setDeviceId(did);
			Logger2.debug("[DeviceIdTask] did is " + did);

		} else {
			// 未获取到，等到下一次 delay period ms后继续！
			postWithDelay(getPeriod());
			Logger2.debug("[DeviceIdTask] did is null, continue check.");
		}
	}
}
