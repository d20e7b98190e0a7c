package app.forms.common.runtime.interop.system.core;

/**
 * An argument error carrying its message; without a message it keeps the superclass default.
 */
final class ArgumentMessageException extends app.imaging.engine.image.internal.runtime.exceptions.ArgumentException {

	public ArgumentMessageException() {
		super();
	}

	public ArgumentMessageException(String message) {
		super(message);
	}
}
