package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1256 (windows-1256), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1256Codec extends SingleByteCoder {
    public Cp1256Codec() {
        // Code page 1256 is the only setting; SingleByteCoder does every conversion.
        super(1256);
    }
}
