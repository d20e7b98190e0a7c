package app.forms.core.internal.platform.compat.system.runtime.interop;

import imaging.engine.core.internal.render.common.system.errors.FormattedMessageException;
import app.forms.imaging.core.Annotation2;

/**
 * Exception that carries an HResult error code.
 */
@Annotation2
public class UnspecifiedSchemaException extends FormattedMessageException {

	/**
	 * Initializes a new instance of the class with the HResult -2147467259.
	 */
	public UnspecifiedSchemaException() {
		// -2147467259 is the HResult this class uses when the caller supplies none.
		super(-2147467259);
	}

	/**
	 * Initializes a new instance of the class using the specified HResult.
	 * @param hresult The HResult of the error.
	 */
	public UnspecifiedSchemaException(int hresult) {
		super(hresult);
	}

	/**
	 * Initializes a new instance of the class using a specified error message
	 * and the specified HResult.
	 * @param hresult The HResult of the error.
	 * @param message The error message that explains the reason for the
	 * exception.
	 */
	public UnspecifiedSchemaException(int hresult, String message) {
		super(hresult, message);
	}

	/**
	 * Overridden only to delegate; the text is whatever the base class builds from the HResult and
	 * message.
	 */
	@Override
	public String getMessage() {

		return super.getMessage();
	}
}
