package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 50227 (x-cp50227), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp50227Codec extends SingleByteCoder {
    public Cp50227Codec() {
        // Code page 50227 is the only setting; SingleByteCoder does every conversion.
        super(50227);
    }
}
