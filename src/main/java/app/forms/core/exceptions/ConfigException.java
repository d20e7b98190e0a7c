/*
 * Final message-only PdfException, with no constructor for a cause.
 */
package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

final public class ConfigException extends PdfException {

    public ConfigException(String message) {
        super(message);
    }

}
