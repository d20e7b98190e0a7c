/*
 * An exception type that carries only a text message, which its single constructor hands to
 * ManagedException.
 */
package app.forms.platform.drawing.core.fonterrors;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public class FontException extends ManagedException {
    public FontException(String message) {
        // Passes the message to the base exception
        super(message);
    }
}
