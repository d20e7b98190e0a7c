/*
 * One-shot or repeating timer over java.util.Timer that calls a ResultCallback with a state object
 * on the timer thread. The constructor checks both times and schedules them at once on a new
 * daemon Timer. dispose cancels the Timer and resets both times to TimeoutConstants.infinite (-1).
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.Disposable2;

import java.util.Timer;
import java.util.TimerTask;

public final class ThreadTimer implements Disposable2 {
    private boolean disposed;
    private long dueTime;
    private long period;
    private Timer timer;
    private TimerTaskAdapter task = null;

    public ThreadTimer(ResultCallback abstractElement, Object obj, int i, int i2) {
        int i3 = TimeoutConstants.infinite;
        this.dueTime = i3;
        this.period = i3;
        this.disposed = false;
        schedule(abstractElement, obj, i, i2);
    }

    /**
     * Times below -1 are rejected. A dueTime of -1 creates the Timer and task but schedules
     * nothing. A period of -1 or 0 fires once, and a positive period repeats with fixed delay:
     * dueTime 500 and period 0 fire once after 500 ms, while dueTime 0 and period 1000 fire now
     * and then every second.
     */
    private void schedule(ResultCallback abstractElement, Object obj, long j, long j2) {
        if (abstractElement == null) {
            throw new ArgumentNullException("callback");
        }
        int i = TimeoutConstants.infinite;
        if (j < i) {
            throw new ArgumentOutOfRangeException2("dueTime");
        }
        if (j2 < i) {
            throw new ArgumentOutOfRangeException2("period");
        }
        this.dueTime = j;
        this.period = j2;
        // true makes the timer thread a daemon, so it does not keep the JVM running.
        this.timer = new Timer(true);
        this.task = new TimerTaskAdapter(abstractElement, obj);
        long j3 = this.dueTime;
        if (j3 != i) {
            long j4 = this.period;
            if (j4 != i && j4 != 0) {
                this.timer.schedule(this.task, j3, j4);
                return;
            }
            this.timer.schedule(this.task, j3);
        }
    }

    @Override // app.forms.runtime.core.system.Disposable2
    public final void dispose() {
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        this.timer.cancel();
        this.task = null;
        this.timer = null;
        int i = TimeoutConstants.infinite;
        this.dueTime = i;
        this.period = i;
    }

    /**
     * copy and clone return a new, unscheduled task with the same callback and state, since a
     * TimerTask instance can be scheduled only once.
     */
    final class TimerTaskAdapter extends TimerTask {
        private ResultCallback callback;
        private ThreadTimer owner;
        private Object state;

        TimerTaskAdapter(ResultCallback abstractElement, Object obj) {
            this.owner = ThreadTimer.this;
            this.callback = abstractElement;
            this.state = obj;
        }

        public final TimerTaskAdapter copy() {
            return this.owner.new TimerTaskAdapter(this.callback, this.state);
        }

        @Override // java.lang.Object
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            // If the callback throws, the exception ends the Timer's thread and no further runs
            // happen.
            this.callback.execute(this.state);
        }
    }
}
