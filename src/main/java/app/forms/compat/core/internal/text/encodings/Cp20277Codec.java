package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20277 (x-EBCDIC-DenmarkNorway), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20277Codec extends SingleByteCoder {
    public Cp20277Codec() {
        // Code page 20277 is the only setting; SingleByteCoder does every conversion.
        super(20277);
    }
}
