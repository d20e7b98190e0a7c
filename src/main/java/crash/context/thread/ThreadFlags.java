/*
 * Keeps one process-wide long of bit flags and ORs new flags into it with compare-and-set.
 */
package crash.context.thread;

import java.util.concurrent.atomic.AtomicReference;

public class ThreadFlags {

    private static final AtomicReference<Long> bits = new AtomicReference<>(0L);

    public static void addFlag(long flag) {
        int addTime = 0;
        while (true) {
            // At most five attempts are made; if each loses a race with another writer, the method
            // returns without setting the flag.
            if (addTime >= 5) {
                return;
            }
            addTime++;
            Long curVal = bits.get();
            if (bits.compareAndSet(curVal, curVal | flag)) {
                return;
            }
        }
    }
}
