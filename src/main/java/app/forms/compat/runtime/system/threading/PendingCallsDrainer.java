/*
 * Background loop that, every 100 ms, removes finished futures from ThreadPoolHelper's pending
 * list under the queue lock. Once the list is empty, it shuts the executor down and clears it so
 * the next queueWork builds a new one. draining stays true while it runs, so queueWork starts no
 * second drainer.
 */
package app.forms.compat.runtime.system.threading;

final class PendingCallsDrainer extends ThreadStart {
    @Override // app.forms.compat.runtime.system.threading.ThreadStart
    public final void run() {
        ThreadPoolHelper.draining.set(true);
        while (ThreadPoolHelper.pending.size() > 0) {
            synchronized (ThreadPoolHelper.queueLock) {
                ThreadPoolHelper.pending.removeAllMatching(new CompletedFuturePredicate(this));
                if (ThreadPoolHelper.pending.size() == 0 && ThreadPoolHelper.executor != null) {
                    ThreadPoolHelper.executor.shutdown();
                    ThreadPoolHelper.executor = null;
                    break;
                }
            }
            ManagedThread.sleep(100);
        }
        ThreadPoolHelper.draining.set(false);
    }
}
