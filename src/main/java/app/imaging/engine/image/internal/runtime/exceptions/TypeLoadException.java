/*
 * System error for a type that could not be loaded; its getMessage override only returns the
 * inherited message.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

public class TypeLoadException extends SystemException {
	public TypeLoadException() {
		super("A type load exception has occurred.");
	}

	public TypeLoadException(String message) {
		super(message);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
