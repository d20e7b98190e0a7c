/*
 * Null-reference error built on Java's NullPointerException.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class NullReferenceException extends NullPointerException {
	public NullReferenceException() {
		super("Object reference not set to an instance of an object.");
	}

	public NullReferenceException(String message) {
		super(message);
	}

	public NullReferenceException(String message, Throwable cause) {
		// NullPointerException has no (message, cause) constructor, so the cause is attached
		// afterwards with initCause, which may only be called once.
		super(message);
		super.initCause(cause);
	}
}
