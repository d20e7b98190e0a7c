package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20936 (x-cp20936), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20936Codec extends SingleByteCoder {
    public Cp20936Codec() {
        // Code page 20936 is the only setting; SingleByteCoder does every conversion.
        super(20936);
    }
}
