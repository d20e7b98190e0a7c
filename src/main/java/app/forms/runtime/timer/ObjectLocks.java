package app.forms.runtime.timer;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides a registry of locks for synchronizing access to objects by their
 * reference.
 */
public final class ObjectLocks {
  /**
   * Holds the lock registered for a given object.
   */
  static class LockHolder {
    /**
     * Creates a new instance of {@link LockHolder}
     */
    private LockHolder(ReentrantLock l) {
      // The holder only keeps the lock; a Sentinel gate is also built here but no reference to it
      // is kept.
      lock = l;
      new Sentinel(false);
    }

    /**
     * The locking object for the maintained object.
     */
    private ReentrantLock lock;

    public final ReentrantLock getLock() {
      return lock;
    }

    /**
     * A gate created alongside each lock holder.
     */
    final class Sentinel extends Gate {
      /**
       * The signaled argument is ignored; every Sentinel starts unsignaled with a waiter count of
       * one.
       */
      Sentinel(boolean signaled) {
        super(false, 1);
      }
    }
  }

  /**
   * The registered lock holders, keyed by the locked object.
   */
  private static final Hashtable<Object, LockHolder> locks = new Hashtable<Object, LockHolder>(
      20);

  /**
   * Releases the lock held by the current thread on the target object. The
   * lock is removed from the registry once no thread holds or awaits it.
   *
   * @param obj
   *          the object reference
   */
  public static void unlock(Object obj) {
    if (obj == null)
      throw new ArgumentNullException("obj");
    try {
      // The table monitor makes the ownership check, the unlock and the removal happen as one step
      // against concurrent lock calls.
      synchronized (locks) {
      ReentrantLock lock = null;
        // An unregistered object and a lock owned by another thread both end in
        // IllegalSyncException.
        if (locks.containsKey(obj)
            && (lock = locks.get(obj).getLock()).isHeldByCurrentThread()) {
          lock.unlock();
          // The entry is dropped only when nobody holds or queues for the lock, so a reentrant
          // holder keeps its entry until the last unlock.
          if ((!lock.hasQueuedThreads() && !lock.isLocked()))
            locks.remove(obj);
        } else
          throwUnsynchronized();
      }
    } catch (IllegalMonitorStateException e) {
      // Any IllegalMonitorStateException from the lock is reported as the same
      // IllegalSyncException.
      throwUnsynchronized();
    }
  }

  /**
   * Acquires the lock for the object supplied, registering a new lock if none
   * exists yet.
   *
   * @param obj
   *          the object being locked
   */
  public static void lock(Object obj) {
    if (obj == null)
      throw new ArgumentNullException("obj");
    try {
      // A registered lock that is busy is waited for outside the table monitor, then checked
      // against the table again in case its entry was dropped in the meantime.
      while (true) {
        ReentrantLock rl;
        synchronized (locks) {
          if (locks.containsKey(obj)) {
            /*
             * A lock is already registered for the object; take it if it is
             * free, otherwise wait for it below.
             */
            rl = locks.get(obj).getLock();
            if (rl.tryLock())
              return;
          } else {
            /*
             * No lock is registered yet; create one, acquire it and place its
             * holder in the table.
             */
            rl = new ReentrantLock();
            rl.lock();
            // The lock is taken before the holder is published, so the registering thread owns it
            // from the moment other threads can see it.
            locks.put(obj, new LockHolder(rl));
            return;
          }
        }
        rl.lock();
        synchronized (locks) {
          LockHolder h = locks.get(obj);
          if (h != null && h.getLock() == rl)
            return;
        }
        rl.unlock();
      }
    } catch (IllegalMonitorStateException e) {
      throwUnsynchronized();
    }
  }

  /**
   * Throws an {@link IllegalSyncException} for a call made without holding the
   * lock.
   */
  private static void throwUnsynchronized() {
    throw new IllegalSyncException(
        "Object synchronization method was called from an unsynchronized block" + " of code.");
  }
}
