/*
 * Hands out int handles for objects while holding them only through weak references, so
 * registering an object does not keep it alive. Every access to the map goes through one lock;
 * each call may first purge collected entries and then searches upward for the next free handle.
 */
package app.shared.lib.ported.runtime.security.views;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IdRegistry {

    private static final HashMap<Integer, WeakReference<Object>> objects = new HashMap<Integer, WeakReference<Object>>();

    private static final Object lock = new Object();

    private static int lastId = 0;

    private static BigInteger totalCount = BigInteger.ZERO;

    private static long lastCleanup = 0;

    /**
     * Null is rejected before any handle is consumed.
     */
    public static int register(Object obj) {
        if (obj == null) {
            throw new ArgumentNullException("data");
        }

        return storeEntry(new WeakReference<Object>(obj));
    }

    private static Integer storeEntry(WeakReference<Object> ref) {
        int handle;
        synchronized (lock) {
            int size = objects.size();
            // A purge runs only when the map holds more than 100 entries and more than 100 ms have
            // passed since the last one, which limits how often the full scan happens.
            boolean forcedCleanup = size > 100 && System.currentTimeMillis() - lastCleanup > 100;

            // drop entries whose objects have been collected
            if (forcedCleanup) {
                // Keys are gathered first and removed afterwards, because removing them inside the
                // entrySet loop would break the iteration.
                List<Integer> toRemove = new ArrayList<Integer>();

                for (Map.Entry<Integer, WeakReference<Object>> entry : objects.entrySet()) {
                    if (entry.getValue().get() == null) {
                        toRemove.add(entry.getKey());
                    }
                }
                for (Integer integer : toRemove) {
                    objects.remove(integer);
                }
                lastCleanup = System.currentTimeMillis();
            }

            // Handles start at 1 and wrap from Integer.MAX_VALUE to 0; a handle still in the map
            // is skipped, so if 5 is taken after a wrap the loop moves on to 6.
            do {
                if (lastId == Integer.MAX_VALUE) {
                    lastId = 0;
                } else {
                    lastId++;
                }
                handle = lastId;
            }
            while (objects.containsKey(handle));
            objects.put(handle, ref);
            totalCount = totalCount.add(BigInteger.ONE);
        }

        return handle;
    }
}
