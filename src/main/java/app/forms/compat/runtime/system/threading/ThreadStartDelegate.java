/*
 * Forwards run to the wrapped ThreadStart; ManagedThread builds one around the caller's body
 * before handing it to the Java thread.
 */
package app.forms.compat.runtime.system.threading;

final class ThreadStartDelegate extends ThreadStart {
    private ThreadStart target;

    ThreadStartDelegate(ManagedThread managedThread, ThreadStart threadStart) {
        this.target = threadStart;
    }

    @Override // app.forms.compat.runtime.system.threading.ThreadStart
    public final void run() {
        this.target.run();
    }
}
