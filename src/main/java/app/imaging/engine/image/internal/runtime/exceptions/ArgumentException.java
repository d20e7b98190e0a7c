/*
 * Argument error that can carry a parameter name, which is added to the message when it is read.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ArgumentException extends SystemException {
	private String paramName;

	public ArgumentException() {
		super("Value does not fall within the expected range.");
	}

	public ArgumentException(String message) {
		super(message);
	}

	public ArgumentException(String message, String paramName) {
		super(message);
		this.paramName = paramName;
	}

	/**
	 * This form leaves paramName null, so getMessage adds nothing to the message.
	 */
	public ArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getMessage() {
		// A null or empty name returns the message unchanged. Otherwise a newline and a line built
		// by StringUtils2.format from the "Parameter name" pattern follow the base message.
		if ((this.paramName != null) && (paramName.length() > 0)) {
			return super.getMessage() + "\n" + StringUtils2.format("Parameter name: {0}", paramName);
		}

		return super.getMessage();
	}
}
