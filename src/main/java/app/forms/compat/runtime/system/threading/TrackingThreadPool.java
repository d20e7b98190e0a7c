/*
 * Scheduled executor that keeps a map of ManagedThread values and, when finalized, interrupts each
 * one and clears the map. ThreadPoolHelper creates one with two core threads.
 */
package app.forms.compat.runtime.system.threading;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

final class TrackingThreadPool extends ScheduledThreadPoolExecutor {
    /**
     * Initial capacity is 1000.
     */
    private HashMap<?, ManagedThread> threads = new HashMap<>(1000);

    public TrackingThreadPool(int i) {
        super(i);
    }

    @Override // java.lang.Object
    protected final void finalize() {
        Iterator<ManagedThread> it = this.threads.values().iterator();
        while (it.hasNext()) {
            it.next().interrupt();
        }
        this.threads.clear();
        super.finalize();
    }
}
