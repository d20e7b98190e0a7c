/*
 * Member-access error narrowed to fields; its default message says the caller lacks permission for
 * the field.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class FieldAccessException extends MemberAccessException {
	public FieldAccessException() {
		super("The caller does not have permission to access this field.");
	}

	public FieldAccessException(String message) {
		super(message);
	}
}
