/*
 * An exception that can carry a line, a position and a context string, which getMessage appends
 * whenever line is non-zero. Constructors without location information leave line at 0, so their
 * message is passed through unchanged.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.BaseException;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.SystemFailureException;

public class PositionalException extends SystemFailureException {
    private int line;
    private int position;
    private String context;

    public PositionalException() {
    }

    public PositionalException(String message, BaseException innerException, int line, int position) {
        this(message, innerException);
        this.line = line;
        this.position = position;
    }

    public PositionalException(String message) {
        super(message);
    }

    public PositionalException(String message, BaseException innerException) {
        super(message, innerException);
    }

    public PositionalException(Span span, String context, String message) {
        this(span, null, context, message);
    }

    public PositionalException(Span span, BaseException innerException, String context, String message) {
        this(message, innerException);
        if (span != null) {
            // The span's start is stored as the line and its end as the position; a null span
            // keeps both at 0.
            this.line = span.getStart();
            this.position = span.getEnd();
        }

        this.context = context;
    }

    @Override
    public String getMessage() {
        return this.line == 0 ? super.getMessage() : StringUtils2.formatWith(Asn1Object.getLocale(), "{0} {3} Line {1}, position {2}.", super.getMessage(), this.line, this.position, this.context);
    }
}
