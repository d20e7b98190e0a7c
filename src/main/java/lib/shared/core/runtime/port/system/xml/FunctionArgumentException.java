package lib.shared.core.runtime.port.system.xml;

/**
 * Thrown when an XPath function is called with arguments it cannot take: the wrong number or
 * kind of arguments, or a value it cannot work with (e.g. a name that is not a valid name).
 */
public class FunctionArgumentException extends RuntimeException {
    public FunctionArgumentException(String message) {
        super(message);
    }

    public FunctionArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The exception for a message key such as "Xp_InvalidName". */
    public static FunctionArgumentException create(String messageKey) {
        // The key itself becomes the message and is not looked up.
        return new FunctionArgumentException(messageKey);
    }
}
