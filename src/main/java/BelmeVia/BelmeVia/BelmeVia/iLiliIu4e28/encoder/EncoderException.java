package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Final and carries only a message; there is no constructor for a cause.
 */
public final class EncoderException extends ManagedException {

    /**
     * Creates an encoder exception with the given message.
     *
     * @param message the error message
     */
    public EncoderException(String message) {
        super(message);
    }
}
