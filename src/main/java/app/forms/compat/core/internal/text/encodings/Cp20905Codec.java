package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20905 (x-EBCDIC-Turkish), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20905Codec extends SingleByteCoder {
    public Cp20905Codec() {
        // Code page 20905 is the only setting; SingleByteCoder does every conversion.
        super(20905);
    }
}
