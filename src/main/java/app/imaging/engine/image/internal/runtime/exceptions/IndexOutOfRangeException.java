/*
 * System error for an index outside array bounds; as a SystemException it carries that class's
 * HResult and ManagedException's toString.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class IndexOutOfRangeException extends SystemException {
	public IndexOutOfRangeException() {
		super("Index was outside the bounds of the array.");
	}

	public IndexOutOfRangeException(String message) {
		super(message);
	}

	public IndexOutOfRangeException(String message, Throwable cause) {
		super(message, cause);
	}
}
