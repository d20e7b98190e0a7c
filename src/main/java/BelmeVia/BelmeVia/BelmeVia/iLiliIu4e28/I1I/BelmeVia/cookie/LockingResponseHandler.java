/*
 * Forwards each task to a delegate handler while releasing, or taking and then releasing, a shared
 * ReentrantLock around it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import java.util.concurrent.locks.ReentrantLock;

final class LockingResponseHandler extends ResponseHandler {
    private ReentrantLock lock;
    private ResponseHandler delegate;

    LockingResponseHandler(ReentrantLock reentrantLock, ResponseHandler responseHandler) {
        this.lock = reentrantLock;
        this.delegate = responseHandler;
    }

    /**
     * On the error path it only unlocks, and only when the task reports success. Otherwise it
     * locks if the task did not succeed and always unlocks in finally, so for a successful task
     * the caller must already hold the lock.
     */
    @Override
    public final void handle(TaskFuture taskFuture) {
        if (taskFuture.hasError()) {
            if (taskFuture.wasSuccessful()) {
                this.lock.unlock();
            }
            this.delegate.handle(taskFuture);
            return;
        }
        try {
            if (!taskFuture.wasSuccessful()) {
                this.lock.lock();
            }
            this.delegate.handle(taskFuture);
        } finally {
            this.lock.unlock();
        }
    }
}
