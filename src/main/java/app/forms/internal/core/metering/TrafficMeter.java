/*
 * Process-wide usage meter that builds up a decimal usage total in one bucket and a byte count in
 * a pending counter. Each of the two has its own lock. Both recordUsage and addPendingBytes do
 * nothing while LicenseManager reports status 0. When asked to sync, they compare the ticks since
 * the last sync with fixed limits, start a background thread that refreshes the license, and
 * record the new sync time. drainPendingBytes and takeBucket each return their total and reset it
 * to zero in one locked step.
 */
package app.forms.internal.core.metering;

import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.FixedDecimal;
import app.forms.core.util.base.Coercions;
import app.forms.compat.runtime.system.threading.ManagedThread;
import app.forms.lib.metered.licensing.core.purchase.LicenseManager;

public final class TrafficMeter {
    /**
     * Single shared instance; the constructor is private, so getInstance is the only way to obtain
     * one.
     */
    private static final TrafficMeter instance = new TrafficMeter();
    private static final Object timeLock = new Object();
    /**
     * Compared against the bucket total in recordUsage to allow an early report.
     */
    private static final FixedDecimal threshold = Coercions.toBoxed(100, 9);
    /**
     * Slot 0 holds the running usage total, guarded by bucketLock.
     */
    private FixedDecimal[] buckets = (FixedDecimal[]) ArrayBase.getInnerArray(ArrayBase.newArray(Coercions.typeInfo(FixedDecimal.class), 1));
    private long[] lastSyncTimes = new long[1];
    private long[] pendingBytes = new long[1];
    private final Object pendingLock = new Object();
    private final Object bucketLock = new Object();

    long[] lastStamp = new long[]{-1L};
    long[] lastValue = new long[]{-1L};
    final Object stampLock = new Object();
    int[] state = new int[]{0};
    final Object stateLock = new Object();

    private long getLastSyncTime() {
        synchronized (this.timeLock) {
            return this.lastSyncTimes[0];
        }
    }

    private void setLastSyncTime(long value) {
        synchronized (this.timeLock) {
            this.lastSyncTimes[0] = value;
        }
    }

    private TrafficMeter() {
    }

    public static TrafficMeter getInstance() {
         return instance;
    }

    /**
     * Does nothing while LicenseManager.getStatusCode() is 0; the check runs again after copying the amount.
     */
    final void recordUsage(FixedDecimal amount, boolean triggerSync) {
        if (LicenseManager.getStatusCode() == 0) {
            return;
        }
        FixedDecimal localAmount = amount.produce();
        if (LicenseManager.getStatusCode() == 0) {
            return;
        }
        FixedDecimal localZero = Coercions.toBoxed(0, 9).produce();
        synchronized (this.bucketLock) {
            // The new total is copied into a local value while still under the lock, so the later
            // threshold comparison uses a consistent snapshot without holding the lock.
            FixedDecimal.add(this.buckets[0], localAmount).copyTo(this.buckets[0]);
            this.buckets[0].copyTo(localZero);
        }
        if (triggerSync) {
            long current = DateTime.now().getTicks();
            long diff = current - this.getLastSyncTime();
            // Reports when more than 432000000000 ticks have passed since the last sync, or when
            // more than 50000000 ticks have passed and the total exceeds the threshold.
            boolean shouldSend = diff > 432000000000L || (diff > 50000000L && FixedDecimal.greaterThan(localZero, this.threshold));

            if (shouldSend) {
                new ManagedThread(new ReportTask(this)).start();
                // The sync time is stamped once the thread is started, so the next interval counts
                // from now whatever the report's outcome.
                this.setLastSyncTime(DateTime.now().getTicks());
            }
        }
    }

    public final void addDuration(double seconds) {
        this.recordUsage(FixedDecimal.fromDouble(seconds), true);
    }

    public final void addBytes(long bytes) {
        this.addPendingBytes(bytes, true);
    }

    public final void addPendingBytes(long bytes, boolean triggerSync) {
        if (LicenseManager.getStatusCode() == 0) {
            return;
        }
        if (LicenseManager.getStatusCode() == 0) {
            return;
        }
        long currentTotal;
        synchronized (this.pendingLock) {
            // The total is read inside the same lock as the addition: with 25 pending, adding 10
            // gives 35.
            this.pendingBytes[0] += bytes;
            currentTotal = this.pendingBytes[0];
        }

        if (triggerSync) {
            long current = DateTime.now().getTicks();
            long diff = current - this.getLastSyncTime();
            // A total of 35 exceeds 30, so a report starts if more than 50000000 ticks have
            // passed; otherwise it waits for the 432000000000-tick limit whatever the total.
            boolean shouldSend = diff > 432000000000L || (diff > 50000000L && currentTotal > 30L);

            if (shouldSend) {
                new ManagedThread(new ReportRetryTask(this)).start();
                this.setLastSyncTime(DateTime.now().getTicks());
            }
        }
    }

    /**
     * Read and reset happen under one lock, so bytes added concurrently fall into the next drain,
     * not lost between the two steps.
     */
    final long drainPendingBytes() {
        synchronized (this.pendingLock) {
            long total = this.pendingBytes[0];
            this.pendingBytes[0] = 0L;
            return total;
        }
    }

    final FixedDecimal takeBucket() {
        Integer zero = 0;
        FixedDecimal localZero = Coercions.toBoxed(zero, 9).produce();
        synchronized (this.bucketLock) {
            // The total is copied out before the bucket is zeroed, both under bucketLock, so the
            // returned value is the full amount accumulated up to this call.
            this.buckets[0].copyTo(localZero);
            Coercions.toBoxed(zero, 9).copyTo(this.buckets[0]);
            return localZero;
        }
    }
}
