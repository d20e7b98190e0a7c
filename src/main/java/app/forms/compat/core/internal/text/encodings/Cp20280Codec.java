package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20280 (x-EBCDIC-Italy), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20280Codec extends SingleByteCoder {
    public Cp20280Codec() {
        // Code page 20280 is the only setting; SingleByteCoder does every conversion.
        super(20280);
    }
}
