/*
 * Event with waiters 0, so each successful wait resets it to unsignaled.
 */
package app.forms.compat.runtime.system.threading;

public final class UnsignaledEvent extends EventWaitHandle {
    public UnsignaledEvent(boolean z) {
        super(z, 0);
    }
}
