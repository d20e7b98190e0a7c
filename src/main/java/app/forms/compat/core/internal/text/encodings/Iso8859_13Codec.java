package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 28603 (ISO-8859-13), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Iso8859_13Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Iso8859_13Codec() {
        super(28603);
    }
}
