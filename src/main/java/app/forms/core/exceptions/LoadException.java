/*
 * Final AppException subtype that takes only a message.
 */
package app.forms.core.exceptions;

final public class LoadException extends AppException {

    public LoadException(String message) {
        super(message);
    }

}
