/*
 * Exception for a thread state error, with either a default message or a caller-supplied one.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.BaseException;

public class ThreadStateError extends BaseException {


    public ThreadStateError() {
        super("Thread State Error");
    }


    public ThreadStateError(String message) {
        super(message);
    }
}
