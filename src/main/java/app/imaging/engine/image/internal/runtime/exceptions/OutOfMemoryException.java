/*
 * Memory-exhaustion signal built on Java's OutOfMemoryError; as an Error, it is not caught by
 * catch blocks for Exception.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class OutOfMemoryException extends OutOfMemoryError {
	public OutOfMemoryException() {
		super("There was not enough memory to continue the execution of the program");
	}

	public OutOfMemoryException(String message) {
		super(message);
	}
}
