/*
 * Exception type for the stream package, derived from StreamException, built with no message, with
 * a message, or with a message and a wrapped ManagedException.
 */
package app.forms.imaging.engine.core.stream;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

@SuppressWarnings({"serial", "ClassHasNoToStringMethod"})
public class EmptyCredentials extends StreamException {
    public EmptyCredentials() {
    }

    public EmptyCredentials(final String message) {
        super(message);
    }

    public EmptyCredentials(final String message, final ManagedException innerException) {
        super(message, innerException);
    }
}
