package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20005 (x-cp20005), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20005Codec extends SingleByteCoder {
    public Cp20005Codec() {
        // Code page 20005 is the only setting; SingleByteCoder does every conversion.
        super(20005);
    }
}
