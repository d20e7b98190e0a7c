package app.forms.imaging.engine.core.stream;

/**
 * Carries only a message. Unlike EmptyCredentials, there is no constructor taking a cause.
 */
@SuppressWarnings({"serial", "ClassHasNoToStringMethod"})
public class ZlibFormatException extends StreamException {
    public ZlibFormatException() {
    }

    public ZlibFormatException(final String message) {
        super(message);
    }

}
