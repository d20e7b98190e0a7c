/*
 * System error for reading or writing an array element as a type the array cannot hold.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class ArrayTypeMismatchException extends SystemException {
	public ArrayTypeMismatchException() {
		super("Attempted to access an element as a type incompatible with the array.");
	}

	public ArrayTypeMismatchException(String message) {
		super(message);
	}
}
