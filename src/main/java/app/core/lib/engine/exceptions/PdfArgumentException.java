package app.core.lib.engine.exceptions;

/**
 * Exception raised for invalid PDF arguments.
 */
public class PdfArgumentException extends XmpException {
	/**
	 * Extends XmpException, so XMP handlers catch these argument errors.
	 */
	public PdfArgumentException(String message) {
		super(message);
	}
}
