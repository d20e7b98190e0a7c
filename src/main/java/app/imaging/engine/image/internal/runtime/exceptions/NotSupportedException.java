/*
 * Unsupported-operation error derived from Java's UnsupportedOperationException, so it has no
 * HResult and does not use ManagedException's toString.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class NotSupportedException extends UnsupportedOperationException {
	public NotSupportedException() {
		super("Specified method is not supported.");
	}

	public NotSupportedException(String message) {
		super(message);
	}
}
