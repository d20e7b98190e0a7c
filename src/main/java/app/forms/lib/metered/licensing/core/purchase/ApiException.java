package app.forms.lib.metered.licensing.core.purchase;

/**
 * The exception is thrown when API call has not succeed.
 *
 * @see #getErrorCode()
 */
public class ApiException extends RuntimeException {


    private int errorCode;


    /**
     * @param code the error code
     * @param text the message text
     */
    public ApiException(int code, String text) {
        super(text);
        errorCode = code;
    }

    /**
     * get the exception error code.
     *
     * @return the core error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Produces text such as "ErrorCode: 404 Cause: ... Text: ...". The Cause part appears only
     * when a cause is set.
     */
    @Override
    public String toString() {
        StringBuilder exceptionText = new StringBuilder();
        exceptionText.append("ErrorCode: ").append(errorCode);
        if (this.getCause() != null) {
            exceptionText.append(" Cause: ").append(this.getCause().toString());
        }
        // super.toString() includes the class name as well as the message.
        exceptionText.append(" Text: ").append(super.toString());
        return exceptionText.toString();
    }
}
