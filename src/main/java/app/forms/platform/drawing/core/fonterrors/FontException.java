package app.forms.platform.drawing.core.fonterrors;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Code catching this type must catch ManagedException to see these failures.
 */
public class FontException extends ManagedException {
    public FontException(String message) {
        // Constructing this type raises the base exception instead
        throw new ManagedException(message);
    }
}
