package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1026 (cp1026), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1026Codec extends SingleByteCoder {
    public Cp1026Codec() {
        // Code page 1026 is the only setting; SingleByteCoder does every conversion.
        super(1026);
    }
}
