/*
 * Exception that carries a numeric DOM error code, plus a name and message that the constructor
 * picks from that code. getMessage returns that message. The case numbers follow the legacy
 * DOMException codes of the DOM standard. A code that matches no case gives no name or message
 * rather than a failure.
 */
package app.forms.core.engine.render.impl.dom;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;

public class DomError extends ManagedException {
    private static final StringIndex ERROR_NAMES
            = new StringIndex("IndexSizeError", "HierarchyRequestError",
            "WrongDocumentError", "InvalidCharacterError",
            "NoModificationAllowedError", "NotFoundError", "NotSupportedError",
            "InvalidStateError", "SyntaxError", "InvalidModificationError",
            "NamespaceError", "InvalidAccessError", "SecurityError",
            "NetworkError", "AbortError", "URLMismatchError",
            "QuotaExceededError", "TimeoutError", "InvalidNodeTypeError",
            "DataCloneError", "EncodingError", "NotReadableError");

    private String message;
    private String name;
    private int code;

    public DomError(int code) {
        this.code = code;

        // The switch runs on the value returned by Conversions.toInt(code, 8), while the field
        // keeps the raw code.
        int code2 = Conversions.toInt(code, 8);

        // Starts null, so a converted value without a case (2, 6, 10, 16, 17 or anything above 25)
        // leaves both name and message null, and getMessage returns null.
        String msg = null;
        switch (code2) {
            // Each case sets the DOM error name and a one-sentence message; the covered values run
            // from 1 to 25 with 2, 6, 10, 16 and 17 absent.
            case 1:
                name = "IndexSizeError";
                msg = "The index is not in the allowed range.";
                break;
            case 3:
                name = "HierarchyRequestError";
                msg = "The operation would yield an incorrect node tree.";
                break;
            case 4:
                name = "WrongDocumentError";
                msg = "The object is in the wrong document.";
                break;
            case 5:
                name = "InvalidCharacterError";
                msg = "The string contains invalid characters.";
                break;
            case 7:
                name = "NoModificationAllowedError";
                msg = "The object can not be modified.";
                break;
            case 8:
                name = "NotFoundError";
                msg = "The object can not be found here.";
                break;
            case 9:
                name = "NotSupportedError";
                msg = "The operation is not supported.";
                break;
            case 11:
                name = "InvalidStateError";
                msg = "The object is in an invalid state.";
                break;
            case 12:
                name = "SyntaxError";
                msg = "The string did not match the expected pattern.";
                break;
            case 13:
                name = "InvalidModificationError";
                msg = "The object can not be modified in this way.";
                break;
            case 14:
                name = "NamespaceError";
                msg = "The operation is not allowed by Namespaces in XML.";
                break;
            case 15:
                name = "InvalidAccessError";
                msg = "The object does not support the operation or argument.";
                break;
            case 18:
                name = "SecurityError";
                msg = "The operation is insecure.";
                break;
            case 19:
                name = "NetworkError";
                msg = "A network error occurred.";
                break;
            case 20:
                name = "AbortError";
                msg = "The operation was aborted.";
                break;
            case 21:
                name = "UrlMismatchError";
                msg = "The given URL does not match another URL.";
                break;
            case 22:
                name = "QuotaExceededError";
                msg = "The quota has been exceeded.";
                break;
            case 23:
                name = "TimeoutError";
                msg = "The operation timed out.";
                break;
            case 24:
                name = "InvalidNodeTypeError";
                msg = "The supplied node is incorrect or has an incorrect ancestor for this operation";
                break;
            // Last case in the switch, so control falls out without a break.
            case 25:
                name = "DataCloneError";
                msg = "The object can not be cloned.";
        }

        this.message = msg;
    }

    /**
     * Replaces the superclass message with the one chosen in the constructor, which may be null.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
