package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20004 (x-cp20004), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20004Codec extends SingleByteCoder {
    public Cp20004Codec() {
        // Code page 20004 is the only setting; SingleByteCoder does every conversion.
        super(20004);
    }
}
