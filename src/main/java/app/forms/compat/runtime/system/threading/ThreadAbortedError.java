package app.forms.compat.runtime.system.threading;

import app.forms.core.system.base.BaseRuntimeException;

public final class ThreadAbortedError extends BaseRuntimeException {

    /**
     * Package-private, so only classes in this threading package can raise it.
     */
    ThreadAbortedError() {
        super("Thread was being aborted");
    }

}
