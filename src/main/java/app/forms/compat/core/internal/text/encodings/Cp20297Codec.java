package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20297 (IBM297), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20297Codec extends SingleByteCoder {
    public Cp20297Codec() {
        // Code page 20297 is the only setting; SingleByteCoder does every conversion.
        super(20297);
    }
}
