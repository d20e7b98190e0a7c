package app.forms.compat.runtime.system.threading;

import app.forms.core.system.base.BaseRuntimeException;

/**
 * Unchecked exception for an interrupted thread; the no-argument form uses a fixed message.
 */
public class ThreadInterruptedError extends BaseRuntimeException {
    public ThreadInterruptedError() {
        super("Thread interrupted");
    }

    public ThreadInterruptedError(String string) {
        super(string);
    }
}
