/*
 * Delegates acceptance to another filter and releases the shared ReentrantLock only when the task
 * is accepted, so the calling thread must hold that lock beforehand.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import java.util.concurrent.locks.ReentrantLock;

final class TryUnlockWrapper extends RequestFilter {
    private RequestFilter delegate;
    private ReentrantLock lock;

    TryUnlockWrapper(RequestFilter requestFilter, ReentrantLock reentrantLock) {
        this.delegate = requestFilter;
        this.lock = reentrantLock;
    }

    @Override
    public final boolean accept(TaskFuture future) {
        boolean accept = this.delegate.accept(future);
        if (accept) {
            this.lock.unlock();
        }
        return accept;
    }
}
