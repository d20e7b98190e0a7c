/*
 * Event built on WaitHandle: set marks it signaled, wakes every thread waiting on the shared lock
 * and counts the latch down; reset only clears the flag.
 */
package app.forms.compat.runtime.system.threading;

public class EventWaitHandle extends WaitHandle {
    /**
     * z is the initial signaled state and i the waiters count that decides auto-reset.
     */
    public EventWaitHandle(boolean z, int i) {
        this.signaled = z;
        this.waiters = i;
    }

    public boolean set() {
        synchronized (this.lock) {
            this.signaled = true;
            this.lock.notifyAll();
            getLatch().countDown();
        }
        return true;
    }

    public boolean reset() {
        synchronized (this.lock) {
            this.signaled = false;
        }
        return true;
    }
}
