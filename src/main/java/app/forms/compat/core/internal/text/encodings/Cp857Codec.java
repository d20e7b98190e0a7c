package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 857 (ibm857), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp857Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp857Codec() {
        super(857);
    }
}
