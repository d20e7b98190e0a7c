package app.text.writer;

import app.forms.runtime.core.system.BaseException;

/**
 * SerializationException class.
 */
public class SerializationException extends BaseException {

    /**
     * Constructor for SerializationException.
     *
     */
    public SerializationException() {
        // Used when an argument is not an Element, giving a fixed generic message.
        super("Serialization error.");
    }

    /**
     * Constructor for SerializationException.
     *
     * @param args a {@link BaseException} object.
     */
    public SerializationException(final BaseException args) {
        // An empty message is passed, so the cause carries the detail.
        super("", args);
    }

    /**
     * Constructor for SerializationException.
     *
     * @param args a {@link String} object.
     */
    public SerializationException(final String args) {
        super(args);
    }

}
