/*
 * System error for a member that cannot be accessed; FieldAccessException narrows it to fields.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class MemberAccessException extends SystemException {
	public MemberAccessException() {
		super("Cannot access member.");
	}

	public MemberAccessException(String message) {
		super(message);
	}
}
