/*
 * Exception for parse failures that can carry up to 100 characters of the remaining input in its
 * message. The reader-based constructors append "\nMore data:" and those characters to the
 * message. The other constructors keep the message as given, optionally with a cause.
 */
package lib.pdf.engine.core.parsing;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.core.runtime.system.content.ByteReader;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class ParseContextException extends ManagedException {

    public ParseContextException( String message ) {
        super( message );
    }

    public ParseContextException( String message, ByteReader reader ) {
        // The amount read is the smaller of 100 and remaining(): 40 left gives 40 characters, 500
        // left gives 100. Nothing left gives an empty suffix. The min keeps the int cast in range.
        super( StringUtils2.concatAll(
                message,
                "\nMore data:",
                StringUtils2.fromChars(
                        reader.hasRemaining() ? reader.readChars( (int) Math.min( 100L, reader.remaining() ) ) : new char[0]
                )
        ) );
    }

    public ParseContextException( String message, ByteReader reader, Throwable innerException ) {
        // Same message construction as the reader-only constructor, with innerException kept as
        // the cause.
        super( StringUtils2.concatAll(
                message,
                "\nMore data:",
                StringUtils2.fromChars(
                        reader.hasRemaining() ? reader.readChars( (int) Math.min( 100L, reader.remaining() ) ) : new char[0]
                )
        ), innerException );
    }

    public ParseContextException( String message, Throwable innerException ) {
        super( message, innerException );
    }

}
