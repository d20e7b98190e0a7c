/*
 * Adapts a ThreadStart to Runnable: run() forwards directly to the ThreadStart passed to the
 * constructor.
 */
package app.forms.compat.runtime.system.threading;

final class TaskRunner implements Runnable {

    private ThreadStart thread;

    TaskRunner(ManagedThread _managedThread, ThreadStart _start) {
        thread = _start;
    }

    @Override
    public final void run() {
        thread.run();
    }
}
