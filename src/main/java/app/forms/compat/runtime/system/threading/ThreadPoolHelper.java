/*
 * Static work queue: queueWork submits a WaitCallback to a lazily built executor, records the
 * Future in pending and starts a PendingCallsDrainer thread unless one is already draining.
 * executor, pending, draining and queueLock are package-visible so the drainer can share them.
 * Both the creation of the executor here and its shutdown and clearing in the drainer happen under
 * queueLock.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.core.collections.ResizableList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadPoolHelper {
    static ThreadPoolExecutor executor = null;
    private static int maxQueueSize = 500;
    private static int concurrency = 2;
    static ResizableList<Future<?>> pending = new ResizableList<>();
    static AtomicBoolean draining = new AtomicBoolean(false);
    static final Object queueLock = new Object();
    private static TrackingThreadPool drainer = new TrackingThreadPool(concurrency);

    private static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // Core and maximum size are both maxQueueSize (500) with an unbounded queue, so up to
            // 500 tasks run at once and later ones wait in the queue.
            executor = new ThreadPoolExecutor(maxQueueSize, maxQueueSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        }
        return executor;
    }

    public static boolean queueWork(WaitCallback waitCallback, Object obj) {
        synchronized (queueLock) {
            pending.add(getExecutor().submit(new CallbackInvoker(waitCallback, obj)));
        }
        if (!draining.get()) {
            new ManagedThread(new PendingCallsDrainer()).start();
        }
        return true;
    }

    public static boolean queueWorkNoState(WaitCallback waitCallback) {
        return queueWork(waitCallback, null);
    }
}
