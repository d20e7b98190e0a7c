package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20838 (x-EBCDIC-Thai), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20838Codec extends SingleByteCoder {
    public Cp20838Codec() {
        // Code page 20838 is the only setting; SingleByteCoder does every conversion.
        super(20838);
    }
}
