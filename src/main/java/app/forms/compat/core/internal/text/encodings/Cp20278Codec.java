package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20278 (x-EBCDIC-FinlandSweden), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20278Codec extends SingleByteCoder {
    public Cp20278Codec() {
        // Code page 20278 is the only setting; SingleByteCoder does every conversion.
        super(20278);
    }
}
