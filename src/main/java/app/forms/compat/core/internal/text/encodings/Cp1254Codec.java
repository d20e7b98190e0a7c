package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1254 (windows-1254), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1254Codec extends SingleByteCoder {
    public Cp1254Codec() {
        // Code page 1254 is the only setting; SingleByteCoder does every conversion.
        super(1254);
    }
}
