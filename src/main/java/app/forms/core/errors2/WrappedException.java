/*
 * Exception type built on ManagedException; wrap attaches any throwable as the cause under the
 * fixed message "Unexpected exception" with code 0.
 */
package app.forms.core.errors2;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public final class WrappedException extends ManagedException {
    public WrappedException(int code, String message, Throwable cause) {
        super(message, cause);
    }

    public static WrappedException wrap(Throwable cause) {
        return new WrappedException(0, "Unexpected exception", cause);
    }
}
