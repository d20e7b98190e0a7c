/*
 * An ArgumentException with one fixed message and no constructor arguments, so every instance
 * reports the same text.
 */
package app.forms.imaging.core.codec.decoder.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

public class InvalidPrecisionException extends ArgumentException {
	public InvalidPrecisionException() {
		super("Current precision value is 0, precision value must equal 16 or 32");
	}

}
