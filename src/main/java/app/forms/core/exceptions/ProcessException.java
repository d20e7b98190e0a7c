package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

/**
 * Non-final PdfException with an optional cause; SlotException extends it to add a count and a
 * slot array.
 */
public class ProcessException extends PdfException {

    public ProcessException(String message) {
        super(message);
    }

    public ProcessException(String message, Throwable cause) {
        super(message, cause);
    }

}
