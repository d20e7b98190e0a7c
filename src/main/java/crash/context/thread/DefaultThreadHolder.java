/*
 * Lazily starts one shared background HandlerThread and a Handler bound to its Looper, creating
 * both together under double-checked locking on the class.
 */
package crash.context.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class DefaultThreadHolder {
    private static volatile HandlerThread thread;
    private static volatile Handler handler;

    public static Handler getHandler() {
        // A null handler means the thread has not been built, so getThread creates both.
        if (handler == null) {
            getThread();
        }
        return handler;
    }

    public static HandlerThread getThread() {
        if (thread == null) {
            synchronized (DefaultThreadHolder.class) {
                if (thread == null) {
                    HandlerThread newThread = new HandlerThread("default_npth_thread");
                    newThread.start();
                    // The handler is assigned before thread is published, so once thread is
                    // non-null the handler is already set.
                    handler = new Handler(newThread.getLooper());
                    thread = newThread;
                }
            }
        }
        return thread;
    }
}
