package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20108 (x-IA5-Norwegian), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20108Codec extends SingleByteCoder {
    public Cp20108Codec() {
        // Code page 20108 is the only setting; SingleByteCoder does every conversion.
        super(20108);
    }
}
