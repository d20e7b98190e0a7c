/*
 * Runs a handler with a fixed state object on a daemon java.util.Timer, either once or repeatedly.
 * The constructor validates its arguments, then builds the timer and one CallbackTask, and
 * schedules it according to the due time and interval. dispose cancels the timer and drops both
 * references. After that the instance cannot be rescheduled.
 */
package app.forms.runtime.timer;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.compat.runtime.system.threading.TimeoutConstants;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

import java.util.Timer;
import java.util.TimerTask;

public final class CallbackTimer implements Disposable2 {
    private long startDelay;
    private long period;
    private boolean disposed;
    private Timer timer;
    private CallbackTask task;

    /**
     * Due time and interval are widened to long; values below TimeoutConstants.infinite are rejected, so
     * the sentinel itself is accepted and means "do not run".
     */
    public CallbackTimer(ObjectHandler handler, Object state, int dueTime, int interval) {
        // Fields hold the sentinel until validation passes, so a rejected argument never leaves a
        // partly configured timer.
        this.startDelay = TimeoutConstants.infinite;
        this.period = TimeoutConstants.infinite;
        this.disposed = false;
        long dueMillis = dueTime;
        long periodMillis = interval;
        if (handler == null) throw new ArgumentNullException("callback");
        if (dueMillis < TimeoutConstants.infinite) throw new ArgumentOutOfRangeException("dueTime");
        if (periodMillis < TimeoutConstants.infinite) throw new ArgumentOutOfRangeException("period");
        this.startDelay = dueMillis;
        this.period = periodMillis;
        // A daemon timer thread does not keep the JVM alive once other threads end.
        this.timer = new Timer(true);
        this.task = new CallbackTask(handler, state);
        // A start delay equal to the sentinel means the timer is never scheduled.
        if (this.startDelay != TimeoutConstants.infinite && (this.period == TimeoutConstants.infinite || this.period == 0)) {
            this.timer.schedule(this.task, this.startDelay);
        } else if (this.startDelay != TimeoutConstants.infinite) {
            this.timer.schedule(this.task, this.startDelay, this.period);
        }
    }

    @Override
    public final void dispose() {
        // A second call does nothing; cancel discards pending runs, but a callback already running
        // is allowed to finish.
        if (!disposed) {
            disposed = true;
            timer.cancel();
            task = null;
            timer = null;
            startDelay = TimeoutConstants.infinite;
            period = TimeoutConstants.infinite;
        }
    }

    /**
     * TimerTask that passes the stored state to the handler on the timer thread; copy and clone
     * build a new, unscheduled task, because a TimerTask can be scheduled only once.
     */
    final class CallbackTask extends TimerTask {
        private ObjectHandler callback;
        private Object state;

        CallbackTask(ObjectHandler handler, Object state) {
            this.callback = handler;
            this.state = state;
        }

        public final CallbackTask copy() {
            return new CallbackTask(callback, state);
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }

        @Override
        public final void run() {
            callback.handle(state);
        }
    }
}
