package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1142 (x-ebcdic-denmarknorway-euro), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1142Codec extends SingleByteCoder {
    public Cp1142Codec() {
        // Code page 1142 is the only setting; SingleByteCoder does every conversion.
        super(1142);
    }
}
