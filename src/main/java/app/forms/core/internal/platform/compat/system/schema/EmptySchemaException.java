package app.forms.core.internal.platform.compat.system.schema;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.imaging.core.Annotation2;

/**
 * Schema-related exception that carries only a message and an optional
 * inner exception.
 */
@Annotation2
public class EmptySchemaException extends SystemException {

	/**
	 * Initializes a new instance of the class with an empty message.
	 */
	public EmptySchemaException() {
		// The no-argument form uses an empty message rather than a default text.
		super("");
	}

	/**
	 * Initializes a new instance of the class with the specified message.
	 * @param message A description of the error that occurred.
	 */
	public EmptySchemaException(String message) {
		super(message, null);
	}

	public EmptySchemaException(String message, ManagedException innerException) {
		super(message, innerException);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
