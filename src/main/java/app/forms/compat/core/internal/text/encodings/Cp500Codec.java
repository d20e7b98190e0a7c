package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 500 (ibm500), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp500Codec extends SingleByteCoder {
    public Cp500Codec() {
        // Code page 500 is the only setting; SingleByteCoder does every conversion.
        super(500);
    }
}
