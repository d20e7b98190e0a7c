/*
 * Runs a wrapped EventHandler under a shared ReentrantLock, and takes the lock only when the
 * incoming event is not already locked.
 */
package app.forms.core.runtime.system.net;

import java.util.concurrent.locks.ReentrantLock;

final class LockedDelegate extends EventHandler {
    private ReentrantLock lock;
    private EventHandler delegate;

    LockedDelegate(ReentrantLock lock, EventHandler delegate) {
        this.lock = lock;
        this.delegate = delegate;
    }

    @Override
    public final void handle(RawFilter e) {
        // Error events first release any lock they already hold, so the delegate handles them
        // without the lock.
        if (e.hasError()) {
            if (e.isLocked()) {
                this.lock.unlock();
            }

            this.delegate.handle(e);
        } else {
            // The finally block unlocks once on every path, so it also releases a hold the event
            // brought in and still unlocks if the delegate throws.
            try {
                if (!e.isLocked()) {
                    this.lock.lock();
                }

                this.delegate.handle(e);
            } finally {
                this.lock.unlock();
            }
        }
    }
}
