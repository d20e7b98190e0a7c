package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20424 (x-EBCDIC-Hebrew), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20424Codec extends SingleByteCoder {
    public Cp20424Codec() {
        // Code page 20424 is the only setting; SingleByteCoder does every conversion.
        super(20424);
    }
}
