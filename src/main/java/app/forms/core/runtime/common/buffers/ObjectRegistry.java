/*
 * Process-wide table that hands out int ids for objects while holding them only weakly, so a
 * registered object can still be garbage collected. Every access to the map and counters happens
 * under one lock. lookup drops an entry whose referent is gone, and allocateId also prunes dead
 * entries in bulk once there are more than 100.
 */
package app.forms.core.runtime.common.buffers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ObjectRegistry {
    private static final HashMap<Integer, WeakReference<Object>> refs = new HashMap<>();
    private static final Object lock = new Object();
    private static int lastId = 0;
    private static BigInteger registeredCount = BigInteger.ZERO;
    /**
     * Starts at 0, so the first allocation that finds more than 100 entries prunes at once. After
     * that, prunes are at least 100 ms apart.
     */
    private static long lastPruneMillis = 0;

    public static Object lookup(int key) {
        synchronized (lock){
            WeakReference<Object> val = refs.get(key);
            if (val == null) return null;
            Object object = val.get();
            if (object == null) refs.remove(key);
            return object;
        }
    }

    public static int register(Object obj) {
        if (obj == null) throw new ArgumentNullException("data");
        return allocateId(new WeakReference<>(obj));
    }

    private static Integer allocateId(WeakReference<Object> obj) {
        synchronized (lock) {
            // Dead keys are gathered first and removed after the loop, because removing from a
            // HashMap while iterating its entry set throws ConcurrentModificationException.
            if (refs.size() > 100 && (System.currentTimeMillis() - lastPruneMillis) > 100) {
                ArrayList<Integer> dead = new ArrayList<>();
                for (Map.Entry<Integer, WeakReference<Object>> entry : refs.entrySet()) {
                    WeakReference<Object> ref = entry.getValue();
                    if (ref.get() == null) dead.add(entry.getKey());
                }
                for (Integer key : dead) {
                    refs.remove(key);
                }
                lastPruneMillis = System.currentTimeMillis();
            }
            // Ids count up from 1 and wrap from Integer.MAX_VALUE to 0, skipping ids still in the
            // map, so results are never negative.
            do {
                if (lastId == Integer.MAX_VALUE) lastId = 0; else lastId++;
            } while (refs.containsKey(lastId));
            refs.put(Integer.valueOf(lastId), obj);
            // A BigInteger lets the running total of registrations grow without overflow.
            registeredCount = registeredCount.add(BigInteger.ONE);
            return Integer.valueOf(lastId);
        }
    }

    public static void unregister(Integer key) {
        synchronized (lock){
            refs.remove(key);
        }
    }
}
