/*
 * Passes the caller's initial state and a constant 1 to Gate's constructor.
 */
package app.forms.runtime.timer;

public final class TimerThread extends Gate {
    
    public TimerThread(boolean initialState) {
        super(initialState, 1);
    }
}
