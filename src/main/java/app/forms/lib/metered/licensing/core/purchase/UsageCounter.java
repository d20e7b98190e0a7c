package app.forms.lib.metered.licensing.core.purchase;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.ExceptionUtil;

import java.math.BigDecimal;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The local usage counter.
 * Pending counts and amounts are flushed in a background thread: when more than 12 hours have
 * passed since the last flush, or when more than 5 seconds have passed and the pending value
 * is above its threshold.
 */
public class UsageCounter {

    /**
     * Gets a singleton instance of the current object.
     */
    private static UsageCounter instance = new UsageCounter();

    /**
     * Nothing in this class reads or writes this array.
     */
    long[] timestamps = new long[1];

    /**
     * The synchronizing lock.
     */
    final ReentrantLock lock = new ReentrantLock();

    private static int flushThreshold = 30;

    private UsageCounter() {
    }

    public static UsageCounter getInstance() {
        return instance;
    }

    /**
     * The pending total amount spent.
     */
    private BigDecimal pendingAmount = BigDecimal.ZERO;

    /**
     * Pending total invocations count.
     */
    private final Object countLock = new Object();
    private long pendingCount = 0;

    private final Object amountLock = new Object();
    /**
     * Last time of count data sent to the server.
     */
    private long lastFlushTime = 0;

    private final Object flushTimeLock = new Object();

    /**
     * The amount above which pending amounts are flushed.
     */
    private final BigDecimal amountLimit = BigDecimal.valueOf(100);


    private void setLastFlushTime(long lastFlushTime) {
        synchronized (flushTimeLock) {
            this.lastFlushTime = lastFlushTime;
        }
    }

    private long getLastFlushTime() {
        synchronized (flushTimeLock) {
            return this.lastFlushTime;
        }
    }

    /**
     * Adds pending the file usage.
     *
     * @param count   the usage count to add.
     * @param flushed indicates that the usage count may be flushed
     */
    public void addCount(long count, boolean flushed) {
        // While the license status is 0, counts are dropped rather than kept for a later flush.
        if (LicenseManager.getStatusCode() == 0) {
            return;
        }
        long total;
        // The running total is read inside the same lock as the add. This keeps the threshold
        // check working on a consistent value.
        synchronized (countLock) {
            pendingCount += count;
            total = pendingCount;
        }

        // Flush this count if needed
        if (flushed) {
            // 43200000 ms is 12 hours and 5000 ms is 5 seconds. For example, 40 pending counts 6
            // seconds after the last flush trigger a flush because 40 > 30.
            long dif = ExceptionUtil.getInstance().getCurrentTimeMillis() - getLastFlushTime();
            boolean doFlush = (dif > 43200000) ||
                    (dif > 5000 && total > flushThreshold);

            if (doFlush) {
                (new Thread(new FlushCountTask())).start();
                // The flush time is recorded when the task is started, not when the flush
                // completes.
                setLastFlushTime(ExceptionUtil.getInstance().getCurrentTimeMillis());
            }
        }
    }

    public void recordCount(long usage) {
        addCount(usage, true);
    }

    public void recordAmount(BigDecimal amount) {
        addAmount(amount, true);
    }

    /**
     * Reads and resets under the count lock, so a concurrent add goes either into this result or
     * into the next one, never lost between them.
     */
    final long takePendingCount() {
        synchronized (countLock) {
            long result = pendingCount;
            pendingCount = 0;
            return result;
        }
    }

    /**
     * Same take-and-reset rule as for counts, under the amount lock.
     */
    final BigDecimal takePendingAmount() {
        synchronized (amountLock) {
            BigDecimal result = pendingAmount;
            pendingAmount = BigDecimal.ZERO;
            return result;
        }
    }

    final void addAmount(BigDecimal amount, boolean flushed) {
        if (LicenseManager.getStatusCode() == 0) {
            return;
        }

        // Add usage
        BigDecimal total;
        synchronized (amountLock) {
            pendingAmount = pendingAmount.add(amount);
            total = pendingAmount;
        }

        // Flush this amount if needed
        if (flushed) {
            long dif = System.currentTimeMillis() - getLastFlushTime();
            // The amount must be strictly above 100; an amount of exactly 100 waits for the
            // 12-hour rule.
            boolean doFlush = (dif > 43200000) ||
                    (dif > 5000 && total.compareTo(amountLimit) > 0);

            if (doFlush) {
                (new Thread(new FlushAmountTask())).start();
                setLastFlushTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * The helper class to flush counts to the server.
     */
    static final class FlushCountTask implements Runnable {
        @Override
        public final void run() {
            LicenseManager.getInstance().refreshLicense();
        }
    }

    /**
     * The helper class to flush amounts to the server.
     */
    static final class FlushAmountTask implements Runnable {
        @Override
        public final void run() {
            // Unlike the count task, this one checks for a missing manager before flushing.
            LicenseManager licenseManager = LicenseManager.getInstance();
            if (licenseManager != null)
                licenseManager.refreshLicense();
        }
    }
}
