package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 860 (ibm860), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp860Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp860Codec() {
        super(860);
    }
}
