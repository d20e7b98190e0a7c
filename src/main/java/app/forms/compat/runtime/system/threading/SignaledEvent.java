/*
 * Event with waiters 1, so a successful wait never resets it.
 */
package app.forms.compat.runtime.system.threading;

public final class SignaledEvent extends EventWaitHandle {
    public SignaledEvent(boolean z) {
        super(z, 1);
    }
}
