package app.lib.core.document.runtime.system.util;

import app.forms.engine.impl.base.function.Function3;
import app.forms.engine.impl.base.function.Function5;

/**
 * Runs caller-supplied handlers against one shared target under a read/write lock, so readers may
 * overlap but a write excludes everyone.
 */
public class LockedInvoker<T> {

    private final ReadWriteGuard guard = new ReadWriteGuard();
    private final T target;

    public LockedInvoker(T target) {
        this.target = target;
    }

    public final <T1, T2> void invokeWrite(Function3<T, T1, T2> handler, T1 argument1, T2 argument2) {
        // The lock is taken before the try so that a failed acquire never reaches the unlock in
        // finally.
        guard.lockWrite();
        try {
            handler.apply(target, argument1, argument2);
        } finally {
            guard.unlockWrite();
        }
    }

    /**
     * Read handlers can run concurrently with each other; they must not mutate the target.
     */
    public final <T1, T2> void invokeRead(Function3<T, T1, T2> handler, T1 argument1, T2 argument2) {
        guard.lockRead();
        try {
            handler.apply(target, argument1, argument2);
        } finally {
            guard.unlockRead();
        }
    }

    public final <T1, T2, T3, T4> void invokeRead(Function5<T, T1, T2, T3, T4> handler, T1 argument1, T2 argument2, T3 argument3, T4 argument4) {
        guard.lockRead();
        try {
            handler.apply(target, argument1, argument2, argument3, argument4);
        } finally {
            guard.unlockRead();
        }
    }
}
