package lib.graphics.metafile.format.exceptions;

/**
 * Thrown when a metafile (WMF, EMF, EMF+) is damaged or holds a record that cannot be read or
 * drawn.
 */
public class MetafileException extends RuntimeException {
    /**
     * Unchecked: callers are not made to declare or catch it.
     */
    public MetafileException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying error, such as a failed stream read, as the cause.
     */
    public MetafileException(String message, Throwable cause) {
        super(message, cause);
    }
}
