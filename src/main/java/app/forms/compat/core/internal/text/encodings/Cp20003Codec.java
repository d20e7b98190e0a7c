package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20003 (x-cp20003), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20003Codec extends SingleByteCoder {
    public Cp20003Codec() {
        // Code page 20003 is the only setting; SingleByteCoder does every conversion.
        super(20003);
    }
}
