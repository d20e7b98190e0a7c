package app.imaging.engine.image.internal.runtime.exceptions;

/**
 * Exception thrown when an invalid memory address is referenced.
 */
public class AccessViolationException extends SystemException {
	/**
	 * Fixed default message; there is no constructor that takes a cause.
	 */
	public AccessViolationException() {
		super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");
	}

	public AccessViolationException(String message) {
		super(message);
	}
}
