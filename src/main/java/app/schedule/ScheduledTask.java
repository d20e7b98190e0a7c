/*
 * Runnable bound to a Handler: execute posts it once after the initial delay, and subclasses call
 * postWithDelay from run to schedule repeats.
 */
package app.schedule;

import android.os.Handler;

/**
 * <pre>
 *  可延时执行的任务
 * </pre>
 */
public abstract class ScheduledTask implements Runnable {

	private final long delay;
	private final long period;
	private Handler handler;

	ScheduledTask(Handler handler, long delay, long period) {
		this.handler = handler;
		this.delay = delay;
		this.period = period;
	}

	void postWithDelay(long delayMillis) {
		// A zero or negative delay posts at once instead of delaying.
		if (delayMillis > 0) {
			handler.postDelayed(this, delayMillis);
		} else {
			handler.post(this);
		}
	}

	long getDelay() {
		return delay;
	}

	/**
	 * 开始执行
	 */
	void execute() {
		if (getDelay() > 0L)
			handler.postDelayed(this, getDelay());
		else
			handler.post(this);
	}

	long getPeriod() {
		return period;
	}
}
