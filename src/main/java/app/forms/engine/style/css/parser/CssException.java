/*
 * Exception for CSS problems, carrying a message and optionally an underlying cause.
 */
package app.forms.engine.style.css.parser;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public class CssException extends ManagedException {

    public CssException(String msg) {
        super(msg);
    }

    public CssException(String msg, Throwable t) {
        super(msg, t);
    }
}
