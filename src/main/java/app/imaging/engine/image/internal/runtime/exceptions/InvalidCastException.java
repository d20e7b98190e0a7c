/*
 * Bad-cast error built on Java's ClassCastException, so it sits outside the ManagedException
 * hierarchy.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class InvalidCastException extends ClassCastException {
	public InvalidCastException() {
		super("Specified cast is not valid.");
	}

	public InvalidCastException(String message) {
		super(message);
	}
}
