package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20420 (IBM420), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20420Codec extends SingleByteCoder {
    public Cp20420Codec() {
        // Code page 20420 is the only setting; SingleByteCoder does every conversion.
        super(20420);
    }
}
