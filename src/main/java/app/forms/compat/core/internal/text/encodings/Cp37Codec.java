package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 37 (ebcdic-cp-us), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp37Codec extends SingleByteCoder {
    public Cp37Codec() {
        // Code page 37 is the only setting; SingleByteCoder does every conversion.
        super(37);
    }
}
