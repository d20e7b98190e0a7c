package app.forms.imaging.engine.core.stream;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * The Class StreamException.
 */
public class StreamException extends ManagedException {

    /**
     * Instantiates a new stream exception.
     */
    public StreamException() {

        super();

    }

    /**
     * Instantiates a new stream exception.
     *
     * @param s the message
     */
    public StreamException(String s) {

        super(s);

    }

    /**
     * Instantiates a new stream exception.
     *
     * @param s the message
     * @param throwable the throwable
     */
    public StreamException(String s, Throwable throwable) {

        super(s, throwable);

    }
}
