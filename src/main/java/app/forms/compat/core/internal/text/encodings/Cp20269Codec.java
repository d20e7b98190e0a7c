package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20269 (x-cp20269), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20269Codec extends SingleByteCoder {
    public Cp20269Codec() {
        // Code page 20269 is the only setting; SingleByteCoder does every conversion.
        super(20269);
    }
}
