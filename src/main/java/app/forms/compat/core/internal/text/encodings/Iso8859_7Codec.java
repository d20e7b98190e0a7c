package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 28597 (iso-8859-7), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Iso8859_7Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Iso8859_7Codec() {
        super(28597);
    }
}
