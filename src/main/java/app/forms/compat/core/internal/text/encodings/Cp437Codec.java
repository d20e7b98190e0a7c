package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 437 (ibm437), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp437Codec extends SingleByteCoder {
    public Cp437Codec() {
        // Code page 437 is the only setting; SingleByteCoder does every conversion.
        super(437);
    }
}
