package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20001 (x-cp20001), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20001Codec extends SingleByteCoder {
    public Cp20001Codec() {
        // Code page 20001 is the only setting; SingleByteCoder does every conversion.
        super(20001);
    }
}
