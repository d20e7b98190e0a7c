package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1361 (johab), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1361Codec extends SingleByteCoder {
    public Cp1361Codec() {
        // Code page 1361 is the only setting; SingleByteCoder does every conversion.
        super(1361);
    }
}
