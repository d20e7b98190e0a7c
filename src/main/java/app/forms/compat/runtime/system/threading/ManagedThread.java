/*
 * Wraps a java.lang.Thread with an integer state field, two lazily cached culture values and a
 * per-thread lookup. The public constructor wraps a ThreadStart in a ThreadStartDelegate and a
 * TaskRunner and builds an unstarted Java thread, so start must be called before the body runs.
 * current() returns the wrapper kept for the calling thread and creates one around the native
 * thread on first use. sleep, interrupt and start update the state value and rethrow Java
 * exceptions as the runtime's own exception types, keeping only the message.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.core.system.base.interop.handles.NativeHandleBase;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.SecurityException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.TimeSpanFormatter;

import java.util.Locale;

public final class ManagedThread extends NativeHandleBase {
    /**
     * Static counter that numbers the threads built through the public constructor.
     */
    private static int threadCounter;
    private Asn1Object culture;
    private Asn1Object uiCulture;
    private static volatile ThreadLocal<ManagedThread> currentThreadLocal = new ThreadLocal<>();
    private static volatile ThreadLocal<?> localCache = new ThreadLocal<>();
    private int priority = 2;
    private boolean isBackground = false;
    private String name = null;
    /**
     * Starts at 8; sleep sets bit 32 while sleeping, interrupt replaces the whole value with 16,
     * and start sets it to 0.
     */
    private int threadState = 8;
    private Object stateLock = new Object();
    private Object startData = null;
    private boolean abortRequested = false;
    private TimeSpanFormatter threadStart = null;
    private Thread thread = null;

    public ManagedThread(ThreadStart threadStart) {
        if (threadStart == null) {
            throw new ArgumentNullException("Null ThreadStart");
        }
        this.threadStart = new ThreadStartDelegate(this, threadStart);
        // The new thread joins the caller's thread group and is named from that group and the
        // counter in the pattern {0}_{1}, so the third such thread's name ends in _3.
        this.thread = new Thread(Thread.currentThread().getThreadGroup(), new TaskRunner(this, (ThreadStart) this.threadStart), nextThreadName());
    }

    /**
     * Wraps an existing Java thread with no ThreadStart; current() uses it for threads that were
     * not created through this class.
     */
    private ManagedThread(Thread thread) {
        this.thread = thread;
        this.name = thread.getName();
    }

    /**
     * The thread-local holds one wrapper per Java thread, so repeated calls on the same thread
     * return the same object.
     */
    public static ManagedThread current() {
        ManagedThread managedThread = currentThreadLocal.get();
        if (managedThread == null) {
            managedThread = new ManagedThread(Thread.currentThread());
            currentThreadLocal.set(managedThread);
        }
        return managedThread;
    }

    private String nextThreadName() {
        synchronized (this.stateLock) {
            threadCounter++;
        }
        return StringUtils2.format("{0}_{1}", Thread.currentThread().getThreadGroup(), Integer.valueOf(threadCounter));
    }

    /**
     * -1 sleeps for Long.MAX_VALUE milliseconds, any value below -1 is rejected, and 0 or more
     * sleeps that many milliseconds.
     */
    public static void sleep(int i) {
        if (i < -1) {
            throw new ArgumentOutOfRangeException2("timeout");
        }
        try {
            current().threadState |= 32;
            if (i == -1) {
                Thread.sleep(Long.MAX_VALUE);
            } else {
                Thread.sleep(i);
            }
            // When sleep throws, this line is skipped, so bit 32 is cleared only after a normal
            // wake-up.
            current().threadState ^= 32;
        } catch (java.lang.SecurityException e) {
            throw new SecurityException(e.getMessage());
        } catch (InterruptedException e2) {
            throw new ThreadInterruptedError(e2.getMessage());
        }
    }

    public final Asn1Object getValue() {
        // Computed lazily on first call: the culture of the JVM's default Locale.
        if (this.culture == null) {
            this.culture = Asn1Object.getComparator();
        }
        return this.culture;
    }

    /**
     * A thread blocked in sleep or in WaitHandle.waitOne then gets ThreadInterruptedError instead
     * of InterruptedException.
     */
    public final void interrupt() {
        try {
            this.threadState = 16;
            this.thread.interrupt();
        } catch (java.lang.SecurityException e) {
            throw new SecurityException(e.getMessage());
        }
    }

    /**
     * Same lazy pattern as getValue, but cached in a separate field, so the two methods hold
     * separate references.
     */
    public final Asn1Object rethrow() {
        if (this.uiCulture == null) {
            this.uiCulture = Asn1Object.getComparator();
        }
        return this.uiCulture;
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Rejects an aborted or still running thread. A Java thread can be started only once, so a
     * second start after it ends raises IllegalThreadStateException, which becomes
     * ThreadStateError; a SecurityException from checkAccess passes through unchanged.
     */
    public final void start() {
        try {
            if (this.abortRequested) {
                throw new ThreadStateError("Thread was aborted");
            }
            if (this.thread.isAlive()) {
                throw new ThreadStateError();
            }
            this.thread.checkAccess();
            this.thread.start();
            this.threadState = 0;
        } catch (IllegalThreadStateException e) {
            throw new ThreadStateError(e.getMessage());
        }
    }
}
