/*
 * System error for an operation the object's current state does not allow; ObjectDisposedException
 * extends it to name the disposed object.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class InvalidStateException extends SystemException {

	public InvalidStateException() {
		super("Operation is not valid due to the current state of the object.");
	}

	public InvalidStateException(String message) {
		super(message);
	}

	public InvalidStateException(String message, Throwable cause) {
		super(message, cause);
	}
}
