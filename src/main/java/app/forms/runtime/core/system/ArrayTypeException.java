/*
 * Exception raised when an array element is accessed as an incompatible type, with a default or
 * caller-supplied message.
 */
package app.forms.runtime.core.system;

public class ArrayTypeException extends SystemFailureException {

    public ArrayTypeException() {
        super("Attempted to access an element as a type incompatible with the array.");
    }

    public ArrayTypeException(String message) {
        super(message);
    }
}
