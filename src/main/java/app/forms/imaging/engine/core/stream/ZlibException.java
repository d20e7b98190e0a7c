/*
 * Exception raised by the zlib decoding code, with or without a message.
 */
package app.forms.imaging.engine.core.stream;

@SuppressWarnings({"serial", "ClassHasNoToStringMethod"})
public class ZlibException extends StreamException {
    public ZlibException() {
    }

    public ZlibException(final String message) {
        super(message);
    }

}
