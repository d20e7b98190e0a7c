/*
 * Range error that, besides the optional parameter name, may record the offending value and add it
 * to the message.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ArgumentOutOfRangeException extends ArgumentException {

	/**
	 * Set only by the three-argument constructor; while it is null, getMessage adds no
	 * actual-value line.
	 */
	private Object actualValue;

	public ArgumentOutOfRangeException() {
		super("Specified argument was out of the range of valid values.");
	}

	public ArgumentOutOfRangeException(String paramName) {
		super("Specified argument was out of the range of valid values.", paramName);
	}

	/**
	 * Parameter name comes first and message last here, the reverse of ArgumentException(String,
	 * String).
	 */
	public ArgumentOutOfRangeException(String paramName, Object actualValue, String message) {
		super(message, paramName);
		this.actualValue = actualValue;
	}

	public ArgumentOutOfRangeException(String paramName, String message) {
		super(message, paramName);
	}

	public ArgumentOutOfRangeException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String getMessage() {
		if (this.actualValue == null) {
			return super.getMessage();
		}

		// The inherited message already holds any parameter-name line, so the actual-value line
		// goes after it. The inherited message is null only when no message and no parameter name
		// were given, and then the actual-value line is returned alone.
		String actual = StringUtils2.format("Actual value was {0}.", this.actualValue);

		if (super.getMessage() == null) {
			return actual;
		}

		return super.getMessage() + "\n" + actual;
	}
}
