package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 28595 (iso-8859-5), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Iso8859_5Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Iso8859_5Codec() {
        super(28595);
    }
}
