package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20261 (x-cp20261), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20261Codec extends SingleByteCoder {
    public Cp20261Codec() {
        // Code page 20261 is the only setting; SingleByteCoder does every conversion.
        super(20261);
    }
}
