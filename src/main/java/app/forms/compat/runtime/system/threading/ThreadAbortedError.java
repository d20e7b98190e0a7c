/*
 * Error with a fixed abort message; only code in this package can construct it.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.BaseException;

public final class ThreadAbortedError extends BaseException {

    ThreadAbortedError() {
        super("Thread was being aborted");
    }

}
