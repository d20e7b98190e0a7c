package app.forms.core.internal.platform.compat.system.schema;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.runtime.core.system.xml.ParticleNode;
import app.forms.imaging.core.Annotation2;

/**
 * A {@link SchemaException} raised for a particular schema item.
 */
@Annotation2
public class SchemaItemException extends SchemaException {

	/**
	 * Initializes a new instance of the SchemaItemException class with a
	 * default message.
	 */
	public SchemaItemException() {
		// Uses SchemaException's default text, "A schema error occurred.".
		super();
	}

	/**
	 * Initializes a new instance of the SchemaItemException class with the
	 * specified message.
	 * @param message A description of the error that occurred.
	 * @param schemaItemWithError The schema item related to the error.
	 */
	public SchemaItemException(String message, Object location,
			String sourceUri, ParticleNode schemaItemWithError,
			ManagedException innerException) {
		// Same handling as SchemaException: the line and column fields are filled only for a
		// LocationInfo that reports isEof.
		super(message, location, sourceUri, schemaItemWithError, innerException);
	}

}
