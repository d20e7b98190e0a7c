package app.lib.core.document.runtime.system.util;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Thin wrapper over a reentrant read/write lock; every lock call must be paired with the matching
 * unlock on the same thread.
 */
public class ReadWriteGuard {

    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    public final void lockWrite() {
        writeLock.lock();
    }

    public final void lockRead() {
        readLock.lock();
    }

    public final void unlockRead() {
        readLock.unlock();
    }

    public final void unlockWrite() {
        writeLock.unlock();
    }
}
