/*
 * Exception for an interrupted thread, carrying either a default message or one the caller
 * supplies.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.BaseException;

public class ThreadInterruptedError extends BaseException {
    public ThreadInterruptedError() {
        super("Thread interrupted");
    }

    public ThreadInterruptedError(String string) {
        super(string);
    }
}
