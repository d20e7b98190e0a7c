package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1143 (x-ebcdic-finlandsweden-euro), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1143Codec extends SingleByteCoder {
    public Cp1143Codec() {
        // Code page 1143 is the only setting; SingleByteCoder does every conversion.
        super(1143);
    }
}
