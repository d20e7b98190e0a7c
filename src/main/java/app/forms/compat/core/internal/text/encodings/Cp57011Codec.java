package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 57011 (x-iscii-pa), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp57011Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp57011Codec() {
        super(57011);
    }
}
