/*
 * Waitable base: waitOne blocks on the lock monitor until signaled turns true or the timeout ends,
 * and subclasses set the flag and call notifyAll. With waiters 0, a successful wait clears the
 * flag and installs a new latch, which gives auto-reset; with any other waiters value the handle
 * stays signaled.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.Disposable2;

import java.util.concurrent.CountDownLatch;

public abstract class WaitHandle implements Disposable2 {
    private CountDownLatch latch = null;
    protected final Object lock = new Object();
    protected boolean signaled = false;
    protected int waiters = 0;

    protected WaitHandle() {
        this.latch = new CountDownLatch(1);
    }

    private void resetIfNeeded() {
        synchronized (this.lock) {
            if (this.waiters == 0 && this.signaled) {
                this.signaled = false;
                // The old latch has already been counted down by set, so the next signal cycle
                // needs a fresh one.
                this.latch = new CountDownLatch(1);
            }
        }
    }

    final CountDownLatch getLatch() {
        return this.latch;
    }

    public void close() {
        dispose();
    }

    @Override // app.forms.runtime.core.system.Disposable2
    public void dispose() {
    }

    /**
     * -1 loops until signaled, which also guards against spurious wake-ups. 0 waits 1 ms, because
     * wait(0) would block with no limit. Other values wait once and return the flag seen
     * afterward, so an early wake-up can end the wait before the full time. z is ignored.
     */
    public boolean waitOne(int i, boolean z) {
        if (i < -1) {
            throw new ArgumentOutOfRangeException2("timeout");
        }
        synchronized (this.lock) {
            if (this.signaled) {
                resetIfNeeded();
                return true;
            }
            try {
                if (i == -1) {
                    while (!this.signaled) {
                        this.lock.wait();
                    }
                    resetIfNeeded();
                    return true;
                }
                this.lock.wait(i == 0 ? 1L : i);
                boolean z2 = this.signaled;
                resetIfNeeded();
                return z2;
            } catch (InterruptedException e) {
                throw new ThreadInterruptedError(e.getMessage());
            }
        }
    }

    public boolean waitInfinite() {
        return waitOne(-1, false);
    }
}
