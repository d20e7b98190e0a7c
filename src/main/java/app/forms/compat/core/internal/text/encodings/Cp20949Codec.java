package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20949 (x-cp20949), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20949Codec extends SingleByteCoder {
    public Cp20949Codec() {
        // Code page 20949 is the only setting; SingleByteCoder does every conversion.
        super(20949);
    }
}
